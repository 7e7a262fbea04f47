/*
 * Provides an abstract Android view for a voting widget: a subclass supplies the layout and UI
 * hooks, and this class connects them to a vote manager. Construction inflates the layout and
 * calls onViewInit. initialize then creates the manager and connects it with the config's user id,
 * room id and interact token. Manager events and request results arrive as callbacks, and each
 * UI-facing one is reposted with post() into the matching abstract on* hook. Detail, list and send
 * requests go out only after the manager reports a successful init, which sets the shared isInit
 * flag.
 */
package com.bokecc.vote.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.IBaseCallBack;
import com.bokecc.vote.IVoteManager;
import com.bokecc.vote.callback.BaseVoteListener;
import com.bokecc.vote.impl.VoteManagerImpl;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.pojo.VoteResult;

import java.util.List;

public abstract class VoteBaseLayout extends RelativeLayout {

    private final static String TAG = "VoteBaseLayout";

    private View rootView;
    /**
     * Written only by the manager's init callbacks: true after onInitSuccess, false after
     * onInitFailure. Each request method returns early while it is false, so calls made before
     * init completes are dropped with a log rather than queued.
     */
    private boolean isInit = false;

    protected Context mContext;
    protected VoteConfig voteConfig;

    /**
     * Created once by initialize and never cleared in this class; a non-null value is what marks
     * initialize as already done.
     */
    protected IVoteManager voteManager;

    public VoteBaseLayout(Context context) {
        this(context, null);
    }

