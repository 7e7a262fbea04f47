// Stand-in for the CC SDK's classroom report logger (com.bokecc.common.log.CCClassLogManager).
// The log service is not rebuilt: each event goes to the device log.
package com.bokecc.common.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CCClassLogManager {

    private static final CCClassLogManager INSTANCE = new CCClassLogManager();
    private final Map<String, Object> baseInfo = new HashMap<>();
    private String businessId;

    public static CCClassLogManager getInstance() {
        return INSTANCE;
    }

    public void init(String businessId, String appVersion) {
        this.businessId = businessId;
    }

    public void setBaseInfo(Map<String, ?> info) {
        if (info != null) baseInfo.putAll(info);
    }

    public void log(String event, int code, long cost, int level, Map<String, ?> params) {
        log(event, code, cost, level, params, null);
    }

    public void log(String event, int code, long cost, int level, Map<String, ?> params, CCLogRequestCallback callback) {
        Log.d("CCClassLogManager", businessId + " " + event + " code=" + code + " cost=" + cost + " " + params);
        if (callback != null) callback.onFailure(-1, "log server unreachable");
    }

    public void reportLogInfo(String fileName, CCLogRequestCallback callback) {
        if (callback != null) callback.onFailure(-1, "log server unreachable");
    }
}
