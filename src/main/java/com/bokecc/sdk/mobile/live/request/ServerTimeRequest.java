/*
 * Asks the time endpoint for one room and reports an integer derived from the returned time field.
 * The class extends the raw LegacyApiRequest type, so the boxed Integer from onParserBody reaches
 * the callback without a cast.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerTimeRequest extends LegacyApiRequest implements RequestListener {

    public ServerTimeRequest(String roomId, RequestCallback<Integer> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        params.put("roomid", roomId);
        onGet("https://zeus.csslcloud.net/api/live/time", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // getInt throws when time is missing or not numeric, and that exception leaves
        // onParserBody.
        int time = jsonObject.getInt("time");
        // Six is subtracted, and any value below 6 gives -1. For example, time 10 gives 4, time 6
        // gives 0 and time 3 gives -1.
        return time < 6 ? -1: time - 6;
    }

    @Override
    public boolean onHandleCode(int code, String desc, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object body) {
        callback.onSuccess(body);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String desc) {
        callback.onFailure(code, desc);
    }
}
