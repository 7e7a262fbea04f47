/*
 * Asks the server for a video's play URL by account, video id and media type. The "app_playurl"
 * string is delivered to the callback given to the base constructor.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCGetWarmVideoRequest extends CCBaseRequest implements RequestListener {
    public CCGetWarmVideoRequest(String userId, String videoId, int mediaType, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", userId); //公司帐号ID
        params.put("video_id", videoId);
        // media_type is sent as an int, not a string.
        params.put("media_type", mediaType);
        String url = NetConfig.BASE_URL + "/api/v1/serve/video/playurl";
        onGet(url, params, this);
    }

    @Override
    public String onParserBody(JSONObject bodyObject) throws Exception {
        // Returns an empty string when app_playurl is missing.
        return bodyObject.optString("app_playurl");
    }

    @Override
    public void onRequestSuccess(Object obj) {
        // The callback is used without a null check, so it must be supplied.
        callback.onSuccess(obj);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object body) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}
