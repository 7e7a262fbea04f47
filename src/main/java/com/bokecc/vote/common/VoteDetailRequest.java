/*
 * Fetches one vote's details by putting the activity id into the VOTE_DETAIL URL template and
 * issuing a GET from the constructor. A reply with a "code" key becomes a RequestError and
 * anything else becomes a VoteBean. Only a VoteBean reaches onSuccess.
 */
package com.bokecc.vote.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.pojo.VoteBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoteDetailRequest extends InteractBaseRequest<VoteBean> implements RequestListener {

    private Map<String, Object> headers = new HashMap<>();
    private String activityId;

    public VoteDetailRequest(String token, String voteId, InteractRequestCallback<VoteBean> callback) {
        super(token, callback);
        // Kept so onRequestFailed can rebuild the same URL on a retry, and stored before onGet
        // sends the first request.
        activityId = voteId;
        onGet(NetUrl.VOTE_DETAIL.replace("{activityId}",voteId),headers,this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        LogUtils.e("###","  投票详情 "+jsonObject.toString());
        if (jsonObject.has("code")){
            return new RequestError(jsonObject);
        }else{
            return new VoteBean(jsonObject);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if(retryCount < 2){
            retryCount++;
            onGet(NetUrl.VOTE_DETAIL.replace("{activityId}",activityId),headers,this);
        }else{
            // Reset before reporting, so a later failure on this instance gets its two retries
            // again.
            retryCount = 0;
            if (callback != null) {
                callback.onFailure(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (callback != null) {
            if (o instanceof VoteBean) {
                callback.onSuccess((VoteBean) o);
            }else{
                // A RequestError goes into the failure path, so the details are fetched again up
                // to the retry limit and finally reported with code "-1" and an empty message.
                // With a null callback, nothing is retried.
                onRequestFailed(-1,"");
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
