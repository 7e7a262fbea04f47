/*
 * Fetches the practice list recorded for a replay, keyed by recordId and sessionId, and delivers
 * it as CCReplayPracticeList through the caller's callback. The constructor builds the query and
 * calls onGet with this object as listener, so there is no separate start call. onParserBody wraps
 * the body without checking any field, and onRequestSuccess casts and forwards it. Failures go to
 * callback.onFailure unchanged.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayPracticeList;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回放练习信息请求
 */

public class ReplayPracticeListRequest extends LegacyApiRequest<CCReplayPracticeList> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "i";

    public ReplayPracticeListRequest(String recordId, String sessionId, RequestCallback<CCReplayPracticeList> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        params.put("recordId", recordId);
        params.put("sessionId", sessionId);
        onGet("https://eva.cloud-host.example/api/v1/practice/replay/info", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 451, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Unlike the single practice request, there is no isExist check here; how a missing list
        // is read is left to the CCReplayPracticeList constructor.
        return new CCReplayPracticeList(body);
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 452, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes onParserBody's result; an object of another type from PatchProxy would
        // throw ClassCastException.
        callback.onSuccess((CCReplayPracticeList) t);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 453, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object clazz) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }

}
