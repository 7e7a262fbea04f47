/*
 * Sends a vote for one activity as a POST issued from the constructor. The request body holds the
 * activity id and a JSON array of option ids. onParserBody turns a reply that has a "code" key
 * into a RequestError and keeps its code and full text in fields, which onRequestSuccess later
 * passes to onFailure. Any other reply reaches onSuccess as the raw JSONObject.
 */
package com.bokecc.vote.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendVoteRequest extends VoteBaseRequest<Object> implements RequestListener {

    private Map<String, Object> headers = new HashMap<>();
    private Map<String, Object> body;
    /**
     * These are set by onParserBody only when the reply has a "code" key, and onRequestSuccess
     * reads them, so the error path depends on parsing running before success is reported.
     */
    private String errorCode;
    private String errorBody;

    public SendVoteRequest(String token, String activityId, List<Integer> optionIds, InteractRequestCallback<Object> callback) {
        super(token, callback);
        headers.put("Content-Type", "application/json");
        headers.put("client-type","android-sdk");
        headers.put("interactive-token",token);

        body = new HashMap<>();
        body.put("activityId",activityId);
        JSONArray array = new JSONArray();
        // Null entries are dropped, so [3, null, 5] is sent as [3,5], and an empty list sends an
        // empty array.
        for (int i = 0; i < optionIds.size(); i++) {
            if (optionIds.get(i) != null){
                array.put(optionIds.get(i));
            }
        }
        body.put("optionIds",array);
        // The body must be complete here because the request goes out before the constructor
        // returns, and every retry resends this same map.
        onPost(NetUrl.SEND_VOTE,null,body,this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("code")) {
            errorCode = jsonObject.optString("code");
            errorBody = jsonObject.toString();
            return new RequestError(jsonObject);
        }
        return jsonObject;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // Retries while retryCount is below 2; counting from 0, that is two resends of the same
        // body before the HTTP code is turned into a string for onFailure.
        if(retryCount < 2){
            retryCount++;
            onPost(NetUrl.SEND_VOTE,null,body,this);
        }else{
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object o) {
        if(o instanceof JSONObject){
            if (callback != null) {
                callback.onSuccess(o);
            }
        } else if (o instanceof RequestError) {
            if (callback != null) {
                callback.onFailure(errorCode, errorBody);
            }
        }
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object result) {
        return false;
    }
}
