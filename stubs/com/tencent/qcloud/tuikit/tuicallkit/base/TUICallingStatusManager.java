// Stand-in for TUICallKit's TUICallingStatusManager (com.tencent.qcloud.tuikit.tuicallkit.base):
// the state of the one current call (media type, role, scene, status, playback device, mute).
package com.tencent.qcloud.tuikit.tuicallkit.base;

import android.content.Context;

import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;

public class TUICallingStatusManager {

    private static TUICallingStatusManager instance;

    private TUICallDefine.MediaType mediaType = TUICallDefine.MediaType.Unknown;
    private TUICallDefine.Role callRole = TUICallDefine.Role.None;
    private TUICallDefine.Scene callScene = TUICallDefine.Scene.SINGLE_CALL;
    private TUICallDefine.Status callStatus = TUICallDefine.Status.None;
    private TUICommonDefine.AudioPlaybackDevice audioPlaybackDevice = TUICommonDefine.AudioPlaybackDevice.Earpiece;
    private boolean micMute;

    public static synchronized TUICallingStatusManager sharedInstance(Context context) {
        if (instance == null) {
            instance = new TUICallingStatusManager();
        }
        return instance;
    }

    public TUICallDefine.MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(TUICallDefine.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public TUICallDefine.Role getCallRole() {
        return callRole;
    }

    public void setCallRole(TUICallDefine.Role callRole) {
        this.callRole = callRole;
    }

    public void setCallScene(TUICallDefine.Scene callScene) {
        this.callScene = callScene;
    }

    public TUICallDefine.Status getCallStatus() {
        return callStatus;
    }

    public void updateCallStatus(TUICallDefine.Status callStatus) {
        this.callStatus = callStatus;
    }

    public TUICommonDefine.AudioPlaybackDevice getAudioPlaybackDevice() {
        return audioPlaybackDevice;
    }

    public void updateAudioPlaybackDevice(TUICommonDefine.AudioPlaybackDevice device) {
        this.audioPlaybackDevice = device;
    }

    public boolean isMicMute() {
        return micMute;
    }

    void updateMicMute(boolean mute) {
        this.micMute = mute;
    }

    /** Back to the state of no call. */
    public void clear() {
        mediaType = TUICallDefine.MediaType.Unknown;
        callRole = TUICallDefine.Role.None;
        callScene = TUICallDefine.Scene.SINGLE_CALL;
        callStatus = TUICallDefine.Status.None;
        audioPlaybackDevice = TUICommonDefine.AudioPlaybackDevice.Earpiece;
        micMute = false;
    }
}
