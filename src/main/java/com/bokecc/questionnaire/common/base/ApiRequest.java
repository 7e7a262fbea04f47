/*
 * Base for a typed HTTP request: subclasses supply the URL, method, params, headers and result
 * Type, and startRequest sends the request through the inherited onGet or onPost with this object
 * as the listener. The response text then reaches onRequestSuccess, which parses it with Gson into
 * T and passes it to handleSuccess. Transport errors and parse errors go to handleFailure, and
 * cancellation goes to onCancel. Each overridden hook first asks PatchProxy whether
 * changeQuickRedirect takes the call; if it does, that result is used and the body is skipped.
 */
package com.bokecc.questionnaire.common.base;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ApiRequest<T> extends InteractBaseRequest<T> implements RequestListener {

    /**
     * Values for getMethod; only POST is tested, so any other return value, GET included, sends a
     * GET.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ApiRequest(String taskTag, InteractRequestCallback<T> httpCallback) {
        super(taskTag, httpCallback);
    }

    @Override
    public boolean onHandleCode(int code, String errMessage, Object tag) {
        return false;
    }

    public void startRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null map from getParams is replaced by an empty one, so the request is still sent with
        // no parameters.
        HashMap<String, Object> params = getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        String url = getUrl();
        // A null or empty URL throws a RuntimeException at once, before any request is started.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url is empty");
        }
        if (getMethod() == POST) {
            onPost(url, null, params, this);
        } else {
            onGet(url, params, this);
        }
    }

    @Override
    public Map<String, Object> getRequestHeaders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // Non-null subclass headers replace the base headers entirely; the two maps are never
        // merged.
        HashMap<String, Object> headerParams = getHeaderParams();
        if (headerParams != null) {
            return headerParams;
        }
        return super.getRequestHeaders();
    }

    public abstract String getUrl();

    public abstract int getMethod();

    public abstract HashMap<String, Object> getParams();

    public abstract HashMap<String, Object> getHeaderParams();

    public abstract Type getResultType();

    public abstract void handleSuccess(T data);

    public abstract void handleFailure(int code, String message);

    public abstract void onCancel();

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 22, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The cast expects the result to be a String; any other type throws
            // ClassCastException, which the catch below reports as failure code -1.
            String resultString = (String) result;
            // An empty body produces handleSuccess(null), so subclasses must accept a null T.
            if (TextUtils.isEmpty(resultString)) {
                handleSuccess(null);
            } else {
                Type resultType = getResultType();
                // Each response builds a new Gson and converter. The converter rejects content
                // after the first JSON value, so a body such as two objects in a row ends in
                // handleFailure.
                handleSuccess((T) GsonConverterFactory.createDefault().converterFor(resultType).convert(resultString));
            }
        } catch (Exception e) {
            // Any exception during parsing or in handleSuccess becomes failure code -1 with the
            // exception message, which may be null.
            e.printStackTrace();
            handleFailure(-1, e.getMessage());
        }
    }

    @Override
    public Object parserTask(String result) throws Exception {
        // Returns the response text unchanged and leaves JSON parsing to onRequestSuccess.
        return result;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), error}, this, changeQuickRedirect, false, 23, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        handleFailure(code, error);
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        onCancel();
    }

    /**
     * Source-retained marker with no members; it is not applied to getMethod here, so it restricts
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMethod {
    }
}
