// Stand-in for the CC SDK's crash reporter (com.bokecc.common.crash.CCCrashManager). The crash
// service is not rebuilt: it keeps the business info it is given and sends nothing.
package com.bokecc.common.crash;

import java.util.HashMap;
import java.util.Map;

public class CCCrashManager {

    private static final CCCrashManager INSTANCE = new CCCrashManager();
    private final Map<String, Object> params = new HashMap<>();

    public static CCCrashManager getInstance() {
        return INSTANCE;
    }

    public void setBaseInfo(String businessId, String appVersion) {
        params.put("business", businessId);
        params.put("appver", appVersion);
    }

    public void setBusinessParams(Map businessParams) {
        if (businessParams != null) params.putAll(businessParams);
    }

    public void reportExecute() {
    }
}
