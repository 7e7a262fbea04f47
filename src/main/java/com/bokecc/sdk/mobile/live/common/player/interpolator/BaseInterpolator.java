/*
 * Base for player event listeners. It holds the shared context that subclasses read: URL,
 * protocol, ids, player, handler and callback, all set through setters. Its lifecycle, status and
 * error hooks are empty defaults, so subclasses override only the ones they need.
 */
package com.bokecc.sdk.mobile.live.common.player.interpolator;

import android.net.Uri;
import android.os.Handler;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.stream.ali.CCBasePlayer;

public abstract class BaseInterpolator {

    private static final String TAG = "BaseInterpolator";


    protected String url;
    protected int urlType;
    protected LiveRtmpPlayerCallBack callback;
    protected String protocol;
    protected String channelId;

    public void onStart() {

    }

    public void onStop() {

    }

    public void onRelease() {

    }

    public void onReset() {

    }

    public void onRetry(int retryCount) {

    }


    public void onLoadStartTime(long startTime) {

    }

    public void onIntValue(int value) {

    }

    public void onInfo(String key, String value1, String value2, String value3, String value4) {
    }

    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus state) {

    }

    public void onPlayerError(CCBasePlayer.CCPlayerError error) {

    }

    public void setLowDelay(boolean lowDelay) {

    }

    public void setFirstPlay(boolean firstPlay) {

    }

    /**
     * Subclasses post to this handler and dereference it, so it must be set before playback events
     * arrive.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected Handler handler;

    public void onUrlChange(String url,String pro, int urlType) {
        ELog.i(TAG, "onUrlChange:" + url);
        this.url = url;
        this.urlType = urlType;
        this.protocol = pro;

        if (this.protocol == null || "".equals(this.protocol)) {
            try {
                this.protocol = Uri.parse(url).getScheme();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ELog.i(TAG, "getProtocol:" + this.protocol);

    }

    protected String appId;
    protected String publishId;
    protected String viewerId;
    protected String streamLabel;
    protected String roomId;

    public void setIds(String roomId, String viewerId) {
        this.roomId = roomId;
        this.viewerId = viewerId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setExtras(String appId, String publishId, String streamLabel) {
        this.publishId = publishId;
        this.appId = appId;
        this.streamLabel = streamLabel;
    }

    protected CCBasePlayer player;

    /**
     * Must be set before checkNetworkAvailable or any subclass polling, since they call the player
     * directly.
     */
    public void setPlayer(CCBasePlayer player) {
        ELog.d(TAG, "onPlayer  " + player);
        this.player = player;
    }

    /**
     * Returns false and pauses the player when there is no network. When fireCallback is true,
     * URLINVALID is reported synchronously on the caller's thread.
     */
    public boolean checkNetworkAvailable(boolean fireCallback) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            player.pause();
            if (fireCallback) {
                if (callback != null) {
                    callback.onError(CCBasePlayer.CCPlayerError.URLINVALID,
                            new DWLiveException(ErrorCode.NETWORK_ERROR, "网络错误"));
                }
            }
            return false;
        }
        return true;
    }

    public void setCallback(LiveRtmpPlayerCallBack callback) {
        this.callback = callback;
    }
}
