/*
 * Asks the server to cancel help between a main room and a child room with a GET carrying both
 * ids. The no-argument base constructor is used, so the callback is kept in its own helpCallback
 * field instead of the base class's. The result methods log each outcome and forward success or
 * failure to it.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCCancelHelpRequest extends CCBaseRequest implements RequestListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    private CCRequestCallback<Object> helpCallback;

    public CCCancelHelpRequest(String mainRoomId, String childRoomId, CCRequestCallback<Object> callback) {
        super();
        this.helpCallback = callback;
        Map<String, Object> map = new HashMap<>();
        map.put("mainRoomId",mainRoomId);
        map.put("childRoomId",childRoomId);
        String cancel_help = NetConfig.CANCEL_HELP;
        onGet(cancel_help, map, this);
    }

    public void onRequestSuccess(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 831, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCRequestHelpRequest","onRequestSuccess");
        // helpCallback is called here without a null check, so a non-null callback is required for
        // a success to be delivered.
        helpCallback.onSuccess(obj);
    }

    public void onRequestFailed(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 832, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCRequestHelpRequest","onRequestFailed="+errorCode);
        if (helpCallback != null)helpCallback.onFailure(errorCode, msg);
    }

    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCRequestHelpRequest","onRequestCancel");
    }

    /**
     * Returning false lets finishTask choose success or failure from responseCode, which
     * parserTask sets to 0 only for a result of OK.
     */
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }
}
