/*
 * Loads one red-packet activity's detail by redActivityId. The GET is sent from the constructor,
 * so building the object is what starts the request. Bodies holding a code key parse to
 * RequestError and the rest to RedPacketBean, which alone is passed to onSuccess.
 */
package com.bokecc.redpacket.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.RedPacketBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketDetailRequest extends InteractBaseRequest<RedPacketBean> implements RequestListener {
    private Map<String, Object> params = new HashMap<>();

    public RedPacketDetailRequest(String token, String redActivityId, InteractRequestCallback<RedPacketBean> callback) {
        super(token, callback);
        params.put("redActivityId", redActivityId);
        //开始请求
        onGet(NetUrl.RED_PACKET_DETAIL, params, this);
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
        // A code key marks an error payload; its absence is taken to mean the body is the detail
        // object itself.
        if (jsonObject.has("code")) {
            return new RequestError(jsonObject);
        } else {
            return new RedPacketBean(jsonObject);
        }
    }

    @Override
    public void onRequestFailed(int error, String msg) {
        // The same params are resent up to two times; the third failure resets the count and
        // becomes onFailure with the error number as a string, e.g. -1 becomes "-1".
        if (retryCount < 2) {
            retryCount++;
            onGet(NetUrl.RED_PACKET_DETAIL, params, this);
        } else {
            retryCount = 0;
            if (null != callback)
                callback.onFailure(String.valueOf(error), msg);
        }
    }

    @Override
    public void onRequestSuccess(Object object) {
        if (null != callback) {
            if (object instanceof RedPacketBean)
                callback.onSuccess((RedPacketBean) object);
            else
                onRequestFailed(-1, "");
        }
    }
}
