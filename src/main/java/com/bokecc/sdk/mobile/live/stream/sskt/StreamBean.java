/*
 * Holds the state of one remote stream: the subscribed stream object, a pusher flag, a second
 * enable flag, whether it is subscribed, and the user id. Each field has a plain getter and setter
 * with no validation or defaulting beyond Java's false and null. toString renders all five fields
 * unless the patch proxy supplies the string.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

public class StreamBean {
    /**
     * Passed to the PatchProxy.proxy call in toString, the only proxied method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SubscribeRemoteStream ccStream;
    private boolean pusherEnable;
    private boolean ssktEnable;
    public SubscribeRemoteStream getCcStream() {
        return ccStream;
    }

    public void setSsktEnable(boolean ssktEnable) {
        this.ssktEnable = ssktEnable;
    }

    public boolean isPusherEnable() {
        return pusherEnable;
    }

    public boolean isSsktEnable() {
        return ssktEnable;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    /**
     * Changed only through setSubscribe, so it reads false on a new instance until a caller sets
     * it.
     */
    private boolean subscribe;     // 是否已订阅
    private String userId;          // 用户id

    @Override
    public String toString() {
        // When the proxy reports isSupported, its result is returned as the string and the field
        // formatting below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2071, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "StreamBean{" +
                "ccStream=" + ccStream +
                ", isPusherEnable=" + pusherEnable +
                ", isSSKTEnable=" + ssktEnable +
                ", isSubscribe=" + subscribe +
                ", userId='" + userId + '\'' +
                '}';
    }

    public void setCcStream(SubscribeRemoteStream ccStream) {
        this.ccStream = ccStream;
    }

    public String getUserId() {
        return userId;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setPusherEnable(boolean pusherEnable) {
        this.pusherEnable = pusherEnable;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
