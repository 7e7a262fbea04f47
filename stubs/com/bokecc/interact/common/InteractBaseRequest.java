// Stand-in for the CC interaction SDK's request base (com.bokecc.interact.common.InteractBaseRequest),
// written from its subclasses in the vote, questionnaire, red-packet, invitation-card and commerce
// modules. The interaction cloud is not rebuilt: onGet/onPost hand the request, with the
// interaction token, to InteractCloud, the stand-in that answers from its data. As over HTTP, the
// answer reaches parserTask and finishTask on the main thread, and a path the cloud does not know
// fails with 404.
package com.bokecc.interact.common;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class InteractBaseRequest<T> extends BaseRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected InteractRequestCallback<T> callback;
    protected int retryCount;
    /** When false, the answer reaches the listener as text instead of through onParserBody. */
    protected boolean isNeedJsonObject = true;
    private final String token;
    private volatile boolean finished;
    private volatile boolean cancelled;

    public InteractBaseRequest(String token, InteractRequestCallback<T> callback) {
        this.token = token;
        this.callback = callback;
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        Map<String, Object> headers = new HashMap<>();
        headers.put("client-type", "android-sdk");
        headers.put("interactive-token", token);
        return headers;
    }

    @Override
    public void onGet(String url, Map params, RequestListener listener) {
        send("GET", url, params, listener);
    }

    @Override
    public void onPost(String url, Map params, Map body, RequestListener listener) {
        send("POST", url, body != null ? body : params, listener);
    }

    private void send(String method, final String url, Map params, final RequestListener listener) {
        requestListener = listener;
        finished = false;
        cancelled = false;
        final String answer = InteractCloud.answer(method, url, getRequestHeaders(), params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                finished = true;
                if (cancelled || listener == null) {
                    return;
                }
                if (answer == null) {
                    listener.onRequestFailed(404, url);
                    return;
                }
                try {
                    finishTask(parserTask(answer));
                } catch (Exception e) {
                    listener.onRequestFailed(-1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    @Override
    protected Object parserTask(String content) throws Exception {
        return isNeedJsonObject ? requestListener.onParserBody(new JSONObject(content)) : content;
    }

    @Override
    protected void finishTask(Object result) {
        if (requestListener != null && !requestListener.onHandleCode(200, "", result)) {
            requestListener.onRequestSuccess(result);
        }
    }

    @Override
    public void cancleRequest() {
        cancelled = true;
        super.cancleRequest();
    }

    public boolean isFinished() {
        return finished;
    }
}
