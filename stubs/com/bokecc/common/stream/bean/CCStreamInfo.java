// Stand-in for the CC SDK's media engine settings (com.bokecc.common.stream.bean.CCStreamInfo).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.common.stream.bean;

public class CCStreamInfo {
    public void setRoomId(String roomId) {
    }

    public void setUserId(String userId) {
    }

    public void setRole(int role) {
    }

    public void setPlatform(int platform) {
    }

    public void setAudio_quality_music(boolean audioQualityMusic) {
    }

    public void setAgoraInfo(CCStreamAInfo agoraInfo) {
    }

    public void setZegoInfo(CCStreamZInfo zegoInfo) {
    }

    public void setTrtcInfo(CCStreamTInfo trtcInfo) {
    }
}
