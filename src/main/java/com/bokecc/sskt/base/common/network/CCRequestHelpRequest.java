/*
 * Sends a help request naming a main room, a child room and a message text as a POST, and relays
 * the outcome to the caller. The constructor builds the parameters and starts the request itself,
 * so creating an instance is what sends it, with this object as its own listener. The parsed body
 * is the raw JSON object, handed unchanged to the callback, while a cancellation is only logged.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 求助接口请求
 */
public class CCRequestHelpRequest extends CCBaseRequest implements RequestListener {


    /**
     * Kept in this class instead of being passed to the base class; both result methods read it.
     */
    private CCRequestCallback<Object> helpCallback;

    public CCRequestHelpRequest(String mainRoomId, String childRoomId
            ,String content, CCRequestCallback<Object> callback) {

        // Assigned before onPost so that a response delivered to this listener already finds the
        // callback set.
        helpCallback = callback;

        Map<String, Object> params = new HashMap<>();
        params.put("mainRoomId", mainRoomId);
        params.put("childRoomId", childRoomId);
        params.put("content", content);
        onPost(NetConfig.REQUEST_HELP, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
    }

    @Override
    public void onRequestCancel() {
        Tools.log("CCRequestHelpRequest", "onRequestCancel");
    }

    @Override
    public void onRequestSuccess(Object result) {
        Tools.log("CCRequestHelpRequest", "onRequestSuccess");
        helpCallback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        Tools.log("CCRequestHelpRequest", "onRequestFailed=" + code);
        // With a null callback, a failure only logs its code.
        if (null != helpCallback) {
            helpCallback.onFailure(code, msg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object body) {
        return false;
    }
}
