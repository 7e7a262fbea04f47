/*
 * Logs a viewer into a replay room and delivers the parsed CCReplayLoginInfo through the caller's
 * callback. The constructor copies the fields of ReplayLoginInfo into the query map, adds fixed
 * service, client and version values, and calls onGet with this object as listener. onParserBody
 * wraps the body, onRequestSuccess casts and forwards it, and onRequestFailed passes errors
 * through unchanged.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayLoginInfo;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回放登录请求
 */

public class ReplayLoginRequest extends LegacyApiRequest<CCReplayLoginInfo> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "e";

    public ReplayLoginRequest(ReplayLoginInfo replayLoginInfo, RequestCallback<CCReplayLoginInfo> callback) {
        super(callback);
        // Every getter's value is put as is, so a null or empty field still becomes an entry;
        // HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("userid", replayLoginInfo.getUserId());
        params.put("roomid", replayLoginInfo.getRoomId());
        params.put("liveid", replayLoginInfo.getLiveId());
        params.put("recordid", replayLoginInfo.getRecordId());
        params.put("viewername", replayLoginInfo.getViewerName());
        params.put("viewertoken", replayLoginInfo.getViewerToken());
        params.put("viewercustomua", replayLoginInfo.getViewerCustomUa());
        params.put("viewercustominfo", replayLoginInfo.getViewerCustomInfo());
        params.put("service", "3");
        params.put("client", "2");
        params.put("version", "4.8.0");
        // groupid is the only optional parameter. It is left out entirely when the group id is
        // null or empty, rather than sent blank.
        if (!TextUtils.isEmpty(replayLoginInfo.getGroupId())) {
            params.put("groupid", replayLoginInfo.getGroupId());
        }
        onGet("https://view.cloud-host.example/api/callback/login", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 436, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Reading the body's fields is left entirely to the CCReplayLoginInfo constructor.
        return new CCReplayLoginInfo(body);
    }

    @Override
    public void onRequestSuccess(Object t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 437, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on onParserBody having built a CCReplayLoginInfo; a different object
        // from PatchProxy would throw ClassCastException here.
        callback.onSuccess((CCReplayLoginInfo) t);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 438, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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
