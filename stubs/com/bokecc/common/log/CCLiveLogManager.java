// Stand-in for the CC SDK's live report logger (com.bokecc.common.log.CCLiveLogManager). The log
// service is not rebuilt: reports go to the device log and a log-file upload answers as an
// unreachable server does.
package com.bokecc.common.log;

import android.util.Log;

import java.util.Map;

public class CCLiveLogManager {

    private static final CCLiveLogManager INSTANCE = new CCLiveLogManager();
    private String businessId;
    private String appVersion;

    public static CCLiveLogManager getInstance() {
        return INSTANCE;
    }

    public void init(String businessId, String appVersion) {
        this.businessId = businessId;
        this.appVersion = appVersion;
    }

    public void log(Map<String, ?> params) {
        Log.d("CCLiveLogManager", businessId + " " + appVersion + " " + params);
    }

    public void log(Map<String, ?> params, int delayMs) {
        log(params);
    }

    public void log(Map<String, ?> params, int delayMs, String path) {
        Log.d("CCLiveLogManager", path + " " + businessId + " " + appVersion + " " + params);
    }

    public void reportLogInfo(String fileName, CCLogRequestCallback<String> callback) {
        if (callback != null) callback.onFailure(-1, "log server unreachable");
    }
}
