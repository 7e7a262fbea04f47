/*
 * Fetches a red-packet activity's rank list with a GET that starts as soon as the object is
 * constructed. A response body with a code field becomes a RequestError, and any other body
 * becomes a RankListBean. Only a bean reaches callback.onSuccess; any other result is retried like
 * a failed request until the callback hears onFailure.
 */
package com.bokecc.redpacket.common;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.redpacket.pojo.RankListBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RankListRequest extends InteractBaseRequest<RankListBean> implements RequestListener {
    private Map<String, Object> params = new HashMap<>();

    public RankListRequest(String token, String redActivityId, InteractRequestCallback<RankListBean> callback) {
        super(token, callback);
        params.put("redActivityId", redActivityId);
        //开始请求
        onGet(NetUrl.RED_PACKET_RANK_LIST, params, this);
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
            return new RankListBean(jsonObject);
        }
    }

    @Override
    public void onRequestFailed(int error, String msg) {
        // The inherited retryCount allows two retries: failures at count 0 and 1 resend the same
        // GET, while a failure at count 2 resets the count to 0 and reports, so at most three
        // attempts are made.
        if (retryCount < 2) {
            retryCount++;
            onGet(NetUrl.RED_PACKET_RANK_LIST, params, this);
        } else {
            retryCount = 0;
            if (null != callback)
                callback.onFailure(String.valueOf(error), msg);
        }
    }

    @Override
    public void onRequestSuccess(Object object) {
        // With no callback the result is dropped, and a non-bean result is not retried.
        if (null != callback) {
            if (object instanceof RankListBean)
                callback.onSuccess((RankListBean) object);
            else
                onRequestFailed(-1, "");
        }
    }
}
