// Stand-in for the CC SDK's HTTP request base (com.bokecc.common.http.BaseRequest), written from
// its subclasses: onGet/onPost/onPostFile send the request on a worker thread with the headers of
// getRequestHeaders(); a 2xx body goes through parserTask() there and finishTask() on the main
// thread; any other answer or a failed connection reaches requestListener.onRequestFailed().
package com.bokecc.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    protected RequestListener requestListener;
    protected int httpCode;
    protected Headers responseHeaders;

    /** The answer's header fields by name. */
    public static class Headers extends HashMap<String, List<String>> {
    }
    private int timeout = 15000;
    private volatile boolean cancelled;

    public BaseRequest() {
    }

    public BaseRequest(Context context) {
    }

    protected abstract Object parserTask(String json) throws Exception;

    protected abstract void finishTask(Object result) throws Exception;

    protected Map<String, ?> getRequestHeaders() {
        return null;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void cancleRequest() {
        cancelled = true;
        if (requestListener != null) {
            requestListener.onRequestCancel();
        }
    }

    public void onGet(String url, Map params, RequestListener listener) {
        send("GET", withQuery(url, params), null, null, listener);
    }

    public void onPost(String url, Map params, RequestListener listener) {
        send("POST", url, params, null, listener);
    }

    public void onPost(String url, Map params, Map body, RequestListener listener) {
        send("POST", withQuery(url, params), body, null, listener);
    }

    public void onPostFile(String url, Map params, Map<String, File> files, RequestListener listener) {
        send("POST", url, params, files, listener);
    }

    public void onPostFile(String url, Map params, Map<String, File> files, RequestListener listener, String tip) {
        onPostFile(url, params, files, listener);
    }

    private void send(final String method, final String url, final Map form, final Map<String, File> files,
                      RequestListener listener) {
        requestListener = listener;
        cancelled = false;
        POOL.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(timeout);
                c.setReadTimeout(timeout);
                c.setRequestMethod(method);
                Map<String, ?> headers = getRequestHeaders();
                if (headers != null) {
                    for (Map.Entry<String, ?> e : headers.entrySet()) {
                        if (e.getValue() != null) c.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                if ("POST".equals(method)) {
                    c.setDoOutput(true);
                    byte[] out;
                    if (files != null) {
                        String boundary = "----cc" + System.nanoTime();
                        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        out = multipart(boundary, form, files);
                    } else {
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        out = encode(form).getBytes("UTF-8");
                    }
                    try (OutputStream os = c.getOutputStream()) {
                        os.write(out);
                    }
                }
                httpCode = c.getResponseCode();
                Headers received = new Headers();
                received.putAll(c.getHeaderFields());
                responseHeaders = received;
                InputStream in = httpCode < 400 ? c.getInputStream() : c.getErrorStream();
                String text = in == null ? "" : read(in);
                if (cancelled) return;
                if (httpCode / 100 != 2) {
                    fail(httpCode, text);
                    return;
                }
                final Object result = parserTask(text);
                MAIN.post(() -> {
                    if (cancelled) return;
                    try {
                        finishTask(result);
                    } catch (Exception e) {
                        fail(-1, String.valueOf(e.getMessage()));
                    }
                });
            } catch (Exception e) {
                if (!cancelled) fail(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    private void fail(final int code, final String message) {
        MAIN.post(() -> {
            if (!cancelled && requestListener != null) requestListener.onRequestFailed(code, message);
        });
    }

    private static String withQuery(String url, Map params) {
        String q = encode(params);
        if (q.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + q;
    }

    private static String encode(Map params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (e.getValue() == null) continue;
            try {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
        return sb.toString();
    }

    private static byte[] multipart(String boundary, Map form, Map<String, File> files) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (form != null) {
            for (Object o : form.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            try (FileInputStream in = new FileInputStream(e.getValue())) {
                out.write(readBytes(in));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static String read(InputStream in) throws java.io.IOException {
        return new String(readBytes(in), "UTF-8");
    }

    private static byte[] readBytes(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }
}
