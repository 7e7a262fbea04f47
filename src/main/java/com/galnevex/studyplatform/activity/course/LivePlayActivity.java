/*
 * Runs the live-class room screen. It plays the stream and its document view and moves them
 * between the main container, a small window and a floating popup. It also shows a pre-start
 * countdown with a booking button, a tabbed info pager, interactive widgets and an in-page course
 * purchase sheet. onCreate wires the views, then asks the presenters for the member agreement and
 * the live detail; onLiveDetail is the main state entry, building the pager once and laying out
 * the screen by the course state. Presenter callbacks, NotificationEvents, room and RTC listeners
 * and broadcast intents all change the same view fields and flags. While a stream plays, onStop
 * starts and binds LivePlayerService, and onRestart or onDestroy unbinds and stops it.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.kuaishang.kssdk.util.KSIntentBuilder;

import com.android.library.YLCircleImageView;
import com.bokecc.commerce.CommerceUiListener;
import com.bokecc.commerce.view.CCGoodsListView;
import com.bokecc.commerce.view.CCRecommendGoodsView;
import com.bokecc.common.utils.Tools;
import com.bokecc.gift.pojo.GiftInfo;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.invitationcard.ui.InvitationCardBaseLayout;
import com.bokecc.invitationcard.ui.InvitationCardMainLayout;
import com.bokecc.invitationcard.ui.InvitationCardRankList;
import com.bokecc.invitationcard.ui.utils.ImageUtils;
import com.bokecc.livemodule.ImageDetailsActivity;
import com.bokecc.livemodule.RTCComponent;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.live.DWLiveRTCListener;
import com.bokecc.livemodule.live.DWLiveRedPacketListener;
import com.bokecc.livemodule.live.LiveAnnouncModel;
import com.bokecc.livemodule.live.chat.KeyboardHeightObserver;
import com.bokecc.livemodule.live.chat.KeyboardHeightProvider;
import com.bokecc.livemodule.live.chat.LiveChatComponent;
import com.bokecc.livemodule.live.chat.OnKeyBoardChangeListener;
import com.bokecc.livemodule.live.function.FunctionCallBack;
import com.bokecc.livemodule.live.function.FunctionHandler;
import com.bokecc.livemodule.live.morefunction.MoreFunctionLayout;
import com.bokecc.livemodule.live.morefunction.rtc.RTCVideoLayout;
import com.bokecc.livemodule.live.multirtc.MultiRTCControlLayout;
import com.bokecc.livemodule.live.multirtc.MultiRTCVideoLayout;
import com.bokecc.livemodule.live.qa.LiveQAComponent;
import com.bokecc.livemodule.live.room.LiveRoomLayout;
import com.bokecc.livemodule.live.video.LiveVideoView;
import com.bokecc.livemodule.popup.FloatingPopupWindow;
import com.bokecc.livemodule.popup.callback.MyListener;
import com.bokecc.livemodule.view.CustomToast;
import com.bokecc.livemodule.view.gift.GiftListView;
import com.bokecc.livemodule.view.gift.GiftView;
import com.bokecc.livemodule.view.gift.interfaces.OnClickBottomStatusListener;
import com.bokecc.livemodule.view.like.HintLikeView;
import com.bokecc.livemodule.view.redpacket.RedPacketViewHelper;
import com.bokecc.questionnaire.ui.IQuestionnaireMainListener;
import com.bokecc.questionnaire.ui.QuestionnaireBaseLayout;
import com.bokecc.questionnaire.ui.QuestionnaireMainLayout;
import com.bokecc.redpacket.ui.RedPacketBaseHelper;
import com.bokecc.redpacket.ui.RedPacketHelper;
import com.bokecc.redpacket.ui.view.RedPacketStateListener;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;
import com.bokecc.sdk.mobile.live.stream.LiveStreamPlayMode;
import com.bokecc.sdk.mobile.live.stream.RemoteStreamInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.vote.ui.IVoteMainListener;
import com.bokecc.vote.ui.VoteBaseLayout;
import com.bokecc.vote.ui.VoteMainLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.course.interfaces.BuyCourseListener;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.activity.course.mode.SelectedCurriculumModel;
import com.galnevex.studyplatform.activity.course.present.LivePresent;
import com.galnevex.studyplatform.activity.course.view.LiveCoursewareComponent;
import com.galnevex.studyplatform.activity.course.view.LiveDocComponent;
import com.galnevex.studyplatform.activity.course.view.LiveIntroComponent;
import com.galnevex.studyplatform.activity.course.view.LiveSelectedCurriculumComponent;
import com.galnevex.studyplatform.activity.course.view.WaterMarkView;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.user.WalletRechargeActivity;
import com.galnevex.studyplatform.enums.LiveDocTypeEnum;
import com.galnevex.studyplatform.enums.LiveTypeEnum;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.OrderModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.popup.ExitPopupWindow;
import com.galnevex.studyplatform.present.MainPresent;
import com.galnevex.studyplatform.present.UserFragmentPresent;
import com.galnevex.studyplatform.service.CCVideoNotification;
import com.galnevex.studyplatform.service.LivePlayerService;
import com.galnevex.studyplatform.syinterface.IMainFragement;
import com.galnevex.studyplatform.syinterface.IUserFragment;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.MyDateUtil;
import com.galnevex.studyplatform.util.NotificationUtil;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.Permissions;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.umeng.socialize.UMShareAPI;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One object receives the booking, payment, agreement, red-packet, keyboard, RTC, floating-window
 * and user callbacks, so their handlers share the view fields below. Many of the main-page and
 * user callbacks it must implement are left empty here; among them only onLiveDetail, onLiveBook
 * and refreshUser act.
 */
public class LivePlayActivity extends BaseActivity implements BuyCourseListener, DWLiveRedPacketListener, KeyboardHeightObserver, IMainFragement, View.OnClickListener, DWLiveRTCListener, MyListener, OnKeyBoardChangeListener ,IUserFragment {

    /**
     * onActivityResult compares against this value to restore the chat/question switches and to
     * set isPermission from the PermissionActivity result code.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * openSetting pairs this action with a package URI built from this app's package name, so the
     * system opens this app's own details page.
     */
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    /**
     * Wraps the PubCourseModel passed in the "param" extra. It is dereferenced in many handlers
     * without a null check, so the activity needs that extra to start.
     */
    private Param param;
    MainPresent present;
    LivePresent livePresent;
    public CheckPermission checkPermission;
    /**
     * The countdown Timer and its task are created, cancelled and nulled together: in initTimer,
     * when the count reaches zero, and in onDestroy.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Default shared preferences hold the first_live_enter flag and map each announcement text to
     * the time string first shown for it.
     */
    private SharedPreferences sp;
    private TextView chatText, questionText;
    ImageView serviceBtn;
    ImageView noticeCloseImg;
    TextView noticeContentText;
    TextView noticeTimeText;
    LinearLayout noticeLayout;
    private TextView reserved, live_book;
    TextView walletText, zfbText, wxText, openTongzhi, closeTongZhi, noStart;
    RadioButton walletRadio, zfbRadio, wxRadio;
    YLCircleImageView livecourse_imgs;
    TextView course_names, packFrees, needFree, enterBuy, closeBuyLayout, buyTips;
    LinearLayout buyLayout;
    RelativeLayout tongZhiLayout, shangPinQuLayout, heiQuLayout;
    /**
     * The storage permissions that getPermission checks before it launches PermissionActivity.
     */
    public static final String[] PERMISSION = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    private RelativeLayout livelayout;
    WaterMarkView wm;
    private CountDownTimer time;
    private TextView countDown,countDown1,countDown2,countDown3,tian,h,m,s;
    ImageView wait_Img;
    ImageView waitStartImg;
    TextView waitStartText;
    private LinearLayout timeLayout;
    private LinearLayout subscribeLayout;
    private RelativeLayout live_bookLayout;
    private TextView tv_video_no_play_tips;
    private ImageView bgImgs;//直播间背景图

    View mRoot;
    /**
     * Read from the "isVideoMain" extra, default true. It decides at start whether the RTC and
     * video views go into the main container (true) or into the floating window when a document
     * exists.
     */
    private boolean isVideoMain;
    /**
     * Set by functionCallBack.onMinimize. voteClickListener uses it to choose between reopening a
     * vote and reopening a practice.
     */
    private boolean isVote;
    /**
     * True from onServiceConnected until the activity unbinds or the service disconnects. Every
     * unbind path checks it, so unbindService is only called after a binding has connected, and
     * stopService runs only in that same case.
     */
    private boolean connect;
    FunctionHandler mFunctionHandler;
    private KeyboardHeightProvider keyboardHeightProvider;
    private BroadcastReceiver broadcastReceiver;
    private ExitPopupWindow mExitPopupWindow;
    FloatingPopupWindow mLiveFloatingView;
    private RTCComponent mRTCComponent;
    MultiRTCVideoLayout mMultiRTCVideoLayout;
    MultiRTCControlLayout mMultiRTCControlLayout;
    private RedPacketViewHelper redPacketViewHelper;
    /**
     * Set on a landscape configuration change or a full-screen request and cleared by
     * quitFullScreen. back() reads it to leave full screen instead of finishing.
     */
    boolean isHorizontalScreen = false;
    /**
     * Main-looper handler used by initViews to retry the user-info fetch after a delay.
     */
    Handler handler1 = new Handler(Looper.getMainLooper());

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    private void parseExtraData() {
        // The intent is cast straight to Param, and no check follows. Every later param.live
        // access depends on the caller having used openActivity or an equivalent extra.
        Intent intent = getIntent();
        param = (Param) intent.getSerializableExtra("param");
        Log.i("LivePlayActivityLife", "param" + param);
    }
    MyHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i("LivePlayActivityLife", "onCreate?savedInstanceState=" + savedInstanceState);

