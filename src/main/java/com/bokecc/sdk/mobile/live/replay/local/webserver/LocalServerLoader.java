package com.bokecc.sdk.mobile.live.replay.local.webserver;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network_old.nanohttpd.protocols.http.NanoHTTPD;

import java.io.File;

public class LocalServerLoader {
    private static final String TAG = "LocalServerLoader";
    private static NanoHTTPD server;

    public static void startServer(String dir) {
        // A previous server is stopped only when its g() returns true; otherwise its reference is
        // simply replaced.
        if (server != null && server.g()) {
            stopServer();
        }
        String ip = "127.0.0.1";
        String port = "3176";

        // A missing or empty dir is only logged, and startup still goes ahead with it.
        if (TextUtils.isEmpty(dir) || !new File(dir).exists()){
            ELog.e(TAG,"dir is not exists");
        }

        String[] args = new String[]{"--host", ip, "--port", port, "--dir", dir, "--cors"};
        try {
            server = SimpleWebServer.a(args);
            ELog.i(TAG,"local server start success");
        } catch (Exception e) {
            e.printStackTrace();
            ELog.e(TAG,"local server start failed by exception:" + e.getMessage());
        }
    }

    public static void stopServer() {
        if (server != null) {
            try {
                server.i();
                ELog.i(TAG,"local server stop success");
            } catch (Exception e) {
                e.printStackTrace();
                ELog.e(TAG,"local server stop failed by exception:" + e.getMessage());
            }
        }
        // This is cleared even when stopping threw, so a later start sees no previous server.
        server = null;
    }
}
