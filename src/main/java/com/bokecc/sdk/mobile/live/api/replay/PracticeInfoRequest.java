/*
 * Looks up one practice by practiceId and sessionId and hands the parsed PracticeInfo, or null, to
 * the caller's callback. The constructor builds the query and calls onGet with this object as
 * listener, so creating the object is the only step. The body reaches onParserBody, and its return
 * value is what onRequestSuccess forwards. Failures pass straight through onRequestFailed.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取练习信息请求
 */

public class PracticeInfoRequest extends LegacyApiRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "h";

    public PracticeInfoRequest(String practiceId, String sessionId, RequestCallback<PracticeInfo> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        params.put("practiceId", practiceId);
        params.put("sessionId", sessionId);
        onGet("/api/practice/info", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // When PatchProxy reports isSupported, its result is returned and nothing below runs; the
        // same guard opens each method here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 448, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // getInt throws if isExist is absent or not numeric. With an isExist of 1, getJSONObject
        // throws if practice is absent. Any other isExist value, such as 0, returns null instead
        // of failing.
        int isExist = body.getInt("isExist");
        if (isExist == 1) {
            JSONObject practice = body.getJSONObject("practice");
            return new PracticeInfo(practice);
        }
        return null;
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 449, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(t);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 450, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
