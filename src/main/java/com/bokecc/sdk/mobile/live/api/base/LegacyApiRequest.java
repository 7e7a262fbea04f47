/*
 * Base for requests to endpoints whose replies come in several shapes: a success flag, a result
 * string of OK, or an error object or top-level error fields. Like BaseApiRequest, it adds a tpl
 * parameter to each GET and POST and sends headers built from the static token and the device
 * info. parserTask works out which shape arrived, stores errorCode and errorMessage on the
 * instance and picks the JSON object passed to the listener's onParserBody. finishTask then uses
 * those fields to dispatch success or failure, so it depends on parserTask having run first.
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
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LegacyApiRequest<T> extends BaseRequest {

    /**
     * Used by each method's opening PatchProxy.proxy call; a result whose isSupported is true is
     * returned in place of the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String KEY_SUCCESS = "success";
    private static final String KEY_RESULT = "result";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATAS = "datas";
    public static final String KEY_TPL = "tpl";

    protected RequestCallback<T> callback;

    /**
     * Static and separate from BaseApiRequest's token, so setting one does not change the other;
     * it is sent as both the token and X-HD-Token headers.
     */
    protected static String token = "";

    public final int defaultCode = 0;

    protected int errorCode = -1;

    protected String errorMessage = "default_error";

    protected static final int MAX_ATTEMPTS = 3;

    public LegacyApiRequest() {

    }

    public LegacyApiRequest(RequestCallback<T> callback) {
        super();
        this.callback = callback;
    }

    public LegacyApiRequest(Context mContext, RequestCallback<T> callback) {
        super(mContext);
        this.callback = callback;
    }

    /**
     * 添加全局参数
     */
    private Map<String, String> addTemplateParams(Map<String, String> params) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 231,
                new Class[]{Map.class}, Map.class);
        if (patchResult.isSupported) {
            return (Map<String, String>) patchResult.result;
        }

        // A null map is replaced by a new one; otherwise the caller's map gains tpl, which is 20
        // when nothing is stored.
        if (params == null)
            params = new HashMap<>();
        params.put(KEY_TPL, String.valueOf(SPUtil.getInstance().getInt(KEY_TPL, 20)));

        return params;
    }

    @Override
    public Map<String, String> getRequestHeaders() {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 228,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            return (Map<String, String>) patchResult.result;
        }

        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("version", Tools.getVersionName());
        requestHeader.put("SDKVersion", "4.8.0");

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
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 230,
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }

        // A true return from onHandleCode consumes the reply before the success or failure branch
        // runs.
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
                Tools.showToast(errorMessage, false);
            }
        }

    }

    @Override
    public Object parserTask(String json) throws Exception {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 229,
                new Class[]{String.class}, Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }

        JSONObject rootObj = new JSONObject(json);
        boolean isOldSuc = rootObj.optBoolean(KEY_SUCCESS);
        // optString yields an empty string when result is missing, so the OK comparison below
        // never sees null.
        String result = rootObj.optString(KEY_RESULT);
        if (isOldSuc) {
            errorCode = 0; // 默认为0
            errorMessage = rootObj.optString(KEY_MSG);
            // isNull is true for a missing key as well as for a JSON null. When datas holds
            // something other than an object, such as an array, the whole root object is parsed
            // instead; for example {"success":true,"datas":[1]} passes the root.
            if (!rootObj.isNull(KEY_DATAS)) {
                JSONObject dataObj = rootObj.optJSONObject(KEY_DATAS);
                if (dataObj == null) {
                    return requestListener.onParserBody(rootObj);
                } else {
                    return requestListener.onParserBody(dataObj);
                }
                // 老数据格式定义一层datas
            } else if (!rootObj.isNull("data")) {
                JSONObject dataObj = rootObj.optJSONObject("data");
                if (dataObj == null) {
                    return requestListener.onParserBody(rootObj);
                } else {
                    return requestListener.onParserBody(dataObj);
                }
            } else {
                // With neither datas nor data present, the whole reply object is parsed.
                return requestListener.onParserBody(rootObj);
            }
        } else if (result.equals("OK")) { // 其他数据格式
            errorCode = 0; // 默认为0
            if (!rootObj.isNull(KEY_DATAS)) {
                JSONObject dataObj = rootObj.optJSONObject(KEY_DATAS);
                if (dataObj == null) {
                    return requestListener.onParserBody(rootObj);
                } else {
                    // getJSONObject cannot throw here, because optJSONObject has just confirmed
                    // that datas is an object.
                    return requestListener.onParserBody(rootObj.getJSONObject(KEY_DATAS));
                }
            } else {
                return requestListener.onParserBody(rootObj);
            }
        } else {
            if (rootObj.has("error")) {
                JSONObject errorObj = rootObj.optJSONObject("error");
                if (errorObj != null) {
                    // A code of 0, whether absent or sent as 0, falls back to the errorCode field;
                    // for example {"error":{"errorCode":403}} ends with 403.
                    this.errorCode = errorObj.optInt("code");
                    if (errorCode == 0) {
                        this.errorCode = errorObj.optInt("errorCode");
                    }
                    errorMessage = errorObj.optString("msg");
                } else {
                    // An error key that is not an object gives -1, with the message taken from the
                    // top level.
                    this.errorCode = -1;
                    errorMessage = rootObj.optString("msg");
                }
            } else if (rootObj.has("errorCode")) {
                // A top-level errorCode keeps the default message, and a reply carrying only msg
                // keeps the code at -1.
                errorCode = rootObj.optInt("errorCode");
            } else if (rootObj.has("msg")) {
                errorMessage = rootObj.optString("msg");
            }
        }
        return null;
    }

    @Override
    public void onGet(String url, Map params, RequestListener listener) {

        if (PatchProxy.proxy(new Object[]{url, params, listener}, this, changeQuickRedirect, false, 232,
                new Class[]{String.class, Map.class, RequestListener.class}, void.class).isSupported) {
            return;
        }

        super.onGet(url, addTemplateParams(params), listener);
    }

    public void postRequest(String url, Map<String, String> headers, Map params, Map<String, Object> body, RequestListener listener) {

        if (PatchProxy.proxy(new Object[]{url, headers, params, body, listener}, this, changeQuickRedirect, false, 233,
                new Class[]{String.class, Map.class, Map.class, Map.class, RequestListener.class}, void.class).isSupported) {
            return;
        }

        // tpl is written into the caller's params map in place, and that same map is posted; body
        // is sent as a map of objects.
        addTemplateParams(params);
        super.onPost(url, params, body, listener);
    }
}
