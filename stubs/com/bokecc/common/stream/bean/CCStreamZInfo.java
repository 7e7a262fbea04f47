// Stand-in for the CC SDK's Zego engine settings (com.bokecc.common.stream.bean.CCStreamZInfo).
package com.bokecc.common.stream.bean;

public class CCStreamZInfo {

    private long zegoAppId;
    private byte[] zegoAppSign;
    private String zegoToken;
    private String zegoStreamId;

    public void setZegoAppId(long zegoAppId) {
        this.zegoAppId = zegoAppId;
    }

    public void setZegoAppSign(byte[] zegoAppSign) {
        this.zegoAppSign = zegoAppSign;
    }

    public void setZegoToken(String zegoToken) {
        this.zegoToken = zegoToken;
    }

    public void setZegoStreamId(String zegoStreamId) {
        this.zegoStreamId = zegoStreamId;
    }
}
