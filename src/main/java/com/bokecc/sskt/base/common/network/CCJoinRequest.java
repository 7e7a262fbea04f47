/*
 * Joins a room by sending a GET with the user id, session id and isp as soon as the object is
 * constructed. Unlike most of the other requests here, it parses the response body into a
 * CCInteractBean through ParseUtil.parseLogin. Success or failure is forwarded unchanged to the
 * callback, and each step first defers to PatchProxy when the proxy reports the call handled.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.common.util.ParseUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 进入房间
 */
public class CCJoinRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCJoinRequest(String userId, String sessionId, String isp, CCRequestCallback callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("sessionid", sessionId);
        params.put("isp", isp);
        onGet(NetConfig.BASE_URL + "/api/room/join", params, this);

    }

    @Override
    public CCInteractBean onParserBody(JSONObject responseJson) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{responseJson}, this, changeQuickRedirect, false, 862,
                new Class[]{JSONObject.class}, CCInteractBean.class);
        if (result.isSupported) {
            return (CCInteractBean) result.result;
        }
        // Parsing is fully delegated; because the method declares throws Exception, any exception
        // from parseLogin propagates to the caller.
        return ParseUtil.parseLogin(responseJson);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 863, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 864,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, msg);
    }


    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        // No response code is treated specially here.
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

}
