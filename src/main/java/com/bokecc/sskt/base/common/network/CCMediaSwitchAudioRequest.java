/*
 * Switches one media permission for a user with a single GET to the audio-switch path, sent from
 * the constructor. The isAudio flag picks which permission changes, value carries the new setting
 * as a string, and role and operator are sent unchanged. The response body is replaced by an empty
 * string, and the handlers forward to the callback after the PatchProxy check.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 媒体权限 开关
 */
public class CCMediaSwitchAudioRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCMediaSwitchAudioRequest(String roomId, String userId, String liveId, boolean isAudio,
                                     String value, String role, String operator,
                                     CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("liveid", liveId);
        // true selects "allow_audio" and false selects "allow_video"; both kinds go to the same
        // audio-switch path.
        params.put("changed", isAudio ? "allow_audio" : "allow_video");
        params.put("value", value);
        params.put("role", role);
        params.put("operator", operator);
        onGet(NetConfig.BASE_URL + "/api/user/audio/switch", params, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 875, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 876,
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
        // The response content is discarded, and callers get "".
        return "";
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        return false;
    }
}
