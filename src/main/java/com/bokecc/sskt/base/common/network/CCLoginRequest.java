/*
 * Authenticates a user for a room and extracts a session id. The constructor sends a GET to the
 * room-auth path with the room id, user id, role, name, password, custom info and a fixed client
 * value. onParserBody keeps only the response's sessionid field. Success or failure is passed
 * straight to the callback after each handler's PatchProxy check.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基础，获取sessionId
 */
public class CCLoginRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCLoginRequest(String roomId, String userId, int role, String userName, String password,
                          String custominfo, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("role", role);
        params.put("name", userName);
        params.put("password", password);
        // "client" is always sent as the string "1", whatever the arguments are.
        params.put("client", "1");
        params.put("custominfo", custominfo);
        onGet(NetConfig.BASE_URL + "/api/room/auth", params, this);

    }

    @Override
    public Object onParserBody(JSONObject responseJson) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{responseJson}, this, changeQuickRedirect, false, 870,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // optString returns an empty string when sessionid is absent, so a response without the
        // field still parses, giving "" rather than null.
        return responseJson.optString("sessionid");
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 871, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 872,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The code and message are passed through exactly as received.
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        return false;
    }
}