        // Clears the playing flag so onStop does not start the background service until a
        // stream-start event sets it again; the application-wide isZB flag marks that a live room
        // is open.
        CCVideoNotification.ISPLAYER = false;
        StudyApplication.isZB=true;
        hideActionBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        parseExtraData();
        present = new MainPresent(this, this);
        livePresent = new LivePresent(this, this);
        userFragmentPresent = new UserFragmentPresent(this, this);
        // A recreated instance is not restored. It shows a toast asking the user to log in again
        // and finishes. The presenters already exist, but none of the EventBus, receiver, view or
        // SDK registrations below run for it.
        if (null != savedInstanceState) {
            Toast.makeText(getApplicationContext(), "监测到系统设置改变，请重新登录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        checkPermission = new CheckPermission(this);
        isVideoMain = getIntent().getBooleanExtra("isVideoMain", true);
        EventBusUtil.register(this);
        // Order matters. initViews finds rl_video_container and creates mLiveFloatingView, which
        // initRtcLayout and initVideoLayout attach views to. initRoomStatusListener needs
        // mLiveRoomLayout from initViews.
        initViews();
        initRtcLayout();
        initVideoLayout();
        initRoomStatusListener();
        //FunctionHandler初始化
        mFunctionHandler = new FunctionHandler();
        mFunctionHandler.initFunctionHandler(this, functionCallBack);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // start() is called on each global layout pass of the content root, so the provider begins
        // only once the window has been laid out.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> keyboardHeightProvider.start());

        initReceiver();
        DWLiveCoreHandler.getInstance().setDwLiveRedPacketListener(this);
        initGuideActivity();
        initKeyboardListener();
        mRTCComponent = new RTCComponent();
        // The RTC component is handed every container it may rearrange during co-hosting: top
        // layout, RTC view, room layout, video container, floating window, video view, both
        // control layouts, message layout and the multi-stream panels.
        mRTCComponent.register(this,this,this,mRoot,mLiveTopLayout,mLiveRtcView,
                mLiveRoomLayout,rl_video_container,mLiveFloatingView,mLiveVideoView,
                mMoreFunctionLayout.getRTCControlLayout(),mMultiRTCControlLayout,mLiveMsgLayout,
                mMultiRTCVideoLayout,mVideoRightPanel,mVideoRightRTCCon,mVideoRightControlCon,mCideoBottomPanel);
        //获取直播详情和成员协议
        livePresent.agreement(String.valueOf(param.live.getId()));
        // Both requests are asynchronous. The answers arrive in onAgreement and onLiveDetail, and
        // onLiveDetail fills coreCourseModel, which later handlers read.
        present.getLiveDetail(String.valueOf(param.live.getId()));
        // When the video view reports state 2 and the course state is not 1, the waiting screen is
        // rebuilt from coreCourseModel. This callback therefore relies on onLiveDetail having
        // already set that model.
        mLiveVideoView.setLiveStateCallBack(new LiveVideoView.LiveStateCallBack() {
            @Override
            public void onState(int state) {
                if (state == 2) {
                    if (param.live.getState()!=1){
                        if (param.live.isAppointmentState()){
                            live_book.setText("已预约");
                            live_book.setBackgroundResource(0);
                        }else {
                            live_book.setText("预约");
                            live_book.setBackgroundResource(R.drawable.bg_fb7c74_f54640_14_shape);
                        }
                        waitStartText.setVisibility(View.VISIBLE);
                        wait_Img.setVisibility(View.VISIBLE);
                        subscribeLayout.setVisibility(View.VISIBLE);
                        live_bookLayout.setVisibility(View.VISIBLE);
                        // No background URL hides the waiting image and the full-screen button.
                        // Otherwise the waiting text is hidden, the full-screen button shown and
                        // the image loaded stretched with FIT_XY, with a default icon while
                        // loading.
                        if (TextUtils.isEmpty(coreCourseModel.getBackgroundUrl())){
                            wait_Img.setVisibility(View.GONE);
                            mLiveRoomLayout.mLiveFullScreen.setVisibility(View.GONE);
                        }else{
                            waitStartText.setVisibility(View.GONE);
                            mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
                            ImageOptions options;
                            options = new ImageOptions.Builder()
                                    //设置加载过程中的图片
                                    .setLoadingDrawableId(R.mipmap.ic_common_icon_default)
                                    //设置ImageView的scaleType
                                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                    .build();//构建
                            x.image().bind(wait_Img,coreCourseModel.getBackgroundUrl(),options);

                        }
                        // openlivecountdown 0 shows the static not-started text instead of the
                        // countdown, 1 starts the countdown, and other values leave both views as
                        // they are.
                        if (coreCourseModel.getOpenlivecountdown()==0){
                            timeLayout.setVisibility(View.GONE);
                            noStart.setVisibility(View.VISIBLE);
                        }else if (coreCourseModel.getOpenlivecountdown()==1){
                            initTimer(coreCourseModel);
                        }
                    }
                }
            }
        });
    }
    private void initGuideActivity() {
        // With the Q&A document type, only the very first entry hides the chat/question switch and
        // clears the flag with a synchronous commit; later entries leave the switch as laid out.
        // Any other document type always hides the switch.
        if (param.live.getWhiteBoardState() == LiveDocTypeEnum.QA_DOC.getValue()){
            if (sp.getBoolean("first_live_enter", true)) {
                sp.edit().putBoolean("first_live_enter", false).commit();
                questionText.setVisibility(View.GONE);
                chatText.setVisibility(View.GONE);
            }
        }else {
            questionText.setVisibility(View.GONE);
            chatText.setVisibility(View.GONE);
        }
        // The appointment count is shown as received from the course list; onLiveDetail replaces
        // it with the fresh detail value.
        reserved.setText(param.live.getAppointmentCount());
        // State 1 shows the booking label and waiting background and, when openlivecountdown is 0,
        // the static text. States 2, 3 and 4 hide the waiting and booking views and set a state
        // badge as the label background. Any other state only hides them.
        switch (param.live.getState()) {
            case 1:
                if (mLiveFloatingView != null){
                    mLiveFloatingView.dismiss();
                }
                if (param.live.isAppointmentState()){
                    live_book.setText("已预约");
                    live_book.setBackgroundResource(0);
                }else {
                    live_book.setText("预约");
                    live_book.setBackgroundResource(R.drawable.bg_fb7c74_f54640_14_shape);
                }
                if (!TextUtils.isEmpty(param.live.getBackgroundUrl())){
                    waitStartText.setVisibility(View.GONE);
                    mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
                    x.image().bind(wait_Img,param.live.getBackgroundUrl());
                    wait_Img.setVisibility(View.VISIBLE);
                }else{
                    wait_Img.setVisibility(View.GONE);
                    mLiveRoomLayout.mLiveFullScreen.setVisibility(View.GONE);
                }
                if(param.live.getOpenlivecountdown()==0){
                    timeLayout.setVisibility(View.GONE);
                    noStart.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                wait_Img.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
                live_bookLayout.setVisibility(View.GONE);
                live_book.setBackgroundResource(R.mipmap.ic_live_item_living);
                break;
            case 3:
                wait_Img.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
                live_bookLayout.setVisibility(View.GONE);
                live_book.setBackgroundResource(R.mipmap.ic_live_item_back);
                break;
            case 4:
                wait_Img.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
                live_bookLayout.setVisibility(View.GONE);
                live_book.setBackgroundResource(R.mipmap.ic_live_item_finish);
                break;
            default:
                subscribeLayout.setVisibility(View.GONE);
                live_bookLayout.setVisibility(View.GONE);
                wait_Img.setVisibility(View.GONE);
                break;
        }

        // The click passes XClickUtil's repeat-click filter and, for logged-out users, opens login
        // instead.
        live_book.setOnClickListener(v ->  {
            if (!XClickUtil.isValidClick())return;
            if (!User.isLogin(this)){
                LoginActivity.start(LivePlayActivity.this);
                return;
            }
            // Booking is sent only while the label still reads the unbooked text and the state is
            // 1. The count is raised locally at once, e.g. "12" becomes "13", so onLiveBook's
            // refetch can show it if the detail comes back null.
            if (param.live != null && live_book != null && live_book.getText()!= null && live_book.getText().equals("预约") && param.live.getState() == 1){
                present.liveBook(param.live);
                param.live.setAppointmentCount(String.valueOf(param.live.getAppointmentCountInt()+1));
            }
        });

    }

    private void initTimer(PubCourseModel pubCourseModel) {
        // Runs only with a model and while the unused-here CountDownTimer field is null. Any
        // earlier Timer and task are cancelled first, so a repeated call restarts the count rather
        // than running two tasks.
        if (pubCourseModel!=null&&time==null){
            if (pubCourseModel.getBetweenSecond()>0){
                timeLayout.setVisibility(View.VISIBLE);
                noStart.setVisibility(View.GONE);
                // Copies the remaining seconds into the shared field. The task decrements that
                // field on the Timer thread and formats it into days, hours, minutes and seconds.
                betweenSecond=pubCourseModel.getBetweenSecond();
                if (timer != null) {
                    timer.cancel();
                    timer=null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask=null;
                }
                if (timer==null&&timerTask==null){
                    timer = new Timer();
                    timerTask  = new TimerTask() {

                        @Override
                        public void run() {
                            // Example: betweenSecond 90061 gives days 90061/3600/24 = 1, hours 25
                            // - 1*24 = 1, minutes 90061%3600/60 = 1 and seconds 90061%60 = 1, so
                            // all four fields read "01". The hours value reuses the formatted days
                            // string parsed back to an int.
                            String dateStr=new DecimalFormat("00").format(betweenSecond/3600/24);
                            String dateStr1 =new DecimalFormat("00").format(betweenSecond/3600-((Integer.valueOf(dateStr))*24));
                            String dateStr2 = new DecimalFormat("00").format(betweenSecond%3600/60);
                            String dateStr3 = new DecimalFormat("00").format(betweenSecond%60);
                            // run() executes on the Timer's thread, so every view change is posted
                            // to the UI thread through a view's post.
                            countDown3.post(() -> {
                                // Leading zero units are hidden cumulatively. For 0 days, 0 hours,
                                // 5 minutes and 3 seconds only "05" minutes and "03" seconds stay
                                // visible.
                                if (dateStr.equals("00")) {
                                    countDown.setVisibility(View.GONE);
                                    tian.setVisibility(View.GONE);
                                } else {
                                    // A day count of 100 or more formats to three digits, so the
                                    // day box is widened to 24 dp scaled by the screen density.
                                    if (dateStr.length()>2){
                                        LinearLayout.LayoutParams sendContentlayoutParams = (LinearLayout.LayoutParams) countDown.getLayoutParams();
                                        sendContentlayoutParams.width =(int)(24.0* SystemUtil.getScreenDensitys());
                                        countDown.setLayoutParams(sendContentlayoutParams);
                                    }
                                    countDown.setVisibility(View.VISIBLE);
                                    tian.setVisibility(View.VISIBLE);
                                    countDown.setText(dateStr);
                                }
                                if (dateStr.equals("00") && dateStr1.equals("00")) {
                                    countDown1.setVisibility(View.GONE);
                                    h.setVisibility(View.GONE);
                                } else {
                                    countDown1.setVisibility(View.VISIBLE);
                                    h.setVisibility(View.VISIBLE);
                                    countDown1.setText(dateStr1);
                                }
                                if (dateStr.equals("00") && dateStr1.equals("00") && dateStr2.equals("00")) {
                                    countDown2.setVisibility(View.GONE);
                                    m.setVisibility(View.GONE);
                                } else {
                                    countDown2.setVisibility(View.VISIBLE);
                                    m.setVisibility(View.VISIBLE);
                                    countDown2.setText(dateStr2);
                                }
                                if (dateStr.equals("00") && dateStr1.equals("00") && dateStr2.equals("00") && dateStr3.equals("00")) {
                                    countDown3.setVisibility(View.GONE);
                                    s.setVisibility(View.GONE);
                                } else {
                                    countDown3.setVisibility(View.VISIBLE);
                                    s.setVisibility(View.VISIBLE);
                                    countDown3.setText(dateStr3);
                                }
                            });
                            // The decrement happens after the strings were formatted, so each tick
                            // shows the value before it. When betweenSecond is 1, "01" seconds is
                            // shown, the field becomes 0, and the countdown is swapped for the
                            // not-started text with both timers cancelled on the UI thread.
                            betweenSecond-=1;
                            if (betweenSecond==0){
                                timeLayout.post(() -> {
                                    timeLayout.setVisibility(View.GONE);
                                    noStart.setVisibility(View.VISIBLE);
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    if (timerTask != null) {
                                        timerTask.cancel();
                                        timerTask = null;
                                    }
                                });
                            }
                        }
                    };
                }
                // No initial delay and a fixed one-second period, so the first value shows
                // immediately.
                timer.scheduleAtFixedRate(timerTask, 0, 1000);
            }else {
                timeLayout.setVisibility(View.GONE);
                noStart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Remaining seconds before the start. Written by initTimer on the UI thread and read and
     * decremented by the Timer task.
     */
    int betweenSecond=0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("LivePlayActivityLife", "onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("LivePlayActivityLife", "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the selected-course tab on return, since a purchase made elsewhere may have
        // changed it.
        if (mSelectedCurriculumLayout != null){
            mSelectedCurriculumLayout.getListData();
        }
        // Returning to the foreground ends the background playback service that onStop may have
        // started, but only if this activity's binding reached connected.
        if (isServiceRunning(this, LivePlayerService.class.getName())) {
            if (serviceConnection != null && connect) {
                unbindService(serviceConnection);
                connect = false;
                Intent serviceIntent = new Intent(this, LivePlayerService.class);
                stopService(serviceIntent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("LivePlayActivityLife", "onResume");
        // The provider is recreated if missing. All observers are re-added on each resume because
        // onPause clears every one of them.
        if (null == keyboardHeightProvider) {
            keyboardHeightProvider = new KeyboardHeightProvider(this);
        }
        keyboardHeightProvider.addKeyboardHeightObserver(this);
        keyboardHeightProvider.addKeyboardHeightObserver(mChatLayout);
        keyboardHeightProvider.addKeyboardHeightObserver(mLiveRoomLayout);
        keyboardHeightProvider.addKeyboardHeightObserver(mQaLayout);
        keyboardHeightProvider.addKeyboardHeightObserver(mMoreFunctionLayout);
        keyboardHeightProvider.addKeyboardHeightObserver(giftListView);
        keyboardHeightProvider.addKeyboardHeightObserver(mFunctionHandler);
        // The function handler gets the root view here and loses it in onPause, so its popups
        // attach only while the screen is resumed.
        mFunctionHandler.setRootView(mRoot);
        mLiveRoomLayout.openLiveBarrage();
        NotificationUtil.cancelNotification(this);
        // Portrait chrome is restored on resume. Each setSystemUiVisibility call replaces the
        // previous flags, so the decor view ends with only the light-status-bar flag.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The banner asking the user to turn on notifications appears only while notifications for
        // this app are disabled.
        if (notificationState()){
            tongZhiLayout.setVisibility(View.GONE);
        }else{
            tongZhiLayout.setVisibility(View.VISIBLE);
        }


    }
    /**
     * 判断通知是否开启
     */
    private boolean notificationState() {
        // Uses NotificationManagerCompat, which answers for the whole app rather than for one
        // channel.
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        return notification.areNotificationsEnabled();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("LivePlayActivityLife", "onPause");
        // Undoes onResume: clears every keyboard observer, detaches the function handler's root
        // view and stops the barrage.
        keyboardHeightProvider.clearObserver();
        mFunctionHandler.removeRootView();
        mLiveRoomLayout.closeLiveBarrage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("LivePlayActivityLife", "onStop");
        // Background playback starts only when the user leaves without finishing and a
        // stream-start event has set ISPLAYER. A finishing activity or a room that is not playing
        // starts nothing.
        if (!this.isFinishing() && CCVideoNotification.ISPLAYER) {
            Intent startIntent = new Intent(this, LivePlayerService.class);
            if (!isServiceRunning(this, LivePlayerService.class.getName())) {
                Debug.d(TAG, "服务未开启");
                // From Android O on, a service started from the background must be started as a
                // foreground service; older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(startIntent);
                }
                else {
                    startService(startIntent);
                }
            }
            // Binding happens on every qualifying stop, even when the service was already running.
            // The connect flag set in onServiceConnected is what later allows unbinding.
            bindService(startIntent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    //Service相关设置
    public static boolean isServiceRunning(Context context, String serviceName) {
        // Scans the running-service list by class name and stops at the first match. The name must
        // be a fully qualified class name, e.g. LivePlayerService.class.getName().
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager.getRunningServices(Integer.MAX_VALUE);

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceName.equals(serviceList.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases in a fixed order. Widgets and the floating window go first. The video view is
        // stopped before the room, RTC and video views are destroyed. Then the interaction helpers
        // and the RTC component, the notification, the receiver, both timers, the EventBus
        // registration and finally the bound service.
        Log.i("LivePlayActivityLife", "onDestroy");
        if (giftView != null) {
            giftView.destroy();
        }
        if (hint_like_view != null) {
            hint_like_view.destroy();
        }
        if (this.keyboardHeightProvider != null) {
            this.keyboardHeightProvider.close();
        }
        if (mLiveFloatingView != null) {
            mLiveFloatingView.dismiss();
        }
        if (mFunctionHandler != null) {
            mFunctionHandler.onDestroy(this);
        }
        if (mLiveVideoView != null) {
            mLiveVideoView.stop();
        }
        if (mLiveRoomLayout != null) {
            mLiveRoomLayout.destroy();
        }
        if (mLiveRtcView != null) {
            mLiveRtcView.destroy();
        }
        if (mLiveVideoView != null) {
            mLiveVideoView.destroy();
        }
        if (null != redPacketViewHelper) {
            // Ends any running red-packet rain and drops the helper so no later callback can reach
            // it.
            redPacketViewHelper.endGiftRain(false);
            redPacketViewHelper = null;
        }
        if (null!=redPacketHelper){
            redPacketHelper.release();
        }
        if (null!=voteMain){
            voteMain.release();
        }
        if (null!=questionnaireLayout){
            questionnaireLayout.release();
        }
        if (null!=invitationCard){
            invitationCard.release();
        }
        if (null!=recommerceGoodsView){
            recommerceGoodsView.release();
        }
        if (null!=recommerceGoodslistView){
            recommerceGoodslistView.release();
        }
        if (null!=mRTCComponent){
            mRTCComponent.release();
            mRTCComponent = null;
        }
        NotificationUtil.cancelNotification(this);
        if (null != broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
        }
        if (null != time) {
            time.cancel();
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        EventBusUtil.unRegister(this);
        if (isServiceRunning(this, LivePlayerService.class.getName())) {
            if (serviceConnection != null && connect) {
                unbindService(serviceConnection);
                connect = false;
                Intent serviceIntent = new Intent(this, LivePlayerService.class);
                stopService(serviceIntent);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape the room layout may consume back, for example to close its own panel.
        // Otherwise back leaves full screen and never exits from landscape.
        if (!isPortrait()) {
            if (!mLiveRoomLayout.onBackPressed()) {
                quitFullScreen();
            }
            return;
        }
        // In portrait the chat component may consume back, for example to close its input. Only
        // then is the exit confirmation popup shown.
        if (mChatLayout != null && mChatLayout.onBackPressed()) {
            return;
        }
        showExitTips();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.giftView != null) {
            this.giftView.setOnConfigurationChanged(newConfig);
        }
        // The vote bubble, floating window and interaction button are swapped between their portrait
        // and landscape forms.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("lrf", "横屏播放直播");

            isHorizontalScreen = true;

            // Landscape hides the status bar. Portrait clears the same flag below.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mPortraitVote.getVisibility() == View.VISIBLE) {
                mPortraitVote.setVisibility(View.GONE);
                mLandVote.setVisibility(View.VISIBLE);
            }

            showInteractBtn(false);

            if (liveCoursewareLayout != null){
                liveCoursewareLayout.getmLiveInfoLayout().setVisibility(View.GONE);
            }
            if (mLiveFloatingView != null) {
                mLiveFloatingView.setVerticalScreen(true);
            }
        } else {
            Log.i("lrf", "竖屏播放直播");
            // Back in portrait, the co-host button comes back only when the detail says
            // connectState 1 and the SDK allows RTC.
            if (coreCourseModel!=null&&coreCourseModel.getConnectState() == 1 && DWLiveCoreHandler.getInstance().isAllowRtc()) {
                mRTCComponent.setLastAllowRtcFlag(true);
                mRTCComponent.setShowLianMaiBut(true);
            }
            questionText.setVisibility(View.VISIBLE);
            chatText.setVisibility(View.VISIBLE);
            // During an RTC video call the floating window is moved back to its portrait position.
            if (DWLiveCoreHandler.getInstance().isVideoRtc() && DWLiveCoreHandler.getInstance().isRtcing()) {
                mLiveFloatingView.setPortraitTranslation();
            }

            isHorizontalScreen = false;

            if (liveCoursewareLayout != null){
                liveCoursewareLayout.getmLiveInfoLayout().setVisibility(View.VISIBLE);
            }
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (mLandVote.getVisibility() == View.VISIBLE) {
                mLandVote.setVisibility(View.GONE);
                mPortraitVote.setVisibility(View.VISIBLE);
            }
            showInteractBtn(true);
            if (mLiveFloatingView != null) {
                mLiveFloatingView.setVerticalScreen(false);
                // Re-shows the floating window in portrait only if it was closed and the room has
                // a document view.
                if (!mLiveFloatingView.isShowing() && mRoot != null) {
                    if (DWLiveCoreHandler.getInstance().hasPdfView()) {
                        mLiveFloatingView.show(mRoot);
                    }
                }
            }
        }
        // The RTC component and the floating window are told about every orientation change, after
        // the local views are adjusted.
        if (mRTCComponent != null) {
            mRTCComponent.onConfigurationChanged(newConfig);
        }
        if (mLiveFloatingView != null) {
            mLiveFloatingView.onConfigurationChanged(newConfig.orientation);
        }
        // The barrage is reopened after each orientation change.
        mLiveRoomLayout.openLiveBarrage();
    }

    private static int getSystemUiVisibility(boolean isFullScreen) {
        // Returns one of two fixed flag values chosen by SDK level 19 when full screen is
        // requested, and 0 otherwise.
        if (isFullScreen) {
            return Build.VERSION.SDK_INT >= 19 ? 4102 : 6;
        }

        return 0;
    }

    /**
     * Serializable holder for the course model passed through the intent. The model must itself be
     * serializable for the extra to be written.
     */
    public static class Param implements Serializable {

        public Param(PubCourseModel live) {
            this.live = live;
        }

        public PubCourseModel live;
    }

    public static void openActivity(Context context, boolean isVideoMain, String userId, String nickName, String roomId, Param param) {
        // A course-video activity that is still open as a floating player is closed before the
        // live room opens.
        if (TC_CourseVideoActivity.intance!=null&&StudyApplication.isFloat){
            TC_CourseVideoActivity.intance.clossActivitys();
        }
        Intent intent = new Intent(context, LivePlayActivity.class);
        // NEW_TASK lets callers pass a non-activity context. userId, nickName and roomId are later
        // read by the invitation-card and commerce setup.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isVideoMain", isVideoMain);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("roomId", roomId);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * The top layout sets the video size, and rl_video_container is the main slot that video, RTC
     * and document views are moved in and out of.
     */
    RelativeLayout mLiveTopLayout, rl_video_container;
    LiveVideoView mLiveVideoView;
    LiveRoomLayout mLiveRoomLayout;
    RTCVideoLayout mLiveRtcView;
    ViewPager mViewPager;
    RadioGroup mRadioGroup;
    /**
     * Tab buttons of the info pager. Each is shown only when initComponents adds its page.
     */
    RadioButton mIntroTag, mQaTag, mChatTag, mDocTag, mCoursewareTag,mSelectedCurriculumTag;
    MoreFunctionLayout mMoreFunctionLayout;
    private TextView mLandVote, mPortraitVote;
    //课程介绍
    LiveIntroComponent mIntroComponent;
    //文档
    LiveDocComponent mDocLayout;
    //问答
    LiveQAComponent mQaLayout;
    //聊天
    LiveChatComponent mChatLayout;
    //直播课件
    LiveCoursewareComponent liveCoursewareLayout;
    //精选课程
    LiveSelectedCurriculumComponent mSelectedCurriculumLayout;
    /**
     * mLiveVideoSmall is the small portrait window that holds whichever of video or document is
     * not in the main slot.
     */
    RelativeLayout mLiveMsgLayout, mLiveVideoSmall;
    //多人连麦视频流
    private LinearLayout mVideoRightPanel;
    private RelativeLayout mVideoRightRTCCon, mVideoRightControlCon, mCideoBottomPanel;
    private ViewGroup mLiveVideoLayout;

    private void initViews() {
        // The content root is passed to popups, the floating window and the function handler as
        // their anchor.
        mRoot = getWindow().getDecorView().findViewById(android.R.id.content);

        mLiveTopLayout = findViewById(R.id.rl_pc_live_top_layout);
        serviceBtn = findViewById(R.id.service_img);
        chatText = findViewById(R.id.chat_btn);
        questionText = findViewById(R.id.question_btn);
        rl_video_container = findViewById(R.id.rl_video_container);
        reserved = findViewById(R.id.reserved);
        mLiveRoomLayout = findViewById(R.id.live_room_layout);
        mLiveRoomLayout.setActivity(this);
        mMultiRTCVideoLayout = findViewById(R.id.live_multi_rtc_video_layout);
        mMultiRTCControlLayout = findViewById(R.id.live_multi_rtc_control_layout);
        mVideoRightPanel = findViewById(R.id.ll_video_right_panel);
        mVideoRightRTCCon = findViewById(R.id.rl_video_right_panel_rtcvideo_con);
        mVideoRightControlCon = findViewById(R.id.rl_video_right_panel_control_con);
        mCideoBottomPanel = findViewById(R.id.rl_live_multi_rtc_video_layout_con);
        mLiveMsgLayout = findViewById(R.id.ll_pc_live_msg_layout);
        mViewPager = findViewById(R.id.live_portrait_container_viewpager);
        mRadioGroup = findViewById(R.id.rg_infos_tag);
        mIntroTag = findViewById(R.id.live_portrait_info_intro);
        mQaTag = findViewById(R.id.live_portrait_info_qa);
        mChatTag = findViewById(R.id.live_portrait_info_chat);
        mDocTag = findViewById(R.id.live_portrait_info_document);
        mCoursewareTag = findViewById(R.id.live_portrait_info_courseware);
        mSelectedCurriculumTag = findViewById(R.id.live_portrait_info_selectedcurriculum);
        // On Android M and above the tab text colors are loaded as a theme-aware color state list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mIntroTag.setTextColor(getResources().getColorStateList(R.color.textcolor_999999_404042_selector, getTheme()));
            mQaTag.setTextColor(getResources().getColorStateList(R.color.textcolor_999999_404042_selector, getTheme()));
            mChatTag.setTextColor(getResources().getColorStateList(R.color.textcolor_999999_404042_selector, getTheme()));
            mDocTag.setTextColor(getResources().getColorStateList(R.color.textcolor_999999_404042_selector, getTheme()));
            mCoursewareTag.setTextColor(getResources().getColorStateList(R.color.textcolor_999999_404042_selector, getTheme()));
            mSelectedCurriculumTag.setTextColor(getResources().getColorStateList(R.color.textcolor_999999_404042_selector, getTheme()));
        }
        // One shared LayoutParams object sets every listed tab to a fifth of the screen width,
        // e.g. 216 px on a 1080 px screen. The document tab keeps its own.
        ViewGroup.LayoutParams layoutParams = mIntroTag.getLayoutParams();
        layoutParams.width = SystemUtil.getScreenWidths()/5;
        mIntroTag.setLayoutParams(layoutParams);
        mQaTag.setLayoutParams(layoutParams);
        mChatTag.setLayoutParams(layoutParams);
        mCoursewareTag.setLayoutParams(layoutParams);
        mSelectedCurriculumTag.setLayoutParams(layoutParams);
        mMoreFunctionLayout = findViewById(R.id.more_function_layout);

        tongZhiLayout = findViewById(R.id.tongzhi);
        openTongzhi = findViewById(R.id.openTongzhi);
        closeTongZhi = findViewById(R.id.closeTongZhi);
        noStart = findViewById(R.id.noStart);
        // The no-argument overload finds the purchase-sheet views and wires their listeners.
        buyCourse();
        mLandVote = findViewById(R.id.tv_land_vote);
        mLandVote.setOnClickListener(voteClickListener);
        mPortraitVote = findViewById(R.id.tv_portrait_vote);

        live_book = findViewById(R.id.live_book);
       countDown=findViewById(R.id.countDown);
       countDown1=findViewById(R.id.countDown1);
       countDown2=findViewById(R.id.countDown2);
       countDown3=findViewById(R.id.countDown3);
       tian=findViewById(R.id.tian);
       h=findViewById(R.id.h);
       m=findViewById(R.id.m);
       s=findViewById(R.id.s);

        wait_Img = findViewById(R.id.wait_Img);
        waitStartText = findViewById(R.id.wait_text);
        timeLayout = findViewById(R.id.timeLayout);
        subscribeLayout = findViewById(R.id.subscribeLayout);
        live_bookLayout = findViewById(R.id.live_bookLayout);
        bgImgs=findViewById(R.id.bgImgs);
        tv_video_no_play_tips=findViewById(R.id.tv_video_no_play_tips);
        waitStartImg = findViewById(R.id.wait_pic);
        mLiveVideoSmall = findViewById(R.id.small_video);
        mLiveVideoLayout = findViewById(R.id.live_video_layout);


        countNumText = findViewById(R.id.info_show_number);
        noticeContentText = findViewById(R.id.notice_content);
        noticeTimeText = findViewById(R.id.notice_time);
        noticeLayout = findViewById(R.id.notice_layout);
        noticeCloseImg = findViewById(R.id.notice_close);
        livelayout = findViewById(R.id.livelayout);
        wm = findViewById(R.id.wm);
        // Without a cached user or nickname, user info is fetched now if a login string is stored.
        // Otherwise one retry runs three seconds later, and refreshUser fills the watermark when
        // the answer arrives.
        if (User.getUser(this) == null || User.getUser(this).getNickname()==null){
            if (!TextUtils.isEmpty(MMKVUtils.getLoginString())){
                userFragmentPresent.fetchUserInfo();
            }else{
                handler1.postDelayed(() ->{
                    if (!TextUtils.isEmpty(MMKVUtils.getLoginString())) {
                        userFragmentPresent.fetchUserInfo();
                    }
                },3000);
            }
        }else {
            // The watermark shows the nickname and student number.
            wm.setText(User.getUser(this).getNickname(),User.getUser(this).getStudentNo());
        }
        openTongzhi.setOnClickListener(v -> {
                openSetting();
        });
        closeTongZhi.setOnClickListener(v -> {
            tongZhiLayout.setVisibility(View.GONE);
        });


        // Tapping the background areas goes through keyBoardHide, which closes the keyboard only
        // when one was recorded as shown.
        livelayout.setOnClickListener(v -> keyBoardHide());
        mLiveRoomLayout.setOnClickListener(v -> keyBoardHide());
        subscribeLayout.setOnClickListener(v -> keyBoardHide());
        waitStartText.setOnClickListener(v -> keyBoardHide());

        // With no SDK instance or an empty announcement, only the time line is hidden.
        if (DWLive.getInstance() == null || TextUtils.isEmpty(DWLive.getInstance().getAnnouncement())) {
            noticeTimeText.setVisibility(View.GONE);
        } else {
            noticeContentText.setText(DWLive.getInstance().getAnnouncement());
            noticeTimeText.setVisibility(View.VISIBLE);
            // The announcement text is the preference key. A time saved when this text last
            // arrived is reused; otherwise the current live-announcement time is shown.
            String s = sp.getString(DWLive.getInstance().getAnnouncement(),null);
            if (s ==null){
                noticeTimeText.setText(MyDateUtil.getLiveAnnTime());
            }else{
                noticeTimeText.setText(s);
            }
        }

        mLiveVideoSmall.setOnClickListener(this);
        mPortraitVote.setOnClickListener(voteClickListener);

        serviceBtn.setOnClickListener(v -> {
            if (!XClickUtil.isValidClick())return;
            // Opens the customer-service chat screen built by KSIntentBuilder.
            startActivity(new KSIntentBuilder(this).build());
        });
        mExitPopupWindow = new ExitPopupWindow(this);
        mLiveFloatingView = new FloatingPopupWindow(this, this);
        // When the floating window is dismissed, the room layout's switch label is reset.
        mLiveFloatingView.setFloatDismissListener(() -> {
            if (LivePlayActivity.this.mLiveRoomLayout != null) {
                LivePlayActivity.this.mLiveRoomLayout.setSwitchText(true);
            }
        });

        // Records the room layout's height after its first layout and passes it to the floating
        // window. The listener then removes itself, so later layouts do not update it.
        mLiveRoomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLiveRoomLayoutHeight = mLiveRoomLayout.getHeight();
                Log.i("lrf", "height  " + mLiveRoomLayoutHeight);
                mLiveFloatingView.setmLiveRoomLayoutHeight(mLiveRoomLayoutHeight);
                mLiveRoomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mLiveRoomLayout.init(isVideoMain);

        noticeCloseImg.setOnClickListener(v -> {
            noticeLayout.setVisibility(View.GONE);
        });

        if (param.live != null) {
            if (mLiveVideoView != null) {
                mLiveVideoView.setLiveState(param.live.getState());
            }
            // State 4 disables chat input; sharing is offered only for free courses.
            mLiveRoomLayout.enableChatInput(param.live.getState() == 4 ? false : true);
            boolean freeState = param.live.isFreeState();
            mLiveRoomLayout.setShareBtnVisiblity(freeState ? View.VISIBLE : View.GONE);
        }
        initInteractView();
        initInteractMenu();
        initGiftModel();
        initLikeModel();
        initVoteModel();
        initInvitationCardModel();
        // The send mode holder must exist before initQuestionnaireModel runs, because that method
        // writes into it only when it is non-null.
        questionnaireSendMode = new AtomicInteger(-1);
        initQuestionnaireModel();
        initRedpacketModel();
        initInvitationCard(); //邀请卡
        initLiveCommerce(); //电商

        chatText.setOnClickListener(v -> {
            // The chat/question switch flips the pager between pages 0 and 1 and swaps the red and
            // gray backgrounds and text colors of the two buttons.
            mViewPager.setCurrentItem(0);
            chatText.setBackgroundResource(R.mipmap.ic_live_switch_top_red);
            questionText.setBackgroundResource(R.mipmap.ic_live_switch_bottom_gray);
            chatText.setTextColor(-1);
            questionText.setTextColor(-6710887);

        });
        questionText.setOnClickListener(v -> {
            mViewPager.setCurrentItem(1);
            chatText.setBackgroundResource(R.mipmap.ic_live_switch_top_gray);
            questionText.setBackgroundResource(R.mipmap.ic_live_switch_bottom_red);
            chatText.setTextColor(-6710887);
            questionText.setTextColor(-1);
        });
    }
    private void buyCourse() {
         // Finds the purchase-sheet views. The dark backdrop and the close button hide the sheet,
         // and the payment rows and radios form a one-of-three choice.
         buyTips = findViewById(R.id.buyTips);
        buyTips.setText("你将购买的商品为内容服务，不支持退订、转让、退换，请 斟酌确认。\n 购买后，可在我的已购中查看");
         buyLayout = findViewById(R.id.buyLayout);
         heiQuLayout = findViewById(R.id.heiQuLayout);
         shangPinQuLayout = findViewById(R.id.shangPinQuLayout);
         livecourse_imgs = findViewById(R.id.livecourse_imgs);
         course_names = findViewById(R.id.course_names);
         packFrees = findViewById(R.id.packFrees);
         needFree = findViewById(R.id.needFree);
         enterBuy = findViewById(R.id.enterBuy);
         walletText = findViewById(R.id.wallet_texts);
         walletRadio = findViewById(R.id.wallets);
         wxText = findViewById(R.id.wx_texts);
         wxRadio = findViewById(R.id.wxs);

         zfbText = findViewById(R.id.zfb_texts);
         zfbRadio = findViewById(R.id.zfbs);
        closeBuyLayout = findViewById(R.id.closeBuyLayout);
        heiQuLayout.setOnClickListener(v -> {
            buyLayout.setVisibility(View.GONE);
        });
        closeBuyLayout.setOnClickListener(v -> {
            buyLayout.setVisibility(View.GONE);
        });
        // An empty listener makes the goods area clickable, so taps on it are consumed instead of
        // passing to views beneath.
        shangPinQuLayout.setOnClickListener(v -> {

        });
        // Tapping a payment label logs the choice and toggles its radio, which then runs the
        // radio's checked listener.
        walletText.setOnClickListener(v -> {
            if (User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(this, "零钱支付",User.getUser(this).getStudentId());
            }
            walletRadio.toggle();
        });
        zfbText.setOnClickListener(v ->{
            if (User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(this, "支付宝",User.getUser(this).getStudentId());
            }
            zfbRadio.toggle();
        });
        wxText.setOnClickListener(v ->{
            if (User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(this, "微信支付",User.getUser(this).getStudentId());
            }
            wxRadio.toggle();
        });
        // Each radio unchecks the other two when it becomes checked, so at most one stays
        // selected. The analytics event also fires when a radio is unchecked by this cascade.
        walletRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            walletRadio.setChecked(isChecked);
            if (User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(this, "零钱支付",User.getUser(this).getStudentId());
            }
            if (isChecked) {
                wxRadio.setChecked(!isChecked);
                zfbRadio.setChecked(!isChecked);
            }
        });
        wxRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            wxRadio.setChecked(isChecked);
            if (User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(this, "微信支付",User.getUser(this).getStudentId());
            }
            if (isChecked) {
                zfbRadio.setChecked(!isChecked);
                walletRadio.setChecked(!isChecked);
            }
        });
        zfbRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            zfbRadio.setChecked(isChecked);
            if (User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPaymentWay(this, "支付宝",User.getUser(this).getStudentId());
            }
            if (isChecked) {
                wxRadio.setChecked(!isChecked);
                walletRadio.setChecked(!isChecked);
            }
        });

        enterBuy.setOnClickListener(v -> {
            if (!XClickUtil.isValidClick())return;
            // Logs the order-confirm event when both the selected course and a student id are
            // known.
            if (selectedCurriculumModel != null && User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(this,
                        selectedCurriculumModel.getPackageName(),
                        selectedCurriculumModel.getPackId(),
                        User.getUser(this).getStudentId(),
                        "",
                        "order_confirm");
            }
            if (orderModel != null ) {
                // The fee string is parsed with Float.valueOf, which throws NumberFormatException
                // on non-numeric text. Any fee up to 0.0000001 is treated as free and settled
                // through zeroPay.
                if(Float.valueOf(orderModel.getRealFee())<=0.0000001){
                    livePresent.zeroPay(orderModel.getOrderId());
                }else {
                    if (zfbRadio.isChecked()) {
                        livePresent.payZfb(selectedCurriculumModel.getPackId(), orderModel.getOrderId());
                    } else if (walletRadio.isChecked()) {
                        // A wallet payment goes through only when the balance covers the fee, e.g.
                        // balance 50 and fee 49.9. Otherwise the recharge prompt opens.
                        if (orderModel.getBalance() >= Float.valueOf(orderModel.getRealFee())) {
                            livePresent.payWallet(orderModel.getOrderId());
                        } else {
                            showWalletDialog();
                        }
                    } else {
                        livePresent.payWx(selectedCurriculumModel.getPackId(), orderModel.getOrderId());
                    }
                }
            }
        });
    }
    SelectedCurriculumModel selectedCurriculumModel;
    @Override
    public void buyCourse(SelectedCurriculumModel model) {
        selectedCurriculumModel = model;
        livePresent.createOrder(String.valueOf(model.getId()));
    }
    OrderModel orderModel;
    @Override
    public void createOrder(OrderModel model) {
        // Keeps the order for the buy button and fills the sheet with the course image, name and
        // both price labels before showing it.
        orderModel = model;
        ImageOptions options;
        options = new ImageOptions.Builder()
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.ic_common_icon_default)
                //设置加载失败后的图片
                .setFailureDrawableId(R.mipmap.ic_common_icon_default)
                //设置ImageView的scaleType
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                //构建
                .build();
        x.image().bind(livecourse_imgs, model.getApppackSmallUrlExt(), options);
        course_names.setText(model.getName());
        // Prices with a dot are reformatted by NumberUtil and trailing zeros trimmed. If the
        // helper yields "12.00" the label is "¥12". "12.0" splits into "12" and "0" and becomes
        // "¥12". "12.05" contains ".0" but its fraction "05" is kept. Without a dot the fee is
        // shown as given.
        if (model.getOrderFee().contains(".")){
            if (NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee())).contains(".00")){
                packFrees.setText("¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee()).doubleValue()).replace(".00",""));
                needFree.setText("¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee()).doubleValue()).replace(".00",""));
            }else{
                if (NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee())).contains(".0")){
                    String[] str = NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee())).replace(".", "#").split("#");
                    Log.i("lrf", "str[0]  " + str[0]);
                    Log.i("lrf", "str[1]  " + str[1]);
                    if (str != null & str.length > 0) {
                        if (str[1].equals("0")) {
                            packFrees.setText("¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee()).doubleValue()).replace(".0",""));
                            needFree.setText("¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee()).doubleValue()).replace(".0",""));
                        }else{
                            packFrees.setText("¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee()).doubleValue()));
                            needFree.setText("¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee()).doubleValue()));
                        }
                    }
                }else {
                    packFrees.setText("¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee()).doubleValue()));
                    needFree.setText("¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(model.getOrderFee()).doubleValue()));
                }
            }
        }else{
            packFrees.setText("¥"+model.getOrderFee());
            needFree.setText("¥"+model.getOrderFee());
        }
        buyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddFreeCourse() {
        // Joining a free course logs payment success, shows a success alert, closes the sheet and
        // reloads the selected-course list.
        setResult(Activity.RESULT_OK);
        if (selectedCurriculumModel != null && User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
            UmengUtil.eventObjectOrderPay(this,
                    selectedCurriculumModel.getPackageName(),
                    selectedCurriculumModel.getPackId(),
                    User.getUser(this).getStudentId(),
                    "",
                    "order_payment_sucess");
        }
        CommonTools.alertSucc(this,"参加成功");
        buyLayout.setVisibility(View.GONE);
        mSelectedCurriculumLayout.getListData();
    }

    @Override
    public void onPayZfb(String resultCode, String resultStatus) {
        // Integer.valueOf throws on a non-numeric code. Code 9000 is the branch the code labels as
        // paid; any other code logs a failure with the status text and shows it as an error.
        if (Integer.valueOf(resultCode) == 9000) { //支付成功
            if (selectedCurriculumModel != null && User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(this,
                        selectedCurriculumModel.getPackageName(),
                        selectedCurriculumModel.getPackId(),
                        User.getUser(this).getStudentId(),
                        "",
                        "order_payment_sucess");
            }
            setResult(Activity.RESULT_OK);
            CommonTools.alertSucc(this,"支付成功");
            buyLayout.setVisibility(View.GONE);
            mSelectedCurriculumLayout.getListData();
        }else { //支付失败
            if (selectedCurriculumModel != null && User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectOrderPay(this,
                        selectedCurriculumModel.getPackageName(),
                        selectedCurriculumModel.getPackId(),
                        User.getUser(this).getStudentId(),
                        resultStatus,
                        "order_payment_fail");
            }
            CommonTools.alertError(this,resultStatus);
        }
    }

    @Override
    public void onPaySucc() {
        // Used for both wallet and WeChat success. It logs the success event, shows the message,
        // closes the sheet and reloads the course list.
        setResult(Activity.RESULT_OK);
        if (selectedCurriculumModel != null && User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
            UmengUtil.eventObjectOrderPay(this,
                    selectedCurriculumModel.getPackageName(),
                    selectedCurriculumModel.getPackId(),
                    User.getUser(this).getStudentId(),
                    "",
                    "order_payment_sucess");
        }
        closeDelayed("支付成功");
        buyLayout.setVisibility(View.GONE);
        mSelectedCurriculumLayout.getListData();
    }

    @Override
    public void onPayError(String msg) {
        // Logs the failure with the returned message and shows a fixed failure text; the purchase
        // sheet stays open.
        setResult(Activity.RESULT_OK);
        if (selectedCurriculumModel != null && User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
            UmengUtil.eventObjectOrderPay(this,
                    selectedCurriculumModel.getPackageName(),
                    selectedCurriculumModel.getPackId(),
                    User.getUser(this).getStudentId(),
                    msg,
                    "order_payment_fail");
        }
        closeDelayed("支付失败");
    }

    @Override
    public void onAgreement(AgreementMode model) {
        // The agreement dialog appears only while agreeState is 0. Agreeing sends the agreement id
        // with the live id, and the dialog is closed in onAgreementAgree. Refusing closes the
        // dialog and leaves the room.
        if (model.getAgreeState()==0){
            DialogUtils.showLiveAgreementDialog(this, model.getContent(), v -> {
                livePresent.agreementAgree(String.valueOf(model.getAgreementId()), String.valueOf(param.live.getId()));
            }, v -> {
                DialogUtils.disCertificationDialog();
                finish();
            }, model.getAgreementName()).show();
        }
    }

    @Override
    public void onAgreementAgree() {
        DialogUtils.disCertificationDialog();
    }

    private void showWalletDialog() {
        // A small prompt: the first button opens wallet recharge and the second just closes it.
        // Both pass the repeat-click filter.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wallet_prompt,null);
        AlertDialog wallerDialog = new AlertDialog.Builder(this).setView(view).create();
        TextView btn1 = view.findViewById(R.id.btn1);
        TextView btn2 = view.findViewById(R.id.btn2);
        btn1.setOnClickListener(v -> {
            if (!XClickUtil.isValidClick())return;
            go(WalletRechargeActivity.class);
            wallerDialog.dismiss();
        });
        btn2.setOnClickListener(v -> {
            if (!XClickUtil.isValidClick())return;
            wallerDialog.dismiss();
        });
        wallerDialog.show();

    }

    private void closeDelayed(String message) {
        // Shows the message through CommonTools.alertSucc and returns; the callers hide the sheet
        // themselves.
        CommonTools.alertSucc(this,message);

    }
    
    private void openSetting() {
        // Opens the system app-details page for this package. The first condition compares against
        // BASE, the lowest SDK code, so it holds on any device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            startActivity(new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null)));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null)));
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }

        }
    }
    @Override
    public void back() {
        // Called from the room layout's back control: it leaves full screen in landscape and
        // otherwise finishes.
        if (isHorizontalScreen)
            quitFullScreen();
        else
            finish();

    }

    @Override
    public void setWindowChanges() {
        // Hides the waiting text, tells the room layout about the window change and closes a
        // keyboard that was shown.
        waitStartText.setVisibility(View.GONE);
        mLiveRoomLayout.setWindowChanges();
        keyBoardHide();
    }

    @Override
    public void setPermission() {
        doPermissionCheck();

    }
    public boolean isPermission = false;
    public void getPermission() {
        // When checkPermission reports something to ask for on Android M and above,
        // PermissionActivity is launched with request 341 and isPermission stays false until a
        // result sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermission.permissionSet(PERMISSION)) {
            PermissionActivity.startActivityForResult(this, 341, PERMISSION);
            isPermission = false;
        } else {
            isPermission = true;

        }
    }

    /**
     * True means the video fills the main container and the document sits in the small window.
     * onClick toggles it, and initVideoLayout sets it when the course has no document view.
     */
    private boolean videoMain = false;
    private void setVideoViewSize() {
        // Gives the video view the top layout's width and height as FrameLayout params.
        ViewGroup.LayoutParams layoutParams = mLiveTopLayout.getLayoutParams();
        mLiveVideoView.setLayoutParams(getFrameLayoutParams(layoutParams));
    }
    private void updateVideoAndDoc() {
        // Both slots and the landscape slip layout are emptied first, so no view is added while it
        // still has a parent. In portrait the other view goes to the small window, in landscape to
        // the slip layout.
        if (videoMain) {
            rl_video_container.removeAllViews();
            mLiveVideoSmall.removeAllViews();
            mLiveRoomLayout.getSlipLayout().removeChildView();
            if (mDocLayout != null) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mLiveRoomLayout.getSlipLayout().setChildView(mDocLayout);
                } else {
                    mLiveVideoSmall.addView(mDocLayout);
                    ViewGroup.LayoutParams layoutParams = mLiveTopLayout.getLayoutParams();
                    mLiveVideoView.setLayoutParams(getFrameLayoutParams(layoutParams));
                }
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLiveVideoLayout.setLayoutParams(layoutParams);
            rl_video_container.addView(mLiveVideoLayout);
        } else {
            rl_video_container.removeAllViews();
            mLiveVideoSmall.removeAllViews();
            mLiveRoomLayout.getSlipLayout().removeChildView();
            // With the document as main, the whole video layout shrinks to the small-window size
            // before it moves, and the video view inside fills it.
            mLiveVideoLayout.setLayoutParams(getSmallVideoLayoutParams());
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLiveRoomLayout.getSlipLayout().setChildView(mLiveVideoLayout);
            } else {
                mLiveVideoSmall.addView(mLiveVideoLayout);
            }
            if (mDocLayout != null) {
                rl_video_container.addView(mDocLayout);
            }
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLiveVideoView.setLayoutParams(layoutParams);
        }
    }
    private RelativeLayout.LayoutParams getSmallVideoLayoutParams() {
        // The small window is 90 dp high. Its width is 160 dp unless the video view has a fixed
        // width, in which case the aspect is kept. A 640x360 px video gives (640/360) * 90 dp =
        // 160 dp.
        float height = DensityUtil.dip2px(this, 90);
        float width = DensityUtil.dip2px(this, 160);
        ViewGroup.LayoutParams videoLayoutParams = mLiveVideoView.getLayoutParams();
        if (videoLayoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            width = ((float) videoLayoutParams.width / videoLayoutParams.height) * height;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        return params;
    }
    private FrameLayout.LayoutParams getFrameLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
    }
    private RelativeLayout.LayoutParams getVideoSizeParams() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Fits an assumed 960x540 video. Portrait uses a 235 dp high area; landscape uses the
        // screen height minus the status bar.
        int screenHeight = isPortrait() ? DensityUtil.dip2px(this, 235) : ScreenUtil.getScreenHeight
                (this) - ScreenUtil.getStatusHeight(this);

        int containerWidth;
        int containerHeight;
        int videoWidth = 960;
        int videoHeight = 540;
        double floatingHeight;

        // Portrait always matches the screen width. On a 1080 px screen the ratio is 1080/960 =
        // 1.125, giving 1080 by ceil(607.5) = 608 px.
        if (isPortrait()) {
            if (videoWidth > screenWidth) {
                float ratio = (float) videoWidth / screenWidth;
                containerWidth = (int) Math.ceil(videoWidth / ratio);
                floatingHeight = Math.ceil(videoHeight / ratio);
            } else {
                float ratio = (float) screenWidth / videoWidth;
                containerWidth = (int) Math.ceil(videoWidth * ratio);
                floatingHeight = Math.ceil(videoHeight * ratio);
            }
        } else { // landscape
            // In landscape a video that fits is scaled up by the smaller ratio. A screen of 2340
            // by 1000 usable px gives min(2.4375, 1.85) ≈ 1.85, so about 1778 by 1000 px. A video
            // larger than the screen is scaled down by the larger ratio.
            if (videoWidth <= screenWidth && videoHeight <= screenHeight) {
                float maxRatio = Math.min((float) screenWidth / videoWidth, (float) screenHeight / videoHeight);
                containerWidth = (int) Math.ceil(videoWidth * maxRatio);
                floatingHeight = Math.ceil(videoHeight * maxRatio);
            } else {
                float maxRatio = Math.max((float) videoWidth / screenWidth, (float) videoHeight / screenHeight);
                containerWidth = (int) Math.ceil(videoWidth / maxRatio);
                floatingHeight = Math.ceil(videoHeight / maxRatio);
            }
        }

        containerHeight = (int) floatingHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private void initReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The notification play/pause action pauses or restarts the SDK stream depending
                // on ISPLAYER and updates the notification to match. The toast text is fixed.
                if ("hd_notification_play_pause".equals(action)) {
                    if (CCVideoNotification.ISPLAYER) {
                        DWLive.getInstance().pause();
                        CCVideoNotification.upNotification(false);
                    } else {
                        DWLive.getInstance().restartVideo();
                        CCVideoNotification.upNotification(true);
                    }
                    ToastUtils.setToast("pause");
                } else if ("hd_notification_destroy".equals(action)) {
                    CCVideoNotification.getCCNotification(LivePlayActivity.this).onCancelMusicNotifi();
                    if (isServiceRunning(LivePlayActivity.this, LivePlayerService.class.getName())) {
                        if (serviceConnection != null && connect) {
                            unbindService(serviceConnection);
                            connect = false;
                            Intent serviceIntent = new Intent(LivePlayActivity.this, LivePlayerService.class);
                            stopService(serviceIntent);
                        }
                    }
                    exit();
                } else if ("phone_action_pause".equals(action)) {
                    DWLiveCoreHandler.getInstance().disConnectSpeak();
                    DWLiveCoreHandler.getInstance().stop();
                } else if ("phone_action_resume".equals(action)) {
                    DWLiveCoreHandler.getInstance().start(LivePlayActivity.this);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("hd_notification_play_pause");
        filter.addAction("hd_notification_destroy");
        filter.addAction("phone_action_pause");
        filter.addAction("phone_action_resume");
        registerReceiver(broadcastReceiver, filter);
    }
    private void doPermissionCheck() {
        // A tip view is shown before the camera, microphone and storage request. Any non-zero
        // result only shows a toast asking the user to enable permissions.
        PermissionActivity.showCarmeAndStorageRecordTipPermission(this);
        Permissions.request(this, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"}, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer type) {
                if (type != 0) {
                    Toast.makeText(LivePlayActivity.this, "请开启相关权限", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });

    }
    private void initRoomStatusListener() {
        // Without the room layout there is nothing to listen to, so no room status callbacks are
        // wired.
        if (mLiveRoomLayout == null) {
            return;
        }

        mLiveRoomLayout.setLiveRoomStatusListener(roomStatusListener);
    }
    private void quitFullScreen() {
        // Forces portrait, brings back the message area and, during an RTC video call, moves the
        // floating window to its portrait place. It restores the co-host button and the
        // chat/question switch under the same conditions as the portrait configuration change.
        isHorizontalScreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mLiveMsgLayout.setVisibility(View.VISIBLE);
        if (DWLiveCoreHandler.getInstance().isVideoRtc() && DWLiveCoreHandler.getInstance().isRtcing()) {
            mLiveFloatingView.setPortraitTranslation();
        }
        if (coreCourseModel!=null&&coreCourseModel.getConnectState() == 1 && DWLiveCoreHandler.getInstance().isAllowRtc()) {
            mRTCComponent.setLastAllowRtcFlag(true);
            mRTCComponent.setShowLianMaiBut(true);
        }
        questionText.setVisibility(View.VISIBLE);
        chatText.setVisibility(View.VISIBLE);
        if (mLiveFloatingView != null) {
            mLiveFloatingView.setVerticalScreen(false);
        }
    }
    private void switchView(boolean videoMain) {
        // The video view is detached from wherever it sits, and a document view is created on
        // first use. The document is detached only when the room has one.
        if (mLiveVideoView.getParent() != null) {
            ((ViewGroup) mLiveVideoView.getParent()).removeView(mLiveVideoView);
        }
        if (null == mDocLayout) {
            mDocLayout = new LiveDocComponent(this);
        }
        if (DWLiveCoreHandler.getInstance().hasPdfView()) {
            if (mDocLayout.getParent() != null) {
                ((ViewGroup) mDocLayout.getParent()).removeView(mDocLayout);
            }
        }
        // During an RTC video call the RTC view takes the main slot when video is main and the
        // floating slot otherwise, and the document takes the other place.
        if (DWLiveCoreHandler.getInstance().isRtcing() && DWLiveCoreHandler.getInstance().isVideoRtc()) {
            if (mLiveRtcView.getParent() != null) {
                ((ViewGroup) mLiveRtcView.getParent()).removeView(mLiveRtcView); }
            if (videoMain) {
                if (DWLiveCoreHandler.getInstance().hasPdfView()) {
                    mLiveFloatingView.addView(mDocLayout);
                    mDocLayout.setDocScrollable(false);
                }
                rl_video_container.addView(mLiveRtcView);
            } else {
                if (DWLiveCoreHandler.getInstance().hasPdfView()) {
                    // Index 0 puts the document under any view already in the main container.
                    rl_video_container.addView(mDocLayout, 0);
                    mDocLayout.setDocScrollable(true);
                }
                mLiveFloatingView.addView(mLiveRtcView);
            }
        } else {
            // Without RTC both the RTC and video views go together to whichever side is main, and
            // the document, when present, goes to the other side. Only in the main slot is it
            // scrollable.
            if (videoMain) {
                if (DWLiveCoreHandler.getInstance().hasPdfView()) {
                    mLiveFloatingView.addView(mDocLayout);
                    mDocLayout.setDocScrollable(false);
                }
                if (mLiveRtcView.getParent() != null) {
                    ((ViewGroup) mLiveRtcView.getParent()).removeView(mLiveRtcView);
                }
                rl_video_container.addView(mLiveRtcView);
                rl_video_container.addView(mLiveVideoView);
            } else {
                if (mLiveRtcView.getParent() != null) {
                    ((ViewGroup) mLiveRtcView.getParent()).removeView(mLiveRtcView);
                }
                mLiveFloatingView.addView(mLiveRtcView);
                mLiveFloatingView.addView(mLiveVideoView);
                if (DWLiveCoreHandler.getInstance().hasPdfView()) {
                    rl_video_container.addView(mDocLayout, 0);
                    mDocLayout.setDocScrollable(true);
                }
            }
        }

    }
    private void initViewPager() {
        // The page views must exist before the adapter is set, since the adapter only serves views
        // already in mLiveInfoList.
        initComponents();
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mLiveInfoList.size();
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each position always returns the same prebuilt view, so a page is added to and
                // removed from the pager rather than inflated.
                container.addView(mLiveInfoList.get(position));
                return mLiveInfoList.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(mLiveInfoList.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Page changes check the matching tab. Focus is pulled to the intro or courseware
                // content so the chat input loses focus, and the keyboard is hidden.
                mTagList.get(position).setChecked(true);
                Log.i("lrf", "onPageSelected");
                if (null != mIntroComponent) {
                    mIntroComponent.getmLiveInfoLayout().setFocusable(true);
                    mIntroComponent.getmLiveInfoLayout().setFocusableInTouchMode(true);
                    mIntroComponent.getmLiveInfoLayout().requestFocus();
                }
                if (null!=liveCoursewareLayout){
                    liveCoursewareLayout.getmLiveInfoLayout().setFocusable(true);
                    liveCoursewareLayout.getmLiveInfoLayout().setFocusableInTouchMode(true);
                    liveCoursewareLayout.getmLiveInfoLayout().requestFocus();
                }
                hideKeyboard();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A checked tab id maps through mIdList to a page index. This requires mIdList and
        // mTagList to be filled in the same order as the pages.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) ->
                mViewPager.setCurrentItem(mIdList.indexOf(checkedId), true));
        if (mTagList != null && mTagList.size() > 0) {
            // Clicking the first tab selects the first page on start.
            mTagList.get(0).performClick();
        }
        if (null != mChatLayout && mChatLayout.getId_live_course() != null) {
                // The chat's course link jumps to the last page, which is the selected-course page
                // when packState is 1.
                mChatLayout.getId_live_course().setOnClickListener(v -> {
                    mTagList.get(mLiveInfoList.size()-1).setChecked(true);
                    mViewPager.setCurrentItem(mLiveInfoList.size() - 1, true);
                });
        }
    }
    private void initComponents() {
        // Pages are added in a fixed order: intro when a description exists, courseware when a PPT
        // URL exists, chat always, Q&A when the room has it, selected courses when packState is 1.
        // The document view is created here but is not a page.
        DWLiveCoreHandler instance = DWLiveCoreHandler.getInstance();
        if (null == instance) {
            return;
        }
        if (instance.hasPdfView()) {
            initDocLayout();
        }
        if (coreCourseModel!=null&&!TextUtils.isEmpty(coreCourseModel.getLiveDesc())) {
            initIntroLayout();
        }

            if (!TextUtils.isEmpty(param.live.getPptUrl())) {
                    initCoursewareLayout();
            }

        initChatLayout();
        if (instance.hasQaView()) {
            initQaLayout();
        }

        if (coreCourseModel!=null&&coreCourseModel.getPackState()==1){
            initSelectedCurriculumLayout();
        }
    }
    private void initIntroLayout() {
            // Each init adds to the three parallel lists at the same index and makes its tab
            // visible.
            mIdList.add(R.id.live_portrait_info_intro);
            mTagList.add(mIntroTag);
            mIntroTag.setVisibility(View.VISIBLE);
            mIntroComponent = new LiveIntroComponent(this, coreCourseModel);
            mIntroComponent.setOnClickBottomStatusListener(onClickBottomStatusListener);
            mLiveInfoList.add(mIntroComponent);
    }
    private void initQaLayout() {
        mIdList.add(R.id.live_portrait_info_qa);
        mTagList.add(mQaTag);
        mQaTag.setVisibility(View.VISIBLE);
        mQaLayout = new LiveQAComponent(this);
        mQaLayout.setOnClickBottomStatusListener(onClickBottomStatusListener);
        mLiveInfoList.add(mQaLayout);
    }
    private void initSelectedCurriculumLayout() {
        mIdList.add(R.id.live_portrait_info_selectedcurriculum);
        mTagList.add(mSelectedCurriculumTag);
        mSelectedCurriculumTag.setVisibility(View.VISIBLE);
        // The selected-course page gets this activity as its buy listener, so buying runs
        // buyCourse(model).
        mSelectedCurriculumLayout = new LiveSelectedCurriculumComponent(this,param.live,this);
        mLiveInfoList.add(mSelectedCurriculumLayout);
    }
    private void initCoursewareLayout() {
        mIdList.add(R.id.live_portrait_info_courseware);
        mTagList.add(mCoursewareTag);
        mCoursewareTag.setVisibility(View.VISIBLE);
        liveCoursewareLayout = new LiveCoursewareComponent(this,param.live,this);
        // The courseware page starts in its non-full height, and taps on it close the keyboard.
        liveCoursewareLayout.setHeight(false);
        liveCoursewareLayout.getmLiveInfoLayout().setOnClickListener(v -> keyBoardHide());
        mLiveInfoList.add(liveCoursewareLayout);
    }

    private void initChatLayout() {
        mIdList.add(R.id.live_portrait_info_chat);
        mTagList.add(mChatTag);
        mChatTag.setVisibility(View.VISIBLE);
        mChatLayout = new LiveChatComponent(this);
        // The chat shows the course-pack entry and its count only for packaged lives.
        if (coreCourseModel!=null&&coreCourseModel.getPackState()==1){
            mChatLayout.isShow(coreCourseModel.getLivePackCount());
        }
        mChatLayout.setOnClickBottomStatusListener(onClickBottomStatusListener);
        mChatLayout.setPopView(mRoot);

        mLiveInfoList.add(mChatLayout);
        // Chat messages also feed the room layout's barrage, and keyboard changes return to this
        // activity.
        mChatLayout.setBarrageLayout(mLiveRoomLayout.getLiveBarrageLayout());
        mChatLayout.setOnKeyBoardChangeListener(this);
        // Chat item clicks carry a type. Image content opens the image viewer, a URL opens via
        // ACTION_VIEW, and a null bundle is ignored.
        mChatLayout.setOnChatComponentClickListener(bundle -> {
            if (bundle == null) {
                return;
            }
            String event = bundle.getString("type");
            if ("content_image".equals(event)) {
                Intent intent = new Intent(this, ImageDetailsActivity.class);
                intent.putExtra("imageUrl", bundle.getString("url"));
                startActivity(intent);
            } else if ("content_url".equals(event)) {
                Uri uri = Uri.parse(bundle.getString("url"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
    private void initDocLayout() {
        mDocLayout = new LiveDocComponent(this);
        // With video main, the document replaces what the floating window holds; otherwise it
        // takes the main container and scrolls.
        if (isVideoMain) {
            mLiveFloatingView.removeNowView();
            mLiveFloatingView.addView(mDocLayout);
        } else {
            rl_video_container.addView(mDocLayout);
            mDocLayout.setDocScrollable(true);
        }
    }
    private void initRtcLayout() {
        // Called once in onCreate. The RTC view goes to the main container unless video is not
        // main and a document exists, in which case it goes to the floating window.
        mLiveRtcView = new RTCVideoLayout(this);
        if (mLiveRtcView.getParent() != null) {
            ((ViewGroup) mLiveRtcView.getParent()).removeView(mLiveRtcView);
        }
        if (isVideoMain) {
            rl_video_container.addView(mLiveRtcView);
        } else {
            DWLiveCoreHandler instance = DWLiveCoreHandler.getInstance();
            if (null != instance && instance.hasPdfView()) {
                mLiveFloatingView.addView(mLiveRtcView);
            } else {
                rl_video_container.addView(mLiveRtcView);
            }
        }
    }
    private void initVideoLayout() {
        mLiveVideoView = new LiveVideoView(this);
        if (mLiveVideoView.getParent() != null) {
            ((ViewGroup) mLiveVideoView.getParent()).removeView(mLiveVideoView);
        }
        if (isVideoMain) {
            rl_video_container.addView(mLiveVideoView);
        } else {
            DWLiveCoreHandler instance = DWLiveCoreHandler.getInstance();
            if (null != instance && instance.hasPdfView()) {
                mLiveFloatingView.addView(mLiveVideoView);
            } else {
                rl_video_container.addView(mLiveVideoView);
            }
        }
        // Courses with a document view show the waiting image, hide the full-screen button and
        // place video and document by videoMain. Otherwise every waiting view and the small window
        // are hidden and video becomes main.
        if (param.live.hasDocView()) {
            wait_Img.setVisibility(View.VISIBLE);
            mLiveRoomLayout.mLiveFullScreen.setVisibility(View.GONE);
            setVideoViewSize();
            updateVideoAndDoc();
        } else {
            wait_Img.setVisibility(View.GONE);
            waitStartImg.setVisibility(View.GONE);
            waitStartText.setVisibility(View.GONE);
            mLiveVideoSmall.setVisibility(View.GONE);
            mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
            videoMain = true;
        }

    }
    private void showFloatingLayout() {
        // The floating window is shown only when the room has a document view.
        DWLiveCoreHandler instance = DWLiveCoreHandler.getInstance();
        if (null == instance) {
            return;
        }
        if (instance.hasPdfView()) {
            mLiveFloatingView.show(mRoot);
        }

    }
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(mLiveTopLayout.getWindowToken(), 0);
        }
    }
    private void showExitTips() {
        if (mExitPopupWindow != null) {
            // The confirm listener is re-set on every show. Confirming leaves the room on the UI
            // thread.
            mExitPopupWindow.setConfirmExitRoomListener(new ExitPopupWindow.ConfirmExitRoomListener() {
                @Override
                public void onConfirmExitRoom() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            exit();
                        }
                    });

                }
            });
            mExitPopupWindow.show(mRoot);
        }
    }
    private void exit() {
        // Dismisses the exit popup before finishing; the popup was created in initViews.
        mExitPopupWindow.dismiss();
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onKeyboardHeightChanged(int height, int landscapeKeyboardHeight) {
        // The questionnaire is lifted by the keyboard height through bottom padding.
        if (questionnaireLayout != null) questionnaireLayout.setPadding(0, 0, 0, height);
    }
    @Override
    public void onRedPacketStart(RedPacketInfo redPacketInfo) {
        // A null info is ignored. A rain that is still running is ended before the function
        // handler is told and a fresh helper starts, so only one rain runs at a time.
        if (null == redPacketInfo) {
            return;
        }
        if (null != redPacketViewHelper && redPacketViewHelper.isRuning()) {
            redPacketViewHelper.endGiftRain(false);
            redPacketViewHelper = null;
        }
        if (redPacketInfo != null) {
            mFunctionHandler.onRedPacketStart(redPacketInfo);
        }
        redPacketViewHelper = new RedPacketViewHelper();
        redPacketViewHelper.setGiftRainListener(redPacketStateListener);
        redPacketViewHelper.startRedPacket(redPacketInfo, LivePlayActivity.this);
    }
    @Override
    public void onRedPacketEnd(String redPacketId) {
        // Ends the rain only if it is still running, but always passes the end to the function
        // handler.
        if (null != redPacketViewHelper && redPacketViewHelper.isRuning()) {
            redPacketViewHelper.endGiftRain(false);
            redPacketViewHelper = null;
        }
        mFunctionHandler.onRedPacketEnd(redPacketId);

    }

    private RedPacketStateListener redPacketStateListener = new RedPacketStateListener() {
        @Override
        public void openRedPacket(String redPacketCode, String userId) {
            // Opening a packet in the rain sends a grab request for that user and packet code with
            // no callback.
            DWLive.getInstance().grabRedPacket(userId, redPacketCode, null);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd(String redPacketId) {
            mFunctionHandler.onRedPacketEnd(redPacketId);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the questionnaire layout first, then through the permission handling for
        // REQUEST_CODE, and finally to the share SDK so share callbacks complete.
        if (questionnaireLayout != null) {
            questionnaireLayout.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE){
            if (param.live.getWhiteBoardState() == LiveDocTypeEnum.QA_DOC.getValue()){
                questionText.setVisibility(View.VISIBLE);
                chatText.setVisibility(View.VISIBLE);
            }
            // Any result other than PERMISSIONS_DENIED counts as granted.
            if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                Log.i("lrf", "000000");
                isPermission = false;
            } else {
                Log.i("lrf", "1111111");
                isPermission = true;
            }
        }

        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
    public void onEventMainThread(NotificationEvent mEvent) {
        // Handles app-wide NotificationEvents by their type string. Sharing opens the share screen
        // with the live title, share title, a fixed icon address and the live's share URL.
        if (mEvent.getType().equals("type_share")){
            ShareActivity.startActivity(this,new ShareActivity.Param(param.live.getTitle(),param.live.getShareTitle(),
                        "https://cdn.liveapp.example/img/live-share-icon.png",SharedUtil.getShareLiveUrl(param.live.getId())));
        }else if(mEvent.getType().equals("type_live_resize")){
            // A resize event re-lays out video and document and clears all waiting views.
            setVideoViewSize();
            updateVideoAndDoc();
            waitStartText.setVisibility(View.GONE);
            waitStartImg.setVisibility(View.GONE);
            wait_Img.setVisibility(View.GONE);
            mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
        }else if (mEvent.getType().equals("type_live_count")){

        }else if (mEvent.getType().equals("type_logout")){
            finish();
        }else if (mEvent.getType().equals("type_live_notice_new")){

            // The value is cast to LiveAnnouncModel. A removal shows the no-announcement text. The
            // text and its time are saved so initViews shows the same time for this text later.
            LiveAnnouncModel mLiveAnnouncModel = (LiveAnnouncModel) mEvent.getValue();
            if (mLiveAnnouncModel.isRemove()) {
                noticeContentText.setText("暂无公告");
            } else {
                noticeContentText.setText(mLiveAnnouncModel.getAnnouncement());
            }
            noticeTimeText.setVisibility(View.VISIBLE);
            noticeTimeText.setText(MyDateUtil.getLiveAnnTime());
            sp.edit().putString(noticeContentText.getText().toString(),noticeTimeText.getText().toString()).commit();
            noticeLayout.setVisibility(View.VISIBLE);
        }else if (mEvent.getType().equals("type_live_notice_show")){
            noticeLayout.setVisibility(View.VISIBLE);
        }else if (mEvent.getType().equals("type_live_steam_start")){
            // Stream start sets ISPLAYER so onStop may start background playback, clears the
            // waiting views and enables chat and Q&A input.
            CCVideoNotification.ISPLAYER = true;
            wait_Img.setVisibility(View.GONE);
            waitStartImg.setVisibility(View.GONE);
            waitStartText.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.GONE);
            live_bookLayout.setVisibility(View.GONE);
            if (mChatLayout != null) {
                mChatLayout.enableChatInput(true);
            }
            if (mQaLayout != null) {
                mQaLayout.enableChatInput(true);
            }
            if (mLiveRoomLayout != null) {
                mLiveRoomLayout.enableChatInput(true);
            }
        }else if (mEvent.getType().equals("type_live_steam_end")){
            // Stream end clears ISPLAYER, shows the waiting image and disables every chat input.
            CCVideoNotification.ISPLAYER = false;
            wait_Img.setVisibility(View.VISIBLE);
            if (mChatLayout != null) {
                mChatLayout.enableChatInput(false);
            }
            if (mQaLayout != null) {
                mQaLayout.enableChatInput(false);
            }
            if (mLiveRoomLayout != null) {
                mLiveRoomLayout.enableChatInput(false);
            }
        }else if (mEvent.getType().equals("type_live_send_msg")){
            // Sent messages are logged as full-screen comments when the value is "full" and as
            // half-screen comments otherwise.
            if ("full".equals(mEvent.getValue())){
                UmengUtil.eventLiveFullScreenComment(this,param.live.getTitle(),param.live.getLiveId());
            }else {
                UmengUtil.eventLiveHalfScreenComment(this,param.live.getTitle(),param.live.getLiveId());
            }
        }else if (mEvent.getType().equals("type_live_show_emoji")){
            // The emoji panel hides the chat/question switch, which returns only for the Q&A
            // document type.
            questionText.setVisibility(View.GONE);
            chatText.setVisibility(View.GONE);
        }else if (mEvent.getType().equals("type_live_hide_emoji")){
            if (param.live.getWhiteBoardState() == LiveDocTypeEnum.QA_DOC.getValue()){
                questionText.setVisibility(View.VISIBLE);
                chatText.setVisibility(View.VISIBLE);
            }
        }
    }

    private TextView countNumText;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // connect is set before the null check, so even a null binder allows the later unbind.
            connect = true;

            if (service == null) {
                return;
            }

            Debug.d(TAG, "onServiceConnected");
        }

        public void onServiceDisconnected(ComponentName className) {
            connect = false;
            Debug.d(TAG, "onServiceDisconnected");
        }
    };
    LiveRoomLayout.LiveRoomStatusListener roomStatusListener = new LiveRoomLayout.LiveRoomStatusListener() {
        @Override
        public void switchVideoDoc(boolean videoMain) {
            // The room layout's switch control decides which view is main; switchView moves the
            // views.
            LivePlayActivity.this.switchView(videoMain);
        }

        @Override
        public void openVideoDoc() {
            if (null == mLiveFloatingView) {
                return;
            }
            // Opening the floating window puts the document there when video is main. Otherwise it
            // holds the RTC view in multi-stream mode or the video view, each detached from its
            // old parent first.
            if (mLiveRoomLayout.isVideoMain()) {
                mLiveFloatingView.show(mRoot);
                if (mDocLayout.getParent() != null) {
                    ((ViewGroup) mDocLayout.getParent()).removeView(mDocLayout);
                }
                mLiveFloatingView.addView(mDocLayout);
            } else {
                Log.d("demo_bokecc", "[demo_bokecc.LivePlayActivity.openVideoDoc]  multi=" + DWLiveCoreHandler.getInstance().isMultiStreamMode());
                mLiveFloatingView.show(mRoot);
                if (DWLiveCoreHandler.getInstance().isMultiStreamMode()) {
                    if (mLiveRtcView.getParent() != null) {
                        ((ViewGroup) mLiveRtcView.getParent()).removeView(mLiveRtcView);
                    }
                    mLiveFloatingView.addView(mLiveRtcView);
                } else {
                    if (mLiveVideoView.getParent() != null) {
                        ((ViewGroup) mLiveVideoView.getParent()).removeView(mLiveVideoView);
                    }
                    mLiveFloatingView.addView(mLiveVideoView);
                }
            }
        }

        @Override
        public void closeRoom() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closing in portrait asks for confirmation; in landscape it only leaves full
                    // screen.
                    if (isPortrait()) {
                        showExitTips();
                    } else {
                        quitFullScreen();
                    }
                }
            });


        }

