/*
 * Sends a student's reply to a roll call by POST with a room id, a live id and a roll call id, and
 * gives the JSON body unchanged to the callback. The constructor issues the request, with this
 * object listening for the result.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签到结果回复接口
 */
public class CCSignInRequest extends CCBaseRequest implements RequestListener {

    public CCSignInRequest(String roomId, String liveId, String rollcallId , CCRequestCallback callback) {
        super(callback);

        Map<String,Object> params = new HashMap<>();
        params.put("roomId",roomId);
        params.put("liveId",liveId);
        params.put("rollcallId",rollcallId);
        onPost(NetConfig.BASE_URL + "/cloudclass-core-api/api/interactive/roll_call/reply",params,this);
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
        // The callback is called without a null check, so one must be supplied at construction.
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code,msg);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
