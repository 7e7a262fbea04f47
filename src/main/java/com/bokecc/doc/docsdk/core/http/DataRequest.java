/*
 * Base for one HTTP call: a subclass supplies the URL, method, params, headers and response type,
 * and send dispatches the call. On success the raw string body is converted to T and passed to
 * onResult, while failures go to onError. The class is its own RequestListener, so BaseRequest
 * reports back through onRequestSuccess and onRequestFailed.
 */
package com.bokecc.doc.docsdk.core.http;

import android.text.TextUtils;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.doc.docsdk.bean.ResponseDataWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class DataRequest<T> extends BaseRequest<Object> implements RequestListener {
    protected ResultListener<T> callback;
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {}
    public abstract String getUrl();
    public abstract int getMethod();
    public abstract HashMap<String,Object> getParams();
    public abstract HashMap<String,Object> getHeaders();
    public abstract Type getResponseType();
    public abstract void onResult(T result);
    public abstract void onError(int errorNo, String error);
    public abstract void cancel();

    public DataRequest(ResultListener<T> callback)
    {
        this.callback = callback;
    }

    public void send(){
        HashMap<String,Object> params = this.getParams();
        // A null from getParams counts as no parameters, so subclasses may return null.
        if(params == null) params = new HashMap<>();
        String url = this.getUrl();
        // An empty or null URL throws before any request is made.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url is empty");
        }
        int method = this.getMethod();

        // Any method value other than METHOD_POST, including unknown ones, is sent as GET.
        if (method == METHOD_POST) {
            onPost(url, null, params, this);
        } else {
            onGet(url, params, this);
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
    }

    @Override
    public void onRequestCancel() {
        cancel();
    }

    @Override
    protected void finishTask(Object data) throws Exception {
        if (requestListener != null) requestListener.onRequestSuccess(data);
    }

    @Override
    protected Object parserTask(String srcJson) throws Exception {
        // The body stays a raw string; conversion to T is done in onRequestSuccess, which casts
        // its data to String.
        return srcJson;
    }

    @Override
    protected Map<String, Object> getRequestHeaders() {
        HashMap<String, Object> headers = getHeaders();
        if (headers != null) {
            return headers;
        }
        return new HashMap<>();
    }

    @Override
    public void onRequestFailed(int code, String error) {
        onError(code, error);
    }

    @Override
    public void onRequestSuccess(Object data) {
        try
        {
            // Data that is not a String throws ClassCastException, which is caught below and
            // reported as error -1.
            String dataStr = (String) data;
            if (TextUtils.isEmpty(dataStr)) {
                onResult(null);
            } else {
                Type type = getResponseType();
                Converter<String, ?> converter = ConverterHub.getInstance().createConverter(type);
                Object result = converter.convert(dataStr);
                // With a wrapper response type, only the wrapped data reaches onResult; for
                // example, ReplayRuleRequest receives the rule address rather than the wrapper.
                if (result instanceof ResponseDataWrapper) {
                    onResult(((ResponseDataWrapper<T>) result).getData());
                } else {
                    onResult((T) result);
                }
            }
        }catch (Exception ex)
        {
            // Failures while converting, and exceptions thrown by onResult itself, are reported
            // through onError with code -1 and the exception message.
            ex.printStackTrace();
            onError(-1, ex.getMessage());
        }
    }
}
