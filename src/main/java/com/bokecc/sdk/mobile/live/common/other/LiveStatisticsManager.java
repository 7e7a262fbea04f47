/*
 * Collects the state of one viewer's live session and reports it as a duration statistic. A single
 * shared instance is filled in by callers: onLoginSuccess stores identity and requests a
 * statistics config, the setters and onLiveStart/onLiveEnd track the broadcast, and
 * reportStatistics sends it all through ReportUtils.reportDuration. The config can still be
 * missing when it is read, so each reader first builds a default CCStatisticsConfig. onLiveEnd
 * clears only the per-broadcast fields, while release clears the whole session.
 */
package com.bokecc.sdk.mobile.live.common.other;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.StatisticsConfigRequest;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCStatisticsConfig;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;

/**
 * DESC：直播统计管理类
 */
public class LiveStatisticsManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String appId;
    private String sessionId;
    private String roomId;
    private String liveId;
    /**
     * 1 after onLiveStart, 0 after onLiveEnd or release.
     */
    private int liveStatus;
    private int roomViewingMode;
    private String userId;
    /**
     * Wall-clock millis taken at onLiveStart; 0 means no broadcast is running, and
     * reportStatistics then reports an elapsed time of 0.
     */
    private long liveStartTime;
    private int role;
    private int speakingMode;
    private int viewingMode;
    /**
     * True only after setViewingMode since the last onLiveEnd or release, so resolveRole can tell
     * an explicit mode from the default 0.
     */
    private boolean viewingModeSet;
    /**
     * Kept so release can cancel the config request created in onLoginSuccess.
     */
    private StatisticsConfigRequest configRequest;
    /**
     * Null until the request answers or a reader builds a default; release sets it back to null.
     */
    private CCStatisticsConfig statisticsConfig;

    private static final String TAG = "LiveStatisticsManager";

    /**
     * Switches resolveRole between passing its argument through and mapping it; release does not
     * reset it.
     */
    private boolean remoteEnabled = false;

    /**
     * Neither onLiveEnd nor release clears this, so the last value carries into later reports.
     */
    private int delayWithServer = 0;

    public void setRemoteEnabled(boolean enabled) {
        remoteEnabled = enabled;
    }

    /**
     * Turns a mode value into the value that is reported. With remote disabled the argument comes
     * back unchanged. With remote enabled but no setViewingMode yet, roomViewingMode is returned
     * whatever the argument. Otherwise the argument is looked up in the config's role table, and 0
     * comes back for an argument of 0 or a missing entry. Example: remote on, setViewingMode(2)
     * called, table maps 2 to 5, result 5; a table without 2 gives 0.
     */
    private int resolveRole(int role) {
        // When PatchProxy reports the call as supported, its result replaces this method's own;
        // each guarded method in this class starts the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, 472, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A read that happens before the config arrives still gets a role table and an interval
        // from the default object.
        if (statisticsConfig == null)
            statisticsConfig = new CCStatisticsConfig();
        if (remoteEnabled) {
            if (viewingModeSet) {
                return role != 0 && statisticsConfig.getRole().get(role) != null ? statisticsConfig.getRole().get(role) : 0;
            } else {
                return roomViewingMode;
            }
        } else {
            return role;
        }
    }

    public void setRoomViewingMode(int roomViewingMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(roomViewingMode)}, this, changeQuickRedirect, false, 471, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "setRoomviewingmode " + roomViewingMode);
        this.roomViewingMode = roomViewingMode;

    }

    public int getRoomViewingMode() {
        return roomViewingMode;
    }

    /**
     * Stays true until setFirstPlay changes it; release sets it back to true.
     */
    private boolean firstPlay = true;

    private LiveStatisticsManager() {
    }

    /**
     * The instance lives in InstanceHolder, so it is built once, when that class is first loaded.
     */
    public static LiveStatisticsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Stores identity for later reports and creates a config request whose callback sets
     * statisticsConfig to the server copy, or to a default on failure. A later success overwrites
     * any default that a reader built in the meantime.
     */
    public void onLoginSuccess(String sessionId, String appId, String roomId, String userId) {
        if (PatchProxy.proxy(new Object[]{sessionId, appId, roomId, userId}, this, changeQuickRedirect, false, 469, new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        this.userId = userId;
        this.sessionId = sessionId;
        this.appId = appId;
        this.roomId = roomId;
        ELog.e(TAG, "loginSuccess  sessionid = " + sessionId + "  appID= " + appId + "   roomId = " + roomId + "  userid = " + userId);

        configRequest = new StatisticsConfigRequest(new RequestCallback<CCStatisticsConfig>() {
            @Override
            public void onSuccess(CCStatisticsConfig config) {
                ELog.e(TAG, "获取统计配置文件成功  " + config.toString());
                statisticsConfig = config;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                //配置文件请求失败后，创建默认的CCStatisticsConfig对象
                statisticsConfig = new CCStatisticsConfig();
                ELog.e(TAG, "获取统计配置文件失败  errorCode = " + errorCode + "   " + errorMsg);
            }
        });
    }

    /**
     * Interval from the config, or the default object's value while the request has not answered.
     */
    public int getDurationInterval() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 477, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (statisticsConfig == null)
            statisticsConfig = new CCStatisticsConfig();
        return statisticsConfig.getDurationInterval();
    }

    public void setSpeakingMode(int speakingMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(speakingMode)}, this, changeQuickRedirect, false, 479, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "setSpeakingmode " + speakingMode);
        this.speakingMode = speakingMode;
    }

    public int getSpeakingMode() {
        return this.speakingMode;
    }

    public void setRole(int role) {
        if (PatchProxy.proxy(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, 478, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "setRole " + role);
        this.role = role;
    }

    /**
     * Marks the mode as explicit; with remote enabled, resolveRole then maps it through the
     * config.
     */
    public void setViewingMode(int viewingMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewingMode)}, this, changeQuickRedirect, false, 480, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "setViewingMode " + viewingMode);
        this.viewingModeSet = true;
        this.viewingMode = viewingMode;
    }

    /**
     * Returns the stored mode after resolveRole, not the raw value.
     */
    public int getViewingMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 481, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return resolveRole(this.viewingMode);
    }


    public void setLiveId(String liveId) {
        if (PatchProxy.proxy(new Object[]{liveId}, this, changeQuickRedirect, false, 473, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "setLiveId " + liveId);
        this.liveId = liveId;
    }

    public void setDelayWithServer(int delayWithServer) {
        if (PatchProxy.proxy(new Object[]{new Integer(delayWithServer)}, this, changeQuickRedirect, false, 474, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "setDelayWithServer " + delayWithServer);
        this.delayWithServer = delayWithServer;
    }

    public int getDelayWithServer() {
        return this.delayWithServer;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isFirstPlay() {
        return this.firstPlay;
    }

    public void onLiveStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "liveStart ");
        // reportStatistics measures elapsed time from this timestamp until onLiveEnd zeroes it.
        this.liveStatus = 1;
        this.liveStartTime = System.currentTimeMillis();
    }

    /**
     * Identity, role, speaking mode, room viewing mode, delay, first-play flag and config are kept
     * for the next broadcast in the same session.
     */
    public void onLiveEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 476, new Class[0], void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "liveEnd ");
        this.liveStatus = 0;
        this.liveStartTime = 0;
        this.viewingMode = 0;
        this.liveId = "";
        this.viewingModeSet = false;
    }

    /**
     * Cancels a pending config request and resets every field except remoteEnabled and
     * delayWithServer, so reports made before the next onLoginSuccess carry null identity.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 483, new Class[0], void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "release ");
        if (configRequest != null) {
            configRequest.cancleRequest();
        }

        this.statisticsConfig = null;
        this.appId = null;
        this.roomId = null;
        this.liveId = null;
        this.sessionId = null;
        this.liveStatus = 0;
        this.roomViewingMode = 0;
        this.userId = null;
        this.liveStartTime = 0;
        this.role = 0;
        this.speakingMode = 0;
        this.viewingMode = 0;
        this.viewingModeSet = false;
        this.firstPlay = true;
    }

    public void setFirstPlay(boolean firstPlay) {
        if (PatchProxy.proxy(new Object[]{new Byte(firstPlay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 482, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        ELog.e(TAG, "setFirstplay " + firstPlay);
        this.firstPlay = firstPlay;
    }

    /**
     * Sends one duration record built from the current state. The viewing mode goes through
     * resolveRole, while roomViewingMode is sent raw. Elapsed time: a start at 1000 ms and a
     * report at 61000 ms give 60000; with no broadcast running it is 0.
     */
    public void reportStatistics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], void.class).isSupported) {
            return;
        }
        if (statisticsConfig == null)
            statisticsConfig = new CCStatisticsConfig();
        ReportUtils.reportDuration(
                appId,
                userId,
                getDurationInterval(),
                roomId,
                liveId,
                sessionId,
                liveStatus,
                roomViewingMode,
                getViewingMode(),
                getSpeakingMode(),
                liveStartTime == 0 ? 0 : System.currentTimeMillis() - liveStartTime,
                delayWithServer
        );
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public static class InstanceHolder {
        public static LiveStatisticsManager instance = new LiveStatisticsManager();
    }
}
