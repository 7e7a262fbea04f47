/*
 * Uploads a stream error, tagged with room, session and error details, by a POST sent from the
 * constructor. No caller callback is involved: success and failure are only written to the Android
 * debug log, and a cancellation is ignored. The public codes give names to push and pull stream
 * failures.
 */
package com.bokecc.sskt.base.common.network;

import android.util.Log;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上课时推流或拉流失败的请求
 */
public class CCRoomStreamFailedLogUploadRequest extends CCBaseRequest implements RequestListener{

    /**
     * Public error codes for callers; the constructor sends whatever errorCode it gets without
     * comparing it to these.
     */
    public static final int OL_STREAM_ADD_ERROR_CODE = 181; // 推流失败
    public static final int OL_STREAM_SUBSCRIBE_ERROR_CODE = 182; // 拉流失败
    public static final int OL_STREAM_CANVE_ERROR_CODE = 183;

    public CCRoomStreamFailedLogUploadRequest(String roomId, String sessionId, int errorCode, String errorMsg, String errorName){

        // Keys use camel case, such as "roomId" and "sessionId", and errorCode is sent as an int.
        Map<String , Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("sessionId", sessionId);
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        params.put("errorName", errorName);
        onPost(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/room_context", params, this);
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
        // The result is dropped after logging, so nothing else sees the outcome of the upload.
        Log.d("StreamFailedUpload", "onRequestSuccess");
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        Log.d("StreamFailedUpload", "onRequestFailed");
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }

}
