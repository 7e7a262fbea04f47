/*
 * Handles the hand-up result in the talker chain and reads the owner, context and connect type
 * from ChangeToTalkerCallback. Success starts the owner's preview and publish. Failure asks for
 * the default role and reports onConnectFailed to the owner's listener, if one is set.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sskt.base.CCAtlasClient;
import com.example.ccbarleylibrary.CCBarLeyCallBack;

class HandsUpCallback implements CCBarLeyCallBack<Void> {
    final ChangeToTalkerCallback outer;

    HandsUpCallback(ChangeToTalkerCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Void result) {
        ELog.d("ClassRtcClient", "handsup  onSuccess");
        outer.owner.startPreview(outer.context, outer.type);
    }

    @Override
    public void onFailure(String s) {
        ELog.e("ClassRtcClient", "handsup  onFailure  s = " + s);
        CCAtlasClient.getInstance().changeToDefaultRole(new DefaultRoleCallback(this));
        if (outer.owner.listener != null) {
            outer.owner.listener.onConnectFailed();
        }
    }
}