    public VoteBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView runs inside the superclass constructor chain, so overrides of getLayoutId and
        // onViewInit execute before the subclass's own field initializers have run and must not
        // depend on them.
        initView();
    }

    private void initView() {
        // With a non-null parent and no attach flag, inflate attaches the layout to this view and
        // returns this view, so rootView refers to the layout itself.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        onViewInit(rootView);
    }

    /**
     * 拉取投票详情
     */
    public void getVoteDetail(String voteId) {
        LogUtils.i(TAG, "[getVoteDetail]  [activityId=" + voteId + "]");
        if (!isInit) {
            LogUtils.e(TAG, "getVoteDetail failed, isInit = false");
            return;
        }

        if (voteManager == null) {
            LogUtils.e(TAG, "getVoteDetail failed, voteManager = null");
            return;
        }

        // Like every other hook, onShowVoteDetail is posted so it runs on the view's thread.
        voteManager.getVoteDetail(voteId, new IBaseCallBack<VoteBean>() {
            @Override
            public void onSuccess(final VoteBean data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowVoteDetail(data);
                    }
                });
            }

            @Override
            public void onFailed(final int errorcode, final String errmsg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(errorcode, errmsg);
                    }
                });
            }
        });
    }

    /**
     * 拉取投票列表
     */
    public void getVoteList() {
        LogUtils.i(TAG, "[getVoteList]");
        if (!isInit) {
            LogUtils.e(TAG, "getVoteList failed, isInit = false");
            return;
        }

        if (voteManager == null) {
            LogUtils.e(TAG, "getVoteList failed, voteManager = null");
            return;
        }

        // Mirrors getVoteDetail: success goes to onShowVoteList and failure to onError, both
        // posted.
        voteManager.getVoteList(new IBaseCallBack<List<VoteResult>>() {
            @Override
            public void onSuccess(final List<VoteResult> data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowVoteList(data);
                    }
                });
            }

            @Override
            public void onFailed(final int errorcode, final String errmsg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(errorcode, errmsg);
                    }
                });
            }
        });
    }

    /**
     * 投票组件初始化
     *
     * @param config 投票配置
     */
    public synchronized void initialize(VoteConfig config) {
        // Logs the user and room ids of the config.
        LogUtils.i(TAG, "[initialize]  [userId=" + ((config != null) ? config.getUserId() : "") + ", roomId=" + ((config != null) ? config.getRoomId() : "") + "]");
        // The config is invalid if any of user id, room id or interact token is null or empty. For
        // example, a config with only userId and roomId set is rejected here, and no manager is
        // created.
        if (config == null || config.invalid()) {
            LogUtils.e(TAG, "please set valid config first");
            return;
        }

        if (mContext == null || rootView == null) {
            LogUtils.e(TAG, "mContext is null or rootView is null");
            return;
        }

        // A non-null manager means an earlier call already got past this point. The field is not
        // reset on init failure or on release, so every later call on this instance stops here,
        // including calls made after onInitFailure.
        if (voteManager != null) {
            LogUtils.e(TAG, "warning initialize call again");
            return;
        }

        // The config is stored only after all guards pass, so a rejected call leaves voteConfig as
        // it was.
        voteConfig = config;
        voteManager = new VoteManagerImpl();

        String userid = voteConfig.getUserId();
        String roomid = voteConfig.getRoomId();
        String interacttoken = voteConfig.getInteractToken();

        // Whatever thread the manager calls these from, each UI-facing event is posted back to
        // this view. onInitFailure only clears isInit and reaches no hook, so a subclass gets no
        // error callback for a failed init.
        voteManager.init(new BaseVoteListener() {
            @Override
            public void onInitFailure() {
                isInit = false;
            }

            @Override
            public void onInitSuccess() {
                // isInit is set before onBusinessInit is posted, so a request issued from that
                // hook passes the isInit check.
                isInit = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        onBusinessInit();
                    }
                });
            }

            @Override
            public void onVoteStart(final VoteBean vote) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowVote(vote);
                    }
                });
            }

            @Override
            public void onVoteEnd() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onEndVote();
                    }
                });
            }

            @Override
            public void onConnectFailure() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Connection failures carry no code from the manager, so they reach
                        // onError with the fixed code -1 and a fixed message.
                        onError(-1, "socket connect failed");
                    }
                });
            }
        }, userid, roomid, interacttoken);
    }

    /**
     * 释放投票组件
     */
    public void release() {
        LogUtils.i(TAG, "[release]");
        // Release is forwarded only if initialize created a manager. Neither voteManager nor
        // isInit is reset, so the request methods still pass their checks afterwards, and a later
        // initialize call returns at the already-initialized guard.
        if (voteManager != null) {
            voteManager.release();
        }
    }

    /**
     * 发送投票
     *
     * @param voteId    投票id
     * @param optionIds 用户选择的选项列表
     */
    public void sendVote(String voteId, List<Integer> optionIds) {
        // optionIds must be non-null, because its size is read for this log before any check.
        LogUtils.i(TAG, "[sendVote]  [activityId=" + voteId + ", optionIds.size()=" + optionIds.size() + "]");
        if (!isInit) {
            LogUtils.e(TAG, "sendVote failed, isInit = false");
            return;
        }

        if (voteManager == null) {
            LogUtils.e(TAG, "sendVote failed, voteManager = null");
            return;
        }

        // The success payload is ignored; onVoteSuccess takes no arguments, so a subclass learns
        // only that the send succeeded.
        voteManager.sendVote(voteId, optionIds, new IBaseCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onVoteSuccess();
                    }
                });
            }

            @Override
            public void onFailed(final int errorcode, final String errmsg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(errorcode, errmsg);
                    }
                });
            }
        });
    }

    /**
     * 获取布局ID
     *
     * @return layoutId
     */
    public abstract int getLayoutId();

    /**
     * 布局初始化
     *
     * @param rootView 布局-对应{@link #getLayoutId()}
     */
    public abstract void onViewInit(View rootView);

    /**
     * 业务初始化回调
     */
    public abstract void onBusinessInit();

    /**
     * 投票开始回调
     *
     * @param vote 开始的投票实体
     */
    public abstract void onShowVote(VoteBean vote);

    /**
     * 投票详情回调
     *
     * @param vote 返回的投票实体
     */
    public abstract void onShowVoteDetail(VoteBean vote);


    /**
     * 投票列表回调
     *
     * @param vlist 返回的投票列表
     */
    public abstract void onShowVoteList(List<VoteResult> vlist);

    /**
     * 错误回调
     *
     * @param errorcode 错误码
     * @param errmsg    错误信息
     */
    public abstract void onError(final int errorcode, final String errmsg);

    /**
     * 投票结束回调
     */
    public abstract void onEndVote();

    /**
     * 投票成功回调
     */
    public abstract void onVoteSuccess();

    /**
     * 投票组件配置类
     */
    public static class VoteConfig {
        private String userId;
        private String roomId;
        private String interactToken;
        /**
         * The ongoing flag and id default to false and an empty string and play no part in
         * invalid(), so they may be left unset.
         */
        private boolean isOngoing = false;
        private String ongoingId = "";

        public String getInteractToken() {
            return interactToken;
        }

        public String getOngoingId() {
            return ongoingId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Only the three connection values are checked. TextUtils.isEmpty treats null and an empty
         * string alike, so either one makes the config invalid.
         */
        public boolean invalid() {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(interactToken)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isOngoing() {
            return isOngoing;
        }

        /**
         * Each setter returns this so a config can be built in one chain, for example new
         * VoteConfig().setUserId(u).setRoomId(r).setInteractToken(t).
         */
        public VoteConfig setInteractToken(String interactToken) {
            this.interactToken = interactToken;
            return this;
        }

        public VoteConfig setOngoing(boolean ongoing) {
            isOngoing = ongoing;
            return this;
        }

        public VoteConfig setOngoingId(String ongoingId) {
            this.ongoingId = ongoingId;
            return this;
        }

        public VoteConfig setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public VoteConfig setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            return "VoteConfig{" +
                    "userId='" + userId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", interactToken='" + interactToken + '\'' +
                    ", isOngoing=" + isOngoing +
                    ", ongoingId='" + ongoingId + '\'' +
                    '}';
        }
    }
}
