// Stand-in for the small-class SDK HTTP call (com.bokecc.sskt.base.common.network.net.EasyCall): posts
// the form parameters to the URL on a worker thread and hands the body, or the failure, to the callback.
package com.bokecc.sskt.base.common.network.net;

import java.io.IOException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class EasyCall {

    private final String url;
    private final Map<String, Object> params;
    private volatile boolean canceled;

    public EasyCall(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public EasyCall enqueue(final EasyCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = post();
                    if (!canceled && callback != null) {
                        callback.onResponse(EasyCall.this, new EasyResponse(body));
                    }
                } catch (Exception e) {
                    if (!canceled && callback != null) {
                        callback.onFailure(EasyCall.this, e);
                    }
                }
            }
        }).start();
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    private String post() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            throw new java.io.IOException("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
