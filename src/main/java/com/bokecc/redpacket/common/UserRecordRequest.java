/*
 * Fetches the user's red-packet participation records with a GET issued from the constructor and
 * an empty parameter map. A body with code turns into RequestError, and any other body into
 * UserRecordBean; only the bean is delivered to onSuccess.
 */
package com.bokecc.redpacket.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.UserRecordBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserRecordRequest extends InteractBaseRequest<UserRecordBean> implements RequestListener {

    /**
     * Stays empty: the request sends no parameters of its own, and every retry reuses this same
     * map.
     */
    private Map<String, Object> params = new HashMap<>();

    public UserRecordRequest(String token, InteractRequestCallback<UserRecordBean> callback) {
        super(token, callback);

        //开始请求
        onGet(NetUrl.RED_PACKET_RECORDS, params, this);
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
            return new UserRecordBean(jsonObject);
        }
    }

    @Override
    public void onRequestFailed(int error, String msg) {

        // There are two resends at most: after the third failure the inherited retryCount goes
        // back to 0 and the callback gets onFailure.
        if (retryCount < 2) {
            retryCount++;
            onGet(NetUrl.RED_PACKET_RECORDS, params, this);
        } else {
            retryCount = 0;
            if (null != callback)
                callback.onFailure(String.valueOf(error), msg);
        }
    }

    @Override
    public void onRequestSuccess(Object object) {
        if (null != callback) {
            // A RequestError parsed from the body lands here and is routed into onRequestFailed
            // with -1, so it is retried as well.
            if (object instanceof UserRecordBean)
                callback.onSuccess((UserRecordBean) object);
            else
                onRequestFailed(-1, "");
        }
    }
}
