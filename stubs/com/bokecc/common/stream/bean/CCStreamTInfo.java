// Stand-in for the CC SDK's TRTC engine settings (com.bokecc.common.stream.bean.CCStreamTInfo).
package com.bokecc.common.stream.bean;

public class CCStreamTInfo {

    private int sdkAppId;
    private String secretkey;

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }
}