        @Override
        public void fullScreen() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Full screen forces landscape and hides the message area.
                    // onConfigurationChanged then does the rest of the switch.
                    isHorizontalScreen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mLiveMsgLayout.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void kickOut() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Being removed from the room shows a toast and finishes.
                    CustomToast.showToast(LivePlayActivity.this, "您已经被踢出直播间", 0);
                    finish();
                }
            });
        }

        @Override
        public void onClickDocScaleType(int type) {
            if (mDocLayout != null) {
                mDocLayout.setScaleType(type);
            }
        }

        @Override
        public void onStreamEnd() {
            // At stream end the floating window closes and a pending questionnaire may be shown.
            if (mLiveFloatingView != null) {
                mLiveFloatingView.dismiss();
            }
            LivePlayActivity.this.onInteractStreamEnd();
        }

        @Override
        public void onStreamStart() {
            // At stream start a closed floating window is reopened and views are placed by the
            // room's current main choice. Practice information is requested and the start is
            // recorded for the questionnaire.
            if (!mLiveFloatingView.isShowing()) {
                LivePlayActivity.this.showFloatingLayout();
                LivePlayActivity.this.switchView(mLiveRoomLayout.isVideoMain());
            }
            DWLive.getInstance().getPracticeInformation();
            LivePlayActivity.this.onInteractStreamStart();
        }
    };
    /**
     * Parallel lists: index i of each holds one page's view, tab id and tab button. The pager and
     * tab listeners rely on that alignment.
     */
    List<View> mLiveInfoList = new ArrayList<>();
    List<Integer> mIdList = new ArrayList<>();
    List<RadioButton> mTagList = new ArrayList<>();
    private final FunctionCallBack functionCallBack = new FunctionCallBack() {
        @Override
        public void onMinimize(boolean isVote) {
            super.onMinimize(isVote);
            LivePlayActivity.this.isVote = isVote;
            // isVote picks the icon and what a tap on the bubble reopens. Only the bubble for the
            // current orientation is shown.
            if (isVote) {
                mPortraitVote.setBackgroundResource(R.drawable.float_answer2);
                mLandVote.setBackgroundResource(R.drawable.float_answer2);
            } else {
                mPortraitVote.setBackgroundResource(R.drawable.float_answer);
                mLandVote.setBackgroundResource(R.drawable.float_answer);
            }
            if (LivePlayActivity.this.isPortrait()) {
                mPortraitVote.setVisibility(View.VISIBLE);
                mLandVote.setVisibility(View.GONE);
            } else {
                mLandVote.setVisibility(View.VISIBLE);
                mPortraitVote.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClose() {
            super.onClose();
            // Closing the function hides both bubbles on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPortraitVote.setVisibility(View.GONE);
                    mLandVote.setVisibility(View.GONE);
                }
            });
        }
    };
    View.OnClickListener voteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reopens a vote or a practice according to isVote, then hides both bubbles.
            if (mFunctionHandler != null) {
                if (isVote) {
                    mFunctionHandler.onVoteStart();
                } else {
                    mFunctionHandler.onPractice();
                }
            }
            mPortraitVote.setVisibility(View.GONE);
            mLandVote.setVisibility(View.GONE);
        }
    };
    private OnClickBottomStatusListener onClickBottomStatusListener = new OnClickBottomStatusListener() {
        @Override
        public void onClickGift() {
            // Gift taps from the chat, Q&A or intro pages open the gift list, if gifts were set
            // up.
            if (giftListView != null) {
                giftListView.setVisibility(View.VISIBLE);
            }
        }
    };

    private LinearLayout llInteractMenuCon;
    private LinearLayout llInteractGiftEnter;
    private LinearLayout llInteractVoteEnter;
    private LinearLayout llInteractRedEnter;
    private Button btnInteractInvitationEnter;
    private LinearLayout llInteractQuestionnaireEnter;
    private Button btnInteractMore;
    private Button btnInteractLiveCommerceEnter;
    private RelativeLayout rlInteractPanel;
    private RelativeLayout rlInteractMenuCon;
    private CCRecommendGoodsView recommerceGoodsView;
    private CCGoodsListView recommerceGoodslistView;
    private VoteMainLayout voteMain;
    private InvitationCardMainLayout invitationCard;
    private InvitationCardRankList invitationRankList;
    private QuestionnaireMainLayout questionnaireLayout;


    private GiftView giftView;
    private GiftListView giftListView;
    private HintLikeView hint_like_view;
    /**
     * Panel types for showInteractPanel and hideInteractPanel.
     */
    private static final int INTERACT_GOODS_LIST = 0;//商品列表
    private static final int INTERACT_VOTE_MAIN = 1;//投票
    private static final int INTERACT_CARD_RANK = 2;// 邀请排行榜
    private static final int INTERACT_FORM_MAIN = 3;// 问卷
    /**
     * True while the chat keyboard is open. keyBoardHide acts only when it is set.
     */
    boolean isShowkey =false;
    private void initKeyboardListener() {
    }

    int mLiveMsgLayoutHeight = 0;
    /**
     * Set once from the room layout's first layout; the floating window got the same value.
     */
    int mLiveRoomLayoutHeight = 0;

    private void showInteractBtn(boolean isShow) {
        // In portrait the "more" button shows when the vote or red-packet switch is on; it is
        // never hidden here in portrait. In landscape it is always hidden.
        if (isShow) {
            if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null ) {
                    if (DWLiveCoreHandler.getInstance().getInteractionConfigure().getVoteSwitch() > 0 ||
                            DWLiveCoreHandler.getInstance().getInteractionConfigure().getRedEnvelopesSwitch() > 0 ) {
                                btnInteractMore.setVisibility(View.VISIBLE);
                            }
            }
        } else {
            btnInteractMore.setVisibility(View.GONE);
        }
    }
    private void initInvitationCard() {
        // The card view is always looked up, but it is set up only when the invite switch is on.
        invitationCard = findViewById(R.id.invitation_card);
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null && DWLiveCoreHandler.getInstance().getInteractionConfigure().getInviteSwitch() > 0) {
            String userId = "";
            // Each value is read in its own try block. A failure such as a missing viewer or room
            // info leaves that value as the empty string (or null for intent extras) instead of
            // aborting the setup.
            try {
                // 观看用户原用户ID
                userId = getIntent().getStringExtra("userId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String nickName = "";
            try {
                nickName = getIntent().getStringExtra("nickName");
                if (nickName != null) {
                    // 当昵称超过一定长度后显示时将昵称缩减，添加..作为显示
                    Paint paint = new Paint();
                    paint.setTextSize(20);
                    // Nicknames wider than 100 px at text size 20 are cut to the length that fits,
                    // plus "..". A 12-character name measuring 150 px keeps (int)(100*12/150) = 8
                    // characters.
                    float width = paint.measureText(nickName);
                    if (width > 100) {
                        int len = (int) (100 * nickName.length() / width);
                        if (len < nickName.length() && len > 0) {
                            nickName = nickName.substring(0, len) + "..";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String roomId = "";
            try {
                roomId = getIntent().getStringExtra("roomId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String viewerId = "";
            try {
                viewerId = DWLiveCoreHandler.getInstance().getViewer().getId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String title = "";
            try {
                title = DWLiveCoreHandler.getInstance().getRoomInfo().getName();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String liveIntro = "";
            try {
                liveIntro = DWLiveCoreHandler.getInstance().getRoomInfo().getDesc();
                // The live description on the card is cut to its first 30 characters.
                if (null != liveIntro && liveIntro.length() > 30) {
                    liveIntro = liveIntro.substring(0, 30);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String liveTime = "";
            try {
                liveTime = DWLiveCoreHandler.getInstance().getRoomInfo().getEstimateStartTime();
                // A trailing ".0" on the estimated start time is removed. A null time throws here
                // and leaves the time empty.
                if (liveTime.endsWith(".0")) {
                    liveTime = liveTime.substring(0, liveTime.length() - 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The QR code URL embeds the room id and the original user id from the intent.
            String qrcodeUrl = "https://view.csslcloud.net/api/view/index?roomid=" + roomId + "&userid=" + userId;
            String finalViewerId = viewerId;
            String finalRoomId = roomId;
            String finalTitle = title;
            String finalLiveTime = liveTime;
            String finalLiveIntro = liveIntro;
            String finalNickName = nickName;
            // The card listener and configuration are set only after the interaction token
            // arrives. On failure only a toast is shown.
            DWLive.getInstance().getInteractiveToken(new BaseCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    invitationCard.setListener(new InvitationCardMainLayout.IInvitationCardListener() {
                        @Override
                        public void onClose() {
                            invitationCard.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCardLongClick(View view) {
                            // A long press renders the card view into an RGB_565 bitmap of its
                            // size and saves it to the album as JPEG.
                            Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                            Canvas c = new Canvas(b);
                            view.draw(c);
                            ImageUtils.save2Album(LivePlayActivity.this, b, Bitmap.CompressFormat.JPEG);
                            Toast.makeText(LivePlayActivity.this, "已保存至相册", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onInitSuccess() {
                            // Once the card is ready, the rank list is loaded silently so the data
                            // is there before the list is opened.
                            isInvitationCardInit = true;
                            invitationCard.getRankList(new IBaseCallBack<List<InvitationCardRankBean>>() {
                                @Override
                                public void onSuccess(List<InvitationCardRankBean> invitationCardRankBeen) {
                                    setInvitationRankData(invitationCardRankBeen, false);
                                }

                                @Override
                                public void onFailed(int code, String msg) {

                                }
                            });
                        }
                    });
                    invitationCard.initialize(new InvitationCardBaseLayout.InvitationCardConfig()
                            .setInteractToken(s)
                            // 用户数据
                            .setUserId(finalViewerId)
                            .setRoomId(finalRoomId)
                            .setOngoingId("")
                            .setOngoing(false)
                            // 邀请卡数据
                            .setCardLiveTitle(finalTitle)
                            .setCardLiveTime(finalLiveTime)
                            .setCardLiveDesc(finalLiveIntro)
                            .setCardNickname(finalNickName)
                            .setCardQrCodeUrl(qrcodeUrl)
                            .setCardAvatarUrl("")
                    );
                }

                @Override
                public void onError(String s) {
                    Toast.makeText(LivePlayActivity.this, "获取组件token失败", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
    /**
     * 初始化互动面板
     */
    private void initInteractView() {
        // Finds the interaction menu, its entry buttons and the panel views. The init methods that
        // follow wire them.
        rlInteractMenuCon = findViewById(R.id.rl_interact_menu_con);
        llInteractMenuCon = findViewById(R.id.ll_interact_menu_con);
        llInteractGiftEnter = findViewById(R.id.ll_interact_gift_enter);
        llInteractVoteEnter = findViewById(R.id.ll_interact_vote_enter);
        llInteractRedEnter = findViewById(R.id.ll_interact_red_enter);
        btnInteractInvitationEnter = findViewById(R.id.btn_interact_invitation_enter);
        llInteractQuestionnaireEnter = findViewById(R.id.ll_interact_questionnaire_enter);
        btnInteractMore = findViewById(R.id.btn_interact_more);
        btnInteractLiveCommerceEnter = findViewById(R.id.btn_interact_live_commerce_enter);
        recommerceGoodsView = findViewById(R.id.recommerce_goods_view);
        rlInteractPanel = findViewById(R.id.rl_live_interact_con);
        recommerceGoodslistView = findViewById(R.id.recommerce_goodslist_view);
        voteMain = findViewById(R.id.vote_main);
        invitationRankList = findViewById(R.id.invitation_rank_list);
        questionnaireLayout = findViewById(R.id.questionnaire_layout);

    }
    /**
     * 初始化交互面板
     */
    private void initInteractMenu() {
        // 默认隐藏互动面板
        rlInteractMenuCon.setVisibility(View.GONE);
        // 默认隐藏更多按钮
        btnInteractMore.setVisibility(View.GONE);
        //隐藏商品按钮
        btnInteractLiveCommerceEnter.setVisibility(View.GONE);

        // The menu and the "more" button start hidden. Each enabled vote, red-packet, invite or
        // questionnaire switch shows its entry and the "more" button. The goods button depends
        // only on the commerce switch.
        DWLiveCoreHandler instance = DWLiveCoreHandler.getInstance();

        if (instance != null && instance.getInteractionConfigure() != null && instance.getInteractionConfigure().getVoteSwitch() > 0) {
            llInteractVoteEnter.setVisibility(View.VISIBLE);
            btnInteractMore.setVisibility(View.VISIBLE);
        } else {
            llInteractVoteEnter.setVisibility(View.GONE);
        }

        if (instance != null && instance.getInteractionConfigure() != null && instance.getInteractionConfigure().getRedEnvelopesSwitch() > 0) {
            llInteractRedEnter.setVisibility(View.VISIBLE);
            btnInteractMore.setVisibility(View.VISIBLE);
        } else {
            llInteractRedEnter.setVisibility(View.GONE);
        }

        if (instance != null && instance.getInteractionConfigure() != null && instance.getInteractionConfigure().getInviteSwitch() > 0) {
            btnInteractInvitationEnter.setVisibility(View.VISIBLE);
            btnInteractMore.setVisibility(View.VISIBLE);
        } else {
            btnInteractInvitationEnter.setVisibility(View.GONE);
        }

        if (instance != null && instance.getInteractionConfigure() != null && instance.getInteractionConfigure().getLiveCommerce() > 0) {
            btnInteractLiveCommerceEnter.setVisibility(View.VISIBLE);
        } else {
            btnInteractLiveCommerceEnter.setVisibility(View.GONE);
        }

        btnInteractLiveCommerceEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The goods button opens the goods panel and refreshes its list.
                showInteractPanel(INTERACT_GOODS_LIST);
                recommerceGoodslistView.flushList();
            }
        });
        rlInteractPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the panel backdrop hides only the panel container; the inner view's
                // visibility stays as it was.
                rlInteractPanel.setVisibility(View.GONE);
            }
        });

        btnInteractMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInteractMenuCon.setVisibility(View.VISIBLE);
            }
        });
        rlInteractMenuCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInteractMenuCon.setVisibility(View.GONE);
            }
        });
        llInteractVoteEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInteractMenuCon.setVisibility(View.GONE);
                showVote();

            }
        });
        llInteractRedEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInteractMenuCon.setVisibility(View.GONE);
                showRed();
            }
        });
        btnInteractInvitationEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInteractMenuCon.setVisibility(View.GONE);
                // The invitation entry opens the rank list when the card says so. Otherwise it
                // shows the card and, after layout, loads the card list if the card has finished
                // initializing.
                if (invitationCard.getIsShowRankList()) {
                    showInvitationRankList();
                } else {
                    invitationCard.setVisibility(View.VISIBLE);
                    invitationCard.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInvitationCardInit) {
                                invitationCard.getCardList();
                            }
                        }
                    });
                }
            }
        });

        // The questionnaire entry is hidden by default and shown only when the questionnaire
        // config exists with a positive switch.
        llInteractQuestionnaireEnter.setVisibility(View.GONE);
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null) {
            InteractionConfigure interactionConfigure = DWLiveCoreHandler.getInstance().getInteractionConfigure();
            if (null != interactionConfigure.getQuestionnaire() && interactionConfigure.getQuestionnaire().getSwitch() > 0) {
                llInteractQuestionnaireEnter.setVisibility(View.VISIBLE);
                btnInteractMore.setVisibility(View.VISIBLE);
            }
        }
        llInteractQuestionnaireEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInteractMenuCon.setVisibility(View.GONE);
                showQuestionnaire(false);
            }
        });
        // Without a gift configuration or with the gift switch at 0 the gift entry is hidden;
        // otherwise it opens the gift list and closes the menu.
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() == null ||
                DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure() == null || DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure().getGiftSwitch() == 0) {
            llInteractGiftEnter.setVisibility(View.GONE);
        } else {
            llInteractGiftEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickBottomStatusListener != null) {
                        onClickBottomStatusListener.onClickGift();
                    }
                    rlInteractMenuCon.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 初始化点赞组件
     */
    private void initLikeModel() {
        // The like view is hidden without a configuration or with a non-positive like switch;
        // otherwise it is initialized.
        hint_like_view = findViewById(R.id.hint_like_view);

        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() == null ||
                DWLiveCoreHandler.getInstance().getInteractionConfigure().getLikeSwitch() <= 0) {
            hint_like_view.setVisibility(View.GONE);
        } else {
            hint_like_view.initConfig();
        }
    }

    /**
     * 初始化礼物组件
     */
    private void initGiftModel() {
        // Without a gift configuration the gift view is hidden. With the switch at 0 the method
        // returns before giftListView is looked up, so that field stays null and its users check
        // for null.
        giftView = findViewById(R.id.gifView);

        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() == null ||
                DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure() == null) {
            giftView.setVisibility(View.GONE);
        } else {
            ELog.e("LivePlayActivity", "init gift model " + DWLiveCoreHandler.getInstance().getInteractionConfigure().toString());
            if (DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure().getGiftSwitch() == 0) {
                return;
            }

            giftListView = findViewById(R.id.git_list_view);
            // The gift view hands its gift list to the list view, and choosing a gift closes the
            // list and sends it with the chosen count.
            giftView.setGiftListListener(new GiftView.GiftListListener() {
                @Override
                public void onGiftList(List<GiftInfo> giftInfoList) {
                    giftListView.setGiftListData(giftInfoList);

                }
            });
            InteractionConfigure.GiftConfigure giftConfigure = DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure();
            giftView.init(giftConfigure);

            giftListView.setOnClickGiftListListener(new GiftListView.OnClickGiftListListener() {
                @Override
                public void onClickSendGift(String userId, GiftInfo info, int giftCount) {

                    giftListView.setVisibility(View.GONE);
                    giftView.sendGIft(info, giftCount);
                }
            });

        }
    }

    private RedPacketBaseHelper redPacketHelper;
    /**
     * The helper exists only when the red-packet switch is on, and onDestroy releases it only if
     * it exists.
     */
    private void initRedpacketModel() {
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null &&
                DWLiveCoreHandler.getInstance().getInteractionConfigure().getRedEnvelopesSwitch() > 0) {
            redPacketHelper = new RedPacketHelper(this);
            initRedPacketComponent();
        }
    }

    /**
     * 初始化红包组件
     */
    private void initRedPacketComponent() {
        // Chains two requests: the interaction token, then the ongoing interactions. If the second
        // fails the helper still starts with no ongoing packet; if the token fails only a toast is
        // shown.
        if (redPacketHelper == null) {
            return;
        }

        String viewerId = "";
        try {
            viewerId = DWLiveCoreHandler.getInstance().getViewer().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String roomId = "";
        try {
            roomId = DWLiveCoreHandler.getInstance().getRoomInfo().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String finalViewerId = viewerId;
        String finalRoomId = roomId;
        DWLive.getInstance().getInteractiveToken(new BaseCallback<String>() {
            @Override
            public void onSuccess(String token) {
                DWLive.getInstance().getInteractiveOngoing(new BaseCallback<List<InteractionOngoing>>() {
                    @Override
                    public void onSuccess(List<InteractionOngoing> interactionOngoings) {
                        boolean isOngoing = false;
                        String ongoingId = "";
                        if (interactionOngoings != null) {
                            for (int i = 0; i < interactionOngoings.size(); i++) {
                                InteractionOngoing interactionOngoing = interactionOngoings.get(i);
                                // The first ongoing entry of type 6 marks the packet as ongoing
                                // and supplies its id.
                                if (interactionOngoing.getType() == 6) {
                                    isOngoing = true;
                                    ongoingId = interactionOngoing.getId();
                                    break;
                                }
                            }
                        }
                        initRedPacketHelper(finalViewerId, finalRoomId, token, isOngoing, ongoingId);
                    }
                    @Override
                    public void onError(String s) {
                        initRedPacketHelper(finalViewerId, finalRoomId, token, false, "");
                    }
                });
            }

            @Override
            public void onError(String s) {
                Toast.makeText(LivePlayActivity.this, "获取组件token失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initRedPacketHelper(String userId, String roomId, String interactionToken, boolean isOngoing, String ongoingId) {
        // Builds the red-packet config from the viewer, room, token and ongoing state, then
        // initializes the helper with it.
        RedPacketBaseHelper.RedPacketConfig config = new RedPacketBaseHelper.RedPacketConfig();
        config.setUserId(userId);
        config.setRoomId(roomId);
        config.setInteractToken(interactionToken);
        config.setOngoing(isOngoing);
        config.setOngoingId(ongoingId);
        redPacketHelper.initialize(config);
    }

    /**
     * 初始化电商的组件
     */
    private void initLiveCommerce() {
        // Commerce setup runs only with the commerce switch on. The token comes from the core
        // handler, and both goods views are set up inside its success callback.
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null &&
                DWLiveCoreHandler.getInstance().getInteractionConfigure().getLiveCommerce() > 0) {

            DWLiveCoreHandler.getInstance().getInteractionToken(new BaseCallback<String>() {
                @Override
                public void onSuccess(String interactToken) {

                    /*-----------商品列表控件的参数获取------------*/
                    Intent intent = getIntent();
                    if (intent != null) {
                        String userId = "";
                        try {
                            userId = intent.getStringExtra("userId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String roomId = "";
                        try {
                            roomId = intent.getStringExtra("roomId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        String viewerId = "";
                        try {
                            viewerId = DWLiveCoreHandler.getInstance().getViewer().getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String nickName = "";
                        try {
                            nickName = getIntent().getStringExtra("nickName");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The goods list is initialized only when both the user id and the room id
                        // extras are non-empty.
                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(roomId)) {
                            recommerceGoodslistView.initialize(interactToken, userId, roomId, viewerId, nickName, new CommerceUiListener() {
                                @Override
                                public void onClose() {
                                    recommerceGoodslistView.setVisibility(View.GONE);
                                    rlInteractPanel.setVisibility(View.GONE);
                                }

                                @Override
                                public void onProductLink(String url) {
                                    //商品连接点击监听
                                    Tools.openSystemBrowser(LivePlayActivity.this, url);
                                }

                                @Override
                                public void onCommercePush(String url) {

                                }
                            });
                        }
                    }
                    DWLive.getInstance().getInteractiveOngoing(new BaseCallback<List<InteractionOngoing>>() {
                        @Override
                        public void onSuccess(List<InteractionOngoing> interactionOngoings) {
                            boolean isOngoing = false;
                            String ongoingId = "";
                            if (interactionOngoings != null) {
                                for (int i = 0; i < interactionOngoings.size(); i++) {
                                    InteractionOngoing interactionOngoing = interactionOngoings.get(i);
                                    // An ongoing entry of type 8 means a product is being
                                    // promoted. The promotion view is set up, shown with that
                                    // entry's id when it has one, and made visible; otherwise it
                                    // stays hidden.
                                    if (interactionOngoing.getType() == 8) {
                                        isOngoing = true;
                                        ongoingId = interactionOngoing.getId();
                                        break;
                                    }
                                }
                            }
                            if (isOngoing) {

                            /*-----------商品推广控件的参数获取------------*/
                                String userId = getIntent().getStringExtra("userId");
                                String roomId = getIntent().getStringExtra("roomId");

                                String viewerId = "";
                                try {
                                    viewerId = DWLiveCoreHandler.getInstance().getViewer().getId();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String nickName = "";
                                try {
                                    nickName = getIntent().getStringExtra("nickName");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                recommerceGoodsView.initialize(interactToken, userId, roomId, viewerId, nickName, new CommerceUiListener() {
                                    @Override
                                    public void onClose() {
                                        recommerceGoodsView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onProductLink(String url) {
                                        //商品连接点击监听
                                        Tools.openSystemBrowser(LivePlayActivity.this, url);
                                    }

                                    @Override
                                    public void onCommercePush(String url) {

                                        //收到商品推送
                                        recommerceGoodsView.setVisibility(View.VISIBLE);
                                        recommerceGoodsView.show(url);
                                    }
                                });

                                if (null != ongoingId && ongoingId.length() > 0) {
                                    recommerceGoodsView.show(ongoingId);
                                }
                                recommerceGoodsView.setVisibility(View.VISIBLE);
                            } else {
                                recommerceGoodsView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(String s) {

                        }
                    });
                }

                @Override
                public void onError(String s) {
                }
            });
        }
    }

    /**
     * 隐藏互动面板
     */
    private void hideInteractPanel() {
        // Hides the panel container and all four panels regardless of which one is open.
        rlInteractPanel.setVisibility(View.GONE);
        //商品
        recommerceGoodslistView.setVisibility(View.GONE);
        //投票
        voteMain.setVisibility(View.GONE);
        //邀请排行榜
        invitationRankList.setVisibility(View.GONE);
        //问卷
        questionnaireLayout.setVisibility(View.GONE);

    }

    /**
     * 根据类型隐藏互动面板
     * @param panelType 面板类型
     */
    private void hideInteractPanel(int panelType) {
        // Hides the named panel and the container only if that panel is visible, so closing a
        // hidden panel leaves another open one alone.
        switch (panelType) {
            case INTERACT_GOODS_LIST:
                if (recommerceGoodslistView.getVisibility() == View.VISIBLE) {
                    recommerceGoodslistView.setVisibility(View.GONE);
                    rlInteractPanel.setVisibility(View.GONE);
                }
                break;
            case INTERACT_VOTE_MAIN: // 投票进行界面
                if (voteMain.getVisibility() == View.VISIBLE) {
                    voteMain.setVisibility(View.GONE);
                    rlInteractPanel.setVisibility(View.GONE);
                }
                break;
            case INTERACT_CARD_RANK: // 排行榜
                if (invitationRankList.getVisibility() == View.VISIBLE) {
                    invitationRankList.setVisibility(View.GONE);
                    rlInteractPanel.setVisibility(View.GONE);
                }
                break;

            case INTERACT_FORM_MAIN: //问卷
                if (questionnaireLayout.getVisibility() == View.VISIBLE) {
                    questionnaireLayout.setVisibility(View.GONE);
                    rlInteractPanel.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 显示统一的互动面板
     * @param panelType 互动面板的类型
     */
    private void showInteractPanel(int panelType) {
        // In landscape no panel may show, so all are hidden and nothing opens. In portrait the
        // others are hidden first, so only the requested panel is visible in the container.
        if (isLandScape()) {
            hideInteractPanel();
            return;
        }
        hideInteractPanel();
        rlInteractPanel.setVisibility(View.VISIBLE);

        switch (panelType) {
            case INTERACT_GOODS_LIST:
                recommerceGoodslistView.setVisibility(View.VISIBLE);
                break;
            case INTERACT_VOTE_MAIN:
                voteMain.setVisibility(View.VISIBLE);
                break;
            case INTERACT_CARD_RANK:
                invitationRankList.setVisibility(View.VISIBLE);
                break;
            case INTERACT_FORM_MAIN:
                questionnaireLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * 初始化问卷调查组件
     */
    private void initQuestionnaireModel() {
        // Runs only with a questionnaire configuration and a positive switch. The send mode is
        // stored for onInteractStreamEnd.
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null) {
            InteractionConfigure interactionConfigure = DWLiveCoreHandler.getInstance().getInteractionConfigure();
            if (null != interactionConfigure.getQuestionnaire()) {
                InteractionConfigure.Questionnaire questionnaire = interactionConfigure.getQuestionnaire();
                if (questionnaire.getSwitch() > 0) {
                    int sendMode = questionnaire.getSendMode();
                    if (questionnaireSendMode != null) {
                        questionnaireSendMode.set(questionnaire.getSendMode());
                    }
                    String activityId = questionnaire.getActivityCode();
                    String formCode = questionnaire.getFormCode();

                    String userId = "";
                    try {
                        userId = DWLiveCoreHandler.getInstance().getViewer().getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String roomId = "";
                    try {
                        roomId = DWLiveCoreHandler.getInstance().getRoomInfo().getId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String finalUserId = userId;
                    String finalRoomId = roomId;
                    // After the token arrives, a pushed questionnaire opens its detail panel, and
                    // closing hides the questionnaire panel.
                    DWLive.getInstance().getInteractiveToken(new BaseCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            questionnaireLayout.setQuestionnaireMainListener(new IQuestionnaireMainListener() {
                                @Override
                                public void onQuestionnairePush() {
                                    showQuestionnaire(true);
                                }

                                @Override
                                public void onCloseClick() {
                                    hideInteractPanel(INTERACT_FORM_MAIN);
                                }
                            });

                            QuestionnaireBaseLayout.QuestionnaireConfig config = new QuestionnaireBaseLayout.QuestionnaireConfig();
                            config.setInteractToken(s);
                            config.setUserId(finalUserId);
                            config.setRoomId(finalRoomId);
                            config.setFormCode(formCode);
                            config.setActivityId(activityId);
                            config.setSendMode(sendMode);

                            questionnaireLayout.initialize(config);
                        }

                        @Override
                        public void onError(String s) {
                            Toast.makeText(LivePlayActivity.this, "获取组件token失败:" + s, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }
    /**
     * 初始化邀请卡组件
     */
    private void initInvitationCardModel() {
        // With invites on, the rank list's invite action closes the list and shows the card. The
        // card list loads after layout if the card's business part has finished initializing.
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null &&
                DWLiveCoreHandler.getInstance().getInteractionConfigure().getInviteSwitch() > 0) {
            invitationRankList.setListener(new InvitationCardRankList.IInvitationCardRankListListener() {
                @Override
                public void onCloseClick() {
                    invitationRankList.setVisibility(View.GONE);
                }

                @Override
                public void onInviteClick() {
                    invitationRankList.setVisibility(View.GONE);
                    if (invitationCard != null) {
                        invitationCard.setVisibility(View.VISIBLE);
                        invitationCard.post(new Runnable() {
                            @Override
                            public void run() {
                                if (invitationCard.getIsBusinessInit()) {
                                    invitationCard.getCardList();
                                }
                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * 初始化投票组件
     */
    private void initVoteModel() {
        // Same token-then-ongoing chain as the red packets, with ongoing type 7; a failed ongoing
        // request still initializes the vote as not ongoing.
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null && DWLiveCoreHandler.getInstance().getInteractionConfigure().getVoteSwitch() > 0) {
            String userId = "";
            try {
                userId = DWLiveCoreHandler.getInstance().getViewer().getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String roomId = "";
            try {
                roomId = DWLiveCoreHandler.getInstance().getRoomInfo().getId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String finalUserId = userId;
            String finalRoomId = roomId;
            DWLive.getInstance().getInteractiveToken(new BaseCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    DWLive.getInstance().getInteractiveOngoing(new BaseCallback<List<InteractionOngoing>>() {
                        @Override
                        public void onSuccess(List<InteractionOngoing> interactionOngoings) {
                            boolean isOngoing = false;
                            String ongoingId = "";
                            if (interactionOngoings != null) {
                                for (int i = 0; i < interactionOngoings.size(); i++) {
                                    InteractionOngoing interactionOngoing = interactionOngoings.get(i);
                                    if (interactionOngoing.getType() == 7) {
                                        isOngoing = true;
                                        ongoingId = interactionOngoing.getId();
                                        break;
                                    }
                                }
                            }
                            initVoteHelper(finalUserId, finalRoomId, token, isOngoing, ongoingId);
                        }
                        @Override
                        public void onError(String s) {
                            initVoteHelper(finalUserId, finalRoomId, token, false, "");
                        }
                    });
                }

                @Override
                public void onError(String s) {
                    Toast.makeText(LivePlayActivity.this, "获取组件token失败:" + s, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void initVoteHelper(String userId, String roomId, String interactionToken, boolean isOngoing, String ongoingId) {
        // Configures the vote view and routes its start to opening the vote panel, and its end and
        // close to hiding it.
        VoteBaseLayout.VoteConfig config = new VoteBaseLayout.VoteConfig();
        config.setInteractToken(interactionToken);
        config.setUserId(userId);
        config.setRoomId(roomId);
        config.setOngoing(isOngoing);
        config.setOngoingId(ongoingId);
        voteMain.initialize(config);
        voteMain.setVoteMainListener(new IVoteMainListener() {
            @Override
            public void onVoteStart() {
                showInteractPanel(INTERACT_VOTE_MAIN);
            }

            @Override
            public void onVoteEnd() {
                hideInteractPanel(INTERACT_VOTE_MAIN);
            }

            @Override
            public void onCloseClick() {
                hideInteractPanel(INTERACT_VOTE_MAIN);
            }
        });
    }

    public void showQuestionnaire(boolean autoDetail) {
        // A manual toggle closes a visible questionnaire. A push always opens it: the detail panel
        // for a push, the list panel otherwise.
        if (questionnaireLayout.getVisibility() == View.VISIBLE && !autoDetail) {
            hideInteractPanel(INTERACT_FORM_MAIN);
            questionnaireLayout.hidePanel();
        } else {
            if (autoDetail) {
                questionnaireLayout.showDetailPanel();
            } else {
                questionnaireLayout.showListPanel();
            }
            showInteractPanel(INTERACT_FORM_MAIN);
        }
    }
    public void showVote() {
        // When the vote view is visible, the panel is shown again and the other panels are hidden.
        // When it is hidden, hideInteractPanel finds nothing visible and changes nothing.
        if (voteMain.getVisibility() == View.VISIBLE) {
            showInteractPanel(INTERACT_VOTE_MAIN);
        } else {
            hideInteractPanel(INTERACT_VOTE_MAIN);
        }
    }
    public void showRed() {
        // The red-packet entry asks the helper for the user's records; it does nothing if red
        // packets are off.
        if (redPacketHelper != null) redPacketHelper.getUserRecord();
    }

    public void setInvitationRankData(List<InvitationCardRankBean> data, boolean showRankList) {
        // The rank data is always stored, but the panel opens only when asked to.
        if (invitationRankList != null) {
            invitationRankList.setData(data);
            if (showRankList) showInteractPanel(INTERACT_CARD_RANK);
        }
    }
    private boolean isInvitationCardInit = false;
    private boolean isInvitationRankRequesting = false;
    public void showInvitationRankList() {
        if (invitationCard == null) {
            return;
        }
        // The rank list is requested only while it is hidden. The requesting flag blocks repeat
        // requests and is cleared only on success.
        if (invitationRankList.getVisibility() == View.GONE) {
            if (isInvitationRankRequesting) {
                return;
            }
            isInvitationRankRequesting = true;
            invitationCard.getRankList(new IBaseCallBack<List<InvitationCardRankBean>>() {
                @Override
                public void onSuccess(List<InvitationCardRankBean> invitationCardRankBeen) {
                    isInvitationRankRequesting = false;
                    setInvitationRankData(invitationCardRankBeen, true);
                }

                @Override
                public void onFailed(int code, String msg) {

                }
            });
        }
    }

    private boolean isLandScape() {
        // Any orientation other than portrait, including undefined, counts as landscape here.
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }
    public void onInteractStreamEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With send mode 2, the related questionnaire is shown once after a stream that
                // started in this session ends; the flag is then cleared.
                if (null != questionnaireLayout && questionnaireSendMode != null && questionnaireSendMode.get() == 2) {
                    if (isLiveStarted) {
                        isLiveStarted = false;
                        questionnaireLayout.showRelationQuestionnaire();
                    }
                }
            }
        });
    }
    private boolean isLiveStarted = false;
    public void onInteractStreamStart() {
        // Records that a stream started; onInteractStreamEnd reads and clears the flag.
        isLiveStarted = true;
    }
    /**
     * 问卷的发送方式，为 2 时直播结束后弹出关联问卷
     */
    private AtomicInteger questionnaireSendMode;

    private UserFragmentPresent userFragmentPresent;
    @Override
    public void refreshUser(User userInfo) {
        // For logged-in users the avatar, nickname and user name are cached. The watermark then
        // shows the stored user name and student number.
        if (User.isLogin(this) && userInfo != null) {
            SPO_Utils.getInstance().setObject("USERURL", userInfo.getAvatarUrlExt());//头像
            SPO_Utils.getInstance().setObject("USERNAME", userInfo.getNickname());//用户昵称
            SPO_Utils.getInstance().setObject("USERID", userInfo.getUserName());//id
        }
        if (User.getUser(this) != null && User.getUser(this).getUserName()!=null){
            wm.setText(User.getUser(this).getUserName(),User.getUser(this).getStudentNo());
        }
    }

    @Override
    public void onAudioStatusChange(String liveId, boolean isTeacherCaller, boolean isTeacherJoinAudio, boolean issuc) {

    }

    @Override
    public void onVideoStatusChange(String liveId, boolean isTeacherCaller, boolean isTeacherJoinVideo, boolean issuc) {

    }

    @Override
    public void onTestList(List<TestModel> testModels) {

    }

    @Override
    public void onQuestionList(List<QuestionModel> questionModels, int total) {

    }

    @Override
    public void onSysCourseList(List<CoreCourseModel> models) {

    }

    @Override
    public void onCoreCourseList(List<CoreCourseModel> models) {

    }

    @Override
    public void onBannerList(List<BannerModel> models) {

    }

    @Override
    public void onObtainUserSign(String message) {

    }

    @Override
    public void onUploadPhotoSuccess() {

    }

    @Override
    public void onWeiXinLogin(String code, String unionId) {

    }

    @Override
    public void onWeiXinError() {

    }

    @Override
    public void OnGetUnreadMessage(MsgUnreadModel unReadMessageModel) {

    }

    @Override
    public void onRefreshUnreadMesg() {

    }

    @Override
    public void onLiveBook() {
       // A booking result triggers a fresh detail request. onLiveDetail with a null model flips
       // the booking label.
       present.getLiveDetail(String.valueOf(param.live.getId()));
    }
    /**
     * Latest live detail from onLiveDetail, null until the first answer. The room-state callback,
     * keyboard handlers and orientation code read it.
     */
    PubCourseModel coreCourseModel;
    private boolean isViewPagerInit;
    @Override
    public void onLiveDetail(PubCourseModel model) {
        // The first detail answer starts the video view; later answers do not start it again.
        if (coreCourseModel == null) {
            mLiveVideoView.start();
        }
        if (model != null) {
            param.live.setShareTitle(model.getShareTitle());
            coreCourseModel = model;
            // The floating window learns whether the live is a co-host scene. An open window is
            // closed and shown again only if the room has a document.
            mLiveFloatingView.setLianMaiLive(model.getLiveScene()!=0);
            if (mLiveFloatingView!=null&&mLiveFloatingView.isShowing()){
                mLiveFloatingView.dismiss();
            }
            showFloatingLayout();
            // Screen-capture protection is turned on when screencapState is 1.
            if (model.getScreencapState()==1){
                mLiveVideoView.setAntiRecordScreen(this);
            }
            // The pager is built only once, even when the detail is fetched again after booking.
            if (!isViewPagerInit) {
                isViewPagerInit = true;
                initViewPager();
            }
            // The watermark follows watermarkState 1 or 0; other values leave it as it is.
            if (model.getWatermarkState() == 1) {
                wm.setVisibility(View.VISIBLE);
            }else if (model.getWatermarkState() == 0){
                wm.setVisibility(View.GONE);
            }
            if (null != mIntroComponent) {
                mIntroComponent.setIntroInfo(model.getLiveDesc());
            }
            reserved.setText(model.getAppointmentCount());
            // connectState 0 hides the co-host button. 1 shows it only when the SDK allows RTC.
            if (model.getConnectState() ==0 && mRTCComponent != null) {
                mRTCComponent.setLastAllowRtcFlag(false);
                mRTCComponent.setShowLianMaiBut(false);
            }else if (model.getConnectState() ==1 && DWLiveCoreHandler.getInstance().isAllowRtc()) {
                mRTCComponent.setLastAllowRtcFlag(true);
                mRTCComponent.setShowLianMaiBut(true);
            }

            // A non-positive time to start replaces the countdown with the static text before the
            // state-specific layout runs.
            if (model.getBetweenSecond()<=0){
                timeLayout.setVisibility(View.GONE);
                noStart.setVisibility(View.VISIBLE);
            }
            // The layout follows the state from the intent's model, not from the fresh detail,
            // while the background, countdown flag and pack state come from the detail.
            switch (param.live.getState()) {
                case 1:
                    if (mLiveFloatingView != null){
                        mLiveFloatingView.dismiss();
                    }
                    if (param.live.isAppointmentState()){
                        live_book.setText("已预约");
                        live_book.setBackgroundResource(0);
                    }else {
                        live_book.setText("预约");
                        live_book.setBackgroundResource(R.drawable.bg_fb7c74_f54640_14_shape);
                    }

                    if (!TextUtils.isEmpty(model.getBackgroundUrl())){
                        waitStartText.setVisibility(View.GONE);
                        mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
                        ImageOptions options;
                        options = new ImageOptions.Builder()
                                //设置加载过程中的图片
                                .setLoadingDrawableId(R.mipmap.ic_common_icon_default)
                                //设置ImageView的scaleType
                                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                .build();//构建
                        x.image().bind(wait_Img,model.getBackgroundUrl(),options);
                    }else{
                        wait_Img.setVisibility(View.GONE);
                        mLiveRoomLayout.mLiveFullScreen.setVisibility(View.GONE);
                    }
                    if(model.getOpenlivecountdown()==0){
                        timeLayout.setVisibility(View.GONE);
                        noStart.setVisibility(View.VISIBLE);
                    }else if (model.getOpenlivecountdown()==1){
                            initTimer(model);
                    }
                    break;
                case 2:
                    waitStartText.setVisibility(View.GONE);
                    wait_Img.setVisibility(View.GONE);
                    subscribeLayout.setVisibility(View.GONE);
                    live_bookLayout.setVisibility(View.GONE);
                    live_book.setBackgroundResource(R.mipmap.ic_live_item_living);
                    if (model.getPackState()==1){
                        // For a live course the pager jumps to a page counted from the end. With
                        // all five pages, packState 1 gives 5 - 3 = index 2; without the pack
                        // page, size 4 minus 2 also gives 2, the chat page in both cases.
                        if (mViewPager != null && mTagList != null && mTagList.size() >= 3 && mLiveInfoList != null && mLiveInfoList.size() >= 3){
                            mTagList.get(mLiveInfoList.size()-3).setChecked(true);
                            mViewPager.setCurrentItem(mLiveInfoList.size() - 3, true);
                        }
                    }else if (model.getPackState()==0){
                        if (mViewPager != null && mTagList != null && mTagList.size() >= 2 && mLiveInfoList != null && mLiveInfoList.size() >= 2){
                            mTagList.get(mLiveInfoList.size()-2).setChecked(true);
                            mViewPager.setCurrentItem(mLiveInfoList.size() - 2, true);
                        }
                    }
                    break;
                case 3:
                    wait_Img.setVisibility(View.GONE);
                    subscribeLayout.setVisibility(View.GONE);
                    live_bookLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    wait_Img.setVisibility(View.GONE);
                    subscribeLayout.setVisibility(View.GONE);
                    live_bookLayout.setVisibility(View.GONE);
                    waitStartText.setVisibility(View.GONE);
                    mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
                    // An ended course shows the ended text, over the background image when one is
                    // set, or alone otherwise.
                    if (!TextUtils.isEmpty(model.getBackgroundUrl())){
                        mLiveVideoView.mVideoNoplayTip.setBackgroundResource(0);
                        mLiveVideoView.mVideoNoplayTip.setVisibility(View.VISIBLE);
                        bgImgs.setVisibility(View.VISIBLE);
                        tv_video_no_play_tips.setVisibility(View.VISIBLE);
                        tv_video_no_play_tips.setText("直播已结束");
                        waitStartText.setVisibility(View.GONE);
                        tv_video_no_play_tips.setBackgroundResource(0);
                        x.image().bind(bgImgs,model.getBackgroundUrl());
                    }else{
                        mLiveVideoView.mVideoNoplayTip.setVisibility(View.VISIBLE);
                        bgImgs.setVisibility(View.GONE);
                        tv_video_no_play_tips.setVisibility(View.VISIBLE);
                        tv_video_no_play_tips.setText("直播已结束");
                        waitStartText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    subscribeLayout.setVisibility(View.GONE);
                    live_bookLayout.setVisibility(View.GONE);
                    wait_Img.setVisibility(View.GONE);
                    break;
            }
        }else{
            // A null model only refreshes the count from the locally raised value and flips the
            // booking label between its two texts.
            reserved.setText(param.live.getAppointmentCount());
            if (live_book.getText().equals("预约")){
                live_book.setText("已预约");
                live_book.setBackgroundResource(0);
            }else if (live_book.getText().equals("已预约")){
                live_book.setText("预约");
                live_book.setBackgroundResource(R.drawable.bg_fb7c74_f54640_14_shape);
            }
        }
    }

    @Override
    public void onMessageShow(String id) {

    }
    @Override
    public void onGetPromoteLive(List<PubCourseModel> models) {

    }

    private static class MyHandler extends Handler {
        /**
         * Holds the activity through a WeakReference, so the handler does not keep it alive.
         */
        private final WeakReference mActivity;

        public MyHandler(LivePlayActivity activity) {
            mActivity = new WeakReference<LivePlayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LivePlayActivity activity = (LivePlayActivity) mActivity.get();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the small window swaps video and document. This is ignored for audio-only lives
        // and while the booking layout is visible.
        if (param.live.getLiveType() == LiveTypeEnum.AUDIO.getValue()){
            return;
        }
        if (subscribeLayout.getVisibility() == View.VISIBLE){
            return;
        }
        videoMain = !videoMain;
        setVideoViewSize();
        updateVideoAndDoc();
        keyBoardHide();
    }
    boolean isLianMai = false;


    @Override
    public void onEnterSpeak(boolean is) {

    }

    @Override
    public void onDisconnectSpeak() {
        // Ending a co-host call tells the floating window it is no longer in a call.
        isLianMai = false;
        if (mLiveFloatingView != null) {
            mLiveFloatingView.setLianMai(isLianMai);
        }
    }

    @Override
    public void onSpeakError(String error, int errcode) {

    }

    @Override
    public void onRTCModeChanged(boolean inRoom, boolean isGensee, boolean videoOnly) {
        // After an RTC mode change the co-host button is restored under the usual detail and SDK
        // conditions.
        if (coreCourseModel!=null&&coreCourseModel.getConnectState() == 1 && DWLiveCoreHandler.getInstance().isAllowRtc()) {
            mRTCComponent.setLastAllowRtcFlag(true);
            mRTCComponent.setShowLianMaiBut(true);
        }
    }

    @Override
    public void onPlayModeChange(LiveStreamPlayMode.MODE streamType) {

    }

    @Override
    public void onRemoteStreamAdded(HDMediaView videoView, String streamId, String userWebId, RemoteStreamInfo remoteStreamInfo) {

    }

    @Override
    public void onRemoteStreamRemoved(String streamId) {

    }

    @Override
    public void onRemoteStreamEnable(boolean enabled, String streamId, String userWebId) {

    }

    @Override
    public void onHideVideoLayout() {
        Log.i("lrf", "onHideVideoLayout");
        // Hiding the RTC video layout, or a successful call, moves the floating window to its
        // portrait position.
        mLiveFloatingView.setPortraitTranslation();

    }

    @Override
    public void onShowVideoLayout() {

    }

    @Override
    public void onReceiveCall() {

    }

    @Override
    public void onReceiveCancelCall() {

    }

    @Override
    public void onStartCall() {

    }

    @Override
    public void onStartCallFail(int errorCode) {

    }

    @Override
    public void onStartCallSuccess(HDMediaView videoView) {
        Log.i("lrf", "onShowVideoLayout");
        mLiveFloatingView.setPortraitTranslation();
    }

    @Override
    public void onMasterBreak() {

    }

    @Override
    public void onMasterRefuseCall() {

    }

    @Override
    public void onStreamError() {

    }

    @Override
    public void keyBoardShow() {
        Log.i("lrf", "keyBoardShow");
        // An open keyboard hides the chat/question switch and records the keyboard state for
        // keyBoardHide.
        questionText.setVisibility(View.GONE);
        chatText.setVisibility(View.GONE);
        isShowkey= true;
    }

    @Override
    public void keyBoardHide() {
        Log.i("lrf", "keyBoardHide");
        // Acts only once per recorded keyboard show. The input method is toggled only when the
        // emoji panel is not open, the emoji panel is always closed, and the courseware info
        // returns unless the room layout is in its full mode.
        if (isShowkey){
            isShowkey = false;
            if (!mChatLayout.isEmojiShow()) {//表情面板未显示时切换软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            mChatLayout.hideEmoji();
            if (!mLiveRoomLayout.getIsAll()){
                if (null!=liveCoursewareLayout){
                    liveCoursewareLayout.getmLiveInfoLayout().setVisibility(View.VISIBLE);
                }
            }
            // The chat/question switch comes back only for the Q&A document type, and the co-host
            // button under the usual detail and SDK conditions.
            if (param.live.getWhiteBoardState() == LiveDocTypeEnum.QA_DOC.getValue()){
                questionText.setVisibility(View.VISIBLE);
                chatText.setVisibility(View.VISIBLE);
                if (coreCourseModel!=null&&coreCourseModel.getConnectState()==1 && DWLiveCoreHandler.getInstance().isAllowRtc()) {
                    mRTCComponent.setShowLianMaiButs(true);
                }
            }
        }

    }

    @Override
    public void keyBoardHides() {
        // Restores the same views as keyBoardHide but does not require a recorded show and touches
        // neither the input method nor the emoji panel.
        isShowkey= false;
        if (!mLiveRoomLayout.getIsAll()){
            if (null!=liveCoursewareLayout){
                liveCoursewareLayout.getmLiveInfoLayout().setVisibility(View.VISIBLE);
            }
        }
        if (param.live.getWhiteBoardState() == LiveDocTypeEnum.QA_DOC.getValue()){
            questionText.setVisibility(View.VISIBLE);
            chatText.setVisibility(View.VISIBLE);
            if (coreCourseModel!=null&&coreCourseModel.getConnectState()==1 && DWLiveCoreHandler.getInstance().isAllowRtc()) {
                mRTCComponent.setShowLianMaiButs(true);
            }
        }
    }

}
