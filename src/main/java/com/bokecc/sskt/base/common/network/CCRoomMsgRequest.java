/*
 * Requests a room description with a GET keyed by "roomid" and hands the caller the response body
 * as JSON text. The request is sent from the constructor with this object as its listener, and
 * success and failure go straight to the callback.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCRoomMsgRequest extends CCBaseRequest implements RequestListener{


    public CCRoomMsgRequest(String roomId, CCRequestCallback<String> callback) {
        super(callback);

        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        onGet(NetConfig.BASE_URL + "/api/room/room_desc", params, this);
    }

    @Override
    public String onParserBody(JSONObject body) throws Exception {
        // Serializes the body back to a string, so the callback gets text rather than a
        // JSONObject.
        return body.toString();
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
