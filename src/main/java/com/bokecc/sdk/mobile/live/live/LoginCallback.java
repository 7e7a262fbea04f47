/*
 * First step of login: handles the login request's response by checking it, replacing the stream
 * manager, resetting statistics and starting a join whose result goes to a JoinCallback. It holds
 * the CCLiveManager and DWLiveLoginListener that JoinCallback and DigestRequestCallback later
 * reach through it. Incomplete login info and a failed request both end with onException carrying
 * LOGIN_FAILED.
 */
package com.bokecc.sdk.mobile.live.live;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.stream.StreamLibFactory;

/**
 * 登录请求返回
 */
public class LoginCallback implements RequestCallback<CCLoginInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CCLiveManager liveManager;
    final DWLiveLoginListener listener;

    LoginCallback(CCLiveManager manager, DWLiveLoginListener listener) {
        liveManager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final CCLoginInfo loginInfo) {
        if (PatchProxy.proxy(new Object[]{loginInfo}, this, changeQuickRedirect, false, 1024, new Class[]{CCLoginInfo.class}, Void.TYPE).isSupported) return;
        ELog.logi("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"},
            "2-1/CCLoginRequest/onSuccess?loginInfo");
        // Incomplete login info ends the login with onException on the listener.
        if (loginInfo == null || loginInfo.getRoomInfo() == null
            || loginInfo.getViewer() == null) {
            listener.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, "login info incomplete"));
            return;
        }

        // 释放上次登录残留的流管理对象
        if (liveManager.streamManager != null) {
            // The old stream manager is released and dropped before a new one is created below.
            liveManager.streamManager.release();
            liveManager.streamManager = null;
        }

        // 连麦初始化
        liveManager.multiVoiceBean = loginInfo.getMultiplevoiceBean();
        String sessionId = "";
        boolean isMultiVoice = false;
        // Without a multi-voice bean the join uses an empty session id and the factory is called
        // with false.
        if (liveManager.multiVoiceBean != null) {
            sessionId = liveManager.multiVoiceBean.getScSessionId();
            // Only auth equal to 1 selects multi-voice; 0 or 2, for example, both give false.
            isMultiVoice = liveManager.multiVoiceBean.getAuth() == 1;
        }

        // destroyed is true exactly when getNoLivePlayerLagRetry() returns 0; for 1 it is false.
        // The same flag is passed to join below.
        liveManager.destroyed = loginInfo.getNoLivePlayerLagRetry() == 0 ? true : false;
        liveManager.streamManager = StreamLibFactory.create(isMultiVoice);
        // The listener is attached before join is called, so the new manager has it from the start
        // of the join.
        liveManager.streamManager.setStreamListener(liveManager.streamListener);

        // 清空上次残留数据
        LiveStatisticsManager.getInstance().release();

        // 设置初始数据
        LiveStatisticsManager.getInstance().onLoginSuccess(loginInfo.getViewer().getKey(), liveManager.roomId2,
            liveManager.roomId, loginInfo.getViewer().getId());

        // 文档控制类耗时上报初始化
        try {
            // 清空上次残留
            ReportUtils.releaseDocCommonVars();
            // liveManager.userId is assigned only later, in DigestRequestCallback, so here it
            // holds the value it had before this callback; any exception is printed and swallowed
            // so report setup cannot stop the join.
            ReportUtils.initDocReport(liveManager.roomId, "", "", "0", liveManager.userId, liveManager.roomId2, loginInfo.getViewer().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The room's delay time and the destroyed flag travel with the join, and loginInfo is
        // handed to JoinCallback for the digest step.
        liveManager.streamManager.join(sessionId, loginInfo.getViewer(), liveManager.roomId2, liveManager.roomId,
            loginInfo.getRoomInfo().getDelayTime(), liveManager.destroyed, new JoinCallback(this, loginInfo));
    }

    @Override
    public void onFailure(int code, String msg) {

        if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 1025, new Class[]{int.class, String.class}, Void.TYPE).isSupported)
            return;
        ELog.loge("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"},
            "2-2/CCLoginRequest/onFailure?errorCode=" + code + "&errorMsg=" + msg);

        // 统计
        if (code != -1) {
            // Code -1 skips the statistics report but still notifies the listener; for example
            // code 500 with message "x" gives "x(500)".
            ReportUtils.reportLoginError(0, liveManager.roomId, liveManager.roomId2, 400, msg + "(" + code + ")");
        }

        listener.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, msg + "(" + code + ")"));
    }
}
