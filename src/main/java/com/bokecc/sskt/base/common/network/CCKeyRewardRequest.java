/*
 * Sends a one-click reward request to the core API user-interactive path as soon as the object is
 * built. It posts the sending user's id together with the room id. onParserBody returns the raw
 * response JSON, and success or failure goes straight to the callback after the PatchProxy check.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCKeyRewardRequest extends CCBaseRequest implements RequestListener {
    /**
     * Static hook read by the PatchProxy guards in both handlers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCKeyRewardRequest(String userId, String roomId,
                              CCRequestCallback<JSONObject> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        // userId goes out as "send_user_id" and roomId as snake_case "room_id", not the "roomid"
        // form that the login and insert-media requests use.
        params.put("send_user_id", userId);
        params.put("room_id", roomId);
        onPost(NetConfig.BASE_URL + "/cloudclass-core-api/api/user/interactive/oneClickCup", params, this);

    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 865, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 866,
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
        return responseJson;
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        return false;
    }
}
