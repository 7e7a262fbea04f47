/*
 * Displays gift animations from other viewers and from the local viewer, and sends gifts through a
 * gift manager. init reads the room's gift settings, chooses a list or big-image queue handler,
 * positions the view and requests an interaction token; only after the token arrives is the
 * GiftManagerImpl created and connected. Incoming gifts from other users reach the queue handler
 * through giftListener, while the local user's own gifts are queued directly by showSelf. Layout
 * options must be set before init, since only init passes them to the handler, and destroy cancels
 * queued gifts and releases the manager.
 */
package com.bokecc.livemodule.view.gift;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bokecc.common.utils.Tools;
import com.bokecc.gift.GiftListener;
import com.bokecc.gift.GiftManager;
import com.bokecc.gift.HistoryCallBack;
import com.bokecc.gift.SendGiftCallBack;
import com.bokecc.gift.impl.GiftManagerImpl;
import com.bokecc.gift.pojo.Gift;
import com.bokecc.gift.pojo.GiftInfo;
import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.view.gift.interfaces.GiftCallBack;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;

import java.util.List;

/**
 * 文件描述：礼物动画显示控件
 */
public class GiftView extends LinearLayout implements GiftCallBack {
    /**
     * These two values match the special-effects setting read in init: 1 selects the list display,
     * 2 selects the big-image display.
     */
    public static final int LIST_TYPE = 1;
    public static final int BIG_IMAGE = 2;
    /**
     * Starts at 1, but initView replaces it with the XML attribute, which defaults to 2.
     */
    private int line = 1;
    private boolean isShowHead = false;
    private boolean isShowNum = false;
    private float space = 15f;
    private String token;

    private GiftManager giftManager;
    private static final String TAG = "GiftView";
    /**
     * Stays null until init succeeds in choosing a display mode; calls that queue gifts skip it
     * while null.
     */
    private BaseQueueHandler baseQueueHandler;

    private int showType = LIST_TYPE;

    private GiftListListener giftListListener;

