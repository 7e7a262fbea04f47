// Stand-in for the CC SDK's report logger (com.bokecc.common.log.CCLogManager). The log service
// is not rebuilt: each report goes to the device log.
package com.bokecc.common.log;

import android.util.Log;

import java.util.Map;

public class CCLogManager {

    private static final CCLogManager INSTANCE = new CCLogManager();

    public static CCLogManager getInstance() {
        return INSTANCE;
    }

    public void log(Map<String, ?> params) {
        Log.d("CCLogManager", String.valueOf(params));
    }
}
