/*
 * Wraps a red-packet manager for one Activity and turns its asynchronous events into abstract
 * hooks that subclasses implement to drive the UI. initialize must run first with a valid config.
 * It creates the manager once, and the listener it registers sets isInit when the manager reports
 * init success. Only after that do getRedDetail, getRedRankList, getUserRecord and robRedPacket
 * reach the manager. Many results and events are posted through the main-looper handler, so hooks
 * such as onShowRedPacket, onShowRecord, onRobRedPacket and onEndRedPacket run on the main thread.
 * release drops every pending posted runnable and releases the manager.
 */
package com.bokecc.redpacket.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.redpacket.IBaseCallBack;
import com.bokecc.redpacket.IRedPacketManager;
import com.bokecc.redpacket.callback.BaseRedPacketListener;
import com.bokecc.redpacket.impl.RedPacketManagerImpl;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.RobRedBean;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.ui.util.Throttle;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public abstract class RedPacketBaseHelper {

    private static final String TAG = "RedPacketBaseHelper";

    /**
     * Passed to every PatchProxy.proxy call made by this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 抢红包SDK 管理对象
     */
    protected IRedPacketManager redPacketManager;

    /**
     * The Activity given at construction; initialize refuses to run while it is null, and
     * subclasses use it as their UI context.
     */
    protected Activity mContext;

    /**
     * 配置文件
     */
    protected RedPacketConfig config;

    /**
     * 是否初始化结束(业务层是否初始化结束)
     */
    private boolean isInit = false;

    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread; release
     * removes all of them at once.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only stores the activity; nothing talks to the manager until initialize is called.
     */
    public RedPacketBaseHelper(Activity activity) {
        mContext = activity;
    }

    /**
     * 获取当前红包活动详情
     * @param activityId
     */

    public void getRedDetail(String activityId) {
        // When PatchProxy reports the call as supported, the method returns at once. Every method
        // and callback in this file begins with the same check, and the rest of the body runs only
        // when it is not supported.
        if (PatchProxy.proxy(new Object[]{activityId}, this, changeQuickRedirect, false, 46, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[getRedDetail]  [activityId=" + activityId + "]");
        // isInit becomes true only in onInitSuccess of the listener registered by initialize.
        // Calls made before init completes, or after onInitFailure, are dropped with a log, not
        // queued.
        if (!isInit) {
            LogUtils.e(TAG, "getRedDetail failed, isInit = false");
            return;
        }
        if (redPacketManager == null) {
            LogUtils.e(TAG, "getRedDetail failed, redPacketManager = null");
            return;
        }
        // Success goes to onShowRedPacket, the same hook onRedStart uses, so a fetched running
        // activity is shown exactly like one that starts live.
        redPacketManager.getRedDetail(activityId, new IBaseCallBack<RedPacketBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final RedPacketBean redPacketBean) {
                if (PatchProxy.proxy(new Object[]{redPacketBean}, this, changeQuickRedirect, false, 68, new Class[]{RedPacketBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 70, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onShowRedPacket(redPacketBean);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 69, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The manager's failure code and message are not passed on; onError always
                // receives -1 and an empty message from this path.
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 71, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onError(-1, "");
                    }
                });
            }
        });
    }

    /**
     * 获取某次红包活动得排行榜数据
     * @param redActivityId
     */
    public void getRedRankList(String redActivityId) {
        if (PatchProxy.proxy(new Object[]{redActivityId}, this, changeQuickRedirect, false, 43, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[getRedRankList]  [redActivityId=" + redActivityId + "]");
        if (!isInit) {
            LogUtils.e(TAG, "getRedRankList failed, isInit = false");
            return;
        }
        if (redPacketManager == null) {
            LogUtils.e(TAG, "getRedRankList failed, redPacketManager = null");
            return;
        }
        // On success the rank list is shown on the main thread. On failure onError gets -2 and the
        // manager's message behind a fixed prefix; for example msg "timeout" gives "getRankList
        // onFailed:timeout". That error call is made directly, not through the handler.
        redPacketManager.getRankList(redActivityId, new IBaseCallBack<RankListBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final RankListBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 59, new Class[]{RankListBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Posted to the handler, so onShowRankList runs on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onShowRankList(bean);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 60, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                onError(-2, "getRankList onFailed:" + msg);
            }
        });
    }

    /**
     * 获取个人红包中奖记录
     */
    public void getUserRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[getUserRecord]");
        if (!isInit) {
            LogUtils.e(TAG, "getUserRecord failed, isInit = false");
            return;
        }
        if (redPacketManager == null) {
            LogUtils.e(TAG, "getUserRecord failed, redPacketManager = null");
            return;
        }
        // Unlike the other requests, a failure passes the manager's own code and message to
        // onError unchanged, again without posting to the handler.
        redPacketManager.getUserRecord(new IBaseCallBack<UserRecordBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final UserRecordBean userRecordBean) {
                if (PatchProxy.proxy(new Object[]{userRecordBean}, this, changeQuickRedirect, false, 65, new Class[]{UserRecordBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onShowRecord(userRecordBean);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 66, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                onError(code, msg);
            }
        });
    }


    /**
     * Synchronized so two concurrent calls cannot both create a manager. A null or invalid config,
     * or a null activity, aborts with only a log. A call made once a manager already exists is
     * ignored.
     */
    public synchronized void initialize(RedPacketConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 42, new Class[]{RedPacketConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[initialize]  [config=" + (config != null ? config.toString() : "") + "]");
        if (config == null || config.invalid()) {
            LogUtils.e(TAG, "please set valid config first");
            return;
        }
        if (mContext == null) {
            LogUtils.e(TAG, "please set valid config first");
            return;
        }
        // Nothing in this class sets redPacketManager back to null, not even release, so this
        // guard lets each helper initialize at most once.
        if (redPacketManager != null) {
            LogUtils.e(TAG, "warning initialize call again");
            return;
        }
        // The config is stored before init starts, so hooks such as onBusinessInit can read it
        // once init succeeds.
        this.config = config;
        redPacketManager = new RedPacketManagerImpl();
        // The listener maps manager events onto the abstract hooks. The user id, room id and
        // interact token passed last are the three fields that invalid() requires to be non-empty.
        redPacketManager.init(new BaseRedPacketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInitFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(RedPacketBaseHelper.TAG, "[onInitFailure]");
                // Only clears the flag; no hook is called, so the subclass sees the failure only
                // through later requests being refused.
                isInit = false;
            }

            @Override
            public void onInitSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(RedPacketBaseHelper.TAG, "[onInitSuccess]");
                // The flag is set on the callback's thread before onBusinessInit is posted, so
                // requests the subclass makes from that hook pass the isInit check.
                isInit = true;
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onBusinessInit();
                    }
                });
            }

            @Override
            public void onConnectFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(RedPacketBaseHelper.TAG, "[onConnectFailure]");
                // The subclass is told on the main thread first, then a reconnect is requested.
                // The field is copied to a local and null-checked so the runnable uses one
                // reference throughout.
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 58, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onConnectFailed();
                        IRedPacketManager manager = redPacketManager;
                        if (manager != null) {
                            manager.reConnect();
                        }
                    }
                });
            }

            @Override
            public void onConnect() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // First connect and reconnect both report through onConnected. Unlike most events,
                // it is called directly rather than posted to the handler.
                onConnected();
            }

            @Override
            public void onReConnect() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 54, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                onConnected();
            }

            @Override
            public void onRedStart(final RedPacketBean redPacketBean) {
                if (PatchProxy.proxy(new Object[]{redPacketBean}, this, changeQuickRedirect, false, 50, new Class[]{RedPacketBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A red packet starting live is handed to onShowRedPacket on the main thread.
                LogUtils.i(RedPacketBaseHelper.TAG, "[onRedStart]  [redPacketBean]");
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onShowRedPacket(redPacketBean);
                    }
                });
            }

            @Override
            public void onRedEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(RedPacketBaseHelper.TAG, "[onRedEnd]");
                // The end of the round reaches the subclass as onEndRedPacket on the main thread.
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onEndRedPacket();
                    }
                });
            }
        }, config.getUserId(), config.getRoomId(), config.getInteractToken());
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[release]");
        // Passing null removes every pending callback and message on this handler, so hooks posted
        // by callbacks that have not run yet are dropped.
        handler.removeCallbacksAndMessages(null);
        // The manager reference is kept after release, so requests still pass the null check and
        // isInit is left unchanged.
        if (redPacketManager != null) {
            redPacketManager.release();
        }
    }

    /**
     * 进行抢红包动作
     * @param redActivityId
     */
    public void robRedPacket(String redActivityId) {
        if (PatchProxy.proxy(new Object[]{redActivityId}, this, changeQuickRedirect, false, 44, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[robRedPacket]  [redActivityId=" + redActivityId + "]");
        // Uses the same init and manager guards as the other requests, followed by the throttle
        // below.
        if (!isInit) {
            LogUtils.e(TAG, "getRedRankList failed, isInit = false");
            return;
        }
        if (redPacketManager == null) {
            LogUtils.e(TAG, "getRedRankList failed, redPacketManager = null");
            return;
        }
        // 防抖动， 1 秒内有且仅能调用一次抢红包接口
        if (!Throttle.allow("robRedPacket", 1000L)) {
            return;
        }
        // The hook is first called with next true to report that the tap passed the throttle and a
        // request is going out. The result calls it again with next false.
        onRobRedPacket(false, true);
        LogUtils.i(TAG, "[robRedPacket]  Debounce passed");
        redPacketManager.robRed(redActivityId, new IBaseCallBack<RobRedBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final RobRedBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 61, new Class[]{RobRedBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 63, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Only a rob result of 1 counts as success. Any other value is reported as
                        // success false, the same as a request failure.
                        if (bean.getRobResult() == 1) {
                            onRobRedPacket(true, false);
                        } else {
                            onRobRedPacket(false, false);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 62, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onRobRedPacket(false, false);
                    }
                });
            }
        });
    }

    /**
     * 连接服务器成功的回调
     */
    public abstract void onConnected();

    /**
     * 连接服务器失败的回调
     */
    public abstract void onConnectFailed();

    /**
     * 业务层初始化结束
     */
    public abstract void onBusinessInit();

    /**
     * 监听错误发生
     * @param errorCode
     * @param msg
     */
    public abstract void onError(int errorCode, String msg);


    /**
     * 监听抢红包动作回调
     * @param success
     */
    public abstract void onRobRedPacket(boolean success, boolean next);

    /**
     * 展示排行榜志
     * @param rankListBean
     */
    public abstract void onShowRankList(RankListBean rankListBean);

    /**
     * 展示红包
     * @param redPacketBean
     */
    public abstract void onShowRedPacket(RedPacketBean redPacketBean);

    /**
     * 展示个人中奖记录
     * @param userRecordBean
     */
    public abstract void onShowRecord(UserRecordBean userRecordBean);

    /**
     * 本轮红包结束
     */
    public abstract void onEndRedPacket();

    /**
     * Builder-style holder: each setter returns this so calls can be chained, e.g. new
     * RedPacketConfig().setUserId(u).setRoomId(r).setInteractToken(t). isOngoing and ongoingId are
     * optional; invalid() does not check them.
     */
    public static class RedPacketConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String interactToken;
        private boolean isOngoing;
        private String ongoingId;
        private String roomId;
        private String userId;

        public String getInteractToken() {
            return this.interactToken;
        }

        public String getOngoingId() {
            return this.ongoingId;
        }

        public String getRoomId() {
            return this.roomId;
        }

        public String getUserId() {
            return this.userId;
        }

        public boolean invalid() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            // TextUtils.isEmpty treats null and "" alike, so the config is invalid when any of the
            // three is missing. For example, userId "u1", roomId "r1" and a null token give true.
            if (TextUtils.isEmpty(this.userId) || TextUtils.isEmpty(this.roomId) || TextUtils.isEmpty(this.interactToken)) {
                return true;
            }
            return false;
        }

        public boolean isOngoing() {
            return this.isOngoing;
        }

        public RedPacketConfig setInteractToken(String interactToken) {
            this.interactToken = interactToken;
            return this;
        }

        public RedPacketConfig setOngoing(boolean ongoing) {
            this.isOngoing = ongoing;
            return this;
        }

        public RedPacketConfig setOngoingId(String ongoingId) {
            this.ongoingId = ongoingId;
            return this;
        }

        public RedPacketConfig setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public RedPacketConfig setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * A null or empty token prints as '' and any other token as ***, so the log shows whether
         * a token was set without revealing its value.
         */
        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // the token is masked because this text ends up in the log
            return "RedPacketConfig{userId='" + this.userId + '\'' + ", roomId='" + this.roomId + '\'' + ", interactToken='" + (TextUtils.isEmpty(this.interactToken) ? "" : "***") + '\'' + ", isOngoing=" + this.isOngoing + ", ongoingId='" + this.ongoingId + '\'' + '}';
        }
    }
}
