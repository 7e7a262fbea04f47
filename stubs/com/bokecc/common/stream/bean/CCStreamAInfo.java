// Stand-in for the CC live SDK's CCStreamAInfo (com.bokecc.common.stream.bean.CCStreamAInfo): holds what its callers read.
package com.bokecc.common.stream.bean;

public class CCStreamAInfo {
    private String agoraAppId;
    private int agoraUid;
    private String agoraToken;
    private int pubCdnSwitch;
    private String agoRtmpCdn;
    private boolean updateRtmpLayout;

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public void setAgoraUid(int agoraUid) {
        this.agoraUid = agoraUid;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
        this.pubCdnSwitch = pubCdnSwitch;
    }

    public void setAgoRtmpCdn(String agoRtmpCdn) {
        this.agoRtmpCdn = agoRtmpCdn;
    }

    public void setUpdateRtmpLayout(boolean updateRtmpLayout) {
        this.updateRtmpLayout = updateRtmpLayout;
    }
}
