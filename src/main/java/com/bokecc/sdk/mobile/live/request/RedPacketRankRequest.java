/*
 * Fetches the rank list for one red packet and hands a RedPacketRankInfo to the callback. The
 * constructor stores the token in a static field of LegacyApiRequest, so the value is shared by
 * every request built on that base. It then sends the account, room, device fields and red packet
 * id as a GET.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketRankRequest extends LegacyApiRequest<RedPacketRankInfo> implements RequestListener {

    public RedPacketRankRequest(String accountId, String roomId, String token, String redPacketId, RequestCallback<RedPacketRankInfo> callback) {

        super(callback);

        // Assigned before onGet so the request started below carries this token. Because the field
        // is static, the token also stays in place for later requests.
        LegacyApiRequest.token = token;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.8.0");
        params.put("redPacketId", redPacketId);
        LegacyApiRequest.token = token;
        onGet("https://view.csslcloud.net/live/interaction/red/packet/rank", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return new RedPacketRankInfo(jsonObject);
    }

    @Override public boolean onHandleCode(int code, String desc, Object data) {
        return false;
    }

    @Override public void onRequestSuccess(Object body) {
        // A null body results in no callback call at all, neither success nor failure.
        if(body != null){
            callback.onSuccess((RedPacketRankInfo)body);
        }
    }

    @Override public void onRequestCancel() {

    }

    @Override public void onRequestFailed(int code, String desc) {
        callback.onFailure(code, desc);
    }
}
