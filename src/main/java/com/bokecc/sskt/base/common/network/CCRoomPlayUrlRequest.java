/*
 * Asks for a room's playback data with a GET carrying an account id, a room id and a types string,
 * and passes the JSON body unchanged to the callback. Construction sends the request with this
 * object as its listener, and a cancellation is ignored.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCRoomPlayUrlRequest extends CCBaseRequest implements RequestListener{

    public CCRoomPlayUrlRequest(String accountId , String roomId, String types, CCRequestCallback<JSONObject> callback){
        super(callback);

        Map<String , Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        // The types value is sent exactly as given; it is not parsed or checked here.
        params.put("types", types);

        onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/play", params, this);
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
