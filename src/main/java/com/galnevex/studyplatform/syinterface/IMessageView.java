/*
 * One callback delivers an MsgUnreadModel, a signature shared with three other interfaces in this
 * package.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.MsgUnreadModel;

public interface IMessageView {

    public void OnGetUnreadMessage(MsgUnreadModel msg);
}
