// Stand-in for the small-class SDK request CCTeacherUpMaiRequest: sends its arguments to the room server's
// TEACHER_ASSIST_PRE_UP_SPEAK path and hands the parsed answer, or the failure, to the callback.
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCTeacherUpMaiRequest extends CCBaseRequest implements RequestListener {

    public CCTeacherUpMaiRequest(String roomId, String userId, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        onPost(NetConfig.BASE_URL + NetConfig.TEACHER_ASSIST_PRE_UP_SPEAK, params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body.toString();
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
