// Stand-in for the CC SDK's media engine settings (com.bokecc.common.stream.bean.CCStreamInfo): the
// room, role and platform an engine joins with, and each engine's own settings.
package com.bokecc.common.stream.bean;

public class CCStreamInfo {
    private String roomId;
    private String userId;
    private int role;
    private int platform;
    private boolean audioQualityMusic;
    private CCStreamAInfo agoraInfo;
    private CCStreamZInfo zegoInfo;
    private CCStreamTInfo trtcInfo;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setAudio_quality_music(boolean audioQualityMusic) {
        this.audioQualityMusic = audioQualityMusic;
    }

    public void setAgoraInfo(CCStreamAInfo agoraInfo) {
        this.agoraInfo = agoraInfo;
    }

    public void setZegoInfo(CCStreamZInfo zegoInfo) {
        this.zegoInfo = zegoInfo;
    }

    public void setTrtcInfo(CCStreamTInfo trtcInfo) {
        this.trtcInfo = trtcInfo;
    }
}
