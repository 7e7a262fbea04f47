/*
 * Abstract RelativeLayout that hosts the invitation card UI and drives its setup through a
 * manager. Construction inflates the subclass layout and hands the root to onViewInit; the caller
 * then passes a validated InvitationCardConfig to initialize, which creates the manager and starts
 * its init with the user, room, token and image URLs. The manager's callbacks set isInit, merge
 * the caller's card text into the returned config bean, and post onBusinessInit or onError onto
 * the view's UI thread. Only after a successful init does getCardList fetch card data, whose
 * result is posted to showCardView with the stored bean; release hands cleanup to the manager.
 */
package com.bokecc.invitationcard.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.IInvitationCardManager;
import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.impl.InvitationCardManagerImpl;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.ui.view.BaseInvitationCardView;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.List;

public abstract class InvitationCardBaseLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fluent holder for the caller's identity and card text: each setter returns this so calls can
     * chain, and initialize requires userId, roomId and interactToken to be non-empty.
     */
    public static class InvitationCardConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String userId;
        private String roomId;
        private String interactToken;
        /**
         * isOngoing and ongoingId default to false and the empty string; the other fields start
         * null.
         */
        private boolean isOngoing = false;
        private String ongoingId = "";

        /**
         * Title, time, description, nickname, label and QR description are copied into the config
         * bean on init success; the QR and avatar URLs are passed to the manager's init instead.
         */
        private String cardLiveTitle;
        private String cardLiveTime;
        private String cardLiveDesc;
        private String cardNickname;
        private String cardNickLabel;
        private String cardQrCodeDesc;
        private String cardQrCodeUrl;
        private String cardAvatarUrl;
        private String cardWaterMarkLabel;

        public String getCardAvatarUrl() {
            return cardAvatarUrl;
        }

        public String getCardLiveDesc() {
            return cardLiveDesc;
        }

        public String getCardLiveTime() {
            return cardLiveTime;
        }

        public String getCardLiveTitle() {
            return cardLiveTitle;
        }

        public String getCardNickLabel() {
            return cardNickLabel;
        }

        public String getCardNickname() {
            return cardNickname;
        }

        public String getCardQrCodeDesc() {
            return cardQrCodeDesc;
        }

        public String getCardQrCodeUrl() {
            return cardQrCodeUrl;
        }

        public String getCardWaterMarkLabel() {
            return cardWaterMarkLabel;
        }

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

        public boolean invalid() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60, new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // TextUtils.isEmpty treats null and the empty string alike, so leaving any of the
            // three unset or setting it to an empty string makes initialize throw.
            return TextUtils.isEmpty(userId) ||
                    TextUtils.isEmpty(roomId) ||
                    TextUtils.isEmpty(interactToken);
        }

        public boolean isOngoing() {
            return isOngoing;
        }


        public InvitationCardConfig setCardAvatarUrl(String cardAvatarUrl) {
            this.cardAvatarUrl = cardAvatarUrl;
            return this;
        }

        public InvitationCardConfig setCardLiveDesc(String cardLiveDesc) {
            this.cardLiveDesc = cardLiveDesc;
            return this;
        }

        public InvitationCardConfig setCardLiveTime(String cardLiveTime) {
            this.cardLiveTime = cardLiveTime;
            return this;
        }

        public InvitationCardConfig setCardLiveTitle(String cardLiveTitle) {
            this.cardLiveTitle = cardLiveTitle;
            return this;
        }

        public InvitationCardConfig setCardNickLabel(String cardNickLabel) {
            this.cardNickLabel = cardNickLabel;
            return this;
        }

        public InvitationCardConfig setCardNickname(String cardNickname) {
            this.cardNickname = cardNickname;
            return this;
        }

        public InvitationCardConfig setCardQrCodeDesc(String cardQrCodeDesc) {
            this.cardQrCodeDesc = cardQrCodeDesc;
            return this;
        }

        public InvitationCardConfig setCardQrCodeUrl(String cardQrCodeUrl) {
            this.cardQrCodeUrl = cardQrCodeUrl;
            return this;
        }

        public InvitationCardConfig setCardWaterMarkLabel(String cardWaterMarkLabel) {
            this.cardWaterMarkLabel = cardWaterMarkLabel;
            return this;
        }

        public InvitationCardConfig setInteractToken(String interactToken) {
            this.interactToken = interactToken;
            return this;
        }

        public InvitationCardConfig setOngoing(boolean ongoing) {
            isOngoing = ongoing;
            return this;
        }

        public InvitationCardConfig setOngoingId(String ongoingId) {
            this.ongoingId = ongoingId;
            return this;
        }

        public InvitationCardConfig setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public InvitationCardConfig setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // the token is masked because this text is written to the log
            return "InvitationCardConfig{" +
                    "userId='" + userId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", interactToken='" + (interactToken == null ? null : "***") + '\'' +
                    ", isOngoing=" + isOngoing +
                    ", ongoingId='" + ongoingId + '\'' +
                    ", cardLiveTitle='" + cardLiveTitle + '\'' +
                    ", cardLiveTime='" + cardLiveTime + '\'' +
                    ", cardLiveDesc='" + cardLiveDesc + '\'' +
                    ", cardNickname='" + cardNickname + '\'' +
                    ", cardNickLabel='" + cardNickLabel + '\'' +
                    ", cardQrCodeDesc='" + cardQrCodeDesc + '\'' +
                    ", cardQrCodeUrl='" + cardQrCodeUrl + '\'' +
                    ", cardAvatarUrl='" + cardAvatarUrl + '\'' +
                    ", cardWaterMarkLabel='" + cardWaterMarkLabel + '\'' +
                    '}';
        }
    }


    private static final String TAG = "InvitationCardBaseLayout";
    protected InvitationCardConfig invitationCardConfig;
    /**
     * Config bean returned by the manager on init success, with the caller's overrides merged in;
     * null until then, and reused for every showCardView.
     */
    protected InvitationCardConfigBean cardConfigBean;
    /**
     * Created once by initialize; a non-null value is what blocks repeat initialization.
     */
    protected IInvitationCardManager invitationCardManager;

    // 控件一些功能初始化成功标志
    private boolean isInit = false;
    private BaseInvitationCardView cardView;

    private View rootView;
    //上下文，用来初使化对像或控件
    protected Context mContext;


    /////////////////////////////////////////初使化函数集合///////////////////////////
    public InvitationCardBaseLayout(Context context) {
        this(context, null);
    }

    public InvitationCardBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated as soon as the view is built.
     */
    public InvitationCardBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // As elsewhere, a supported patch proxy result skips the body; the same guard opens the
        // other methods and callbacks in this class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getLayoutId and onViewInit run from the base constructor, before the subclass's own
        // field initializers, so implementations must not depend on them. Inflating with this view
        // as parent attaches the layout and returns this view as rootView.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        onViewInit(rootView);
    }

    //////////// 业务相关函数集合 ///////////////////
    public void getCardList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[getCardList]");
        // Before onInitSuccess, or after either failure callback clears the flag, the request is
        // only logged and dropped.
        if (!isInit) {
            LogUtils.e(TAG, "getCardList failed, isInit = false");
            return;
        }

        if (invitationCardManager == null) {
            LogUtils.e(TAG, "getCardList failed, invitationCardManager = null");
            return;
        }
        invitationCardManager.getCardList(new IBaseCallBack<List<InvitationCardDataBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(final List<InvitationCardDataBean> invitationCardDataBeans) {
                if (PatchProxy.proxy(new Object[]{invitationCardDataBeans}, this, changeQuickRedirect, false, 58, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The list is handed to the UI thread; cardConfigBean is read when the runnable
                // runs, not when the data arrives.
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        InvitationCardBaseLayout.this.showCardView(cardConfigBean, invitationCardDataBeans);
                    }
                });
            }

            public void onFailed(int errCode, String errMsg) {
            }
        });
    }

    /**
     * synchronized keeps two concurrent calls from both seeing a null manager and creating two.
     */
    public synchronized void initialize(InvitationCardConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 50, new Class[]{InvitationCardConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[initialize]  [config=" + (config != null ? config.toString() : "") + "]");
        // A null or incomplete config throws a RuntimeException instead of being reported through
        // onError.
        if (config == null || config.invalid()) {
            throw new RuntimeException("please set valid config first");
        }

        if (mContext == null) {
            throw new RuntimeException("mContext is null or rootView is null");
        }

        // A second call leaves the first config and manager in place. release does not clear the
        // manager, so after release initialize on the same view also returns here.
        if (invitationCardManager != null) {
            LogUtils.e(TAG, "warning initialize call again");
            return;
        }
        // 保存配置信息
        this.invitationCardConfig = config;


        // 创建InvitationCardManagerImpl对象，
        invitationCardManager = new InvitationCardManagerImpl();
        String userId = config.getUserId();
        String roomId = config.getRoomId();
        String interactToken = config.getInteractToken();

        // 初始化InvitationCardManagerImpl
        invitationCardManager.init(new BaseInvitationCardListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onInitSuccess(InvitationCardConfigBean invitationCardConfigBean) {
                if (PatchProxy.proxy(new Object[]{invitationCardConfigBean}, this, changeQuickRedirect, false, 54, new Class[]{InvitationCardConfigBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(TAG, "[onInitSuccess]  [onInitSuccess]");
                // Set before the merge and the post, so getCardList is accepted from this point
                // on.
                isInit = true;

                invitationCardConfigBean.setLiveTitle(invitationCardConfig.getCardLiveTitle());
                invitationCardConfigBean.setLiveTime(invitationCardConfig.getCardLiveTime());
                // Label and QR description are overwritten only when the caller supplied them,
                // keeping the bean's own values otherwise. Title, time, nickname and description
                // are always overwritten, even with null.
                if (invitationCardConfig.getCardNickLabel() != null) {
                    invitationCardConfigBean.setLabel(invitationCardConfig.getCardNickLabel());
                }
                invitationCardConfigBean.setNickName(invitationCardConfig.getCardNickname());
                invitationCardConfigBean.setLiveDescription(invitationCardConfig.getCardLiveDesc());
                if (invitationCardConfig.getCardQrCodeDesc() != null) {
                    invitationCardConfigBean.setQrCodeDescription(invitationCardConfig.getCardQrCodeDesc());
                }


                // Stored before posting so the runnable and later getCardList calls see the merged
                // bean.
                cardConfigBean = invitationCardConfigBean;

                // View.post runs onBusinessInit on the view's UI thread, whatever thread delivered
                // this callback.
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 56, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        InvitationCardBaseLayout.this.onBusinessInit(cardConfigBean);
                    }
                });
            }


            public void onInitFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(TAG, "[onInitFailure]  [onInitFailure]");
                // Clearing the flag makes later getCardList calls return early.
                isInit = false;
                post(new Runnable() {
                    public void run() {
                        InvitationCardBaseLayout.this.onError(-1, "init failed");
                    }
                });
            }

            public void onConnectFailure() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 55, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtils.i(TAG, "[onConnectFailure]  [onConnectFailure]");
                // A connect failure also clears isInit, even after an earlier success.
                isInit = false;
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Reported as error code -1, as init failure is.
                        InvitationCardBaseLayout.this.onError(-1, "socket connect failed");
                    }
                });
            }
        }, userId, roomId, interactToken, config.getCardQrCodeUrl(), config.getCardAvatarUrl(), mContext);
    }

    /**
     * Leaves invitationCardManager and isInit set on this view; only the manager's own release is
     * triggered.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "[release]");
        if (invitationCardManager != null) {
            invitationCardManager.release();
        }
    }

    /**
     * Layout resource inflated into this view during construction.
     */
    public abstract int getLayoutId();

    /**
     * Called on the UI thread with the merged config bean after init succeeds.
     */
    public abstract void onBusinessInit(InvitationCardConfigBean invitationCardConfigBean);

    /**
     * Called on the UI thread with code -1 and a message for init failure or socket connect
     * failure.
     */
    public abstract void onError(int errCode, String errMsg);

    /**
     * Receives the inflated root, which is this view, during construction.
     */
    public abstract void onViewInit(View rootView);

    /**
     * Called on the UI thread with the stored config bean and the fetched card list.
     */
    public abstract void showCardView(InvitationCardConfigBean invitationCardConfigBean, List<InvitationCardDataBean> invitationCardDataBeans);
}
