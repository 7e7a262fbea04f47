// Stand-in for the small-class SDK request CCLiveStatusJoinRequest: sends its arguments to the room server's
// STAT path and hands the parsed answer, or the failure, to the callback.
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCLiveStatusJoinRequest extends CCBaseRequest implements RequestListener {

    public CCLiveStatusJoinRequest(String roomId, CCRequestCallback<CCStartBean> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        onGet(NetConfig.BASE_URL + NetConfig.STAT, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return new CCStartBean(body);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {
    }
}
