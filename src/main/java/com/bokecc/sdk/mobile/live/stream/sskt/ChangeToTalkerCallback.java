/*
 * Handles the reply to a request to make the client a talker. On success it raises a hand and
 * passes itself to HandsUpCallback, which later reads the owner, context and connect type kept
 * here. On failure it only logs and reports a failed connection to the owner's listener.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import android.content.Context;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.example.ccbarleylibrary.CCBarLeyManager;

class ChangeToTalkerCallback implements CCAtlasCallBack {
    final ClassRtcClient owner;
    final Context context;
    final BaseRtcClient.RtcConnectType type;

    ChangeToTalkerCallback(ClassRtcClient owner, Context context, BaseRtcClient.RtcConnectType type) {
        this.owner = owner;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onSuccess(Object o) {
        ELog.d("ClassRtcClient", "changeToTalker  onSuccess");
        // The result of the hand-up decides whether the preview starts.
        CCBarLeyManager.getInstance().handsup(new HandsUpCallback(this));
    }

    @Override
    public void onFailure(int i, String s) {
        ELog.e("ClassRtcClient", "changeToTalker  onFailure  s = " + s + "  i " + i);
        if (owner.listener != null) {
            owner.listener.onConnectFailed();
        }
    }
}
