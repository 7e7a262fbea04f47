// Stand-in for the small-class SDK bean UserSetting: one user's permissions and states, read from
// the setting object whose keys are the names the setting messages use ("allow_audio", "hand_up", ...).
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class UserSetting {

    private boolean allowAudio;
    private boolean allowVideo;
    private boolean allowChat;
    private boolean allowDraw;
    private boolean allowPPT;
    private boolean allowShare;
    private boolean handUp;
    private boolean setupTeacher;
    private String cameraAngle;

    public UserSetting() {
    }

    public UserSetting(JSONObject setting) {
        allowAudio = setting.optBoolean("allow_audio");
        allowVideo = setting.optBoolean("allow_video");
        allowChat = setting.optBoolean("allow_chat");
        allowDraw = setting.optBoolean("allow_draw");
        allowPPT = setting.optBoolean("allow_trigger");
        allowShare = setting.optBoolean("allow_share");
        handUp = setting.optBoolean("hand_up");
        setupTeacher = setting.optBoolean("allow_assistant");
        cameraAngle = setting.optString("camera_angle");
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowChat() {
        return allowChat;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public boolean isAllowPPT() {
        return allowPPT;
    }

    public boolean isAllowShare() {
        return allowShare;
    }

    public boolean isHandUp() {
        return handUp;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public String getCameraAngle() {
        return cameraAngle;
    }
}
