package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Xiaomi MiPush message: its extra key/value data (a test fills it before posting
 * the message to the receiver).
 */
public class MiPushMessage implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
