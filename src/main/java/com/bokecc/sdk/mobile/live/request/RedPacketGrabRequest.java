/*
 * Asks the server to grab a red packet for a viewer in a live session, sending the account, room,
 * live and packet ids as GET parameters, and reports the outcome to the callback. The constructor
 * stores the token in the shared static field and sends the request at once with itself as
 * listener.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketGrabRequest extends LegacyApiRequest<Object> implements RequestListener {


    public RedPacketGrabRequest(String liveId, String accountId, String roomId, String token, String redPacketId,
                                RequestCallback<Object> callback) {
        super(callback);
        RedPacketGrabRequest.token = token;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.8.0");
        params.put("redPacketId", redPacketId);
        params.put("liveId", liveId);

        RedPacketGrabRequest.token = token;
        String postUrl = "https://view.liveplatform.example/live/interaction/red/packet/grab";
        onGet(postUrl, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {

        // Null data returns without notifying the callback; otherwise the data is passed on cast
        // to RedPacketInfo.
        if (null == data) {
            return;
        }
        callback.onSuccess((RedPacketInfo) data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

}
