/*
 * Sends a room login GET with the user and room ids, each optional viewer field that is non-empty,
 * and fixed service, client and version values. The response JSON is wrapped in a CCLoginInfo for
 * the callback. getRequestHeaders adds the app and SDK versions, device details from the shared
 * DWLiveEngine.deviceInfo, and the shared token under two header names. Failures go straight to
 * callback.onFailure.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆请求
 *
 */
public class LoginRequest extends LegacyApiRequest<CCLoginInfo> implements RequestListener {

    public LoginRequest(LoginInfo loginInfo, RequestCallback<CCLoginInfo> listener){
        super(listener);
        Map<String, String> params = new HashMap<>();
        params.put("userid", loginInfo.getUserId());
        params.put("roomid", loginInfo.getRoomId());
        // Optional fields that are null or empty are left out of the query entirely rather than
        // sent blank.
        if(loginInfo.getViewerName()!=null && !loginInfo.getViewerName().isEmpty()) {
            params.put("viewername", loginInfo.getViewerName());
        }
        if(loginInfo.getViewerToken() != null && !loginInfo.getViewerToken().isEmpty()) {
            params.put("viewertoken", loginInfo.getViewerToken());
        }
        if(loginInfo.getViewerCustomUa() != null && !loginInfo.getViewerCustomUa().isEmpty()) {
            params.put("viewercustomua", loginInfo.getViewerCustomUa());
        }
        if(loginInfo.getViewerCustomInfo() != null && !loginInfo.getViewerCustomInfo().isEmpty()) {
            params.put("viewercustominfo", loginInfo.getViewerCustomInfo());
        }

        if (loginInfo.getGroupId() != null && !loginInfo.getGroupId().isEmpty()) {
            params.put("groupid", loginInfo.getGroupId());
        }

        // The version parameter and the SDKVersion header carry the same literal, so changing one
        // means changing both.
        params.put("service", "2");
        params.put("client", "2");
        params.put("version", "4.8.0");
        onGet("https://view.live-service.example/api/room/login", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("version", Tools.getVersionName());
        headers.put("SDKVersion", "4.8.0");
        // Creates the shared static DeviceInfo on first use; this object is then visible to any
        // other code reading DWLiveEngine.deviceInfo.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }
        // Device strings are percent-encoded before going into headers. The single-argument
        // URLEncoder.encode uses the platform default charset, and a null value would throw.
        headers.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
        headers.put("phoneInfo", URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
        // token is the static field inherited from LegacyApiRequest, so it holds whatever value
        // was last assigned by any request, and it is sent both as token and as X-HD-Token.
        headers.put("token", token);
        headers.put("user-agent", URLEncoder.encode(DWLiveEngine.deviceInfo.getUserAgent()));
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((CCLoginInfo) data);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return new CCLoginInfo(jsonObject);
    }
}
