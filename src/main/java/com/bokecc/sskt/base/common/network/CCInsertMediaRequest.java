/*
 * Sends an insert-media request to the serve API from the constructor. It posts the room, source,
 * media type, playback position, status, file name, time, media id and insert type. The response
 * JSON passes through unchanged, and success or failure goes straight to the supplied callback,
 * with each handler guarded by PatchProxy.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插入媒体
 */
public class CCInsertMediaRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCInsertMediaRequest(String roomId, String src, int media_type, long current_time,
                                int status, String file_name, long time, String mediaid, int type,
                                int insertMediaType, CCRequestCallback<JSONObject> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("src", src);
        params.put("media_type", media_type);
        params.put("current_time", current_time);
        params.put("status", status);
        // The file_name parameter is sent under the key "filename", with no underscore, unlike
        // media_type and current_time.
        params.put("filename", file_name);
        params.put("time", time);
        params.put("mediaid", mediaid);
        // "type" is included only when it equals 0; any other value, such as 1, leaves the key out
        // of the request entirely.
        if (type == 0) {
            params.put("type", type);
        }
        params.put("insertMediaType", insertMediaType);
        onPost(NetConfig.BASE_URL + "/api/v1/serve/insert_media", params, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 860, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 861,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject responseJson) throws Exception {
        // The raw response object is handed back unchanged.
        return responseJson;
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        return false;
    }
}
