/*
 * Fetches a room's context with a GET keyed by "room_id" and hands the JSON body unchanged to the
 * callback set in the base class. The constructor starts the request with this object as its
 * listener, and a cancellation is ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 房间请求信息初始化请求
 */

public class CCRoomRequest extends CCBaseRequest implements RequestListener {

    public CCRoomRequest(String roomId, CCRequestCallback<JSONObject> callback) {
        super(callback);

        Map<String, Object> params = new HashMap<>();
        // This key uses an underscore, unlike the camel-case and lower-case keys of the other room
        // requests; the server reads it as written.
        params.put("room_id", roomId);
        onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/room_context", params, this);
    }

    @Override
    public JSONObject onParserBody(JSONObject body) {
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
