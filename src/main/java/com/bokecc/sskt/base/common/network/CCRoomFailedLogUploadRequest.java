/*
 * Reports a failed class start by POSTing the user, room, publisher count, a client timestamp and
 * error details, and the upload begins in the constructor. No callback is passed to the base
 * class, and failures and cancellations are ignored, so the caller is not told when an upload
 * fails.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上课失败时，进行日志上传
 */
public class CCRoomFailedLogUploadRequest extends CCBaseRequest implements RequestListener  {


    public CCRoomFailedLogUploadRequest(String userId, String roomId, int publisherCount, int errorCode, String errorMsg, String errorName){
        Map<String , Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid",userId);
        params.put("published",publisherCount);
        // Milliseconds since the epoch at construction time, sent as a decimal string, while the
        // publisher count and errorCode go as ints.
        params.put("time",String.valueOf(System.currentTimeMillis()));
        params.put("errorCode",errorCode);
        params.put("errorMsg", errorMsg);
        params.put("errorName", errorName);

        onPost("https://api.service.example/api/common/class_error_log/save", params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String errorMsg) {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }

    @Override
    public JSONObject onParserBody(JSONObject body) {
        // The body is returned unchanged and typed as a JSONObject.
        return body;
    }

    @Override
    public void onRequestCancel() {

    }
}
