/*
 * Runs one live-course room screen: it lays out the player, an optional document panel, chat and
 * Q&A pages, a notice bar, a booking panel with a countdown, and a mic-link bar that slides out of
 * view. The course comes in as a serialized Param, and onCreate builds the views and pages and
 * registers this activity for EventBus and room callbacks. After that, NotificationEvent types,
 * LiveRoomLayout callbacks and MainPresent results drive the screen. The videoMain flag and the
 * screen orientation decide which of the two views (video or document) fills the top area and
 * which goes into the small window or the slide layout. setVideoViewSize and then
 * updateVideoAndDoc are called together after every such change.
 */
package com.galnevex.studyplatform.activity.course;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.kuaishang.kssdk.util.KSIntentBuilder;

import com.bokecc.livemodule.RTCComponent;
import com.bokecc.livemodule.live.DWLiveBarrageListener;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.live.LiveAnnouncModel;
import com.bokecc.livemodule.live.chat.LiveChatComponent;
import com.bokecc.livemodule.live.chat.barrage.BarrageLayout;
import com.bokecc.livemodule.live.function.FunctionCallBack;
import com.bokecc.livemodule.live.function.FunctionHandler;
import com.bokecc.livemodule.live.morefunction.MoreFunctionLayout;
import com.bokecc.livemodule.live.morefunction.rtc.RTCVideoLayout;
import com.bokecc.livemodule.live.qa.LiveQAComponent;
import com.bokecc.livemodule.live.room.LiveRoomLayout;
import com.bokecc.livemodule.live.video.LiveVideoView;
import com.bokecc.livemodule.popup.FloatingPopupWindow;
import com.bokecc.livemodule.popup.callback.MyListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.FileDownloadActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.course.view.LiveDocComponent;
import com.galnevex.studyplatform.activity.course.view.LiveIntroComponent;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.enums.LiveDocTypeEnum;
import com.galnevex.studyplatform.enums.LiveTypeEnum;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.popup.ExitPopupWindow;
import com.galnevex.studyplatform.present.MainPresent;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.syinterface.IMainFragement;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.MyDateUtil;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.umeng.socialize.UMShareAPI;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.StatusBarUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.SlideViewPager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Also acts as the barrage listener for DWLiveCoreHandler, the click handler for the small window
 * and slide layout, the MainPresent view callback (IMainFragement) and the floating-window
 * listener.
 */
public class LivePlay2Activity extends BaseActivity implements DWLiveBarrageListener, View.OnClickListener, IMainFragement, MyListener{

    /**
     * Chat page; stays null when the room template has no chat view, which is why every use checks
     * for null.
     */
    LiveChatComponent mChatLayout;

    /**
     * True when the video fills the top container and the document sits in the small window
     * (portrait) or slide layout (landscape); false means the reverse. initViews sets it true when
     * there is no document view, and onClick toggles it.
     */
    private boolean videoMain = false;

    /**
     * Created in onCreate with this activity as its view; its getLiveDetail and liveBook results
     * come back through onLiveDetail and onLiveBook.
     */
    MainPresent present;
    /**
     * Default shared preferences: holds the first-entry guide flag and, keyed by each notice's
     * text, the time that notice was shown.
     */
    private SharedPreferences sp;

    LiveVideoView mLiveVideoView;
    /**
     * Barrage overlay; init is called again after each orientation change, and it only runs while
     * barrage is on or the screen is landscape.
     */
    BarrageLayout mLiveBarrage;
    RelativeLayout mLiveMsgLayout, mLiveVideoSmall;
    LiveRoomLayout mLiveRoomLayout;
    ExitPopupWindow mExitPopupWindow;
    /**
     * Set by onBarrageOn and onBarrageOff so that onResume can restart the barrage that onPause
     * stopped.
     */
    boolean isBarrageOn = false;
    RelativeLayout mLiveVideoContainer;
    ViewGroup mLiveBottomLayout;
    ViewGroup mLiveInfoLayout;
    private ViewGroup mLiveVideoLayout;
    RelativeLayout mLiveTopLayout;
    /**
     * Floating window created on each tap of the mic-link icon; openVideoDoc does nothing until it
     * exists.
     */
    FloatingPopupWindow mLiveFloatingView;

    //tab切换
    SlideViewPager mViewPager;
    /**
     * Hidden in initViews, but still used: its checked id is mapped to a page through mIdList, and
     * pages check their tag back.
     */
    RadioGroup mRadioGroup;
    RadioButton mChatTag;
    RadioButton mQaTag;
    RadioButton mIntroTag;
    RadioButton mDocTag;

    LiveIntroComponent mIntroComponent;
    LiveQAComponent mQaLayout;
    LiveDocComponent mDocLayout;
    MoreFunctionLayout mMoreFunctionLayout;
    ImageView serviceBtn;
    private ImageView pdfDownloadImage;
    private ImageView bgImgs;
    private TextView countNumText;
    private RelativeLayout live_bookLayout;

    /**
     * Both the placeholder picture and its text are shown only while a document-view room waits to
     * start; while waitStartImg is visible, onClick refuses to swap video and document.
     */
    ImageView waitStartImg;
    TextView waitStartText;
    TextView noticeContentText;
    TextView noticeTimeText;
    LinearLayout noticeLayout;
    ImageView noticeCloseImg;
    private TextView chatText;
    private TextView questionText;
    View mRoot;
    /**
     * Created in onCreate; onResume attaches it to mRoot and onPause detaches it, so its root view
     * follows the visible lifecycle.
     */
    FunctionHandler mFunctionHandler;
    RTCVideoLayout mLiveRtcView;
    ImageView wait_Img;
    /**
     * Shows the booking count, refreshed from each onLiveDetail result.
     */
    private TextView reserved;
    private TextView live_book;
    private LinearLayout subscribeLayout;
    /**
     * Countdown to the start time; initTimer creates it at most once, and onDestroy cancels it.
     */
    private CountDownTimer time;
    private TextView countDown, countDown1, countDown2, countDown3;
    private TextView tian, h, m, s, tv_video_no_play_tips;
    private LinearLayout timeLayout;
    private ImageView mAudioImg;
    /**
     * Course data from the launching intent; nearly every method reads param.live, so it must be
     * set by parseExtraData before initViews runs.
     */
    private Param param;
    private LinearLayout lianmaiLayout;
    private LinearLayout lianmaiStateLayout;
    private ImageView lianmaiStateImg;
    private TextView lianMaiStateText;
    /**
     * True while the mic-link bar is fully shown. Messages 1 and 2 clear it when they slide the
     * bar away, and a tap on the collapsed bar sets it again.
     */
    boolean isShowLianMaiButLayout = true;
    /**
     * Slide animations for the mic-link bar: the 0 pair moves it 170 px and the 1 pair moves it
     * 225 px, the wider move used while connected with audio and video toggles showing.
     */
    ObjectAnimator objTranslateAnimation0Up,objTranslateAnimation0Down,objTranslateAnimation1Up,objTranslateAnimation1Down;
    private ImageView yinPinImg;
    private ImageView shiPinImg;
    private LinearLayout yinPinStateLayout;
    private LinearLayout shiPinStateLayout;
    /**
     * Mic-link button state: 0 idle, 1 after the first tap, 2 after the second tap with the audio
     * and video toggles showing; a third tap returns it to 0.
     */
    int isLianJie = 0;
    /**
     * Main-thread handler for the mic-link bar. Message 1 or 2 slides the bar out by 170 or 225
     * px, and 600 ms later, when the 600 ms animation ends, message 0 clears its background.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent 600 ms after a slide so the background disappears only once the bar has
                // moved away.
                case 0:
                    lianmaiLayout.setBackgroundResource(0);
                    break;
                // Narrow collapse, used in states 0 and 1.
                case 1:
                    objTranslateAnimation0Up.start();
                    isShowLianMaiButLayout = false;
                    handler.sendEmptyMessageDelayed(0,600);
                    break;
                // Wide collapse, used in state 2, where the bar also holds the audio and video
                // toggles.
                case 2:
                    objTranslateAnimation1Up.start();
                    isShowLianMaiButLayout = false;
                    handler.sendEmptyMessageDelayed(0,600);
                    break;
            }
        }
    };

    /**
     * Request code checked in onActivityResult; it matches the 0 passed to
     * LiveGuideActivity.start.
     */
    private final static int REQUEST_CODE = 0;

