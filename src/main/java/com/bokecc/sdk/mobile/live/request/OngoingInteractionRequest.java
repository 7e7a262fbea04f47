/*
 * Fetches the list of ongoing interactions for a room with a GET request and hands the parsed list
 * to the callback. The constructor stores the token in the shared static field, builds the query
 * parameters and sends the request at once with itself as listener, so building the object is what
 * sends it. onParserBody passes the raw JSON through, and onRequestSuccess turns its "interaction"
 * array into InteractionOngoing objects. Success, failure and cancel all clear inFlight, so
 * isRunning reports false once the request has ended.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OngoingInteractionRequest extends LegacyApiRequest<List<InteractionOngoing>> implements RequestListener {

    /**
     * Set to 1 when the request starts and to 0 on success, failure or cancel; isRunning treats
     * any non-zero value as still pending.
     */
    public AtomicInteger inFlight;

    public OngoingInteractionRequest(String token, String accountId, String roomId,
                                     RequestCallback<List<InteractionOngoing>> callback) {
        super(callback);
        inFlight = new AtomicInteger();
        inFlight.set(1);
        // token is static, so this overwrites the value for every request sharing that field;
        // getRequestHeaders sends whatever was assigned last.
        OngoingInteractionRequest.token = token;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.8.0");
        String postUrl = "https://view.liveplatform.example" + ApiPaths.INTERACTION_ONGOING_PATH;
        onGet(postUrl, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        // Cleared before the null check, so a null result still marks the request as finished.
        inFlight.set(0);
        if (data == null) {
            return;
        }
        if (callback != null) {
            if (data instanceof JSONObject) {
                try {
                    JSONObject dataJson = (JSONObject) data;
                    // getJSONArray throws JSONException if the key is missing or not an array,
                    // which lands in the catch and reports failure code -1 with an empty message;
                    // an empty array instead yields onSuccess with an empty list.
                    JSONArray interaction = dataJson.getJSONArray("interaction");
                    List<InteractionOngoing> interactions = new ArrayList<>();
                    for (int i = 0; i < interaction.length(); i++) {
                        JSONObject interactionJson = (JSONObject) interaction.get(i);
                        InteractionOngoing interactionOn = new InteractionOngoing(interactionJson);
                        interactions.add(interactionOn);
                    }
                    if (callback != null) {
                        callback.onSuccess(interactions);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(-1, "");
                    }
                }
            }
        }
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
        // Creates the shared device info lazily so the three URL-encoded device headers below
        // never read from a null object.
        if (DWLiveEngine.deviceInfo == null) {
            DWLiveEngine.deviceInfo = new DeviceInfo();
        }
        mHeaders.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
        mHeaders.put("Content-Type", "application/json");
        mHeaders.put("phoneInfo", URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
        // The same token is sent under both "token" and "X-HD-Token".
        mHeaders.put("token", token);
        mHeaders.put("user-agent", URLEncoder.encode(DWLiveEngine.deviceInfo.getUserAgent()));
        mHeaders.put("X-HD-Token", token);
        return mHeaders;
    }

}
