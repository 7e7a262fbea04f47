/*
 * Updates a user's speaking device status in a room with a GET of a room id, a user id and an int
 * status. The constructor sends it with this object as its listener. The response body is dropped,
 * so a successful callback carries no server data.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCUpdateCustomStatusRequest extends CCBaseRequest implements RequestListener {


    public CCUpdateCustomStatusRequest(String userId, String roomId, int isAllow, CCRequestCallback<String> callback) {
        super(callback);

        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("status", isAllow);
        onGet(NetConfig.BASE_URL + "/api/user/speak/device", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Discards the body and returns an empty string, whatever the server sent.
        return "";
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object result) {
        // The callback is called directly, so the constructor must receive a non-null one.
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
