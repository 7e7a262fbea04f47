/*
 * Builds an accountId/roomId query, stores the user token and starts the GET at once, with itself
 * as the listener. The JSON body becomes a LiveHistoryPageAndAnimBean, and the outcome is relayed
 * to the RequestCallback. The flow matches the drawing-data request and differs only in URL and
 * result type. Every override checks PatchProxy first and skips its own body when the result
 * reports isSupported.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryPageAndAnimBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 直播间_ppt翻页及动画数据请求
 */
public class LivePageDataRequest extends LegacyApiRequest<LiveHistoryPageAndAnimBean> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "f";

    /**
     * The request goes out from the constructor, so the token is set before onGet runs. The ids
     * are put into the query as given, with no empty check.
     */
    public LivePageDataRequest(String accountId, String roomId, String userToken, RequestCallback<LiveHistoryPageAndAnimBean> requestCallback) {
        super(requestCallback);
        token = userToken;
        Map<String, String> query = new HashMap<>();
        query.put("accountId", accountId);
        query.put("roomId", roomId);
        onGet("https://view.streaming.example/live/data/dp/page", query, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 273, new Class[]{JSONObject.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // The whole body is handed to the bean, and onRequestSuccess casts its response back to
        // this type.
        return new LiveHistoryPageAndAnimBean(body);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 274, new Class[]{Object.class}, Void.TYPE).isSupported) {
            callback.onSuccess((LiveHistoryPageAndAnimBean) response);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 275, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // The failure code and message are forwarded as received.
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object callbackObject) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}
