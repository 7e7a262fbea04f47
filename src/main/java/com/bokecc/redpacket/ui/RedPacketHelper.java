/*
 * Concrete red-packet UI for one Activity: it plays a rain animation for each red packet and shows
 * rank lists and user records through a dialog manager. A red packet shown by the base class
 * replaces any running rain view. That view's listener turns a tap on a packet into robRedPacket,
 * and the end of the rain into a rank-list request whose result returns as onShowRankList. After
 * business init, a config marked ongoing with a non-empty id makes the helper fetch that activity,
 * so a red packet already running is shown too.
 */
package com.bokecc.redpacket.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.ui.view.RedPacketDialogManager;
import com.bokecc.redpacket.ui.view.RedPacketRainView;
import com.bokecc.redpacket.ui.view.RedPacketStateListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class RedPacketHelper extends RedPacketBaseHelper {

    private static final String TAG = "RedPacketHelper";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The current rain view; null before the first red packet and after a running view is stopped,
     * and replaced for each new red packet.
     */
    private RedPacketRainView redPacketViewHelper;

    private RedPacketDialogManager redPacketHandler;

    /**
     * The last packet passed to onShowRedPacket; the listener's onEnd needs it to be non-null
     * before asking for the rank list.
     */
    private RedPacketBean redPacketBean;

    private View mRoot;

    public RedPacketHelper(Activity activity) {
        super(activity);
        LogUtils.i(TAG, "[RedPacketHelper]  [context]");
        redPacketHandler = new RedPacketDialogManager();
        // mContext is the activity just stored by the base constructor, so its content view can be
        // looked up here and passed to every dialog call.
        mRoot = mContext.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void onBusinessInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 74, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onBusinessInit]");
        // Only an ongoing config with a non-empty id triggers the detail fetch, and its success
        // reaches onShowRedPacket.
        if (config != null && config.isOngoing() && !"".equals(config.getOngoingId())) {
            getRedDetail(config.getOngoingId());
        }
    }

    @Override
    public void onConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mContext != null) {
            Toast.makeText(mContext, "红包雨组件：服务连接成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnectFailed() {
    }

    @Override
    public void onEndRedPacket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onEndRedPacket]");
        // Only a running view is stopped and dropped here; a view that exists but is no longer
        // running is kept.
        if (redPacketViewHelper != null && redPacketViewHelper.isRunning()) {
            redPacketViewHelper.stopRain(true);
            redPacketViewHelper = null;
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 80, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onError]  [errorCode=" + errorCode + ", msg=" + msg + "]");
    }

    @Override
    public void onRobRedPacket(boolean success, boolean debounce) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(success ? (byte) 1 : (byte) 0), Byte.valueOf(debounce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 79, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onRobRedPacket]  [success=" + success + ", debounce=" + debounce + "]");
        // Only success acts, by resuming the current rain view. The early call made with debounce
        // true, and every failure, only log.
        if (success) {
            if (redPacketViewHelper != null) {
                redPacketViewHelper.resume();
            }
        }
    }

    @Override
    public void onShowRankList(RankListBean rankListBean) {
        if (PatchProxy.proxy(new Object[]{rankListBean}, this, changeQuickRedirect, false, 77, new Class[]{RankListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        redPacketHandler.showRankList(rankListBean, config.getUserId(), mRoot, mContext);
    }

    @Override
    public void onShowRecord(UserRecordBean userRecordBean) {
        if (PatchProxy.proxy(new Object[]{userRecordBean}, this, changeQuickRedirect, false, 78, new Class[]{UserRecordBean.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onShowRecord]  [userRecordBean]");
        redPacketHandler.showUserRecord(userRecordBean, mRoot, mContext);
    }

    @Override
    public void onShowRedPacket(RedPacketBean redPacketBean) {
        if (PatchProxy.proxy(new Object[]{redPacketBean}, this, changeQuickRedirect, false, 75, new Class[]{RedPacketBean.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[onShowRedPacket]  [redPacketBean]");
        // Stored before the view is built, so the listener's onEnd can check it.
        this.redPacketBean = redPacketBean;
        // Any exception while replacing or starting the view is printed and not rethrown, so a
        // failed start never reaches the caller.
        try {
            // 目前来说 红包一起 只能同时存在一个
            if (redPacketViewHelper != null && redPacketViewHelper.isRunning()) {
                redPacketViewHelper.stopRain(false);
                redPacketViewHelper = null;
            }
            redPacketViewHelper = new RedPacketRainView();
            redPacketViewHelper.setListener(redPacketStateListener);
            redPacketViewHelper.startRain(redPacketBean, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RedPacketStateListener redPacketStateListener = new RedPacketStateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEnd(String s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 84, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i(RedPacketHelper.TAG, "[onEnd]  [redPacketId=" + s + "]");
            if (redPacketBean != null) {
                // The id reported by the rain view is used as the activity id for the rank-list
                // request.
                getRedRankList(s);
            } else {
                onError(-4, "getRedRankList redPacketBean is null");
            }
        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i(RedPacketHelper.TAG, "[onStart]");
        }

        @Override
        public void openRedPacket(String redPacketId, String liveId) {
            if (PatchProxy.proxy(new Object[]{redPacketId, liveId}, this, changeQuickRedirect, false, 83, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.i(RedPacketHelper.TAG, "[openRedPacket]  [redPacketId=" + redPacketId + ", liveId=" + liveId + "]");
            // Each tap goes through robRedPacket and so through its init, manager and throttle
            // checks before any request is sent.
            robRedPacket(redPacketId);
        }
    };

}
