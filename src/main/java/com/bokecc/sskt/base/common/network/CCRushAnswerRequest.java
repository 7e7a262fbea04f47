/*
 * Fetches the result of a rush answer round with a GET keyed by answer id, room id and live id,
 * and passes the JSON body unchanged to the callback. The request starts in the constructor with
 * this object as its listener. The callback has a raw type, and both result methods skip it when
 * it is null, so a caller may pass null just to send the request.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 抢答结果主动请求接口
 */
public class CCRushAnswerRequest extends CCBaseRequest implements RequestListener {

    public CCRushAnswerRequest(String rushAnswerId, String roomId, String liveId, CCRequestCallback callback) {
        super(callback);

        Map<String,Object> params = new HashMap<>();
        params.put("rushAnswerId",rushAnswerId);
        params.put("roomId",roomId);
        params.put("liveId",liveId);
        onGet(NetConfig.BASE_URL + "/cloudclass-core-api/api/interactive/rush_answer/result",params,this);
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
        // A null callback turns success into a no-op rather than an exception.
        if(null != callback){
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(null != callback){
            callback.onFailure(code,msg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
