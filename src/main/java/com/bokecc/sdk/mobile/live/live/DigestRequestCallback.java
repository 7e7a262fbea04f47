/*
 * Final step of the login chain: it takes the digest response, copies the login data held by its
 * JoinCallback into the shared CCLiveManager, saves identifiers locally, reports statistics and
 * finally calls onLogin on the login listener. It reaches both the manager and the listener only
 * through joinCallback.loginCallback, so it must be built by a JoinCallback whose join has already
 * succeeded. On failure it reports a login error with code 400 and hands a LOGIN_FAILED exception
 * to the same listener, so exactly one of onLogin or onException ends each digest attempt.
 */
package com.bokecc.sdk.mobile.live.live;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;

import org.json.JSONObject;

/**
 * 返回digest信息数据
 */
public class DigestRequestCallback implements RequestCallback<LiveDigestInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final JoinCallback joinCallback;

    DigestRequestCallback(JoinCallback callback) {
        this.joinCallback = callback;
    }

    @Override
    public void onSuccess(final LiveDigestInfo response) {
        // When PatchProxy reports the call as supported, the method returns at once and none of
        // the steps below run.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1028, new Class[]{LiveDigestInfo.class}, Void.TYPE).isSupported) return;
        ELog.logi("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"},
            "4-1/CCDigestRequest/onSuccess?response");

        // 存储digest信息
        joinCallback.loginCallback.liveManager.digestInfo = response;
        // digestBean is built only when absent, so a bean left from an earlier login stays in
        // place even though digestInfo was just replaced.
        if (joinCallback.loginCallback.liveManager.digestBean == null) {
            joinCallback.loginCallback.liveManager.digestBean = new LiveDigestBean(
                joinCallback.loginCallback.liveManager.digestInfo);
        }

        joinCallback.loginCallback.liveManager.roomInfo = joinCallback.loginInfo.getRoomInfo();
        joinCallback.loginCallback.liveManager.templateInfo = joinCallback.loginInfo.getTemplateInfo();
        joinCallback.loginCallback.liveManager.liveInfo = joinCallback.loginInfo.getLiveInfo();
        joinCallback.loginCallback.liveManager.viewer = joinCallback.loginInfo.getViewer();
        // The primary pusher URL goes into backupLineUrl and the backup pusher URL into
        // alternateLineUrl; currentLineUrl starts on backupLineUrl.
        joinCallback.loginCallback.liveManager.backupLineUrl = joinCallback.loginInfo.getPusherUrl();
        joinCallback.loginCallback.liveManager.alternateLineUrl = joinCallback.loginInfo.getBackupPusherUrl();
        joinCallback.loginCallback.liveManager.currentLineUrl = joinCallback.loginCallback.liveManager.backupLineUrl;
        joinCallback.loginCallback.liveManager.courseCode = joinCallback.loginInfo.getFileProcess();
        joinCallback.loginCallback.liveManager.docType = joinCallback.loginInfo.getWaterMark();
        joinCallback.loginCallback.liveManager.publishInfo = joinCallback.loginInfo.getPublishInfo();
        joinCallback.loginCallback.liveManager.announcement = joinCallback.loginInfo.getAnnouncement();
        joinCallback.loginCallback.liveManager.videoLogo = joinCallback.loginInfo.getVideoLogo();
        joinCallback.loginCallback.liveManager.lotteryAction = null;                                                 // 重置抽奖领奖action
        // getViewer() is non-null here because LoginCallback ends the login before join when the
        // viewer is missing.
        joinCallback.loginCallback.liveManager.userId = joinCallback.loginInfo.getViewer().getKey();

        // 创建互动配置功能对象
        if (joinCallback.loginCallback.liveManager.digestInfo != null
            && joinCallback.loginCallback.liveManager.digestInfo.getRoom() != null
            && joinCallback.loginCallback.liveManager.digestInfo.getRoom().getSettings() != null
            && joinCallback.loginCallback.liveManager.digestInfo.getRoom().getSettings().getInteraction() != null) {
            // If any link in this chain is null the field keeps its previous value, and the
            // default below applies only when that value is also null.
            joinCallback.loginCallback.liveManager.interactionConfigure = joinCallback.loginCallback.liveManager.digestInfo.getRoom().getSettings().getInteraction();
        }

        // 互动配置为空，设置为默认值
        if (joinCallback.loginCallback.liveManager.interactionConfigure == null) {
            // An empty JSONObject gives an InteractionConfigure with whatever defaults its
            // constructor applies, so later code never sees a null configure.
            joinCallback.loginCallback.liveManager.interactionConfigure = new InteractionConfigure(
                new JSONObject());
        }

        // 将用户信息保存至本地
        SPUtil.getInstance().put("sessionId", joinCallback.loginCallback.liveManager.userId);
        // Values are stored under these keys exactly as written: "sessionId" gets userId (the
        // viewer key), "userId" gets roomId2, "roomId" gets roomId.
        SPUtil.getInstance().put("userId", joinCallback.loginCallback.liveManager.roomId2);
        SPUtil.getInstance().put("roomId", joinCallback.loginCallback.liveManager.roomId);

        ELog.logi("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"},
            "5-1/CCDigestRequest/onSuccess?response");

        // 耗时统计
        long periodTime = System.currentTimeMillis() - joinCallback.loginCallback.liveManager.startTime;

        // 统计
        ReportUtils.reportLogin(0, joinCallback.loginCallback.liveManager.roomId,
            joinCallback.loginCallback.liveManager.roomId2, joinCallback.loginCallback.liveManager.viewer.getId(),
            200, periodTime, "success", joinCallback.loginCallback.liveManager.userId);

        // A null roomInfo reports an empty room id instead of throwing.
        ReportUtils.reportRoomEnter(0, joinCallback.loginCallback.liveManager.roomInfo == null ? "" : joinCallback.loginCallback.liveManager.roomInfo.getId(),
            joinCallback.loginCallback.liveManager.roomId2, joinCallback.loginCallback.liveManager.viewer.getId());

        // 登录回调
        joinCallback.loginCallback.listener.onLogin(joinCallback.loginCallback.liveManager.templateInfo,
            joinCallback.loginCallback.liveManager.viewer,
            joinCallback.loginCallback.liveManager.roomInfo,
            joinCallback.loginCallback.liveManager.publishInfo);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 1029, new Class[]{int.class, String.class}, Void.TYPE).isSupported) return;
        // The step tag 4-2 pairs with 4-1 in onSuccess to mark which branch of the digest step ran
        // in the log.
        ELog.loge("CCLiveManager", "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"},
            "4-2/CCDigestRequest/onFailure?errorCode=" + code + "&errorMsg=" + msg);

        // 统计
        ReportUtils.reportLoginError(0, joinCallback.loginCallback.liveManager.roomId,
            joinCallback.loginCallback.liveManager.roomId2, 400, msg);

        joinCallback.loginCallback.listener.onException(new DWLiveException(ErrorCode.LOGIN_FAILED, msg));
    }
}