    public GiftView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftView);
        // XML attributes override the field defaults: two lines, no head, no number and a spacing
        // of 20 pixels when unset.
        line = typedArray.getInt(R.styleable.GiftView_line, 2);
        isShowHead = typedArray.getBoolean(R.styleable.GiftView_showHead, false);
        isShowNum = typedArray.getBoolean(R.styleable.GiftView_showNum, false);
        space = typedArray.getDimensionPixelOffset(R.styleable.GiftView_space, 20);
        typedArray.recycle();
    }

    /**
     * Logs an error if init has already built the handler but still stores the value; only init
     * reads it, so a later change has no effect on the running handler.
     */
    public void setMaxLine(int line) {
        if (baseQueueHandler != null) {
            ELog.e(TAG, "init 之后不支持设置 line");
        }
        this.line = line;
    }

    public void isShowHead(boolean isHead) {
        if (baseQueueHandler != null) {
            ELog.e(TAG, "init 之后不支持设置 isShowHead");
        }
        this.isShowHead = isHead;
    }

    public void isShowNum(boolean isNum) {
        if (baseQueueHandler != null) {
            ELog.e(TAG, "init 之后不支持设置 isShowNum");
        }
        this.isShowNum = isNum;
    }

    public void setListSpace(float space) {
        if (baseQueueHandler != null) {
            ELog.e(TAG, "init 之后不支持设置 setListSpace");
        }
        this.space = space;
    }

    public void setGiftListListener(GiftListListener giftListListener) {
        this.giftListListener = giftListListener;
    }

    private GiftListener giftListener = new GiftListener() {
        @Override
        public void onInitFailure() {
            Toast.makeText(getContext(), "礼物初始化失败，礼物功能不可用", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onInitSuccess(List<GiftInfo> giftInfoList) {
            if (giftListListener != null) {
                giftListListener.onGiftList(giftInfoList);
            }
        }

        @Override
        public void onGift(Gift gift) {
            // Gifts from the local viewer are dropped here because sendGIft already queues them
            // through showSelf, so they would otherwise appear twice.
            if (gift == null || TextUtils.isEmpty(gift.getFromUserId()) || gift.getFromUserId().equals(DWLiveCoreHandler.getInstance().getViewer().getId()) || showType == 0) {
                return;
            }
            // An incoming gift makes the view visible again after onFinish has hidden it.
            if (getVisibility() == GONE || getVisibility() == INVISIBLE) {
                GiftView.this.setVisibility(VISIBLE);
            }
            if (baseQueueHandler != null) {
                baseQueueHandler.addGift(gift);
            }
        }

        @Override
        public void onConnectFailure() {
            Toast.makeText(getContext(), "连接断开，礼物功能不可用", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 初始化
     *
     * @param giftConfigure
     */
    public void init(InteractionConfigure.GiftConfigure giftConfigure) {
        // A line count below 1 stops init before any handler or token request is made.
        if (line < 1) {
            ELog.e(TAG, "最小条目数为1");
            return;
        }
        // A missing configuration or a gift switch of 0 turns the feature off and leaves the
        // handler and manager null.
        if (giftConfigure == null || giftConfigure.getGiftSwitch() == 0) {
            return;
        }
        // 显示方式，1为列表，2为大图
        if (giftConfigure.getSpecialEffects() == 1) {
            showType = LIST_TYPE;
        } else if (giftConfigure.getSpecialEffects() == 2) {
            showType = BIG_IMAGE;
        }
        if (showType == LIST_TYPE) {
            baseQueueHandler = new ListQueeuHandler(GiftView.this);
            // 调整view位置
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) GiftView.this.getLayoutParams();
            // Places the list a third of the way down the screen plus Tools.dipToPixel(70); for a
            // 1920-pixel-tall screen that is 640 pixels plus the converted offset. The parent must
            // use FrameLayout params for this cast to hold.
            layoutParams.topMargin = Tools.getScreenHeight() / 3
                    + Tools.dipToPixel(70);
            GiftView.this.setLayoutParams(layoutParams);
            baseQueueHandler.initView(this, line, isShowHead, isShowNum, space, showType);
        } else if (showType == BIG_IMAGE) {
            baseQueueHandler = new BigImageQueeuHandler(GiftView.this);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) GiftView.this.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = Tools.dipToPixel(70);
            GiftView.this.setLayoutParams(layoutParams);
            setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Big-image mode always shows one item at a time, whatever line is set to.
            baseQueueHandler.initView(this, 1, isShowHead, isShowNum, space, showType);
        }
        // 获取token
        DWLiveCoreHandler.getInstance().getInteractionToken(new BaseCallback<String>() {
            @Override
            public void onError(String msg) {
                Toast.makeText(getContext(), "获取token失败，礼物功能不可用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String newToken) {
                // The manager is created only after a token arrives; until then sending, history
                // and incoming gifts are unavailable, though showSelf still displays local gifts.
                giftManager = new GiftManagerImpl();
                token = newToken;
                giftManager.init(giftListener, DWLiveCoreHandler.getInstance().getViewer().getId(), DWLiveCoreHandler.getInstance().getRoomInfo().getId(), token, giftConfigure.getGiftSwitch());
            }
        });
    }

    @Override
    public void onFinish() {
        // Hides the view when the queue handler reports through GiftCallBack that it has finished.
        this.setVisibility(GONE);
    }

    public void destroy() {
        if (baseQueueHandler != null) {
            baseQueueHandler.cancelAllGift();
        }
        if (giftManager != null) {
            giftManager.release();
        }
    }

    /**
     * 发送礼物
     *
     * @param info
     * @param num
     */
    public void sendGIft(GiftInfo info, final int num) {
        // A null gift or a count of zero or less is ignored, so nothing is shown and nothing is
        // sent.
        if (info == null || num <= 0) {
            return;
        }
        // The local animation is queued before sending and whether or not a manager exists, so it
        // shows even if sending later fails.
        showSelf(info, num);
        if (giftManager != null) {
            giftManager.sendGift(info.id, num, new SendGiftCallBack() {
                @Override
                public void onSuccess() {
                    ELog.e(TAG, "send gift success");
                }

                @Override
                public void onFailure() {
                    Toast.makeText(getContext(), "礼物发送失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 模拟显示自己发送礼物
     *
     * @param info
     * @param num
     */
    private void showSelf(GiftInfo info, final int num) {
        if (showType == 0) {
            return;
        }
        // The displayed gift is built from the selected GiftInfo and the current viewer's name and
        // id; that id is what lets onGift filter out the server echo.
        final Gift gift = new Gift();
        gift.setGiftImg(info.giftThumbnail);
        gift.setGiftName(info.giftName);
        gift.setGiftNum(num);
        gift.setFromUserName(DWLiveCoreHandler.getInstance().getViewer().getName());
        gift.setFromUserAvatar("https://avatar.example/viewers/imgs/3.jpg");
        gift.setFromUserId(DWLiveCoreHandler.getInstance().getViewer().getId());
        if (GiftView.this.getVisibility() == GONE || GiftView.this.getVisibility() == INVISIBLE) {
            GiftView.this.setVisibility(VISIBLE);
        }
        ELog.e("###", "#####自己礼物  " + gift.getFromUserId());
        if (baseQueueHandler != null) {
            baseQueueHandler.addGift(gift);
        }
    }

    /**
     * 查询历史记录
     *
     * @param callBack
     */
    public void getHistory(HistoryCallBack callBack) {
        if (giftManager != null) {
            // Without a manager, because init was skipped or no token arrived, the callback is
            // never called.
            giftManager.getGiftHistory(callBack);
        }
    }

    /**
     * 屏幕方向变化时调用，横屏时清除所有礼物
     */
    public void setOnConfigurationChanged(Configuration newConfig) {
        if (baseQueueHandler != null) {
            baseQueueHandler.setOnConfigurationChanged(newConfig);

            // Besides forwarding the new configuration, switching to landscape clears every queued
            // and showing gift.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                baseQueueHandler.cancelAllGift();
            }

        }
    }

    public interface GiftListListener {
        /**
         * 获取礼物列表
         */
        void onGiftList(List<GiftInfo> giftInfoList);
    }
}
