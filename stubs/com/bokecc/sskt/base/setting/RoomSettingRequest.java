// Stand-in for the small-class SDK request RoomSettingRequest: sends its arguments to the room server's
// ROOM_SETTING path and hands the parsed answer, or the failure, to the callback.
package com.bokecc.sskt.base.setting;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.Map;

import org.json.JSONObject;

public class RoomSettingRequest extends CCBaseRequest implements RequestListener {

    public RoomSettingRequest(Map<String, String> params, CCRequestCallback callback) {
        super(callback);
        onPost(NetConfig.BASE_URL + NetConfig.ROOM_SETTING, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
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
