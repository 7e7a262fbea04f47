package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng Share's platform enum (the Umeng share SDK is not on Maven Central).
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    public String getName() {
        return name().toLowerCase();
    }
}
