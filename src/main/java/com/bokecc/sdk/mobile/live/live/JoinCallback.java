/*
 * Middle step of login: receives the result of the stream manager's join that LoginCallback
 * started. On success it creates a LiveDigestRequest from the viewer key, roomId2 and roomId,
 * passing a DigestRequestCallback built from this object, which later reads loginCallback and
 * loginInfo from it. On error it reports a login error with code 400 and passes a LOGIN_FAILED
 * exception to the login listener.
 */
package com.bokecc.sdk.mobile.live.live;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;

/**
 * join请求的返回
 */
public class JoinCallback implements BaseCallback<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LoginCallback loginCallback;
    /**
     * Kept so that DigestRequestCallback can copy room, template, viewer and URL data once the
     * digest arrives.
     */
    final CCLoginInfo loginInfo;

    JoinCallback(LoginCallback callback, CCLoginInfo loginInfo) {
        this.loginCallback = callback;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1026, new Class[]{String.class}, Void.TYPE).isSupported) return;
        ELog.loge("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"},
            "3-2/join/onError?error=" + msg);

        // 统计
        ReportUtils.reportLoginError(0, loginCallback.liveManager.roomId,
            loginCallback.liveManager.roomId2, 400, msg);

        loginCallback.listener.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, msg));
    }

    @Override
    public void onSuccess(Object res) {
        if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 1027, new Class[]{Object.class}, Void.TYPE).isSupported) return;
        ELog.logi("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"},
            "3-1/join/onSuccess?msg");

        final String appId = loginInfo.getViewer().getKey();
        final String sessionId = loginCallback.liveManager.roomId2;
        final String roomId = loginCallback.liveManager.roomId;
        // The request object is not kept; its outcome comes back only through the
        // DigestRequestCallback wrapping this instance.
        new LiveDigestRequest(appId, sessionId, roomId, new DigestRequestCallback(this));
    }
}
