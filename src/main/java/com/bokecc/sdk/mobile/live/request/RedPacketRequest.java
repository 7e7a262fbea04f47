/*
 * Fetches the details of one red packet and returns them as a RedPacketInfo, sending redPacketId
 * only when it is non-empty. Like the rank request, it sets the shared static token before the
 * GET. When there is no usable packet in the body, the callback is not called.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketRequest extends LegacyApiRequest<RedPacketInfo> implements RequestListener {

    public RedPacketRequest(String redPacketId, String accountId, String roomId, String token, RequestCallback<RedPacketInfo> callback) {

        super(callback);

        // The token is static and shared, and it is set before onGet so this request uses it.
        LegacyApiRequest.token = token;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.8.0");
        if(!TextUtils.isEmpty(redPacketId)){
            params.put("redPacketId", redPacketId);
        }
        LegacyApiRequest.token = token;
        onGet("https://view.csslcloud.net/live/interaction/red/packet", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Returns null when redPacketInfo is absent, is not a JSON object (optJSONObject then
        // gives null), or is an empty object.
        if(jsonObject.has("redPacketInfo")){
            JSONObject info = jsonObject.optJSONObject("redPacketInfo");
            if(info != null && info.length() > 0){
                return new RedPacketInfo(info);
            }
        }
        return null;
    }

    @Override public boolean onHandleCode(int code, String desc, Object data) {
        return false;
    }

    @Override public void onRequestSuccess(Object body) {
        // A body with no usable redPacketInfo therefore ends without any callback call.
        if(body != null){
            callback.onSuccess((RedPacketInfo)body);
        }
    }

    @Override public void onRequestCancel() {

    }

    @Override public void onRequestFailed(int code, String desc) {
        callback.onFailure(code, desc);
    }
}
