// Stand-in for TUICallKit's TUICallingAction (com.tencent.qcloud.tuikit.tuicallkit.base): the
// device actions of a call. There is no audio device here, so each action is recorded in the
// call state.
package com.tencent.qcloud.tuikit.tuicallkit.base;

import android.content.Context;

import com.tencent.qcloud.tuikit.TUICommonDefine;

public class TUICallingAction {

    private final Context context;

    public TUICallingAction(Context context) {
        this.context = context.getApplicationContext();
    }

    public void selectAudioPlaybackDevice(TUICommonDefine.AudioPlaybackDevice device) {
        TUICallingStatusManager.sharedInstance(context).updateAudioPlaybackDevice(device);
    }

    public void openMicrophone(TUICommonDefine.Callback callback) {
        TUICallingStatusManager.sharedInstance(context).updateMicMute(false);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void closeMicrophone() {
        TUICallingStatusManager.sharedInstance(context).updateMicMute(true);
    }
}
