/*
 * Fetches the marker list for one replay and delivers it as CCReplayDotListData through the
 * caller's callback. The constructor stores the replay token in the inherited token field, builds
 * the query and calls onGet with this object as listener. onParserBody wraps the body, and
 * onRequestSuccess casts it back before forwarding. Failures go to callback.onFailure unchanged.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayDotListData;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求回放打点列表
 */

public class ReplayDotListRequest extends LegacyApiRequest<CCReplayDotListData> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReplayDotListRequest(String replayToken, String userId, String videoId, RequestCallback<CCReplayDotListData> callback) {
        super(callback);
        // token is set before the map is filled because the X-HD-Token entry reads it back from
        // the field rather than from replayToken.
        token = replayToken;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("replayId", videoId);
        params.put("X-HD-Token", token);
        onGet("https://view.cloud-host.example/api/replay/mark/search", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 439, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return new CCReplayDotListData(body);
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 440, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast assumes onParserBody produced this object; any other type reaching here, for
        // example a PatchProxy result, throws ClassCastException.
        callback.onSuccess((CCReplayDotListData) t);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 441, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // errorCode and errorMsg pass through unchanged and without any retry, unlike the replay
        // URL request.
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
