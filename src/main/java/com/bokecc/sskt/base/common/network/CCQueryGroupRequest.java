/*
 * Fetches a room's group layout with a GET to NetConfig.QUERY_ROOM_GROUP, started from the
 * constructor. The response is parsed into a CCGroupBean, and onRequestSuccess delivers only data
 * of that type to the class's own groupCallback field. Unlike the other requests, it passes no
 * callback to the superclass, so each handler reads groupCallback and returns quietly when it is
 * null. Each handler logs its outcome through Tools.log after the PatchProxy check.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCGroupBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCQueryGroupRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held here instead of the inherited callback and typed to CCGroupBean, so success delivers
     * the parsed bean directly.
     */
    private CCRequestCallback<CCGroupBean> groupCallback;

    public CCQueryGroupRequest(String roomId, CCRequestCallback<CCGroupBean> groupCallback) {
        // There is no explicit super(callback) call, so the implicit no-argument superclass
        // constructor runs.
        this.groupCallback = groupCallback;
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        onGet(NetConfig.QUERY_ROOM_GROUP, params, this);
    }

    @Override
    public Object onParserBody(JSONObject responseJson) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{responseJson}, this, changeQuickRedirect, false, 879,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        CCGroupBean groupBean = new CCGroupBean();
        // parse fills the new bean from the response; any exception it throws leaves this method,
        // which declares throws Exception.
        groupBean.parse(responseJson);
        return groupBean;
    }


    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 880, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        Tools.log("CCQueryGroupRequest", "onRequestSuccess");
        if (groupCallback == null) {
            return;
        }
        // Data that is null or not a CCGroupBean is dropped without calling onSuccess or
        // onFailure, so the caller hears nothing in that case.
        if (data == null || !(data instanceof CCGroupBean)) {
            return;
        }
        CCGroupBean groupBean = (CCGroupBean) data;

        groupCallback.onSuccess(groupBean);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 881,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCQueryGroupRequest", "onRequestFailed=" + code);
        if (groupCallback == null) {
            return;
        }
        groupCallback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {
        // Cancellation is only logged; groupCallback is not notified.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 882, new Class[0], void.class).isSupported) {
            return;
        }
        Tools.log("CCQueryGroupRequest", "onRequestCancel");
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        return false;
    }
}
