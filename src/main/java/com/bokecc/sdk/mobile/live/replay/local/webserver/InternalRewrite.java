/*
 * An HTTP OK response with an empty text/html body that carries a string map and a string, which
 * its two getters return as stored.
 */
package com.bokecc.sdk.mobile.live.replay.local.webserver;

import com.bokecc.sdk.mobile.live.common.network_old.nanohttpd.protocols.http.response.Response;
import com.bokecc.sdk.mobile.live.common.network_old.nanohttpd.protocols.http.response.Status;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class InternalRewrite extends Response {

    private final Map<String, String> v;

    private final String u;

    public InternalRewrite(Map<String, String> v, String u) {
        // The empty stream and the declared length of 0L agree, so the body holds no bytes.
        super(Status.OK, "text/html", new ByteArrayInputStream(new byte[0]), 0L);
        this.v = v;
        this.u = u;
    }

    public Map<String, String> h() {
        return v;
    }

    public String i() {
        return u;
    }
}
