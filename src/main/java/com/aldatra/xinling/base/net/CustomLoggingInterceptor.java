/*
 * Forwards each OkHttp logging message to the app's debug log, tagged "OKHTTP: ".
 */
package com.aldatra.xinling.base.net;

import com.aldatra.xinling.base.debug.Debug;

import okhttp3.logging.HttpLoggingInterceptor;

public class CustomLoggingInterceptor implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Debug.d("OKHTTP: ", message);
    }
}
