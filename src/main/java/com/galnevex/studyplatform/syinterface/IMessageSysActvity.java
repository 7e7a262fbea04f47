/*
 * Callbacks deliver a boxed page number with its MessageModel list, so unboxing callers must
 * handle null, or signal failure without data.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.MessageModel;

import java.util.List;

public interface IMessageSysActvity {

    void onGetMessage(Integer page, List<MessageModel> dataList);

    void onGetMessageFail();

}
