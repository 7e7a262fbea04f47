/*
 * Checks whether a check-in is currently open for a session and, if so, describes it as a
 * PunchAction. The constructor sends the session id in a GET. onParserBody turns the reply's
 * "punch" object into a PunchAction of type START_PUNCH. onRequestSuccess hands that action, or
 * null, to the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 打卡状态
 * Class PunchViewerRequest
 *
 */
public class PunchViewerRequest extends LegacyApiRequest implements RequestListener {
    // hot-fix patch dispatch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The raw base type means the callback receives whatever onParserBody returns, without a
     * compile-time check.
     */
    public PunchViewerRequest(String sessionId, RequestCallback<PunchAction> callback) {
        super(callback);

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        onGet("https://view.csslcloud.net/servlet/punch/viewer", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 351,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Object mPunchAction = null;
        // Both conditions must hold: optBoolean treats a missing "isExists" as false, and without
        // a "punch" key the result stays null. For example, {"isExists":true,"punch":{"id":"p"}}
        // gives an action with only its id set.
        if (body != null && body.optBoolean("isExists") && body.has("punch")) {
            JSONObject jsonObject = body.getJSONObject("punch");
            PunchAction punchAction = new PunchAction();
            // Each field is optional and keeps its default when absent. A "remainDuration" that is
            // present but not numeric makes getInt throw.
            if (jsonObject.has("id")) {
                punchAction.setId(jsonObject.getString("id"));
            }
            if (jsonObject.has("expireTime")) {
                punchAction.setExpireTime(jsonObject.getString("expireTime"));
            }
            if (jsonObject.has("remainDuration")) {
                punchAction.setRemainDuration(jsonObject.getInt("remainDuration"));
            }
            if (jsonObject.has("tips")) {
                punchAction.setTips(jsonObject.getString("tips"));
            }
            // The type is set to START_PUNCH whatever the reply contains.
            punchAction.setType(PunchAction.Action.START_PUNCH);
            mPunchAction = punchAction;
        }

        return mPunchAction;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 352, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), desc}, this, changeQuickRedirect, false, 353,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, desc);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    /**
     * Cancellation reaches neither onSuccess nor onFailure of the callback.
     */
    @Override
    public void onRequestCancel() {

    }
}
