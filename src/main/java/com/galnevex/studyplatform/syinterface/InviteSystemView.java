/*
 * One callback delivers a list of InviteModel items to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.InviteModel;

import java.util.List;

public interface InviteSystemView {
    void onGetSystemInviteList(List<InviteModel> inviteModels);
}
