// Stand-in for the CC SDK's Agora settings (com.bokecc.common.stream.bean.CCStreamAInfo).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.common.stream.bean;

public class CCStreamAInfo {
    public void setAgoraAppId(String agoraAppId) {
    }

    public void setAgoraUid(int agoraUid) {
    }

    public void setAgoraToken(String agoraToken) {
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
    }

    public void setAgoRtmpCdn(String agoRtmpCdn) {
    }

    public void setUpdateRtmpLayout(boolean updateRtmpLayout) {
    }
}
