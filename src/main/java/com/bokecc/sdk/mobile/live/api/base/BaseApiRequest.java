/*
 * Base for SDK requests whose replies carry either a success flag or an error object. Every GET
 * and POST goes through addTemplateParams, which adds a tpl parameter, and every request sends one
 * header set built from the static token and the device info. parserTask reads the reply, records
 * errorCode and errorMessage on the instance and hands the data object to the request listener.
 * finishTask then reads those fields to choose success or failure, so it depends on parserTask
 * having run first on the same instance.
 */
package com.bokecc.sdk.mobile.live.api.base;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseApiRequest<T> extends BaseRequest {

    /**
     * Each method first passes its arguments to PatchProxy.proxy with this field and a fixed
     * number; when the returned result reports isSupported, that result replaces the method's own
     * work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_TAG = "CCNewBaseRequest";

    private static final String KEY_SUCCESS = "success";
    private static final String KEY_DATA = "data";
    private static final String KEY_MESSAGE = "message";
    public static final String KEY_TPL = "tpl";

    protected RequestCallback<T> callback;

    /**
     * Static, so one value is shared by all instances and subclasses; it starts empty and is sent
     * as both the token and X-HD-Token headers.
     */
    protected static String token = "";

    public final int defaultCode = 0;

    /**
     * Starts at -1, so a reply that parserTask never marks as success is reported as a failure
     * with the default message.
     */
    protected int errorCode = -1;

    protected String errorMessage = "default_error";

    public BaseApiRequest() {

    }

    public BaseApiRequest(RequestCallback<T> callback) {
        super();
        this.callback = callback;
    }

    public BaseApiRequest(Context mContext, RequestCallback<T> callback) {
        super(mContext);
        this.callback = callback;
    }

    /**
     * 添加全局参数
     */
    private Map<String, String> addTemplateParams(Map<String, String> params) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 237,
                new Class[]{Map.class}, Map.class);
        if (patchResult.isSupported) {
            return (Map<String, String>) patchResult.result;
        }

        // A null map is replaced by a new one; otherwise tpl is written into the caller's own map.
        // With nothing stored under tpl, the value sent is 20.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(KEY_TPL, String.valueOf(SPUtil.getInstance().getInt(KEY_TPL, 20)));

        return params;
    }

    @Override
    public Map<String, String> getRequestHeaders() {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 234,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map<String, String>) patchResult.result;
        }

        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("version", Tools.getVersionName());
        requestHeader.put("SDKVersion", "4.8.0");

        // Creates the shared device info on first use, so the ClientID and phoneInfo headers below
        // always have an object to read.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }

        requestHeader.put("token", token);
        requestHeader.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
        requestHeader.put("phoneInfo",
                URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
        requestHeader.put("X-HD-Token", token);

        return requestHeader;
    }

    @Override
    public void finishTask(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 236,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }

        // A listener whose onHandleCode returns true takes over the reply, and neither success nor
        // failure is dispatched.
        if (requestListener != null && requestListener.onHandleCode(errorCode, errorMessage, result)) {
            return;
        }

        if (errorCode == defaultCode) {
            if (requestListener != null) {
                requestListener.onRequestSuccess(result);
            }
        } else {
            if (requestListener != null) {
                requestListener.onRequestFailed(errorCode, errorMessage);
            } else {
                // With no listener, a failure surfaces only as a toast of errorMessage, and a
                // success is dropped.
                Tools.showToast(errorMessage, false);
            }
        }

    }

    @Override
    public Object parserTask(String json) throws Exception {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 235,
                new Class[]{String.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }

        ELog.d(LOG_TAG, " parserTask  " + json);

        // Malformed JSON throws here and leaves errorCode and errorMessage unchanged. A missing
        // success key reads as false.
        JSONObject rootObj = new JSONObject(json);
        boolean isOldSuc = rootObj.optBoolean(KEY_SUCCESS);
        if (isOldSuc) {
            errorCode = 0; // 默认为0
            JSONObject dataObj = rootObj.optJSONObject(KEY_DATA);
            // A success reply with no data object still counts as success and yields a null
            // result.
            return dataObj != null ? requestListener.onParserBody(dataObj) : null;
        } else if (rootObj.has("error")) {
            JSONObject errorObj = rootObj.optJSONObject("error");
            if (errorObj != null) {
                // An error object without a code keeps -1, so it is not taken for success.
                errorCode = errorObj.optInt("code", -1);
                errorMessage = errorObj.optString(KEY_MESSAGE);
            } else {
                // An error reply without an error object ends up with code -1.
                errorCode = -1;
            }
        }

        return null;
    }

    @Override
    public void onGet(String url, Map params, RequestListener listener) {

        if (PatchProxy.proxy(new Object[]{url, params, listener}, this, changeQuickRedirect, false, 238,
                new Class[]{String.class, Map.class, RequestListener.class}, void.class).isSupported) {
            return;
        }

        super.onGet(url, addTemplateParams(params), listener);
    }

    public void postRequest(String url, Map<String, String> headers, Map params, Map<String, String> body, RequestListener listener) {

        if (PatchProxy.proxy(new Object[]{url, headers, params, body, listener}, this, changeQuickRedirect, false, 239,
                new Class[]{String.class, Map.class, Map.class, Map.class, RequestListener.class}, void.class).isSupported) {
            return;
        }

        super.onPost(url, addTemplateParams(params), (Map) body, listener);
    }

}
