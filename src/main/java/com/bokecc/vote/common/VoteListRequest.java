/*
 * Loads the list of vote results with a GET from the constructor and builds a List of VoteResult
 * for the callback. Unlike the other requests, onParserBody returns its object unchanged, and the
 * parsing happens in onRequestSuccess, which reads a String result as a JSON array and wraps each
 * element. Transport failures are retried twice before the code is reported.
 */
package com.bokecc.vote.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.vote.pojo.VoteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteListRequest extends InteractBaseRequest<List<VoteResult>> implements RequestListener {

    private Map<String, Object> headers = new HashMap<>();

    public VoteListRequest(String token, InteractRequestCallback<List<VoteResult>> callback) {
        super(token, callback);
        // Cleared before onGet so it applies to this request; onRequestSuccess below only handles
        // a String payload.
        isNeedJsonObject = false;
        onGet(NetUrl.VOTE_RESULT,headers,this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if(retryCount < 2){
            retryCount++;
            onGet(NetUrl.VOTE_RESULT,headers,this);
        }else{
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object o) {
        // A non-String result or a null callback ends silently, with neither onSuccess nor
        // onFailure called.
        if (callback != null && o instanceof String) {
            try {
                JSONArray data = new JSONArray((String) o);
                List<VoteResult> list = new ArrayList<>();
                // Each element is cast to JSONObject, and an empty array gives an empty list
                // passed to onSuccess.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = (JSONObject) data.get(i);
                    VoteResult voteSum = new VoteResult(jsonObject);
                    list.add(voteSum);
                }
                if (callback != null ) {
                    callback.onSuccess(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null){
                    callback.onFailure("","");
                }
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
