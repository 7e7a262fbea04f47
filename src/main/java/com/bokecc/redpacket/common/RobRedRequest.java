/*
 * Asks to rob a packet in the given activity with a GET sent from the constructor, with
 * redActivityId as its only parameter. The body parses to RequestError when it has a code key and
 * to RobRedBean otherwise. A bean goes to onSuccess, and any other result is handled as a failure
 * with error -1.
 */
package com.bokecc.redpacket.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.RobRedBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RobRedRequest extends InteractBaseRequest<RobRedBean> implements RequestListener {
    private Map<String, Object> params;
    private Map<String, Object> headers = new HashMap<>();

    public RobRedRequest(String token, String redActivityId, InteractRequestCallback<RobRedBean> callback) {
        super(token, callback);
        headers.put("Content-Type", "application/json");
        headers.put("client-type", "android-sdk");
        headers.put("interactive-token", token);

        params = new HashMap<>();
        params.put("redActivityId", redActivityId);
        //开始请求
        onGet(NetUrl.ROB_RED_PACKET, params, this);
    }

    @Override
    public boolean onHandleCode(int done, String message, Object bean) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("code")) {
            return new RequestError(jsonObject);
        } else {
            return new RobRedBean(jsonObject);
        }
    }

    @Override
    public void onRequestFailed(int error, String msg) {
        // Failures are resent while the inherited retryCount is below 2, so the third failed
        // attempt is the one passed to callback.onFailure.
        if (retryCount < 2) {
            retryCount++;
            onGet(NetUrl.ROB_RED_PACKET, params, this);
        } else {
            if (null != callback)
                callback.onFailure(String.valueOf(error), msg);
        }
    }

    @Override
    public void onRequestSuccess(Object object) {
        // The else binds to the inner if, so the failure path runs only when a callback is set.
        if (null != callback)
            if (object instanceof RobRedBean)
                callback.onSuccess((RobRedBean) object);
            else
                onRequestFailed(-1, "");
    }
}
