/*
 * Wraps OkHttp request and response bodies in progress-reporting bodies, after rejecting a null
 * body or listener.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class BodyFactory {


    /**
     * Throws on construction, including through reflection, so callers use the static methods.
     */
    private BodyFactory() {
        throw new UnsupportedOperationException();
    }

    /**
     * Fails fast with NullPointerException before any wrapper is built around a missing body or
     * listener.
     */
    private static void checkNull(Object src, ProgressListener listener) {
        if (src == null || listener == null) {
            throw new NullPointerException();
        }
    }

    public static RequestBody getBodyWithProgress(RequestBody body, ProgressListener listener) {
        checkNull(body, listener);
        return new ProgressRequestBody(body, listener);
    }

    public static ResponseBody getBodyWithProgress(ResponseBody body, ProgressListener listener) {
        checkNull(body, listener);
        return new ProgressResponseBody(body, listener);
    }
}
