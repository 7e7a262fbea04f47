/*
 * Turns a student's permission to raise a hand on or off with a GET carrying a user id, a live
 * room id and an int flag, and passes the JSON body to the callback. It fixes the base class type
 * parameter to Object. The request is sent from the constructor, and both result methods skip a
 * null callback.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改学生是否可以举手发言请求
 */
public class CCSwitchAllowQuestionRequest extends CCBaseRequest<Object> implements RequestListener {

    public CCSwitchAllowQuestionRequest(
            String userId,
            String liveRoomId,
            int isAllowed,
            CCRequestCallback<Object> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("live_roomid", liveRoomId);
        // isAllowed goes out unchanged under "allow_question"; no range check is made on it here.
        params.put("allow_question", isAllowed);
        onGet("https://api-x1.service.example/own/api/room/update", params, this);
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
        // Without a callback, success and failure are both silently dropped.
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
