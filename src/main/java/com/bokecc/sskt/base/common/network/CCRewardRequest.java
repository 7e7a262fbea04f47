/*
 * Fetches reward data for a room and a live session with a GET and passes the parsed JSON body
 * straight to the callback given to the base class. The request starts inside the constructor with
 * this object as its listener, and a cancellation does nothing.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 打赏
 */
public class CCRewardRequest extends CCBaseRequest implements RequestListener {


    public CCRewardRequest(String roomId, String liveId, CCRequestCallback<JSONObject> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        // The keys are the lower-case "roomid" and "liveid", which is how the server receives
        // them; changing their case changes the request.
        params.put("roomid", roomId);
        params.put("liveid", liveId);
        onGet("http://hand.service.example/backend/live/reward", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
