/*
 * Requests an interactive token for a user in a room by POST and hands the returned token string
 * to the callback. The constructor sets inFlight, stores the caller's token in the shared static
 * field, and sends query parameters plus a body map with the account, room, user id and name.
 * onParserBody extracts "token" and onRequestSuccess forwards it, while success, failure and
 * cancel each clear inFlight for isRunning.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class TokenRequest extends LegacyApiRequest<String> implements RequestListener {
    /**
     * 1 while the request is outstanding, 0 after success, failure or cancel.
     */
    public AtomicInteger inFlight;

    public TokenRequest(String token, String accountId, String roomId, String userId, String userName,
                        RequestCallback<String> callback) {
        super(callback);
        inFlight = new AtomicInteger();
        inFlight.set(1);
        TokenRequest.token = token;
        HashMap<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.8.0");
        // Body content, separate from the query params; userName is sent under the key "username".
        HashMap<String, Object> content = new HashMap<>();
        content.put("accountId", accountId);
        content.put("roomId", roomId);
        content.put("userId", userId);
        content.put("username", userName);
        String postUrl = "https://view.liveplatform.example" + ApiPaths.INTERACTIVE_TOKEN_PATH;
        postRequest(postUrl, null, params, content, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // optString gives an empty string when "token" is absent, so success then delivers ""
        // rather than a failure.
        return jsonObject.optString("token");
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        inFlight.set(0);
        // String.valueOf turns null data into the text "null" rather than passing null on.
        callback.onSuccess(String.valueOf(data));
    }

    public boolean isRunning() {
        return inFlight.get() != 0;
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        inFlight.set(0);
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {
        inFlight.set(0);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("version", Tools.getVersionName());
        mHeaders.put("SDKVersion", "4.8.0");
        // Lazily creates the shared device info before its fields are URL-encoded into headers.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }
        mHeaders.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
        mHeaders.put("Content-Type", "application/json");
        mHeaders.put("phoneInfo", URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
        mHeaders.put("token", token);
        mHeaders.put("user-agent", URLEncoder.encode(DWLiveEngine.deviceInfo.getUserAgent()));
        mHeaders.put("X-HD-Token", token);
        return mHeaders;
    }

}
