/*
 * Fetches the people viewing a room with a GET carrying room_id, issued from the constructor. The
 * base class's parserTask and finishTask then choose between onRequestSuccess and onRequestFailed
 * from the parsed responseCode.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCAuditListRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCAuditListRequest(String roomId,CCRequestCallback<JSONObject> callback){
        super(callback);
        Map map = new HashMap();
        map.put("room_id",roomId);

        String url = NetConfig.BASE_URL+"/cloudclass-core-api/api/user/view/peoples";
        onGet(url,map, this);
    }

    public void onRequestSuccess(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 824, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // callback is called without a null check, so a non-null callback is required when this
        // request is built.
        callback.onSuccess(obj);
    }

    public void onRequestFailed(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 825, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, msg);
    }

    public void onRequestCancel() {
    }

    /**
     * Returning false leaves the success or failure choice to finishTask's responseCode test.
     */
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    public JSONObject onParserBody(JSONObject obj) {
        return obj;
    }
}
