// Stand-in for the CC interaction SDK's IM address answer (com.bokecc.interact.common.pojo.
// ImServerInfo): the socket hosts and the token InteractSocketManager connects with.
package com.bokecc.interact.common.pojo;

import org.json.JSONObject;

public class ImServerInfo {

    private final String host;
    private final String backupHost;
    private final String token;

    public ImServerInfo(JSONObject json) {
        host = json.optString("host");
        backupHost = json.optString("backupHost");
        token = json.optString("token");
    }

    public String getHost() {
        return host;
    }

    public String getBackupHost() {
        return backupHost;
    }

    public String getToken() {
        return token;
    }
}