    private CheckPermission checkPermission;
    /**
     * Storage permissions needed before the course PPT file can be downloaded.
     */
    public static final String[] PERMISSION = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Read by the PPT download button right after getPermission, and also updated by
     * onActivityResult.
     */
    public boolean isPermission = false;

    /**
     * Passed to FunctionHandler; both overrides only defer to the base callback.
     */
    private final FunctionCallBack functionCallBack = new FunctionCallBack() {
        @Override
        public void onMinimize(boolean isVideoMinimize) {
            super.onMinimize(isVideoMinimize);
        }

        @Override
        public void onClose() {
            super.onClose();
        }
    };
    /**
     * Seconds left before the live starts. initTimer seeds it, and each tick decrements it, so the
     * display counts from this value rather than from the timer's own remaining milliseconds.
     */
    int betweenSecond = 0;




    /**
     * Serializable holder put into the intent under the key "param" by start and read back by
     * parseExtraData.
     */
    public static class Param implements Serializable {
        public PubCourseModel live;
        public Param(PubCourseModel liveModel){
            this.live = liveModel;
        }

    }
    /**
     * Order matters: parseExtraData must run before initViews, which reads param.live throughout.
     * initViews must come before initViewPager, whose initDocLayout adds the document into
     * mLiveVideoSmall, and before initRoomStatusListener, which needs mLiveRoomLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden and the window flags are set before super.onCreate and
        // setContentView, so the first layout pass already runs without them.
        hideActionBar();
        // Keeps the display awake during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE keeps the window's content out of screenshots and out of non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_plays);
        //开启直播的时候，停止音乐的播放（本地资源的播放,网络资源的播放）--列表里面正在播放的---
        if(MusicControllerMgr.isExist()){
            // Releases any app music player still running so its audio does not mix with the live
            // stream.
            MusicControllerMgr.getInstance(this).release();
        }
        checkPermission = new CheckPermission(this);
        StatusBarUtil.setColor(LivePlay2Activity.this,0xffffffff);
        // Fills param from the intent; a launch that skipped start and sent no "param" extra
        // leaves it null.
        parseExtraData();

        sp= PreferenceManager.getDefaultSharedPreferences(this);
        present = new MainPresent(this,this);

        initViews();
        initViewPager();

        // Hooks fullscreen, kick-out, close and stream callbacks from the room layout into
        // roomStatusListener.
        initRoomStatusListener();

        // Also sets the booking panel from param.live, before the first onLiveDetail result
        // refreshes it.
        initGuideActivity();
        //键盘监听处理
        initKeyboardListener();

        // Created after the views exist; onResume later gives it mRoot as its root view.
        mFunctionHandler = new FunctionHandler();
        mFunctionHandler.initFunctionHandler(this,functionCallBack);

        // Required for onEventMainThread to receive NotificationEvents; onDestroy unregisters.
        EventBusUtil.register(this);

    }

    /**
     * 添加权限判断
     */
    public void getPermission() {
        // The request is sent only on API 23 and higher, and only when
        // checkPermission.permissionSet reports true for the storage set. The request goes to
        // PermissionActivity with code 0x155, and isPermission stays false, so the tap that caused
        // it downloads nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermission.permissionSet(PERMISSION)) {
            PermissionActivity.startActivityForResult(LivePlay2Activity.this, 0x155, PERMISSION);
            isPermission = false;
        } else {
            isPermission = true;
        }
    }

    /**
     * Runs before super.onCreate; the null check covers themes without an action bar.
     */
    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

    }
    /**
     * Hides and restores parts of the layout as the soft keyboard opens and closes, so the input
     * field stays visible.
     */
    private void initKeyboardListener() {
        KeyBoardUtil.setListener(this, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                // On screens under 1800 px tall, the course info block is hidden as well, leaving
                // room above the keyboard.
                if (ScreenUtil.getScreenHeight(LivePlay2Activity.this) < 1800f) {
                    mLiveInfoLayout.setVisibility(View.GONE);
                }
                questionText.setVisibility(View.GONE);
                chatText.setVisibility(View.GONE);

            }

            @Override
            public void keyBoardHide(int height) {
                // The chat and question switch buttons come back only for QA_DOC rooms, the only
                // rooms where they are shown at all.
                mLiveInfoLayout.setVisibility(View.VISIBLE);
                if (  param.live.getWhiteBoardState()== LiveDocTypeEnum.QA_DOC.getValue()){
                    questionText.setVisibility(View.VISIBLE);
                    chatText.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Shows the guide once, and only in QA_DOC rooms. The buttons are hidden first so they do not
     * show through the guide, and onActivityResult shows them again.
     */
    private void initGuideActivity() {
        if (  param.live.getWhiteBoardState()== LiveDocTypeEnum.QA_DOC.getValue()){
            // commit writes the first-entry flag synchronously, so even a fast exit keeps the
            // guide from showing twice.
            if (sp.getBoolean("first_live_enter", true)) {
                sp.edit().putBoolean("first_live_enter", false).commit();
                questionText.setVisibility(View.GONE);
                chatText.setVisibility(View.GONE);
                LiveGuideActivity.start(this, 0);
            }
        } else {
            questionText.setVisibility(View.GONE);
            chatText.setVisibility(View.GONE);
        }
        //课程预约
        reserved.setText(param.live.getAppointmentCount());
        // State 1 keeps the booking controls. States 2, 3 and 4 hide the placeholder and booking
        // layouts and set a state badge, and any other state only hides them.
        switch (param.live.getState()) {
            case 1:
                if (  param.live.isAppointmentState()) {
                    live_book.setText("已预约");
                    live_book.setBackgroundResource(0);
                }else{
                    live_book.setText("预约");
                    live_book.setBackgroundResource(R.drawable.bg_fb7c74_f54640_14_shape);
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
        // Booking click: debounced, then login-gated, and it books only when the label reads "预约"
        // and the state is 1.
        live_book.setOnClickListener(v->{
            if (!XClickUtil.isValidClick()) {
                return;
            }
            if (!User.isLogin(this)) {
                LoginActivity.start(this);
                return;
            }
            // A tap with no course or no label text does nothing.
            if (  param.live == null || live_book == null ||   live_book.getText() == null)  return;
            if (live_book.getText().equals("预约")) {
                // Booking is allowed only before the live starts (state 1), even when the label
                // still reads "预约".
                if (param.live.getState() != 1) return;
                present.liveBook(  param.live);
                   // Raises the shown count at once: for a count of "12", getAppointmentCountInt
                   // gives 12, and 12 + 1 + "" evaluates left to right to "13". onLiveBook then
                   // reloads the details to confirm it.
                   param.live.setAppointmentCount(  param.live.getAppointmentCountInt() + 1 + "");

            }
        });

    };

    /**
     * Casts the extra back to Param; an extra of another type throws ClassCastException here.
     */
    private void parseExtraData() {
        param = (Param)getIntent().getSerializableExtra("param");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the function handler to the root view that onPause removed.
        if (mFunctionHandler != null && mRoot != null) {
            mFunctionHandler.setRootView(mRoot);
        }
        if (isBarrageOn) {
            mLiveBarrage.start();
        }
        // Starts the video 500 ms after resume, through the root view's message queue.
        mRoot.postDelayed(()->{
            mLiveVideoView.start();
        },500);

        // Loads the cover image for audio-only lives 100 ms after resume, because mAudioImg stands
        // in for the video.
        handler.postDelayed(()->{
            if(  param.live.getLiveType() == LiveTypeEnum.AUDIO.getValue()){
                x.image().bind(mAudioImg,  param.live.getLiveImgExt(), ImageUtil.getDefaultImageOptions());
            }
        },100);
        //防录屏
        mLiveVideoView.setAntiRecordScreen(this);
        // A new RTCComponent is created on each resume.
        mRTCComponent = new RTCComponent();

    }

    /**
     * Stops video and barrage and detaches the function handler while the activity is not visible;
     * onResume restarts all three.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mFunctionHandler != null) {
            mFunctionHandler.removeRootView();
        }
        if (mLiveVideoView != null) {
            mLiveVideoView.stop();
        }
        if (mLiveBarrage != null) {
            mLiveBarrage.stop();
        }

    }

    /**
     * Cancels the countdown, closes the floating window, releases the player and unregisters from
     * EventBus, so no callback reaches a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) time.cancel();
        if (mLiveFloatingView != null) {
            mLiveFloatingView.dismiss();
        }
        mLiveVideoView.destroy();
        EventBusUtil.unRegister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the guide (request code 0) shows the chat and question buttons again in
        // QA_DOC rooms, and records the permission result.
        if (requestCode == REQUEST_CODE) {
            if (  param.live.getWhiteBoardState() == LiveDocTypeEnum.QA_DOC.getValue()) {
                    questionText.setVisibility(View.VISIBLE);
                    chatText.setVisibility(View.VISIBLE);
            }
            // Any result other than PERMISSIONS_DENIED counts as granted, including a cancelled
            // result.
            if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                Log.i("lrf","000000");
                isPermission = false;
            } else {
                Log.i("lrf","1111111");
                isPermission = true;
            }
        }
        // Every result is also forwarded to UMShareAPI, so share flows started from this screen
        // can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus entry point on the main thread; the event type string selects the branch, and
     * unknown types are ignored.
     */
    public void onEventMainThread(NotificationEvent event) {

        // Opens the share screen with the course title, share title, an icon URL and a share link
        // built from the course id.
        if (event.getType().equals("type_share")) {
            ShareActivity.startActivity(this,
                new ShareActivity.Param(param.live.getTitle(), param.live.getShareTitle(), "https://cdn.liveapp.example/img/live-share-icon.png",
                    SharedUtil.getShareLiveUrl(param.live.getId())));
        } else if (event.getType().equals("type_live_resize")) {
            // Sent when the stream's size changes: it re-lays out video and document, removes the
            // waiting placeholders and allows fullscreen.
            setVideoViewSize();
            updateVideoAndDoc();
            waitStartText.setVisibility(View.GONE);
            waitStartImg.setVisibility(View.GONE);
            wait_Img.setVisibility(View.GONE);
            mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
        } else if (event.getType().equals("type_live_count")) {

            // Shows the count carried in the event, inside the same "已有…人参加" text that initViews
            // sets.
            countNumText.setText("已有" + event.getValue() + "人参加");
        } else if (event.getType().equals("type_logout")) {
            finish();
        } else if (event.getType().equals("type_live_notice_new")) {
            // The payload must be a LiveAnnouncModel; a removed notice shows "暂无公告" in place of
            // its text.
            LiveAnnouncModel value = (LiveAnnouncModel) event.getValue();
               if (value.isRemove()) {
                    noticeContentText.setText("暂无公告");
                } else {
                    noticeContentText.setText(value.getAnnouncement());
                }
                noticeTimeText.setVisibility(View.VISIBLE);
                noticeTimeText.setText(MyDateUtil.getLiveAnnTime());
                // Stores the shown time under the notice text. initViews later reads it back with
                // the same key, so the same notice keeps its first-shown time on the next visit.
                sp.edit().putString(noticeContentText.getText().toString(), noticeTimeText.getText().toString()).commit();
                noticeLayout.setVisibility(View.VISIBLE);
        } else if (event.getType().equals("type_live_notice_show")) {
            noticeLayout.setVisibility(View.VISIBLE);
        } else if (event.getType().equals("type_live_steam_start")) {
            // When the stream starts, the waiting and booking views go away and chat input opens
            // on every page that exists.
            wait_Img.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.GONE);
            live_bookLayout.setVisibility(View.GONE);
            if (mChatLayout != null) mChatLayout.enableChatInput(true);
            if (mQaLayout != null) mQaLayout.enableChatInput(true);
            mLiveRoomLayout.enableChatInput(true);
        } else if (event.getType().equals("type_live_steam_end")) {
            // When the stream ends, the waiting image comes back and chat input closes; the
            // booking layouts stay hidden.
            wait_Img.setVisibility(View.VISIBLE);
            if (mChatLayout != null) mChatLayout.enableChatInput(false);
            if (mQaLayout != null) mQaLayout.enableChatInput(false);
            mLiveRoomLayout.enableChatInput(false);
        } else if (event.getType().equals("type_live_send_msg")) {
            // Logs the sent comment as full-screen or half-screen, depending on the event value.
            if ("full".equals(event.getValue())) {
                UmengUtil.eventLiveFullScreenComment(this,  param.live.getTitle(),  param.live.getLiveId());
            } else {
                UmengUtil.eventLiveHalfScreenComment(this,  param.live.getTitle(),  param.live.getLiveId());
            }
        } else if (event.getType().equals("type_live_show_emoji")) {
            questionText.setVisibility(View.GONE);
            chatText.setVisibility(View.GONE);
        } else if (event.getType().equals("type_live_hide_emoji")) { //是文档页就显示出来
            if (  param.live.getWhiteBoardState() == LiveDocTypeEnum.QA_DOC.getValue()) {
                    questionText.setVisibility(View.VISIBLE);
                    chatText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resizes the top area for the current orientation, makes the video view the same size, and
     * gives the document the same height, so the two can swap places without a size change.
     */
    private void setVideoViewSize() {
        mLiveTopLayout.setLayoutParams(getVideoSizeParams());
        // The video view lives inside a FrameLayout, so it needs FrameLayout params copied from
        // the top area's size.
        mLiveVideoView.setLayoutParams(getFrameLayoutParams(mLiveTopLayout.getLayoutParams()));
        // mDocLayout exists only when the room has a PDF view.
        if (mDocLayout != null) {
            ViewGroup.LayoutParams layoutParams = mDocLayout.getLayoutParams();
            layoutParams.height = mLiveTopLayout.getLayoutParams().height;
            mDocLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Back is handled in steps: leave landscape first, then let the chat page close its own panel,
     * and only then ask to confirm leaving.
     */
    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait.
        if (!isPortrait()) {
            quitFullScreen();
            return;
        }

        // A true return means the chat page used the back press.
        if (mChatLayout != null) {
            if (mChatLayout.onBackPressed()) return;
        }

        // The exit popup finishes the activity through confirmExitRoomListener once the user
        // confirms.
        if (mExitPopupWindow != null) {
            mExitPopupWindow.setConfirmExitRoomListener(confirmExitRoomListener);
            mExitPopupWindow.show(mRoot);
        }

    }

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    @Override
    public boolean isPortrait() {
        // Reads the application context's configuration.
        return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Called with the new orientation on rotation. The layout is switched first, and then the
     * video and document are resized and placed again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        // Landscape hides the bottom tabs and message area; the slide layout shows only when the
        // course has a document view, and the barrage starts.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mLiveBottomLayout.setVisibility(View.GONE);
            mLiveMsgLayout.setVisibility(View.GONE);
            mLiveRoomLayout.getSlipLayout().setVisibility(  param.live.hasDocView()? View.VISIBLE : View.GONE);
            // The slide layout's child margins are set only on the first landscape entry, from the
            // top area's width minus 170 dp, with the second value being 170 dp.
            if (isFirstEnter) {
                isFirstEnter = false;
                mLiveRoomLayout.getSlipLayout().setChildMargins(mLiveTopLayout.getLayoutParams().width - DensityUtil.dip2px(this, 170f), DensityUtil.dip2px(this, 170f));
            }

            // The barrage runs in landscape whether or not barrage was turned on.
            mLiveBarrage.start();
        } else {
            mLiveBottomLayout.setVisibility(View.VISIBLE);
            mLiveMsgLayout.setVisibility(View.VISIBLE);
            mLiveRoomLayout.quitFullScreen();
            mLiveRoomLayout.getSlipLayout().setVisibility(View.GONE);
            mLiveBarrage.stop();
        }

        // Size first, then placement, because updateVideoAndDoc copies sizes from mLiveTopLayout's
        // params.
        setVideoViewSize();
        updateVideoAndDoc();

        // The barrage is resized to fill its parent and initialised again for the new size.
        mLiveBarrage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mLiveBarrage.init();
        // 处理小窗口
        if (mLiveFloatingView != null) {
            // Lets the floating window reposition itself for the new orientation.
            mLiveFloatingView.onConfigurationChanged(newConfig.orientation);
        }
    }

    /**
     * Limits the slide layout margin setup to the first landscape entry.
     */
    private boolean isFirstEnter = true;

    /**
     * Fits a 960 x 540 (16:9) box to the screen. In portrait it scales to the full width: 1080 px
     * gives a ratio of 1.125 and a box of 1080 x 608 after ceil. In landscape it scales to the
     * tighter of width and height minus the status bar: a 1920 px width with 1080 px left gives a
     * ratio of 2 and a box of 1920 x 1080.
     */
    private RelativeLayout.LayoutParams getVideoSizeParams() {
        int displayWidth = ScreenUtil.getScreenWidth(this);
        // Portrait sizing never reads this value; only the landscape branch uses it.
        int displayHeight = isPortrait()?
            DensityUtil.dip2px(this, 235) :
            ScreenUtil.getScreenHeight(this) - ScreenUtil.getStatusHeight(this);
        int width, height;

        // In portrait, both branches reduce to a width equal to the screen width and a height of
        // 540/960 of it.
        if (isPortrait()) {
            if (960 <= displayWidth) {
                float ratio = displayWidth / 960f;
                width = (int) Math.ceil(960 * ratio);
                height = (int) Math.ceil(540 * ratio);
            } else {
                float ratio = 960 / (float) displayWidth;
                width = (int) Math.ceil(960 / ratio);
                height = (int) Math.ceil(540 / ratio);
            }
        } else {
            // Scaling up, min keeps the box inside both limits.
            if (960 <= displayWidth && 540 <= displayHeight) {
                float ratio = Math.min(displayWidth / 960f, displayHeight / 540f);
                width = (int) Math.ceil(960 * ratio);
                height = (int) Math.ceil(540 * ratio);
            } else {
                // Scaling down, max picks the larger shrink factor, so the box fits inside both
                // limits.
                float ratio = Math.max(960 / (float) displayWidth, 540 / (float) displayHeight);
                width = (int) Math.ceil(960 / ratio);
                height = (int) Math.ceil(540 / ratio);
            }
        }
        // Centred in its parent, so any leftover space is split evenly on both sides.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    /**
     * Copies only width and height into FrameLayout params, because the video view's parent is a
     * FrameLayout.
     */
    private FrameLayout.LayoutParams getFrameLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
    }

    /**
     * Created anew in each onResume.
     */
    private RTCComponent mRTCComponent;

    /**
     * Binds every view, sets up the mic-link bar and its timers, fills course info and the notice,
     * and wires the buttons. It needs param.live set, and it runs before the pager components
     * exist.
     */
    private void initViews() {
        // The root content view; used as the anchor for popups and floating windows, and as the
        // function handler's root.
        mRoot = getWindow().getDecorView().findViewById(android.R.id.content);
        mLiveTopLayout = (RelativeLayout) findViewById(R.id.rl_pc_live_top_layout);
        mLiveVideoContainer = (RelativeLayout) findViewById(R.id.rl_video_container);
        mLiveVideoSmall = (RelativeLayout) findViewById(R.id.small_video);
        mLiveVideoLayout = (ViewGroup) findViewById(R.id.live_video_layout);
        mAudioImg = (ImageView) findViewById(R.id.audio_img);
        mLiveVideoView = (LiveVideoView) findViewById(R.id.live_video_view);
        mLiveRoomLayout = (LiveRoomLayout) findViewById(R.id.live_room_layout);
        mLiveBarrage = (BarrageLayout) findViewById(R.id.live_barrage);
        mLiveMsgLayout = (RelativeLayout) findViewById(R.id.ll_pc_live_msg_layout);
        mLiveBottomLayout = (ViewGroup) findViewById(R.id.live_bottom_scroll);
        mViewPager = (SlideViewPager) findViewById(R.id.live_portrait_container_viewpager);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_infos_tag);
        mIntroTag = (RadioButton) findViewById(R.id.live_portrait_info_intro);
        mQaTag = (RadioButton) findViewById(R.id.live_portrait_info_qa);
        mChatTag = (RadioButton) findViewById(R.id.live_portrait_info_chat);
        mDocTag = (RadioButton) findViewById(R.id.live_portrait_info_document);
        mMoreFunctionLayout = (MoreFunctionLayout) findViewById(R.id.more_function_layout);
        serviceBtn = (ImageView) findViewById(R.id.service_img);
        pdfDownloadImage = (ImageView) findViewById(R.id.pdf_download);
        mLiveInfoLayout = (ViewGroup) findViewById(R.id.live_info_layout);
        // These three views are local because they are filled once from param.live and not touched
        // again.
        TextView courseNameText = (TextView) findViewById(R.id.info_course_name);
        TextView teacherNameText = (TextView) findViewById(R.id.info_teacher_name);
        ImageView teacherImg = (ImageView) findViewById(R.id.info_teacher_img);
        countNumText = (TextView) findViewById(R.id.info_show_number);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        noticeCloseImg = (ImageView) findViewById(R.id.notice_close);
        noticeContentText = (TextView) findViewById(R.id.notice_content);
        noticeTimeText = (TextView) findViewById(R.id.notice_time);
        chatText = (TextView) findViewById(R.id.chat_btn);
        questionText = (TextView) findViewById(R.id.question_btn);
        waitStartImg = (ImageView) findViewById(R.id.wait_pic);
        wait_Img = (ImageView) findViewById(R.id.wait_Img);
        waitStartText = (TextView) findViewById(R.id.wait_text);
        reserved = (TextView) findViewById(R.id.reserved);
        live_book = (TextView) findViewById(R.id.live_book);
        //倒计时
        countDown = (TextView) findViewById(R.id.countDown);
        countDown1 = (TextView) findViewById(R.id.countDown1);
        countDown2 = (TextView) findViewById(R.id.countDown2);
        countDown3 = (TextView) findViewById(R.id.countDown3);

        tian = (TextView) findViewById(R.id.tian);
        h = (TextView) findViewById(R.id.h);
        m = (TextView) findViewById(R.id.m);
        s = (TextView) findViewById(R.id.s);

        timeLayout = (LinearLayout) findViewById(R.id.timeLayout);
        subscribeLayout = (LinearLayout) findViewById(R.id.subscribeLayout);
        live_bookLayout = (RelativeLayout) findViewById(R.id.live_bookLayout);
        bgImgs = (ImageView) findViewById(R.id.bgImgs);

        tv_video_no_play_tips = (TextView) findViewById(R.id.tv_video_no_play_tips);
        //连麦
        lianmaiLayout = (LinearLayout) findViewById(R.id.lianmaiLayout);
        lianmaiStateLayout = (LinearLayout) findViewById(R.id.lianmaiStateLayout);
        lianmaiStateImg = (ImageView) findViewById(R.id.lianmaiStateImg);
        lianMaiStateText = (TextView) findViewById(R.id.lianMaiStateText);
        yinPinStateLayout = (LinearLayout) findViewById(R.id.yinPinStateLayout);
        shiPinStateLayout = (LinearLayout) findViewById(R.id.shiPinStateLayout);
        yinPinImg = (ImageView) findViewById(R.id.yinPinImg);
        shiPinImg = (ImageView) findViewById(R.id.shiPinImg);
        //显示连麦的控件

        lianmaiStateImg.setBackgroundResource(R.mipmap.icon_tel_black);
        // The mic-link icon and background are set several times in a row; the last call on each
        // view is the one that shows.
        lianmaiStateLayout.setBackgroundResource(R.drawable.bg_09bb07_16_shape);
        // Slide distances are raw pixels (170 and 225), not dp, so the distance on screen depends
        // on the display density.
        objTranslateAnimation0Up = ObjectAnimator.ofFloat(lianmaiLayout, "translationX", 0, 170);
        objTranslateAnimation0Up.setDuration(600);

        objTranslateAnimation0Down = ObjectAnimator.ofFloat(lianmaiLayout, "translationX", 170, 0);
        objTranslateAnimation0Down.setDuration(600);

        // The wider slide is used while state 2 shows the audio and video toggles.
        objTranslateAnimation1Up = ObjectAnimator.ofFloat(lianmaiLayout, "translationX", 0, 225);
        objTranslateAnimation1Up.setDuration(600);

        objTranslateAnimation1Down = ObjectAnimator.ofFloat(lianmaiLayout, "translationX", 225, 0);
        objTranslateAnimation1Down.setDuration(600);
        lianmaiStateImg.setBackgroundResource(R.mipmap.icon_lianjieduankais);
        lianmaiStateLayout.setBackgroundResource(R.drawable.bg_595959_16_shape);

        yinPinImg.setBackgroundResource(R.mipmap.icon_yuyinguanbi);
        yinPinStateLayout.setBackgroundResource(R.drawable.bg_595959_16_shape);

        yinPinImg.setBackgroundResource(R.mipmap.icon_shiping);
        yinPinStateLayout.setBackgroundResource(R.drawable.bg_ffffff_16_shape);
        // 10 秒后收起连麦栏
        handler.sendEmptyMessageDelayed(1,10000);

        // A tap on the expanded bar moves the mic-link state through 0, 1 and 2 and restarts the
        // 10 s auto-collapse. A tap on the collapsed bar slides it back in and schedules the
        // collapse again.
        lianmaiStateImg.setOnClickListener(v->{
            // Expanded bar: changes the mic-link state.
            if(isShowLianMaiButLayout){
                // First tap shows "申请中 ..." and restarts the 10 s narrow-collapse timer.
                if(isLianJie  == 0){
                    lianmaiStateImg.setBackgroundResource(R.mipmap.icon_lianjieduankai);
                    lianmaiStateLayout.setBackgroundResource(R.drawable.bg_f54640_16_shape);
                    lianMaiStateText.setText("申请中 ...");
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,10000);
                    isLianJie = 1;
                }else if( isLianJie== 1){
                    isLianJie =2; //连麦中-课件
                    lianmaiStateImg.setBackgroundResource(R.mipmap.icon_lianjieduankai);
                    lianmaiStateLayout.setBackgroundResource(R.drawable.bg_f54640_16_shape);
                    lianMaiStateText.setVisibility(View.GONE);
                    yinPinStateLayout.setVisibility(View.VISIBLE);
                    shiPinStateLayout.setVisibility(View.VISIBLE);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(2,10000); // v1之后调用v2,为了不覆盖
                }else if (isLianJie == 2){
                    isLianJie = 0;
                    lianmaiStateImg.setBackgroundResource(R.mipmap.icon_tel_black);
                    lianmaiStateLayout.setBackgroundResource(R.drawable.bg_09bb07_16_shape);
                    lianMaiStateText.setText("申请连麦");
                    lianMaiStateText.setVisibility(View.VISIBLE);
                    yinPinStateLayout.setVisibility(View.GONE);
                    shiPinStateLayout.setVisibility(View.GONE);
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(1,10000);

                }
            }else {
                // Collapsed bar: its background comes back at once, before the slide-in starts.
                lianmaiLayout.setBackgroundResource(R.drawable.bg_666666_left_21_shape);
                // Each state slides back with the matching width and schedules its own collapse 10
                // s later.
                if(isLianJie  == 0){
                    objTranslateAnimation0Down.start();
                    handler.sendEmptyMessageDelayed(1,10000);
                }else if (isLianJie == 1){
                    objTranslateAnimation0Down.start();
                    handler.sendEmptyMessageDelayed(1,10000);
                }else if(isLianJie == 2){
                    objTranslateAnimation1Down.start();
                    handler.sendEmptyMessageDelayed(2,10000);
                }else if (isLianJie == 3){
                    objTranslateAnimation0Down.start();
                    handler.sendEmptyMessageDelayed(1,10000);
                }
                // The bar counts as expanded from the start of the slide-in.
                isShowLianMaiButLayout = true;
            }
            // A new floating window is created on every tap. Its dismiss listener resets the room
            // layout's switch text.
            mLiveFloatingView = new FloatingPopupWindow( this, this);
            mLiveFloatingView.setFloatDismissListener(() -> {
                if(mLiveRoomLayout != null){
                    mLiveRoomLayout.setSwitchText(true);
                }
            });
        });
        // param.live is read here before the null check below, so a null course has already failed
        // by this point.
        courseNameText.setText( param.live.getTitle());
        teacherNameText.setText( param.live.getTeacherName());
        countNumText.setText("已有" +   param.live.getAppointmentCount() + "人参加");
        x.image().bind(teacherImg,  param.live.getTeacherAvatarUrl(),ImageUtil.getUserImageOptions());
        // Disables chat input for state 4 and shows the share button only for free courses.
        if(param.live != null) {
            if (mLiveVideoView != null) {
                mLiveVideoView.setLiveState(param.live.getState());
            }
            mLiveRoomLayout.enableChatInput( param.live.getState() != 4);

            mLiveRoomLayout.setShareBtnVisiblity(  param.live.isFreeState() ? View.VISIBLE : View.GONE);
        }

        // The tab strip stays hidden; pages are switched by chatText and questionText, or by the
        // checked radio button.
        mRadioGroup.setVisibility(View.GONE);
        mLiveVideoSmall.setOnClickListener(this);
        mLiveRoomLayout.setSlipTapUpListener(this);
        mExitPopupWindow = new ExitPopupWindow(this);
        mLiveRtcView = (RTCVideoLayout) findViewById(R.id.live_rtc_view);
        // Called only to make sure the core handler singleton exists before the room is read.
        DWLiveCoreHandler.getInstance();
        DWLive dwLive = DWLive.getInstance();
        //公告
        if (dwLive != null && !TextUtils.isEmpty(dwLive.getAnnouncement())) {
            // Shows the room's current notice. The time saved under its text by onEventMainThread
            // is reused when present, and the current time is used otherwise.
            noticeContentText.setText(dwLive.getAnnouncement());
            noticeTimeText.setVisibility(View.VISIBLE);
            String time = sp.getString(dwLive.getAnnouncement(), null);
            if (time == null) {
                noticeTimeText.setText(MyDateUtil.getLiveAnnTime());
            } else {
                noticeTimeText.setText(time);
            }
        } else {
            noticeTimeText.setVisibility(View.GONE);
        }

        // Closing hides the notice until the next notice event.
        noticeCloseImg.setOnClickListener(v-> noticeLayout.setVisibility(View.GONE));

        // Opens the customer service screen from the support SDK's intent builder, debounced
        // against double taps.
        serviceBtn.setOnClickListener(v->{
            if (!XClickUtil.isValidClick()) {
                return;
            }
            startActivity(new KSIntentBuilder(LivePlay2Activity.this)
                .build());
        });

        // The download button shows only when the course has a PPT URL.
        pdfDownloadImage.setVisibility(StringUtil.isEmpty(  param.live.getPptUrl()) ? View.GONE : View.VISIBLE);
        pdfDownloadImage.setOnClickListener(v->{
            // getPermission may launch a request and leave isPermission false, so that tap ends
            // here.
            getPermission();
            if (!isPermission) return;

            if(!StringUtil.isEmpty(  param.live.getPptUrl())) {
                FileDownloadActivity.startShareFile(LivePlay2Activity.this,   param.live.getPptUrl(),   param.live.getPptName());
            }

        });

        // With both chat and QA present, initComponents adds chat first and QA second, so page 0
        // is chat and page 1 is Q&A. These two buttons rely on that order.
        chatText.setOnClickListener(v->{
            mViewPager.setCurrentItem(0);
            chatText.setBackgroundResource(R.mipmap.ic_live_switch_top_red);
            questionText.setBackgroundResource(R.mipmap.ic_live_switch_bottom_gray);
            chatText.setTextColor(0xffffffff);
            questionText.setTextColor(0xff999999);
        });

        questionText.setOnClickListener(v->{
            mViewPager.setCurrentItem(1);

            chatText.setBackgroundResource(R.mipmap.ic_live_switch_top_gray);
            questionText.setBackgroundResource(R.mipmap.ic_live_switch_bottom_red);

            chatText.setTextColor(0xff999999);
            questionText.setTextColor(0xffffffff);
        });

        // Document rooms start with the document as the main view and the video in the small
        // window, and with fullscreen hidden until the stream sends a resize event.
        if ( param.live.hasDocView()) { //判断文档页
            wait_Img.setVisibility(View.VISIBLE);
            waitStartImg.setVisibility(View.VISIBLE);
            waitStartText.setVisibility(View.VISIBLE);
            mLiveVideoSmall.setVisibility(View.VISIBLE);
            mLiveRoomLayout.mLiveFullScreen.setVisibility(View.GONE);
            // This runs before initViewPager, so mDocLayout is still null here and only the video
            // layout is placed.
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
        // Each barrage item takes 14 000 ms to cross the screen.
        mLiveBarrage.setBarrageDuration(14 * 1000);
        // Gets fresh details; the reply reaches onLiveDetail, which refreshes the booking panel
        // and may start the countdown.
        present.getLiveDetail(String.valueOf( param.live.getId()));

    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    private void doPermissionCheck() {
        // Asks for camera, microphone and storage when either camera or microphone is missing; the
        // answer comes back in onRequestPermissionsResult with code 100.
        if (
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "申请权限", Toast.LENGTH_SHORT).show();
            // Request code 100 ties this to the branch in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }


    /**
     * Handles code 100 from doPermissionCheck and passes every other code to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Only the first result, for CAMERA, decides which toast is shown.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Allow", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * A tap on the small window or slide layout swaps which view is large.
     */
    @Override
    public void onClick(View v) {
        // Audio lives have no picture to swap.
        if (  param.live.getLiveType() == LiveTypeEnum.AUDIO.getValue()) {
            return;
        }

        // No swap while the start placeholder is showing.
        if (waitStartImg.getVisibility() == View.VISIBLE) return;

        // Toggle, then resize, then place again, the same order used after rotation.
        videoMain = !videoMain;
        setVideoViewSize();
        updateVideoAndDoc();
    }

    /**
     * Moves the video layout and the document between the large container, the small window and
     * the slide layout, based on videoMain and orientation. Every holder is cleared first, because
     * Android rejects adding a view that still has a parent.
     */
    private void updateVideoAndDoc() {
        // Video large: the document goes to the slide layout in landscape or the small window in
        // portrait, and the video layout fills the container.
        if (videoMain) {
            // All three holders are emptied before anything is added back.
            mLiveVideoContainer.removeAllViews();
            mLiveVideoSmall.removeAllViews();
            mLiveRoomLayout.getSlipLayout().removeChildView();
            // Without a document, only the video is placed.
            if (mDocLayout != null) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mLiveRoomLayout.getSlipLayout().setChildView(mDocLayout);
                } else {
                    mLiveVideoSmall.addView(mDocLayout);
                    mLiveVideoView.setLayoutParams(getFrameLayoutParams(mLiveTopLayout.getLayoutParams()));
                }
            }
            mLiveVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));;
            mLiveVideoContainer.addView(mLiveVideoLayout);
        } else {
            // Document large: the video layout shrinks to the small-window size, and the video
            // view inside it fills it.
            mLiveVideoContainer.removeAllViews();
            mLiveVideoSmall.removeAllViews();
            mLiveRoomLayout.getSlipLayout().removeChildView();
            // Size is set before it is added, so the first layout already uses the small size.
            mLiveVideoLayout.setLayoutParams(getSmallVideoLayoutParams());
            // In landscape the small video rides in the slide layout; in portrait it goes into the
            // small window.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLiveRoomLayout.getSlipLayout().setChildView(mLiveVideoLayout);
            } else {
                mLiveVideoSmall.addView( mLiveVideoLayout);
            }
            if (mDocLayout != null) {
                mLiveVideoContainer.addView(mDocLayout);
            }

            // The video view fills the shrunken layout instead of keeping the top area's size.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mLiveVideoView.setLayoutParams(layoutParams);

        }
    }

    /**
     * The small window is 90 dp tall. Its width is 160 dp when the video view fills its parent,
     * and otherwise follows the video's aspect ratio. At a density of 3, a 1080 x 608 video gives
     * a height of 270 px and a width of 1080 / 608 x 270, about 479 px.
     */
    private RelativeLayout.LayoutParams getSmallVideoLayoutParams() {
        float height = DensityUtil.dip2px(this, 90);
        float width = DensityUtil.dip2px(this, 160);
        ViewGroup.LayoutParams videoLayoutParams = mLiveVideoView.getLayoutParams();
        // Only MATCH_PARENT is treated as having no ratio to keep.
        if (videoLayoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            width = videoLayoutParams.width / (float) videoLayoutParams.height * height;
        }

        // The float sizes are cut to whole pixels here.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    /**
     * 白板区域或者编辑区域等状态变化监听
     */
    private void initRoomStatusListener() {
        // Without the room layout there is nothing to listen to.
        if (mLiveRoomLayout == null) return;
        mLiveRoomLayout.setLiveRoomStatusListener(roomStatusListener);
    }

    /**
     * Callbacks from the room layout. The UI-changing ones go through runOnUiThread, so they can
     * arrive from any thread.
     */
    LiveRoomLayout.LiveRoomStatusListener roomStatusListener = new LiveRoomLayout.LiveRoomStatusListener() {
        @Override
        public void fullScreen() {
            runOnUiThread(()->{
                // Only requests landscape; onConfigurationChanged does the rest of the re-layout.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                mLiveBottomLayout.setVisibility(View.GONE);
                mLiveMsgLayout.setVisibility(View.GONE);
            });
        }

        // Shows the kick-out toast, then finishes after 2 s so the message can be read.
        @Override
        public void kickOut() {
            runOnUiThread(()->{
                Toast.makeText(LivePlay2Activity.this, "您已经被踢出直播间", Toast.LENGTH_SHORT).show();
                handler.postDelayed(()-> finish(),2000);
            });
        }

        // Close from the room layout behaves like back: in portrait it asks to confirm leaving,
        // and in landscape it leaves full screen.
        @Override
        public void closeRoom() {
            runOnUiThread(()-> {
                if (isPortrait()) {
                    if (mExitPopupWindow != null) {
                        mExitPopupWindow.setConfirmExitRoomListener(confirmExitRoomListener);
                        mExitPopupWindow.show(mRoot);
                    }
                } else {
                    quitFullScreen();
                }
            });
        }

        // Moves one view into the floating window: the document when the room layout says video is
        // main, otherwise the RTC view in multi-stream mode or the plain video view. Each is
        // removed from its current parent first.
        @Override
        public void openVideoDoc() {
            if (mLiveFloatingView == null) return;
            // The room layout's own isVideoMain is checked here, not this activity's videoMain.
            if (mLiveRoomLayout.isVideoMain()) {
                mLiveFloatingView.show(mRoot);
                // A view can have only one parent, so it is detached before being added.
                if (mDocLayout.getParent() != null) {
                    ((ViewGroup) mDocLayout.getParent()).removeView(mDocLayout);
                }
                mLiveFloatingView.addView(mDocLayout);
            } else {
                Log.d("demo_bokecc", "[demo_bokecc.LivePlayActivity.openVideoDoc]  multi=" + DWLiveCoreHandler.getInstance().isMultiStreamMode());
                mLiveFloatingView.show(mRoot);
                // Multi-stream rooms show the RTC view in place of the single video view.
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

        // The room layout's swap request is ignored; swapping is done through onClick.
        @Override
        public void switchVideoDoc(boolean isVideoMain) {
        }

        @Override
        public void onClickDocScaleType(int type) {
            if (mDocLayout != null) {
                mDocLayout.setScaleType(type);
            }
        }

        // A floating window has nothing to show once the stream ends.
        @Override
        public void onStreamEnd() {
            if (mLiveFloatingView != null) {
                mLiveFloatingView.dismiss();
            }
        }

        // When the stream starts, practice information is requested from the live SDK.
        @Override
        public void onStreamStart() {
            if (mLiveFloatingView != null) {
                mLiveFloatingView.isShowing();
            }
            DWLive.getInstance().getPracticeInformation();
        }
    };

    /**
     * 退出全屏
     */
    private void quitFullScreen() {
        // Requests portrait and restores the bottom tabs and message area, then tells the room
        // layout it has left full screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mLiveBottomLayout.setVisibility(View.VISIBLE);
        mLiveMsgLayout.setVisibility(View.VISIBLE);
        mLiveRoomLayout.quitFullScreen();

    }

    /**
     * Starts the barrage and remembers it as on, so onResume can restart it after a pause.
     */
    @Override
    public void onBarrageOn() {
        if (mLiveBarrage != null) {
            mLiveBarrage.start();
            isBarrageOn = true;
        }
    }

    /**
     * Stops the barrage and remembers it as off, so onResume leaves it stopped.
     */
    @Override
    public void onBarrageOff() {
        if (mLiveBarrage != null) {
            mLiveBarrage.stop();
            isBarrageOn = false;
        }
    }

    /**
     * Parallel lists: index i is the page view, its radio id and its tag, in the order
     * initComponents adds them.
     */
    List<View> mLiveInfoList = new ArrayList<>();
    List<Integer> mIdList = new ArrayList<>();
    List<RadioButton> mTagList = new ArrayList<>();

    /**
     * Builds the pages first, then an adapter over mLiveInfoList, and links pages and radio tags
     * both ways.
     */
    private void initViewPager() {
        initComponents();

        // Pages are the prebuilt component views, added to and removed from the container by
        // position; no page is rebuilt.
        PagerAdapter mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mLiveInfoList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mLiveInfoList.get(position));
                return mLiveInfoList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mLiveInfoList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        // Built with paging by swipe turned off; pages change only from code.
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Checking the tag fires the radio listener, which selects the same page again, so
                // the two stay in step. Changing pages also hides the keyboard.
                mTagList.get(arg0).setChecked(true);
                hideKeyboard();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The checked radio id maps to a page through its index in mIdList.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> mViewPager.setCurrentItem(mIdList.indexOf(checkedId), true));

        // Clicking the first tag selects the first page.
        if (mTagList != null && mTagList.size() > 0) {
            mTagList.get(0).performClick();
        }
    }

    /**
     * Creates only the parts the room template has: the document, then chat, then Q&A, in that
     * order. It registers this activity as the barrage listener, and returns early when the core
     * handler is missing.
     */
    private void initComponents() {
        DWLiveCoreHandler handler = DWLiveCoreHandler.getInstance();
        if(handler == null) return;
        // The document is not a pager page; it lives in the video area.
        if (handler.hasPdfView()) {
            initDocLayout();
        }

        if (handler.hasChatView()) {
            initChatLayout();
        }

        if (handler.hasQaView()) {
            initQaLayout();
        }

        // Video-only templates hide the extra-functions panel.
        if(handler.isOnlyVideoTemplate()){
              mMoreFunctionLayout.setVisibility(View.GONE);
        }
        handler.setDwLiveBarrageListener(this);
    }

    /**
     * Would add an intro page with its tag and component, in the same parallel-list pattern.
     */
    private void initIntroLayout() {
        mIdList.add(R.id.live_portrait_info_intro);
        mTagList.add(mIntroTag);
        mIntroTag.setVisibility(View.VISIBLE);
        mIntroComponent = new LiveIntroComponent(this,   param.live);
        mLiveInfoList.add(mIntroComponent);
    }

    /**
     * Adds the Q&A page; input is disabled when the state is 4.
     */
    private void initQaLayout() {
        mIdList.add(R.id.live_portrait_info_qa);
        mTagList.add(mQaTag);
        mQaTag.setVisibility(View.VISIBLE);
        mQaLayout = new LiveQAComponent(this);
        mLiveInfoList.add(mQaLayout);
        // Matches initViews, which also disables input for state 4.
        if (param.live.getState() == 4) {
            mQaLayout.enableChatInput(false);
        }
    }

    /**
     * Adds the chat page and hands it the barrage layout, so chat messages can appear as barrage.
     * Input is disabled when the state is 4.
     */
    private void initChatLayout() {
        mIdList.add(R.id.live_portrait_info_chat);
        mTagList.add(mChatTag);
        mChatTag.setVisibility(View.VISIBLE);
        mChatLayout = new LiveChatComponent(this);
        mLiveInfoList.add(mChatLayout);
        // The barrage layout must already be bound by initViews.
        mChatLayout.setBarrageLayout(mLiveBarrage);
        if (param.live.getState() == 4) {
            mChatLayout.enableChatInput(false);
        }
    }

    /**
     * Creates the document panel inside the small window and sizes it to 16:9 of the screen width
     * plus the virtual bar height.
     */
    private void initDocLayout() {
        mDocLayout = new LiveDocComponent(this);
        mLiveVideoSmall.addView(mDocLayout);
        // For example, a width of 1080 px with no virtual bar gives 1080 x 9 / 16 = 607.5, cut to
        // 607 px.
        float height = (ScreenUtil.getScreenWidth(this) + ScreenUtil.getVirtualBarHeigh(this)) * 9f / 16f;

        ViewGroup.LayoutParams layoutParams = mDocLayout.getLayoutParams();
        layoutParams.height = (int) height;
        mDocLayout.setLayoutParams(layoutParams);
    }

    /**
     * Any view attached to the window gives a usable token; the top layout is used here.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mLiveTopLayout.getWindowToken(), 0);
        }
    }


    /**
     * Runs when the exit popup is confirmed: closes the popup, then finishes the activity, on the
     * UI thread.
     */
    ExitPopupWindow.ConfirmExitRoomListener confirmExitRoomListener = new ExitPopupWindow.ConfirmExitRoomListener() {
        @Override
        public void onConfirmExitRoom() {
            runOnUiThread(()-> {
                // The popup is dismissed first, so it is not left attached to a finishing window.
                mExitPopupWindow.dismiss();
                finish();
            });
        }
    };

    /**
     * List callbacks from the shared presenter interface; this screen shows none of them, so they
     * do nothing.
     */
    @Override
    public void onBannerList(List<BannerModel> data) {

    }

    @Override
    public void onSysCourseList(List<CoreCourseModel> data) {

    }

    @Override
    public void onCoreCourseList(List<CoreCourseModel> data) {

    }

    @Override
    public void onTestList(List<TestModel> data) {

    }

    @Override
    public void onQuestionList(List<QuestionModel> list, int page) {

    }

    @Override
    public void OnGetUnreadMessage(MsgUnreadModel msgUnreadModel) {

    }


    @Override
    public void onGetPromoteLive(List<PubCourseModel> data) {

    }

    /**
     * After a successful booking, the details are reloaded so onLiveDetail shows the server's
     * count and label.
     */
    @Override
    public void onLiveBook() {
        present.getLiveDetail(String.valueOf(  param.live.getId()));
    }

    /**
     * Refreshes the booking count, share title and per-state panels from the server data. The
     * state itself comes from param.live, not from data, and a null result only flips the booking
     * label.
     */
    @Override
    public void onLiveDetail(PubCourseModel data) {
        // param.live keeps its own state and booking flag; only the share title is copied from
        // data.
        if(data != null){
            reserved.setText(data.getAppointmentCount());
               param.live.setShareTitle(data.getShareTitle());
            // State 1 sets the booking label, the background image and the countdown. State 4
            // shows the ended tip over the player.
            switch (  param.live.getState()) {
                case 1:
                    if(  param.live.isAppointmentState()) {
                        live_book.setText("已预约");
                        live_book.setBackgroundResource(0);
                    }else{
                        live_book.setText("预约");
                        live_book.setBackgroundResource(R.drawable.bg_fb7c74_f54640_14_shape);
                    }
                    // With a background image, the image replaces the waiting text, and fullscreen
                    // is allowed.
                    if (!TextUtils.isEmpty(data.getBackgroundUrl())) {
                        waitStartText.setVisibility(View.GONE);
                        mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
                        x.image().bind(wait_Img,data.getBackgroundUrl());
                    }else{
                           wait_Img.setVisibility(View.GONE);
                          waitStartText.setVisibility(View.VISIBLE);
                          mLiveRoomLayout.mLiveFullScreen.setVisibility(View.GONE);
                    }
                    //倒计时
                    if(data.getOpenlivecountdown() == 0){
                        // A flag of 0 means no countdown, and 1 starts it; other values leave the
                        // countdown layout unchanged.
                        timeLayout.setVisibility(View.GONE);
                    }else if(data.getOpenlivecountdown() == 1){ //开启直播间倒计时
                        // initTimer creates the timer only once, so later refreshes do not restart
                        // it.
                        initTimer(data);
                    }

                    break;
                // Live now: only the badge and the hidden panels are updated.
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
                    break;
                // Ended: the player's no-play tip shows "直播已结束", over the server background image
                // when there is one.
                case 4:
                    wait_Img.setVisibility(View.GONE);
                    subscribeLayout.setVisibility(View.GONE);
                    live_bookLayout.setVisibility(View.GONE);
                    waitStartText.setVisibility(View.GONE);
                    mLiveRoomLayout.mLiveFullScreen.setVisibility(View.VISIBLE);
                    // The tip's own background is cleared so the loaded image shows through.
                    if (!TextUtils.isEmpty(data.getBackgroundUrl())) {
                        mLiveVideoView.mVideoNoplayTip.setBackgroundResource(0);
                        mLiveVideoView.mVideoNoplayTip.setVisibility(View.VISIBLE);
                        bgImgs.setVisibility(View.VISIBLE);
                        tv_video_no_play_tips.setVisibility(View.VISIBLE);
                        tv_video_no_play_tips.setText("直播已结束");
                        tv_video_no_play_tips.setBackgroundResource(0);
                        x.image().bind(bgImgs,data.getBackgroundUrl());
                    }else{
                        mLiveVideoView.mVideoNoplayTip.setVisibility(View.VISIBLE);
                        bgImgs.setVisibility(View.GONE);
                        tv_video_no_play_tips.setVisibility(View.VISIBLE);
                        tv_video_no_play_tips.setText("直播已结束");
                    }
                    break;
                default:
                    subscribeLayout.setVisibility(View.GONE);
                    live_bookLayout.setVisibility(View.GONE);
                    wait_Img.setVisibility(View.GONE);
                    break;
            }
        }else{
            // With no details, the label is flipped between "预约" and "已预约" as it stands, and the
            // count comes from param.live.
            reserved.setText(  param.live.getAppointmentCount());
            // Any label text other than these two is left unchanged.
            if(live_book.getText().equals("预约")) {
                live_book.setText("已预约");
                live_book.setBackgroundResource(0);
            }else if (live_book.getText().equals("已预约")){
                live_book.setText("预约");
                live_book.setBackgroundResource(R.drawable.bg_fb7c74_f54640_14_shape);
            }
        }

    }
    /*
     * 倒计时
     */
    private void initTimer(PubCourseModel data) {
        // Starts the countdown only once, and only for a positive number of seconds; otherwise the
        // countdown layout is hidden.
        if(data == null) return;
        // An existing timer makes later calls do nothing.
        if(time == null){
            if (data.getBetweenSecond() > 0) {
                timeLayout.setVisibility(View.VISIBLE);
                betweenSecond = data.getBetweenSecond();
                // Runs for betweenSecond seconds with 1 s ticks, and the value is cast to long
                // before multiplying so large counts do not overflow int.
                time = new CountDownTimer((long) data.getBetweenSecond() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining seconds into days, hours, minutes and seconds: 3725
                        // s gives 00 days, 01 h, 02 m and 05 s.
                        String tian1 = new DecimalFormat("00").format(betweenSecond / 3600 / 24);
                        String hour = new DecimalFormat("00").format(betweenSecond / 3600 % 24);
                        String minute = new DecimalFormat("00").format((betweenSecond % 3600) / 60);
                        String seconds = new DecimalFormat("00").format(betweenSecond % 60);
                        // The posted block hides leading units that are zero. With 00 days and 01
                        // h, the day field hides while hours, minutes and seconds show.
                        countDown3.post(()->{
                            // Each unit hides only when it and every larger unit are all "00".
                            if (tian1.equals("00")) {
                                countDown.setVisibility(View.GONE);
                                tian.setVisibility(View.GONE);
                            } else {
                                countDown.setVisibility(View.VISIBLE);
                                tian.setVisibility(View.VISIBLE);
                                countDown.setText(tian1);
                            }
                            if (tian1.equals("00") && hour.equals("00")) {
                                countDown1.setVisibility(View.GONE);
                                h.setVisibility(View.GONE);
                            } else {
                                countDown1.setVisibility(View.VISIBLE);
                                h.setVisibility(View.VISIBLE);
                                countDown1.setText(hour);
                            }

                            if (tian1.equals("00") && hour.equals("00") && minute.equals("00")) {
                                countDown2.setVisibility(View.GONE);
                                m.setVisibility(View.GONE);
                            } else {
                                countDown2.setVisibility(View.VISIBLE);
                                m.setVisibility(View.VISIBLE);
                                countDown2.setText(minute);
                            }

                            if (tian1.equals("00") && hour.equals("00") && minute.equals("00") && seconds.equals("00")) {
                                countDown3.setVisibility(View.GONE);
                                s.setVisibility(View.GONE);
                            } else {
                                countDown3.setVisibility(View.VISIBLE);
                                s.setVisibility(View.VISIBLE);
                                countDown3.setText(seconds);
                            }
                        });
                        // Decremented after the update is queued; the text was already captured,
                        // so the display is unchanged by this.
                        betweenSecond--;
                    }
                    // The whole countdown row is hidden when time runs out.
                    @Override
                    public void onFinish() {
                        Log.i("lrf", "onFinish ");
                        timeLayout.setVisibility(View.GONE);
                    }
                }.start();
            } else {
                // A start time already passed, or a zero start time, shows no countdown.
                timeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The way to open this screen, with the course wrapped in Param under the key "param".
     * NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, Param param) {
        Intent intent = new Intent();
        intent.setClass(context, LivePlay2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * Required by the implemented interfaces; both are empty here.
     */
    @Override
    public void setPermission() {

    }

    @Override
    public void setWindowChanges() {

    }

    /**
     * Clearing the bundle after the superclass fills it means no view or fragment state is
     * restored when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
