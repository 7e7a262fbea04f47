/*
 * Plays a course's chapter videos in an embedded TCMediaPlayerFragment and hosts four tab
 * fragments below it: Q&A, courseware, practice and comments. The static startCourse and
 * startDownCourse launchers build a VideoListParam and send it as the "extra_param" extra.
 * parseExtraData copies that parameter into videoList, currPos and course, and init then builds
 * the tabs, the horizontal chapter strip and the batch-download list before playVideo starts the
 * current item. playVideo is the hub: it moves currPos and currVideoItem, loads subtitles, sets
 * the titles, and pushes the item to the player and the tab fragments. The same screen also runs a
 * download-selection panel with free-space checks, a sleep timer, speed and subtitle menus, and
 * picture-in-picture driven by broadcast remote actions. VideoListParam.isDown switches to offline
 * playback, where the network tabs, comments and analytics are skipped.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.CenterLayoutManager;
import com.galnevex.studyplatform.Common.NoBackgroundLinkMovementMethod;
import com.galnevex.studyplatform.Common.QaTabBottomDialog;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.course.adapter.SubtitleBottomDialogAdapter;
import com.galnevex.studyplatform.activity.course.adapter.ViewPager2FragmentAdapter;
import com.galnevex.studyplatform.activity.course.view.ProgressView;
import com.galnevex.studyplatform.activity.course.view.SubtitleBottomDialog;
import com.galnevex.studyplatform.enums.PackageTypeEnum;
import com.galnevex.studyplatform.fragment.VideoCommentTxFragment;
import com.galnevex.studyplatform.fragment.VideoTxQaTabFragment;
import com.galnevex.studyplatform.fragment.video.TCMediaPlayerFragment;
import com.galnevex.studyplatform.fragment.video.TCVideoDownloadFragment;
import com.galnevex.studyplatform.fragment.video.TCVideoPracticeFragment;
import com.galnevex.studyplatform.model.FeedBackBean;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.present.VHallPresent;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.syinterface.IVFeadBackView;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.NetWorkSpeedUtils;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.TimeUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.tencent.rtmp.TXLiveBase;
import com.umeng.socialize.UMShareAPI;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickItem;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickRecycleAdapter;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickViewHolder;
import com.aldatra.xinling.base.cos.CosService;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DeviceUtils;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.FileProviderUtil;
import com.aldatra.xinling.base.util.FileUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.NetWorkUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.StatusBarUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.ZoomImageView;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.OnImageListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_course_video_tx2)
public class TC_CourseVideoActivity extends BaseActivity implements CloseTimeInterface, IVFeadBackView {
    /**
     * Holds the most recently created instance. onCreate sets it, and clossActivity and
     * clossActivitys reset it to null when the screen closes.
     */
    public static TC_CourseVideoActivity intance = null;
    /**
     * Some request codes share values: REQUEST_CODE and IMAGE_REQUEST_CODE are both 0, and
     * REQUEST_PLAY and CAMERA_REQUEST_CODE are both 1. As a result, a result with code 0 passes
     * through both the picture branch and the permission branch of onActivityResult.
     */
    private static final int REQUEST_CODE = 0;
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;
    private static final int REQUEST_INFO = 3;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int REQUEST_PERMISSION_CODE = 1000;
    /**
     * This is the standard application-details settings action. openSetting and the
     * storage-permission dialog both use it to send the user to this app's settings screen.
     */
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    /**
     * getPermission requests read and write external storage together before the download panel
     * measures free space or queues downloads.
     */
    public static final String[] PERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    @ViewInject(R.id.answers_icon_xiangxia)
    private ImageView answers_icon_xiangxia;
    private CheckPermission checkPermission;
    private VHallPresent vHallPresent;
    SystemUtil systemUtil = null;
    private TimeUtil timeUtil;
    QuickAdapter<ChapterTreeItem> chapterTreeItemQuickAdapter;
    /**
     * Holds the chosen download definition, 540 or 720, stored under
     * SPO_Utils.getDOWNDEFINITION(). Wherever sizes are shown or summed, values of 540 or below
     * use getSize() and higher values use getHdSize(), both read as megabytes.
     */
    int QUALITYSD = 540;
    boolean isShowDownLayout = false;
    /**
     * Counts items that upVideoInfo found in the downloading or downloaded lists. The all-selected
     * test compares selectDownVideos with videoList.size() - noSelect; for example, 10 items with
     * 3 already downloaded count as fully selected once 7 are chosen.
     */
    int noSelect = 0;
    /**
     * The local comment page counter; submitComment resets it to 1 before posting.
     */
    private int page = 1;
    private int totalPage;
    /**
     * Free space as text, shortened by upSdSize to a whole number plus one unit letter, such as
     * "12G" or "850M". sdSizeContrast, allSelect and the download-item click parse this number
     * back and compare it in megabytes.
     */
    String sdAvaliSpace;
    /**
     * Created and registered when picture-in-picture starts, and unregistered and set to null when
     * it ends, so at most one receiver is live at a time.
     */
    private BroadcastReceiver mReceiver;
    @ViewInject(R.id.progressView)
    private ProgressView progressView;
    @ViewInject(R.id.scrollView)
    private LinearLayout scrollView;
    @ViewInject(R.id.timeSelectLayout)
    private LinearLayout timeSelectLayout;
    @ViewInject(R.id.view_pager)
    private ConsecutiveViewPager2 viewPager;
    @ViewInject(R.id.scrollerLayout)
    ConsecutiveScrollerLayout scrollerLayout;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.timeclose)
    private TextView timeclose;
    @ViewInject(R.id.tab0)
    private TextView tabBtn0;
    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    @ViewInject(R.id.indicator0)
    private ImageView indicatorImage0;
    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.indicator3)
    private ImageView indicatorImage3;
    @ViewInject(R.id.liushi)
    private TextView liushi;
    @ViewInject(R.id.sanshi)
    private TextView sanshi;
    @ViewInject(R.id.shiwu)
    private TextView shiwu;
    @ViewInject(R.id.noOpen)
    private TextView noOpen;
    /**
     * Tracks whether the sleep-timer option panel (selsetTimeAllLayout) is open. Both the opener
     * and the option handlers flip it.
     */
    boolean isShowTimecloseLayout = false;
    @ViewInject(R.id.content_layout)
    private ViewGroup contentLayout;
    @ViewInject(R.id.tab0_layout)
    private LinearLayout tabLayout0;
    @ViewInject(R.id.tab1_layout)
    private LinearLayout tabLayout1;
    @ViewInject(R.id.tab2_layout)
    private LinearLayout tabLayout2;
    @ViewInject(R.id.tab3_layout)
    private LinearLayout tabLayout3;
    @ViewInject(R.id.framelayout)
    private View framelayout;
    @ViewInject(R.id.extra_layout)
    private View extraLayout;
    @ViewInject(R.id.input_et)
    private EditText inputEdit;
    @ViewInject(R.id.comment_layout)
    private ViewGroup commentLayout;
    @ViewInject(R.id.course_name)
    private TextView courseNameText;
    @ViewInject(R.id.course_number)
    private TextView courseNumberText;
    @ViewInject(R.id.chapter_name)
    private TextView chapterNameText;
    @ViewInject(R.id.listview)
    RecyclerView listView;
    @ViewInject(R.id.speed_layout)
    private LinearLayout menuSpeedLayout;
    @ViewInject(R.id.speed_listview)
    private ListView menuSpeedListView;
    private VideoTxQaTabFragment videoTxQaFragment;
    /**
     * The list order fixes each tab's index: 0 Q&A, 1 courseware download, 2 practice, 3 comments.
     * currTab, updateTabUI and the refresh listener all rely on these numbers.
     */
    private List<Fragment> fragmentList;
    private ViewPager2FragmentAdapter tabAdapter;
    private TCVideoPracticeFragment practiceFragment;
    private TCVideoDownloadFragment downloadFragment;
    private VideoCommentTxFragment commentFragment;//评论fragment
    private TCMediaPlayerFragment videoPlayerFragment;
    private CoreCourseModel course = null;//课程相关内容
    /**
     * Index of the selected tab, kept equal to the ViewPager page by the page-change callback and
     * the tab click handlers.
     */
    private int currTab;//当前tab页

    /**
     * Hides the mobile-data notice (flowTips) when its delayed message arrives. The activity is
     * held only weakly, so a pending message does not keep a closed screen reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference mActivity;

        public MyHandler(TC_CourseVideoActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, get() returns null and the message is
            // dropped.
            TC_CourseVideoActivity activity = (TC_CourseVideoActivity) mActivity.get();
            if (activity != null) {
                activity.flowTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index into videoList of the item playing. parseExtraData, playNextPlayItem and
     * playPrevPlayItem clamp it into range. playVideo recomputes it with indexOf, which yields -1
     * for an item not in the list.
     */
    public int currPos;//当前播放视频索引
    public List<ChapterTreeItem> videoList;
    /**
     * The item handed to the player most recently. Subtitles, comments, Q&A submission and the
     * result returned on close all read it.
     */
    private ChapterTreeItem currVideoItem;//当前播放视频

    /**
     * A relaunch takes one of two paths. If StudyApplication.isFloat is set (the screen is in
     * picture-in-picture), the extras are re-parsed and the requested item is compared with the
     * ids saved on entering PiP: a different package rebuilds everything through init, a different
     * video in the same package only switches playback, and the same video is left alone.
     * Otherwise, only an offline (isDown) relaunch is acted on, by hiding the online-only UI and
     * playing from the new list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run first, because parseExtraData and the branch below read the extras
        // through getIntent().
        setIntent(intent);
        Log.i("video_debug", "视频onNewIntent");
        if (StudyApplication.isFloat) {
            // Clears the video view's isHome flag, which onPause sets when playback continues
            // while the screen is in the background.
            if (videoPlayerFragment != null)
                if (videoPlayerFragment.getVideoView() != null)
                    videoPlayerFragment.getVideoView().isHome = false;
            // In float mode parseExtraData re-reads the intent. From here on, videoList and
            // currPos describe the newly requested item, not the one that was playing.
            parseExtraData();
            Debug.d(TAG, "00000");
            if (videoListParam != null) {
                Debug.d(TAG, "11111");
                if (videoList != null) {
                    Debug.d(TAG, "22222");
                    if (videoPlayerFragment != null) {
                        if (videoPlayerFragment.getCurrentVideoItem() != null) {
                            Debug.d(TAG, "33333  " +
                                    videoListParam.currPosition + "  " + videoList.get
                                    (currPos).getId() + "  " + SPO_Utils
                                    .getInstance().getObject("TXVIDEOID"));
                            Debug.d(TAG, "33333  " +
                                    videoList.get(currPos).getPackageId() + "  " +
                                    SPO_Utils.getInstance().getObject("TXCOURSEID"));
                            // TXCOURSEID and TXVIDEOID are written by
                            // onPictureInPictureModeChanged. Comparing the new target's package id
                            // and video id with them decides between a full rebuild, a plain
                            // switch, or nothing.
                            if (!videoList.get(currPos).getPackageId().equals(SPO_Utils
                                    .getInstance().getObject("TXCOURSEID"))) {
                                Debug.d(TAG, "44444");
                                init();
                            } else {
                                if (!videoList.get(currPos).getId().equals(SPO_Utils
                                        .getInstance().getObject("TXVIDEOID"))) {
                                    Debug.d(TAG, "55555");
                                    playVideo(videoList.get(currPos));
                                } else {
                                    Debug.d(TAG, "666666");
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Outside float mode the parameter is re-read directly, and a relaunch without one
            // closes the screen.
            videoListParam = (VideoListParam)
                    getIntent().getSerializableExtra("extra_param");
            if (videoListParam == null) {
                finish();
                return;
            }
            // In offline mode, navigation, the comment input, sharing and the tab pager are
            // hidden, and setSubtitleMenu re-evaluates its entries once the share entry is gone.
            if (videoListParam.isDown) {
                courseNumberText.setVisibility(View.GONE);
                daoHangLayout.setVisibility(View.GONE);
                input_layout.setVisibility(View.GONE);
                menuShareText.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                setSubtitleMenu();
                viewPager.setVisibility(View.GONE);
                if (videoListParam != null) {
                    if (videoListParam.isDown) {
                        courseNameText.setText(videoListParam.packageName);
                    }
                }
                videoList = videoListParam.list;
                initVideoListUI();
                Log.i("video_debug", "videoList.size  is  " + videoList.size());
                Log.i("video_debug", "videoList.get(0).url  is  " + videoList.get(0).url);
                // Clamps an out-of-range start index to 0. For example, currPosition 7 on a 5-item
                // list gives currPos 0.
                if (videoListParam.currPosition < 0 || videoListParam.currPosition >= videoList
                        .size()) {
                    currPos = 0;
                } else {
                    currPos = videoListParam.currPosition;
                }
                playVideo(videoList.get(videoListParam.currPosition));
            }
        }
        Debug.d(TAG, "onNewIntent");
    }

    /**
     * Set by onPictureInPictureModeChanged. onStop closes the screen when it is true, and
     * playNextPlayItem and onConfigurationChanged adjust their behaviour while it is true.
     */
    boolean isInPIPMode = false;

    /**
     * The order matters. The screen is kept on, the event bus is registered so onEventMainThread
     * receives events, and any background music player is released so two players do not run at
     * once. Views are injected before parseExtraData writes the definition label, and init plays
     * the first item. The refresh listeners and the notification prompt are set up only after
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.d(TAG, "视频onCreate");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setTranslucentStatus(this, true);
        EventBusUtil.register(this);
        // Releases the app's music controller if one exists, so its audio does not overlap the
        // video.
        if (MusicControllerMgr.isExist()) {
            MusicControllerMgr.getInstance(this).release();
        }
        checkPermission = new CheckPermission(this);
        if (systemUtil == null) {
            systemUtil = new SystemUtil(this);
        }
        vHallPresent = new VHallPresent(this, this);
        intance = this;
        x.view().inject(this);
        parseExtraData();
        init();

        // Passes the footer's drag offset to the sticky header, so the tab bar moves together with
        // the load-more footer.
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent,
                                       int offset, int footerHeight, int extendHeight) {
                scrollerLayout.setStickyOffset(offset);
            }
        });
        // Pull-to-refresh and load-more act on the current tab. Tab 0 pages the Q&A list and tab 3
        // pages the comments. Tabs 1 and 2 have no paging, so their spinners are finished at once
        // instead of staying open.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                switch (currTab) {
                    case 0:
                        // Load-more increments the page before fetching, while refresh always
                        // restarts at page 1. With currPage 1, a load-more therefore requests page
                        // 2.
                        videoTxQaFragment.currPage++;
                        videoTxQaFragment.getData(videoTxQaFragment.currPage);
                        break;
                    case 1:
                        refreshLayout.finishLoadMore();
                        break;
                    case 2:
                        refreshLayout.finishLoadMore();
                        break;
                    case 3:
                        commentFragment.currPage++;
                        if (commentFragment.getCommentPresent() != null &&videoListParam!=null&& videoListParam.packageId != null &&
                                currVideoItem !=null&&currVideoItem.getId() != null) {
                            commentFragment.getCommentPresent().getVideoComment(videoListParam
                                    .packageId, currVideoItem.getId(), commentFragment.currPage);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                switch (currTab) {
                    case 0:
                        // In offline mode Q&A and comments are not fetched, so the refresh ends
                        // immediately.
                        if (videoListParam.isDown) {
                            refreshLayout.finishRefresh();
                        } else {
                            videoTxQaFragment.currPage = 1;
                            videoTxQaFragment.getData(videoTxQaFragment.currPage);
                        }
                        break;
                    case 1:
                        refreshLayout.finishRefresh();
                        break;
                    case 2:
                        refreshLayout.finishRefresh();
                        break;
                    case 3:
                        if (videoListParam.isDown) {
                            refreshLayout.finishRefresh();
                        } else {
                            commentFragment.currPage = 1;
                            if (commentFragment.getCommentPresent() != null &&videoListParam!=null&& videoListParam.packageId != null&&
                                    currVideoItem !=null&&currVideoItem.getId() != null) {
                                commentFragment.getCommentPresent().getVideoComment(videoListParam
                                        .packageId, currVideoItem.getId(), commentFragment.currPage);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // If the system reports that this app's notifications are off, a dialog offers a shortcut
        // to the settings page (successNotify).
        if (!notificationState()) {
            successNotify();
        }

        // Any URL posted on "data_bus_view_photo" opens the full-screen image popup. The observer
        // is tied to this activity's lifecycle, so it stops when the screen is destroyed.
        LiveDataBus.get().with("data_bus_view_photo", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                initPopupWindowView(url);
            }
        });
    }

    /**
     * Asks NotificationManagerCompat whether notifications are enabled for this app.
     */
    private boolean notificationState() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * Builds the whole screen and starts playback. onCreate calls it, and so does onNewIntent when
     * a different package arrives in float mode. initUI creates the tab fragments before initView
     * attaches the player, upVideoInfo marks downloaded items before playVideo runs, and the
     * subtitle observer is attached last.
     */
    private void init() {
        //tab均分底线
        ViewGroup.LayoutParams params = tabLayout0.getLayoutParams();
        // Each of the four tabs gets a quarter of the screen width; for example, 1080 px gives 270
        // px per tab. All four layouts share one params object.
        params.width = SystemUtil.getScreenWidths() / 4;
        tabLayout0.setLayoutParams(params);
        tabLayout1.setLayoutParams(params);
        tabLayout2.setLayoutParams(params);
        tabLayout3.setLayoutParams(params);
        // NetWorkSpeedUtils reports speeds through handler with what 100, and the handler writes
        // them into netWorkSpeed.
        netWorkSpeedUtils = new NetWorkSpeedUtils(this, handler);
        timeUtil = new TimeUtil();
        initUI();
        initView();
        // SDK Log输出等级
        try {
            TXLiveBase.setLogLevel(0);
        } catch (UnsatisfiedLinkError e) {
            // the SDK's native library is not loaded (no device ABI); logging stays at its default
        }
        initVideoListUI();
        //下载列表
        initDownVideoListUI();
        // upVideoInfo runs before playVideo so that an item already downloaded carries its local
        // url. playVideo then plays it even without a network connection.
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                upVideoInfo();
            }
        }
        // An empty list plays nothing, and the screen stays on the current layout.
        if (videoList != null && !videoList.isEmpty()) {
            playVideo(videoList.get(currPos));
        }
        // The comment box reports an analytics event on gaining focus, only in online mode.
        inputEdit.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) {
                if (videoListParam != null && !videoListParam.isDown) {
                    UmengUtil.event(this, "video_comment_input");
                }
            }
        });
        // A subtitle-download request on this bus sets isNeedDownSubtitleFile. The file that
        // onUpSubTitleOnSuccess later receives is therefore pushed into the player, which does not
        // happen for the automatic fetch in playVideo.
        LiveDataBus.get().with("data_bus_subtitle_down", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String o) {
                        isNeedDownSubtitleFile = true;
                        downSubtitle();
                    }
                });
    }

    /**
     * Creates the four tab fragments and the pager when a parameter exists, and otherwise hides
     * navigation, input and share. It also hides the tab area in offline mode and refreshes the
     * subtitle menu.
     */
    private void initUI() {
        // onCreate's parseExtraData normally sets videoListParam already. This fallback reads the
        // extra only if it is still null.
        if (videoListParam == null) {
            videoListParam = (VideoListParam)
                    getIntent().getSerializableExtra("extra_param");
        }
        if (videoListParam != null) {
            fragmentList = initFragementList();
            tabAdapter = new ViewPager2FragmentAdapter(this, fragmentList);
            viewPager.setAdapter(tabAdapter);
            // Keeps up to two pages on each side alive, so the four fragments keep their state
            // while the user switches tabs.
            viewPager.setOffscreenPageLimit(2);
            // Swiping is disabled, so pages change only through the tab buttons and showDivView.
            viewPager.getViewPager2().setUserInputEnabled(false);
            // Keeps currTab and the tab styling in step with the page actually shown.
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(final int position) {
                    super.onPageSelected(position);
                    currTab = position;
                    updateTabUI();
                }
            });
            // Packages of type 2 hide the share entry in the menu.
            if (videoListParam.course != null && videoListParam.course.getPackageType() == 2) {
                menuShareText.setVisibility(View.GONE);
            }
            if (commentFragment != null) {
                commentFragment.setSmartRefreshLayout(refreshLayout);
            }
            // commentFragment was created by initFragementList just above. On a first launch
            // currVideoItem is still null, so this initial comment fetch runs only when init is
            // repeated from onNewIntent.
            commentFragment.currPage = 1;
            if (commentFragment.getCommentPresent() != null && videoListParam != null && videoListParam
                    .packageId != null && currVideoItem != null && currVideoItem.getId() != null) {
                commentFragment.getCommentPresent().getVideoComment(videoListParam.packageId,
                        currVideoItem.getId(), commentFragment.currPage);
            }
            if (videoTxQaFragment != null) {
                videoTxQaFragment.setSmartRefreshLayout(refreshLayout);
            }
        } else {
            daoHangLayout.setVisibility(View.GONE);
            input_layout.setVisibility(View.GONE);
            menuShareText.setVisibility(View.GONE);
        }
        // In offline mode the navigation, pager and comment input stay hidden, whatever the branch
        // above did.
        if (videoListParam != null) {
            if (videoListParam.isDown) {
                daoHangLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
        }
        setSubtitleMenu();
    }

    /**
     * Chooses where the subtitle entry appears. An item whose subtitle string is empty hides all
     * three subtitle views. Otherwise the entry is shown in the second menu row when the share
     * entry is visible, and as the separate subtitle1 button when it is not. With no current item,
     * the check falls through to the visible branches.
     */
    private void setSubtitleMenu() {
        if (currVideoItem != null && TextUtils.isEmpty(currVideoItem.getSubtitles())) {
            subtitle1.setVisibility(View.GONE);
            menuItemsLayout1.setVisibility(View.GONE);
            subtitle.setVisibility(View.INVISIBLE);
        } else {
            if (menuShareText.getVisibility() == View.VISIBLE) {
                subtitle1.setVisibility(View.GONE);
                menuItemsLayout1.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle1.setVisibility(View.VISIBLE);
                menuItemsLayout1.setVisibility(View.GONE);
                subtitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The full-screen image popup, replaced each time initPopupWindowView runs.
     */
    PopupWindow popupwindow;

    /**
     * Holds the drawable from the last successful image load in the popup.
     */
    private BitmapDrawable bitmapDrawable;

    /**
     * Shows the posted image URL in a full-screen, focusable PopupWindow with zoom support.
     * Tapping the background dismisses it, and the download button is hidden.
     */
    public void initPopupWindowView(String url) {
        View customView =
                getLayoutInflater().inflate(R.layout.popview_course_image_item, null, false);
        // 创建全屏的PopupWindow实例
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        ZoomImageView zoomImage = customView.findViewById(R.id.zoomImage1);
        YWImageLoader.loadImage(zoomImage, url, null, new OnImageListener() {
            @Override
            public void onSuccess(final Drawable result) {
                bitmapDrawable = (BitmapDrawable) result;
            }

            @Override
            public void onFail(final String error) {
            }
        });
        TextView downImage = customView.findViewById(R.id.downImage);
        LinearLayout popRoot = customView.findViewById(R.id.popRoot);
        downImage.setVisibility(View.GONE);
        popRoot.setOnClickListener((View v) -> {
            popupwindow.dismiss();
        });
        // Returning false leaves the long press unconsumed, so no long-press action is taken on
        // the image.
        zoomImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Combined with the focusable flag, touches outside the popup also close it.
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAsDropDown(contentLayout);
    }

    /**
     * On API 23 and later, PermissionActivity is started with request code 341 when
     * checkPermission.permissionSet(PERMISSION) returns true, and isPermission stays false until
     * onActivityResult reports the outcome. Callers that read isPermission right after this call,
     * such as downBut and isShowDownListLayout, therefore see false on that first call. Older APIs
     * grant at install time, so isPermission is set to true.
     */
    public boolean getPermission() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkPermission.permissionSet(PERMISSION)) {
                PermissionActivity.startActivityForResult(this, 341, PERMISSION);
                isPermission = false;
            } else {
                isPermission = true;
            }
        } else {
            isPermission = true;
        }
        return isPermission;
    }

    /**
     * When the screen returns to the foreground, it refreshes the window player's download icon
     * for the current item and, in offline mode, asks the full-screen player to update its
     * definition control. It then unbinds the notification service that onPause may have started
     * for background playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayerFragment != null && videoPlayerFragment.getmWindowPlayer() != null
                && currPos < videoList.size()) {
            videoPlayerFragment.getmWindowPlayer().setDownImg(videoList.get(currPos).isDown());
        }
        if (videoPlayerFragment != null) {
            if (videoListParam != null && videoListParam.isDown
                    && videoPlayerFragment.getFullScreenPlayer() != null) {
                videoPlayerFragment.getFullScreenPlayer().isShowDefinition();
            }
        }
        if (videoPlayerFragment != null) {
            videoPlayerFragment.unBindServices();
        }
    }

    /**
     * Walks the running services and returns true on the first whose class name equals className.
     * On API 26 and later, getRunningServices reports only the caller's own services.
     */
    public static boolean isServiceRunning(Context context, String className) {
        for (ActivityManager.RunningServiceInfo info : ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes the player frame, shows the course title, attaches the player fragment, and writes the
     * lesson count. The frame height is (screen width + virtual bar height) * 9 / 16 in integer
     * math; for example, 1080 + 126 = 1206 gives 1206 * 9 / 16 = 678 px.
     */
    private void initView() {
        surplusSize.setText(sdAvaliSpace);
        //按比例计算播放区域的高度
        float height = ScreenUtil.getScreenWidth(this) + ScreenUtil.getVirtualBarHeigh(this);
        framelayout.getLayoutParams().height = (int) height * 9 / 16;
        if (course != null && course.getPackageName() != null) {
            courseNameText.setText(course.getPackageName());
        } else {
            if (videoListParam != null) {
                if (videoListParam.isDown) {
                    courseNameText.setText(videoListParam.packageName);
                }
            }
        }
        // findFragmentById runs only when the field is already set. When the field is null, a new
        // player fragment is created and placed into R.id.fragment_record.
        if (videoPlayerFragment != null) {
            videoPlayerFragment = (TCMediaPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_record);
        }
        if (videoPlayerFragment == null) {
            videoPlayerFragment = new TCMediaPlayerFragment();
            replaceFragment(R.id.fragment_record, videoPlayerFragment);
        }
        if (course != null) {
            // Shows the chapter count as "共N节课".
            courseNumberText.setText("共" + course.getChapterCount() + "节课");
        }
    }

    /**
     * Shows a progress percentage after normalising it through handlePercentage.
     */
    public void setLearning(String p) {
        
        learning.setText(handlePercentage(p));
    }

    /**
     * Normalises a percentage string. "45%" gives "45%", "45.5 %" gives "45.5%", "120%" is capped
     * to "100%", and "abc%", "45" or null give "0%". There is no lower cap, so "-5%" stays "-5%".
     */
    public String handlePercentage(String input) {
        if (input == null || !input.contains("%")) {
            return "0%";
        }
        // 提取数字部分（去掉"%"符号）
        String numberStr = input.replace("%", "").trim();
        double number;

        try {
            number = Double.parseDouble(numberStr);
        } catch (NumberFormatException e) {
            // 处理非数字输入
            return "0%";
        }

        // 确保数字不超过100
        number = Math.min(number, 100);

        // 判断是否为整数，如果是则不保留小数，否则保留原始值
        if (number == (long) number) {
            // A whole value prints without a decimal part, so 100.0 becomes "100%" rather than
            // "100.0%".
            return (long) number + "%";
        } else {
            return number + "%";
        }
    }

    /**
     * Reads free storage as formatted text and shortens it for display and later parsing. The text
     * is cut at the first space and the unit letter re-appended, then cut at the decimal point.
     * For example, "12.34 GB" becomes "12.34G" and then "12G", and "850 MB" becomes "850M".
     */
    private void upSdSize() {
        // One device brand reports space through SystemUtil.getSDAllSize. All others format
        // SystemUtil.getAvailSpace() with the platform Formatter.
        if (DeviceUtils.getAndroidBRAND().equals("samsung")) {
            sdAvaliSpace = SystemUtil.getSDAllSize(this);
        } else {
            sdAvaliSpace = Formatter.formatFileSize(this, SystemUtil.getAvailSpace());
        }
        if (sdAvaliSpace != null && sdAvaliSpace.contains(" ")) {
            if (sdAvaliSpace.contains("G")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(" "));
                sdAvaliSpace += "G";
            } else if (sdAvaliSpace != null && sdAvaliSpace.contains("M")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(" "));
                sdAvaliSpace += "M";
            } else if (sdAvaliSpace != null && sdAvaliSpace.contains("K")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf(" "));
                sdAvaliSpace += "K";
            }
        }
        if (sdAvaliSpace != null && sdAvaliSpace.contains(".")) {
            if (sdAvaliSpace.contains("G")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf("."));
                sdAvaliSpace += "G";
            } else if (sdAvaliSpace.contains("M")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf("."));
                sdAvaliSpace += "M";
            } else if (sdAvaliSpace.contains("K")) {
                sdAvaliSpace = sdAvaliSpace.substring(0, sdAvaliSpace.indexOf("."));
                sdAvaliSpace += "K";
            }
        }
        if (sdAvaliSpace != null && sdAvaliSpace.contains("B")) {
            sdAvaliSpace.replace("B", "");
        }
        // The shortened value is shown next to the download list as the space left.
        surplusSize.setText(sdAvaliSpace);
    }

    //下一小节
    public void playNextPlayItem() {
        // Advances to the next item. Past the end it shows an alert, pins currPos to the last
        // index and pauses; for example, with 5 items, currPos 4 becomes 5 and is pinned back to
        // 4. In picture-in-picture it also marks the view as having nothing to play and switches
        // the remote action to its paused icon.
        currPos++;
        if (currPos >= videoList.size()) {
            CommonTools.alert(this, "下一个视频没有了", 2);
            currPos = videoList.size() - 1;
            videoPlayerFragment.pause();
            if (isInPIPMode) {
                videoPlayerFragment.getVideoView().setPictureNoPlayer(true);
                updatePictureInPictureActions(R.drawable.answers_icon_xiangxia, "",
                        CONTROL_TYPE_PAUSE, REQUEST_TYPE_PAUSE);
            }
        } else {
            playVideo(videoList.get(currPos));
        }
    }

    //上一小节
    public void playPrevPlayItem() {
        // Steps back one item. Below 0 it alerts and pins currPos to 0, leaving the current
        // playback untouched.
        currPos--;
        if (currPos >= 0) {
            playVideo(videoList.get(currPos));
        } else {
            CommonTools.alert(this, "上一个视频没有了", 2);
            currPos = 0;
        }
    }

    /**
     * Switches playback to item and updates everything tied to it. The steps are: reset the paging
     * of both list fragments, refuse online playback with no network and no local file, set
     * currPos and currVideoItem, load subtitles, choose the chapter title, start the speed
     * display, show or hide the study-time view, hand the item to the player, refresh the tab
     * fragments, toggle the courseware tab, and redraw the chapter strip. A null item returns at
     * once.
     */
    public void playVideo(ChapterTreeItem item) {
        Debug.d(TAG, "playVideo");
        if (item == null) {
            return;
        }
        if (commentFragment != null) {
            commentFragment.currPage = 1;
        }
        if (videoTxQaFragment != null) {
            videoTxQaFragment.currPage = 1;
        }
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                // An empty url means no downloaded copy was found by upVideoInfo, so such an item
                // needs the network when not in offline mode.
                if (!NetWorkUtil.isNetworkAvailable(this) && (item.url == null || item.url.equals
                        (""))) {
                    CommonTools.alert(this, "当前网络不可用,无法播放视频", 2);
                    return;
                }
            }
        }
        // indexOf relies on ChapterTreeItem equality. An item that is not in videoList leaves
        // currPos at -1.
        currPos = videoList.indexOf(item);
        currVideoItem = item;
        setSubtitleMenu();
        downSubtitle();
        // The title prefers the parent chapter name. If that is empty, it uses the package name
        // when a course exists, and the item's own name otherwise.
        if (StringUtil.isEmpty(currVideoItem.getParentName()) && course != null) {
            chapterNameText.setText(course.getPackageName());
        } else if (currVideoItem.getParentName() != null && !currVideoItem.getParentName().equals
                ("")) {
            chapterNameText.setText(currVideoItem.getParentName());
        } else {
            chapterNameText.setText(currVideoItem.getName());
        }
        //显示网速开始
        netWorkSpeedUtils.startShowNetSpeed();
        // The speed label stays visible while buffering. onRestart hides it again if the player is
        // not playing.
        netWorkSpeed.setVisibility(View.VISIBLE);
        // Node state 3 hides the study-time view, states 0 to 2 show it, and any other value
        // leaves it as it was.
        switch (currVideoItem.getNodeState()) {
            case 0:
                xueXiTime.setVisibility(View.VISIBLE);
                break;
            case 1:
                xueXiTime.setVisibility(View.VISIBLE);
                break;
            case 2:
                xueXiTime.setVisibility(View.VISIBLE);
                break;
            case 3:
                xueXiTime.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The player fragment receives the item before play(), so it starts the new video, not the
        // previous one.
        if (videoPlayerFragment != null) {
            videoPlayerFragment.setVideoItem(item);
            videoPlayerFragment.play();
        }
        if (videoTxQaFragment != null) {//答疑
            if (videoListParam != null) {
                videoTxQaFragment.setIsDown(videoListParam.isDown);
            }
        }
        // Only online mode feeds the courseware, comment, practice and Q&A fragments. In that mode
        // course and videoListParam.course are the same object, because parseExtraData assigns one
        // from the other.
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                downloadFragment.show(currVideoItem);//课件
                if (course != null) {
                    if (course.getPackageName() != null) {
                        commentFragment.setPack(videoListParam.course.getPackageId(),
                                item.getId(), videoListParam.course.getPackageName());
                    }
                    practiceFragment.setExam(course.getPackageId(), item.getExamId());//练一练
                    videoTxQaFragment.setPack(videoListParam.course.getPackageId(),
                            currVideoItem.getVideoResourceId(), videoListParam.course
                                    .getPackageName());
                }
            }
        }
        // The courseware tab appears only for items with a PPT url. showDownloadTab then calls
        // showDivView, which can move the selection back to tab 0.
        if (StringUtil.isEmpty(item.getPptUrl())) {
            showDownloadTab(false);
        } else {
            showDownloadTab(true);
        }
        refreshVideoListView();
    }

    /**
     * Fetches the current item's subtitle file into <sd package
     * path>/downloadCourseVideoSubtitle/<name>_<id>.vvt only when no such file exists. For
     * example, name "Intro" and id "42" give "Intro_42.vvt". The fetch goes through
     * vHallPresent.upSubTitle and completes in onUpSubTitleOnSuccess.
     */
    private void downSubtitle() {
        if (currVideoItem == null) {
            return;
        }
        String fileDir = CommonTools.getSdPackagePath(this) + "downloadCourseVideoSubtitle/";
        if (!new File(fileDir + currVideoItem.getName() + "_" + currVideoItem
                .getId() + ".vvt")
                .exists()) {
            String subtitles = currVideoItem.getSubtitles();
            vHallPresent.upSubTitle(subtitles, CommonTools.getSdPackagePath(this) +
                    "downloadCourseVideoSubtitle/" + currVideoItem.getName() + "_" +
                    currVideoItem.getId() + ".vvt");
        }
    }

    public ChapterTreeItem getCurrVideoItem() {
        return currVideoItem;
    }

    /**
     * Each picture-in-picture button sends a broadcast with this action, carrying one of the
     * CONTROL_TYPE values in the EXTRA_CONTROL_TYPE extra.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    /**
     * A type names the state shown, not the action taken. The button offered while the video plays
     * carries CONTROL_TYPE_PLAY and pauses it, and the one offered while paused carries
     * CONTROL_TYPE_PAUSE and resumes it.
     */
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int CONTROL_TYPE_LAST = 3;
    private static final int CONTROL_TYPE_NEXT = 4;
    /**
     * These are used as PendingIntent request codes. The three intents differ only in extras,
     * which PendingIntent matching ignores, so distinct codes keep the actions from replacing one
     * another.
     */
    private static final int REQUEST_TYPE_PLAY = 1;
    private static final int REQUEST_TYPE_PAUSE = 2;
    private static final int REQUEST_TYPE_LAST = 3;
    private static final int REQUEST_TYPE_NEXT = 4;

    //显示/隐藏下载列表
    public void isShowDownListLayout(boolean showDownLayout) {
        // Opening the panel works only in online mode. It re-reads the download state, redraws the
        // list, swaps the comment input for the panel, and requests storage access, measuring free
        // space once access is held. Closing the panel reverses the visibility swap.
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                isShowDownLayout = showDownLayout;
                if (showDownLayout) {
                    upVideoInfo();
                    chapterTreeItemQuickAdapter.notifyDataSetChanged();
                    downVideoLayout.setVisibility(View.VISIBLE);
                    input_layout.setVisibility(View.GONE);
                    getPermission();
                    if (isPermission) {
                        upSdSize();
                    }
                } else {
                    downVideoLayout.setVisibility(View.GONE);
                    input_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Exposes the download panel so callers outside this class can reach its view.
     */
    public RelativeLayout getDownListLayout() {
        return downVideoLayout;
    }

    /**
     * Flipped by allSelect. The summary refresh in the handler also recomputes it from the counts.
     */
    boolean isAllSelectVideo = false;//是否全选
    /**
     * The number of items currently ticked for download. The item click and allSelect keep it
     * equal to the number of entries in selecVideoList.
     */
    int selectDownVideos = 0;//已经选中下载视频总数
    /**
     * The total megabytes of the ticked items at the current definition. A value above 1024 is
     * shown in gigabytes.
     */
    int selectVideoSize = 0;//已经选中视频总共占用磁盘空间
    public boolean isPermission = false;
    /**
     * selectDownVideo and selectVideoSizez snapshot the count and size taken just before a
     * select-all, so claerSelectData can restore them when space runs out.
     */
    int selectDownVideo = 0;//全选前已经选中下载视频总数
    int selectVideoSizez = 0;//全选前已经选中视频总共占用磁盘空间

    /**
     * Runs on the main thread, where the field is created. Message 100 carries the network speed
     * text from NetWorkSpeedUtils. Message 0 redraws the download panel summary after any
     * selection change.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://显示网速
                    netWorkSpeed.setText("正在缓冲... " + msg.obj.toString());
                    break;
                // Shows the ticked count, then the size. For example, 512 prints "512M", while
                // 2048 prints NumberUtil.getNumberTwoDecimal(2048, 1024) followed by "G".
                case 0:
                    downSizeVideo.setText(String.valueOf(selectDownVideos));
                    // With nothing ticked, the select-all control goes back to "全选" and the size
                    // total is zeroed.
                    if (selectDownVideos == 0) {
                        allSelectImg.setBackgroundResource(R.drawable.bg_cccccc_1_10_shape);
                        allSelect.setText("全选");
                        isAllSelectVideo = false;
                        selectVideoSize = 0;
                    }
                    if (selectVideoSize > 1024) {
                        Log.i("video_debug", "selectVideoSize  is  " + selectVideoSize);
                        needSize.setText(NumberUtil.getNumberTwoDecimal(selectVideoSize, 1024) + "G");
                    } else {
                        needSize.setText(selectVideoSize + "M");
                    }
                    // Items already downloading or downloaded cannot be ticked, so "all" means
                    // videoList.size() - noSelect.
                    if (selectDownVideos > 0 && selectDownVideos == videoList.size() - noSelect) {
                        allSelectImg.setBackgroundResource(R.mipmap.ic_task_selected_course);
                        allSelect.setText("取消全选");
                        isAllSelectVideo = true;
                    } else if (selectDownVideos > 0 && selectDownVideos != videoList.size() - noSelect) {
                        allSelectImg.setBackgroundResource(R.drawable.bg_cccccc_1_10_shape);
                        allSelect.setText("全选");
                        isAllSelectVideo = false;
                    }
                    chapterTreeItemQuickAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the panel, tells the window player its download view is closed, and brings back the
     * comment input.
     */
    private void closeDownLayout() {
        downVideoLayout.setVisibility(View.GONE);
        videoPlayerFragment.getmWindowPlayer().setDownIsShow(false);
        isShowDownLayout = false;
        input_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds each item's download flags from persisted lists. Every item is first reset to
     * not-downloaded with an empty url. Each item is then matched by videoId.fileId against the
     * in-progress list under getDOWNINGVIDEOLIST() and against the finished list stored under
     * packageName + userName, copying state and, for finished items, the local url. noSelect
     * counts the matches. The method returns true.
     */
    public boolean upVideoInfo() {
        Log.i("video_debug", "视频upVideoInfo");
        if (videoList != null) {
            for (ChapterTreeItem cti : videoList) {
                cti.setDownState(0);
                cti.setDown(false);
                cti.setDownComplete(false);
                // Clearing url makes playVideo treat the item as online-only unless a finished
                // download below restores a local path.
                cti.url = "";
            }
            noSelect = 0;
            for (int i = 0; i < videoList.size(); i++) {
                // The in-progress list is copied from SPO_Utils for each item, so entries added
                // elsewhere since the last call are seen.
                if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNINGVIDEOLIST(), SPO_Utils.names) != null) {
                    List<ChapterTreeItem> downVideoList = (List<ChapterTreeItem>)
                            SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNINGVIDEOLIST(), SPO_Utils.names);
                    for (int s = 0; s < downVideoList.size(); s++) {
                        if (TextUtils.equals(downVideoList.get(s).videoId.fileId, videoList.get(i).videoId.fileId)) {
                            videoList.get(i).setDownState(downVideoList.get(s).getDownState());
                            videoList.get(i).setDown(true);
                            videoList.get(i).setDownComplete(downVideoList.get(s).isDownComplete());
                            noSelect++;
                        }
                    }
                }
                // The finished list is consulted only when a user with a name is known, the
                // getDOWNEDVIDEOLIST() entry exists, and a list is stored under the package name
                // followed by the user name. For example, package "Math" and user "u1" give the
                // key "Mathu1".
                if (videoList.get(i).getPackageName() != null && User.getUser(this) != null && User.getUser(this)
                        .getUserName() != null && SPO_Utils.getInstance().getObject(SPO_Utils
                        .getDOWNEDVIDEOLIST(), SPO_Utils.names) != null && SPO_Utils.getInstance().getObject
                        (videoList.get(i).getPackageName() + User.getUser(this)
                                .getUserName(), SPO_Utils.names) != null && User.getUser(this) != null && User
                        .getUser(this).getUserName() != null) {
                    List<ChapterTreeItem> downedVideoList = (List<ChapterTreeItem>)
                            SPO_Utils.getInstance().getObject(videoList.get(i).getPackageName() + User
                                    .getUser(this).getUserName(), SPO_Utils.names);
                    if (downedVideoList != null && downedVideoList.size() > 0) {
                        for (int j = 0; j < downedVideoList.size(); j++) {
                            if (TextUtils.equals(downedVideoList.get(j).videoId.fileId, videoList.get(i).videoId.fileId)) {
                                videoList.get(i).setDownState(downedVideoList.get(j).getDownState());
                                videoList.get(i).setDown(true);
                                videoList.get(i).setDownComplete(downedVideoList.get(j).isDownComplete());
                                // Stored paths are rewritten to the dotted folder name. For
                                // example, "/sd/app/PlayerPath/a.mp4" becomes
                                // "/sd/app/.PlayerPath/a.mp4". Paths that already contain
                                // "/.PlayerPath" are used unchanged.
                                if (!downedVideoList.get(j).url.contains("/.PlayerPath")) {
                                    String str = downedVideoList.get(j).url.replace("/PlayerPath", "/" +
                                            ".PlayerPath");
                                    videoList.get(i).url = str;
                                } else {
                                    videoList.get(i).url = downedVideoList.get(j).url;
                                }
                                Log.i("video_debug", "视频页 != null  videoList.get(i).url" + videoList.get(i).url);
                                noSelect++;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Any of the three timer views toggles the sleep-timer option panel and closes the overflow
     * menu.
     */
    @Event({R.id.partTime, R.id.timeclose, R.id.close_time_layout})
    private void timeclose(View view) {
        // XClickUtil.isValidClick() filters taps that arrive in quick succession.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        selsetTimeAllLayout.setVisibility(isShowTimecloseLayout ? View.GONE : View
                .VISIBLE);
        isShowTimecloseLayout = !isShowTimecloseLayout;
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the subtitle picker. The chosen row position goes straight to
     * videoPlayerFragment.updateTitleShow, which decides how subtitles are displayed.
     */
    @Event({R.id.yi,R.id.subtitle})
    private void goSubtitle(View view){
        menuLayout.setVisibility(View.GONE);
        SubtitleBottomDialog subtitleBottomDialog=new SubtitleBottomDialog(this);
        subtitleBottomDialog.setOnItemClickListener(new SubtitleBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isCheck) {
                videoPlayerFragment.updateTitleShow(position);
            }
        });
        subtitleBottomDialog.show();
    }

    /**
     * Sets the sleep timer in minutes: off, 15, 30 or 60. Only "off" sets noOpenBut, so
     * closeTimeUI can tell a user's choice of 0 from a countdown that has reached 0. The panel
     * then toggles closed, and the minutes are also handed to the video view.
     */
    @Event({R.id.noOpen, R.id.shiwu, R.id.sanshi, R.id.liushi})
    private void noOpen(View view) {
        switch (view.getId()) {
            case R.id.noOpen:
                noOpenBut = true;
                closeTime = 0;
                closeTimeUI();
                break;
            case R.id.shiwu:
                noOpenBut = false;
                closeTime = 15;
                closeTimeUI();
                break;
            case R.id.sanshi:
                noOpenBut = false;
                closeTime = 30;
                closeTimeUI();
                break;
            case R.id.liushi:
                noOpenBut = false;
                closeTime = 60;
                closeTimeUI();
                break;
            default:
                break;
        }
        selsetTimeAllLayout.setVisibility(isShowTimecloseLayout ? View.GONE : View
                .VISIBLE);
        isShowTimecloseLayout = !isShowTimecloseLayout;
        videoPlayerFragment.getVideoView().setCloseTime(closeTime);
    }

    /**
     * Sleep-timer minutes. 0 means off or expired, and noOpenBut tells the two apart.
     */
    public int closeTime = 0;//分钟
    /**
     * True only when the user picked "off". When false, a closeTime of 0 means the countdown ended
     * and playback must stop.
     */
    public boolean noOpenBut = false;

    /**
     * Moves the check mark to the option matching closeTime and then acts on it. A value of 0
     * cancels the countdown and, if the timer expired rather than being switched off, pauses a
     * playing video with a toast and updates the picture-in-picture button. Any other value starts
     * TimeUtil's countdown, which reports back through upTimeUI.
     */
    public void closeTimeUI() {
        switch (closeTime) {
            case 0:
                noOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.cells_editing_select, 0);
                shiwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sanshi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                liushi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 15:
                noOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                shiwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.cells_editing_select, 0);
                sanshi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                liushi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 30:
                noOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                shiwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sanshi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.cells_editing_select, 0);
                liushi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 60:
                noOpen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                shiwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                sanshi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                liushi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.cells_editing_select, 0);
                break;
            default:
                break;
        }
        // Minute values other than 0, 15, 30 and 60 leave the check marks as they were, but still
        // start a countdown through the else branch below.
        if (closeTime == 0) {
            timeUtil.cancelTimer();
            if (videoPlayerFragment != null && !noOpenBut) {
                if (videoPlayerFragment.isPlaying()) {
                    videoPlayerFragment.pause();
                    ToastUtils.setToast("定时关闭时间已到");
                    if (StudyApplication.isFloat) {
                        updatePictureInPictureActions(R.drawable.answers_icon_xiangxia, "",
                                CONTROL_TYPE_PAUSE, REQUEST_TYPE_PAUSE);
                    }
                }
            }
        } else {
            // TimeUtil receives this activity as its CloseTimeInterface and calls upTimeUI as the
            // countdown changes.
            timeUtil.closeTime(closeTime, this);
        }
    }

    /**
     * This is the TimeUtil callback. It stores the reported minutes and re-runs closeTimeUI, so a
     * 0 from an expired countdown, with noOpenBut false, pauses playback, and a non-zero value
     * starts the countdown again with that value.
     */
    @Override
    public void upTimeUI(int cTime) {//定时关闭时间到
        closeTime = cTime;
        closeTimeUI();
    }

    /**
     * Tracks whether the definition dropdown is open. upQingXiDu flips it.
     */
    boolean isShowQinXiDuLayout = false;

    /**
     * Toggles the definition dropdown and colours the current choice red and the other grey, based
     * on the label's text.
     */
    @Event({R.id.selectQinXiDu})
    private void qingXiDuLayout(View view) {
        upQingXiDu();
        if (selectQinXiDu.getText().equals("标清")) {
            biaoQing.setTextColor(getResources().getColor(R.color.color_F8523D));
            gaoQing.setTextColor(getResources().getColor(R.color.color_666666));
        } else if (selectQinXiDu.getText().equals("高清")) {
            biaoQing.setTextColor(getResources().getColor(R.color.color_666666));
            gaoQing.setTextColor(getResources().getColor(R.color.color_F8523D));
        }
    }

    //标清
    @Event({R.id.biaoQing})
    private void biaoQing(View view) {
        // Switching to standard definition re-adds the standard sizes of all ticked items. It
        // commits only if sdSizeContrast accepts the total: definition 540 is stored, the label
        // and colours change, the dropdown closes, and the summary redraws with the new total.
        upQingXiDu();
        int size = 0;
        for (ChapterTreeItem cti : videoList) {
            if (cti.isDownSelect()) {
                size += cti.getSize();
            }
        }
        // If the space check fails, nothing is committed and the previous definition and total
        // stay in force.
        if (sdSizeContrast(size, 540)) {
            selectVideoSize = size;
            QUALITYSD = 540;
            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNDEFINITION(), QUALITYSD);
            selectQinXiDu.setText("标清");
            biaoQing.setTextColor(getResources().getColor(R.color.color_F8523D));
            gaoQing.setTextColor(getResources().getColor(R.color.color_666666));
            qingXiDuList.setVisibility(View.GONE);
            handler.sendEmptyMessage(0);
            chapterTreeItemQuickAdapter.notifyDataSetChanged();
        }
    }

    //高清
    @Event({R.id.gaoQing})
    private void gaoQing(View view) {
        // Same as biaoQing, but sums getHdSize() and commits definition 720 when the total fits.
        upQingXiDu();
        int size = 0;
        for (ChapterTreeItem cti : videoList) {
            if (cti.isDownSelect()) {
                size += cti.getHdSize();
            }
        }
        if (sdSizeContrast(size, 720)) {
            QUALITYSD = 720;
            selectVideoSize = size;
            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNDEFINITION(), QUALITYSD);
            selectQinXiDu.setText("高清");
            biaoQing.setTextColor(getResources().getColor(R.color.color_666666));
            gaoQing.setTextColor(getResources().getColor(R.color.color_F8523D));
            qingXiDuList.setVisibility(View.GONE);
            handler.sendEmptyMessage(0);
            chapterTreeItemQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns whether size megabytes fit in sdAvaliSpace. A "G" value is multiplied by 1024; for
     * example, "3G" is 3072 M, so 3500 M of ticked items is refused with a toast. An "M" value is
     * compared directly, a "K" value is always refused, and null or any other text passes.
     */
    private boolean sdSizeContrast(int size, int quality) {
        if (sdAvaliSpace != null && sdAvaliSpace.contains("G")) {
            int sd = Integer.valueOf(sdAvaliSpace.replace("G", "").replace("B", ""));
            if (quality == 480) {
                if (sd * 1024 < size) {
                    ToastUtils.setToast("您当前空间剩余不足");
                    return false;
                }
            } else {
                if (sd * 1024 < size) {
                    ToastUtils.setToast("您当前空间剩余不足");
                    return false;
                }
            }
        } else if (sdAvaliSpace != null && sdAvaliSpace.contains("M")) {
            int sd = Integer.valueOf(sdAvaliSpace.replace("M", "").replace("B", ""));
            if (quality == 480) {
                if (sd < size) {
                    ToastUtils.setToast("您当前空间剩余不足");
                    return false;
                }
            } else {
                if (sd < size) {
                    ToastUtils.setToast("您当前空间剩余不足");
                    return false;
                }
            }
        } else if (sdAvaliSpace != null && sdAvaliSpace.contains("K")) {
            if (quality == 480) {
                ToastUtils.setToast("您当前空间剩余不足");
                return false;
            }
            ToastUtils.setToast("您当前空间剩余不足");
            return false;
        }
        return true;
    }

    /**
     * Opens the definition dropdown with an up arrow when it is closed, closes it with a down
     * arrow when it is open, and flips the state.
     */
    private void upQingXiDu() {
        if (!isShowQinXiDuLayout) {
            qingXiDuList.setVisibility(View.VISIBLE);
            selectQinXiDu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_path_up, 0);
        } else {
            qingXiDuList.setVisibility(View.GONE);
            selectQinXiDu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_path_down, 0);
        }
        isShowQinXiDuLayout = !isShowQinXiDuLayout;
    }

    /**
     * The handler is empty, but registering it makes the panel clickable, so taps inside the panel
     * are consumed instead of reaching the views under it.
     */
    @Event({R.id.timeSelectLayout})
    private void timeSelectLayout(View view) {

    }

    /**
     * Both close buttons of the download panel go through the shared closeDownLayout.
     */
    @Event({R.id.closeDownLayout, R.id.hiddenDownLaout})
    private void closeDownLayout(View view) {
        closeDownLayout();
    }

    /**
     * As with timeSelectLayout, the empty handler only makes the list area consume taps.
     */
    @Event({R.id.downListLayout})
    private void downListLayout(View view) {

    }

    /**
     * selecVideoList holds the items ticked for download, in the order they were ticked, and is
     * handed to DownloadCacheListActivity.
     */
    private List<ChapterTreeItem> selecVideoList = new ArrayList<>();
    /**
     * Holds the selection saved by allSelect, restored by claerSelectData if a select-all runs out
     * of space.
     */
    private List<ChapterTreeItem> selecVideos = new ArrayList<>();

    //下载
    @Event({R.id.downBut})
    private void downBut(View view) {
        // Queues the ticked items for download once storage access is held. It closes the panel,
        // clears every tick flag, stamps the chosen definition on each ticked item, pauses
        // playback, zeroes the counters, redraws the summary, and opens DownloadCacheListActivity
        // with the list. With nothing ticked it only shows a toast.
        getPermission();
        if (isPermission) {
            Log.i("video_debug", "selecVideoList.size()   " + selecVideoList.size());
            if (selecVideoList != null && selecVideoList.size() > 0) {
                downVideoLayout.setVisibility(View.GONE);
                input_layout.setVisibility(View.VISIBLE);
                videoPlayerFragment.getmWindowPlayer().setDownIsShow(false);
                isShowDownLayout = false;
                for (int i = 0; i < videoList.size(); i++) {
                    videoList.get(i).setDownSelect(false);
                }
                for (int j = 0; j < selecVideoList.size(); j++) {
                    Log.i("video_debug", "QUALITYSD   " + QUALITYSD);
                    // The definition is set here, when the download starts, so the choice made
                    // last in the dropdown applies to every queued item.
                    selecVideoList.get(j).setDefinition(QUALITYSD);
                }
                if (videoPlayerFragment.isPlaying()) {
                    Log.i("video_debug", "我暂停视频了   ");
                    videoPlayerFragment.pause();
                }
                isShowQinXiDuLayout = false;
                isAllSelectVideo = false;
                selectDownVideos = 0;
                selectVideoSize = 0;
                noSelect = 0;
                handler.sendEmptyMessage(0);
                DownloadCacheListActivity.startCourse(this, 0, selecVideoList, 0);
                selecVideoList.clear();
            } else {
                ToastUtils.setToast("请选择要下载的视频");
            }
        }
    }

    //全选
    @Event({R.id.allSelect})
    private void allSelect(View view) {
        // Toggles select-all. Deselecting clears every tick and zeroes the counters. Selecting
        // first saves the current selection, then rebuilds it from scratch. Each item not yet in a
        // download list is ticked after checking the running total plus that item's size against
        // free space. On a shortage the saved selection is restored and the method returns without
        // flipping isAllSelectVideo.
        if (videoList != null && videoList.size() > 0) {
            if (isAllSelectVideo) {
                for (int i = 0; i < videoList.size(); i++) {
                    videoList.get(i).setDownSelect(false);
                    videoList.get(i).setSelectVideoSize(0);
                }
                selecVideoList.clear();
                downSizeVideo.setText("0");
                selectVideoSize = 0;
                selectDownVideos = 0;
                allSelectImg.setBackgroundResource(R.drawable.bg_cccccc_1_10_shape);
                allSelect.setText("全选");
            } else {
                selectVideoSizez = selectVideoSize;
                selectDownVideo = selectDownVideos;
                selectVideoSize = 0;
                selectDownVideos = 0;
                selecVideos.addAll(selecVideoList);
                selecVideoList.clear();
                for (int i = 0; i < videoList.size(); i++) {
                    // The check runs for every item in the list. For example, with "2G" free (2048
                    // M), a running total of 1900 M and a 200 M item, 2100 exceeds 2048 and the
                    // select-all is undone.
                    if (sdAvaliSpace != null && sdAvaliSpace.contains("G")) {
                        int sd = Integer.valueOf(sdAvaliSpace.replace("G", "").replace("B", ""));
                        if (QUALITYSD <= 540) {//540
                            if (sd * 1024 < (selectVideoSize + videoList.get(i).getSize())) {
                                ToastUtils.setToast("您当前空间剩余不足");
                                claerSelectData();
                                return;
                            }
                        } else {
                            if (sd * 1024 < (selectVideoSize + videoList.get(i).getHdSize())) {
                                ToastUtils.setToast("您当前空间剩余不足");
                                claerSelectData();
                                return;
                            }
                        }
                    } else if (sdAvaliSpace != null && sdAvaliSpace.contains("M")) {
                        int sd = Integer.valueOf(sdAvaliSpace.replace("M", "").replace("B", ""));
                        if (QUALITYSD <= 540) {//540
                            if (sd < (selectVideoSize + videoList.get(i).getSize())) {
                                ToastUtils.setToast("您当前空间剩余不足");
                                claerSelectData();
                                return;
                            }
                        } else {
                            if (sd < (selectVideoSize + videoList.get(i).getHdSize())) {
                                ToastUtils.setToast("您当前空间剩余不足");
                                claerSelectData();
                                return;
                            }
                        }
                    } else if (sdAvaliSpace != null && sdAvaliSpace.contains("K")) {
                        ToastUtils.setToast("您当前空间剩余不足");
                        return;
                    }
                    // Items already downloading or downloaded are skipped, which is why noSelect
                    // is subtracted in the all-selected test.
                    if (!videoList.get(i).isDown()) {
                        videoList.get(i).setDownSelect(true);
                        selectDownVideos++;
                        if (QUALITYSD <= 540) {//540
                            videoList.get(i).setSelectVideoSize(videoList.get(i).getSize());
                            selectVideoSize += videoList.get(i).getSize();
                        } else {
                            videoList.get(i).setSelectVideoSize(videoList.get(i).getHdSize());
                            selectVideoSize += videoList.get(i).getHdSize();
                        }
                        if (!selecVideoList.contains(videoList.get(i))) {
                            selecVideoList.add(videoList.get(i));
                        }
                    }
                }
                allSelectImg.setBackgroundResource(R.mipmap.ic_task_selected_course);
                allSelect.setText("取消全选");
            }
        }
        // The flag flips only when the loop finishes without an early return, whether deselecting
        // or selecting.
        isAllSelectVideo = !isAllSelectVideo;
        handler.sendEmptyMessage(0);
    }

    /**
     * Undoes a failed select-all. Items that were not in the saved selection are unticked, the
     * saved count, size and list are restored, and the snapshot is emptied.
     */
    private void claerSelectData() {
        selecVideoList.clear();
        for (int s = 0; s < videoList.size(); s++) {
            if (!selecVideos.contains(videoList.get(s))) {
                videoList.get(s).setDownSelect(false);
                videoList.get(s).setSelectVideoSize(0);
            }
        }
        selectVideoSize = selectVideoSizez;
        selectDownVideos = selectDownVideo;
        selecVideoList.addAll(selecVideos);
        selecVideos.clear();
        selectDownVideo = 0;
        selectVideoSizez = 0;
    }

    /**
     * Builds the horizontal chapter strip. Each item is wrapped as a "video" QuickItem. The bound
     * row shows "正在播放" with red styling for currVideoItem and the duration with grey styling for
     * the others, plus a study-status label from the node state and a task marker when the task
     * state is 1.
     */
    private void initVideoListUI() {
        if (videoList != null && videoList.size() > 0) {
            List<QuickItem> items = new ArrayList<>(videoList.size());
            for (ChapterTreeItem i : videoList) {
                QuickItem item = new QuickItem("video", i);
                items.add(item);
            }
            adapter = new QuickRecycleAdapter(this, items);
            adapter.addViewHolder("video", R.layout.adapter_list_item_video,
                    (QuickViewHolder.BindView<ChapterTreeItem>) (holder, item) -> {
                        holder.setText(R.id.video_name, item.getName());
                        if (currVideoItem != null && currVideoItem.getId().equals(item.getId())) {
                            holder.setText(R.id.video_time, "正在播放");
                            holder.setBackgroundRes
                                    (R.id.video_layout, R.drawable.bg_video_play_item_s);
                            holder.setBackgroundRes(R.id.video_icon, R.mipmap.bg_course_round_red);
                            holder.setTextColor(R.id.video_icon, 0xffffffff);
                            holder.setTextColor(R.id.video_name, 0xff333333);
                        } else {
                            holder.setText(R.id.video_time, timeStr(item.getDuration()));
                            holder.setBackgroundRes(R.id.video_layout, R.mipmap
                                    .bg_video_play_item_n);
                            holder.setBackgroundRes(R.id.video_icon, R.mipmap
                                    .bg_course_round_gray);
                            holder.setTextColor(R.id.video_icon, 0xff999999);
                            holder.setTextColor(R.id.video_name, 0xff666666);
                        }
                        // Node states 0 to 3 map to trial, not studied, studying and finished
                        // labels. Any other state leaves the label as it was.
                        switch (item.getNodeState()) {
                            case 0:
                                holder.setText(R.id.study_status, "试听");
                                break;
                            case 1:
                                holder.setText(R.id.study_status, "未学");
                                break;
                            case 2:
                                holder.setText(R.id.study_status, "学习中");
                                break;
                            case 3:
                                holder.setText(R.id.study_status, "已学完");
                                break;
                            default:
                                break;
                        }
                        boolean taskState = item.getTaskState() == 1 ? true : false;
                        holder.setVisible(R.id.task, taskState);
                    });
            layoutManger = new CenterLayoutManager(this);
            layoutManger.setOrientation(RecyclerView.HORIZONTAL);
            // With more than two items, the strip starts scrolled to the launch position and
            // stacks from the end.
            if (videoList.size() > 2) {
                layoutManger.scrollToPositionWithOffset(videoListParam.currPosition, 0);
                layoutManger.setStackFromEnd(true);
            }
            listView.setLayoutManager(layoutManger);
            listView.setAdapter(adapter);
            // A tap on another item records a switch event (online only, naming the item being
            // left), plays the tapped item, redraws the highlights and smooth-scrolls it into
            // place. Taps on the item already playing are ignored.
            adapter.setOnItemClickListener((parent1, view, position, id1) -> {
                if (!XClickUtil.isValidClick()) {
                    return;
                }
                ChapterTreeItem item1 = videoList.get(position);
                if (currVideoItem != null && currVideoItem.getId() != null && item1.getId().equals
                        (currVideoItem.getId())) {
                    return;
                }
                if (videoListParam != null) {
                    if (!videoListParam.isDown) {
                        if (currVideoItem != null && currVideoItem.getName() != null
                                && currVideoItem.getVideoResourceId() != null) {
                            UmengUtil.eventObjectVideoSwitch(this, videoListParam.packageName,
                                    videoListParam.packageId, videoListParam.courseName, videoListParam.parentId,
                                    currVideoItem.getName(), currVideoItem.getVideoResourceId());
                        }
                    }
                }
                Log.i("video_debug", "item name  " + item1.getName() + "  " + position);
                playVideo(item1);
                adapter.notifyDataSetChanged();
                layoutManger.smoothScrollToPosition(listView, new
                        RecyclerView.State(), position);
            });
        }
    }

    /**
     * Builds the batch-download list over videoList. Each row shows the name, duration, a tick box
     * and a size in megabytes at the current definition. The box shows icon_yixuanze for items
     * already in a download list, a tick for selected items, and an empty box otherwise. Tapping a
     * row rejects finished or queued items with a toast, unticks a ticked item, or ticks an item
     * when free space allows.
     */
    public void initDownVideoListUI() {
        chapterTreeItemQuickAdapter = new QuickAdapter<ChapterTreeItem>(TC_CourseVideoActivity.this,
                R.layout.item_downvideolayout, videoList) {
            @Override
            protected void convert(BaseAdapterHelper helper, ChapterTreeItem item) {
                helper.setText(R.id.videoName, item.getName());
                helper.setText(R.id.videoTime, CommonTools.formattedTime(item.getDuration()));
                if (item.isDown()) {
                    helper.setBackgroundRes(R.id.selectImg, R.mipmap.icon_yixuanze);
                } else if (item.isDownSelect()) {
                    helper.setBackgroundRes(R.id.selectImg, R.mipmap.ic_task_selected_course);
                } else {
                    helper.setBackgroundRes(R.id.selectImg, R.drawable.bg_cccccc_1_10_shape);
                }
                if (QUALITYSD <= 540) {//540
                    helper.setText(R.id.videoSize, String.valueOf(item.getSize()) + "M");
                } else {
                    helper.setText(R.id.videoSize, String.valueOf(item.getHdSize()) + "M");
                }
                helper.setOnClickListener(R.id.item_downwideo, (View v) -> {
                    if (item.isDownComplete()) {
                        ToastUtils.setToast("该视频已下载完成");
                    } else {
                        if (item.isDown()) {
                            ToastUtils.setToast("该视频已在下载列表中");
                        } else {
                            // Unticking reverses the tick: the count drops (never below 0), the
                            // item leaves selecVideoList, and its size at the current definition
                            // is subtracted.
                            if (item.isDownSelect()) {
                                item.setDownSelect(false);
                                if (selectDownVideos > 0) {
                                    selectDownVideos--;
                                }
                                item.setSelectVideoSize(0);
                                selecVideoList.remove(item);
                                if (QUALITYSD <= 540) {//540
                                    selectVideoSize -= item.getSize();
                                } else {
                                    selectVideoSize -= item.getHdSize();
                                }
                                // Keeps the total from going negative. For example, removing a 300
                                // M item from a 200 M total gives 0, not -100.
                                if (selectVideoSize < 0) {
                                    selectVideoSize = 0;
                                }
                                handler.sendEmptyMessage(0);
                            } else {
                                // Ticking adds the item's size to the running total and compares
                                // the result with free space in megabytes. For example, "2G"
                                // becomes 2048, so 1900 M already ticked plus a 200 M item is
                                // refused.
                                if (sdAvaliSpace != null && sdAvaliSpace.contains("G")) {
                                    // 剩余空间换算为M
                                    int sd = Integer.valueOf(sdAvaliSpace.replace("G", "").replace("B", "")) * 1024;
                                    if (QUALITYSD <= 540) {//540
                                        if (sd < (selectVideoSize + item.getSize())) {
                                            ToastUtils.setToast("您当前空间剩余不足");
                                        } else {
                                            selectVideoSize += item.getSize();
                                            item.setDownSelect(true);
                                            selectDownVideos++;
                                            item.setSelectVideoSize(item.getSize());
                                            selecVideoList.add(item);
                                            handler.sendEmptyMessage(0);
                                        }
                                    } else {
                                        if (sd < (selectVideoSize + item.getHdSize())) {
                                            ToastUtils.setToast("您当前空间剩余不足");
                                        } else {
                                            selectVideoSize += item.getHdSize();
                                            item.setDownSelect(true);
                                            selectDownVideos++;
                                            item.setSelectVideoSize(item.getHdSize());
                                            selecVideoList.add(item);
                                            handler.sendEmptyMessage(0);
                                        }
                                    }
                                } else if (sdAvaliSpace != null && sdAvaliSpace.contains("M")) {
                                    int sd = Integer.valueOf(sdAvaliSpace.replace("M", "").replace("B", ""));
                                    if (QUALITYSD <= 540) {//540
                                        if (sd < (selectVideoSize + item.getSize())) {
                                            ToastUtils.setToast("您当前空间剩余不足");
                                        } else {
                                            selectVideoSize += item.getSize();
                                            item.setDownSelect(true);
                                            selectDownVideos++;
                                            item.setSelectVideoSize(item.getSize());
                                            selecVideoList.add(item);
                                            handler.sendEmptyMessage(0);
                                        }
                                    } else {
                                        if (sd < (selectVideoSize + item.getHdSize())) {
                                            ToastUtils.setToast("您当前空间剩余不足");
                                        } else {
                                            selectVideoSize += item.getHdSize();
                                            item.setDownSelect(true);
                                            selectDownVideos++;
                                            item.setSelectVideoSize(item.getHdSize());
                                            selecVideoList.add(item);
                                            handler.sendEmptyMessage(0);
                                        }
                                    }
                                } else if (sdAvaliSpace != null && sdAvaliSpace.contains("K")) {
                                    // Free space measured in kilobytes is always too little, so
                                    // the tick is refused.
                                    ToastUtils.setToast("您当前空间剩余不足");
                                }
                            }
                        }
                    }
                });
            }
        };
        downListView.setAdapter(chapterTreeItemQuickAdapter);
    }

    /**
     * 刷新列表
     */
    void refreshVideoListView() {
        // With more than two items, the strip scrolls to currPos. The adapter is then redrawn so
        // the "正在播放" highlight follows the new item.
        RecyclerView.LayoutManager manager = listView.getLayoutManager();
        if (videoList.size() > 2) {
            manager.smoothScrollToPosition(listView, new RecyclerView.State(), currPos);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Formats a second count as minutes:seconds without zero padding. For example, 125 gives "2:5"
     * and 3725 gives "62:5".
     */
    private String timeStr(int n) {
        return n / 60 + ":" + n % 60;
    }

    /**
     * Resets all four tabs to grey and normal weight, then highlights currTab. Tab 0 also shows
     * the ask-a-question button, except in offline mode, and tab 3 shows the comment input. The
     * other tabs hide both.
     */
    private void updateTabUI() {
        indicatorImage0.setVisibility(View.INVISIBLE);
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        indicatorImage3.setVisibility(View.INVISIBLE);
        tabBtn0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabBtn1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabBtn2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabBtn3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabBtn0.setTextColor(getResources().getColor(R.color.color_999999));
        tabBtn1.setTextColor(getResources().getColor(R.color.color_999999));
        tabBtn2.setTextColor(getResources().getColor(R.color.color_999999));
        tabBtn3.setTextColor(getResources().getColor(R.color.color_999999));
        switch (currTab) {
            case 0:
                indicatorImage0.setVisibility(View.VISIBLE);
                tabBtn0.setTypeface(Typeface.DEFAULT_BOLD);
                tabBtn0.setTextColor(getResources().getColor(R.color.color_404042));
                if (videoListParam.isDown) {
                    myTiwen.setVisibility(View.GONE);
                } else {
                    myTiwen.setVisibility(View.VISIBLE);
                }
                commentLayout.setVisibility(View.GONE);
                break;
            case 1:
                indicatorImage1.setVisibility(View.VISIBLE);
                tabBtn1.setTypeface(Typeface.DEFAULT_BOLD);
                tabBtn1.setTextColor(getResources().getColor(R.color.color_404042));
                myTiwen.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                break;
            case 2:
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn2.setTypeface(Typeface.DEFAULT_BOLD);
                tabBtn2.setTextColor(getResources().getColor(R.color.color_404042));
                myTiwen.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                break;
            case 3:
                indicatorImage3.setVisibility(View.VISIBLE);
                tabBtn3.setTypeface(Typeface.DEFAULT_BOLD);
                tabBtn3.setTextColor(getResources().getColor(R.color.color_404042));
                myTiwen.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the mobile-data notice with the playing time and the expected data use. A pending hide
     * is removed first, so each new notice stays up for the full 7000 ms before MyHandler hides
     * it.
     */
    public void showFlowTips(String videoTime, String videoSize) {
        flowTips.setVisibility(View.GONE);
        myHandler.removeMessages(0);
        flowTips.setVisibility(View.VISIBLE);
        flosSizeTips.setText("正在使用流量播放，" + videoTime + "需要消耗约" + videoSize + "流量");
        myHandler.sendEmptyMessageDelayed(0, 7000);
    }

    /**
     * Shows or hides the "use mobile data?" overlay, only for an item with no local file in online
     * mode. Downloaded and offline playback never shows it.
     */
    public void showUseFlowTips(boolean isShow) {
        if (currVideoItem != null) {
            if (TextUtils.isEmpty(currVideoItem.url)) {
                if (videoListParam != null && !videoListParam.isDown) {
                    if (isShow) {
                        useFlowTips.setVisibility(View.VISIBLE);
                    } else {
                        useFlowTips.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Closing the notice also cancels its scheduled hide.
     */
    @Event({R.id.closeTips})
    private void closeTips(View view) {
        flowTips.setVisibility(View.GONE);
        myHandler.removeMessages(0);
    }

    /**
     * The user accepts mobile data: the overlay closes, playback starts, and the acceptance is
     * recorded in StudyApplication.useFlowShowFlag and passed to the player fragment.
     */
    @Event({R.id.sureUseFlow})
    private void useFlowTips(View view) {
        useFlowTips.setVisibility(View.GONE);
        videoPlayerFragment.start();
        videoPlayerFragment.handlerFlowTips();
        StudyApplication.useFlowShowFlag = 1;
        videoPlayerFragment.setUseFlowShowStatus();
    }

    /**
     * Tab clicks record an analytics event online, then set currTab, move the pager and restyle
     * the tabs. The pager's page callback repeats the same update.
     */
    @Event({R.id.tab0_layout})
    private void dayiExam(View view) {
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                UmengUtil.eventObjectVideoTab(this, "答疑", videoListParam
                        .packageName,
                        videoListParam.packageId);
            }
        }
        currTab = 0;
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    @Event({R.id.tab1_layout})
    private void classExam(View view) {
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                UmengUtil.eventObjectVideoTab(this, "课件", videoListParam
                        .packageName,
                        videoListParam.packageId);
            }
        }
        currTab = 1;
        viewPager.setCurrentItem(1);
        updateTabUI();
    }

    @Event({R.id.tab2_layout})
    private void capterExam(View view) {
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                UmengUtil.eventObjectVideoTab(this, "练一练", videoListParam
                        .packageName,
                        videoListParam.packageId);
            }
        }
        currTab = 2;
        viewPager.setCurrentItem(2);
        updateTabUI();
    }

    @Event({R.id.tab3_layout})
    private void courseExam(View view) {
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                UmengUtil.eventObjectVideoTab(this, "评论", videoListParam
                        .packageName,
                        videoListParam.packageId);
            }
        }
        currTab = 3;
        viewPager.setCurrentItem(3);
        updateTabUI();
    }

    /**
     * Returns RESULT_OK without data through BaseActivity.back(). This skips this class's back()
     * override, so the landscape, window-player and download-panel steps and clossActivity do not
     * run.
     */
    @Event({R.id.back1})
    private void back1(View view) {
        setResult(RESULT_OK);
        super.back();
    }

    //发表评论
    @Event(R.id.send_comment)
    private void submitComment(View view) {
        // Posts the comment box text for the current video through commentFragment, using the
        // course's parent id, the package id and the video id. The box is then cleared and the
        // keyboard hidden. Analytics events are sent only in online mode and only when the names
        // and ids they need are present.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (videoListParam != null && !videoListParam.isDown) {
            if (currVideoItem != null && currVideoItem.getName() != null && User.getUser(this) != null
                    && User.getUser(this).getStudentId() != null) {
                UmengUtil.eventObjectVideoCommentSend(this, currVideoItem.getName(),
                        currVideoItem.getVideoResourceId(), User.getUser(this).getStudentId());
            }
        }
        String content = inputEdit.getText().toString();
        if (content == null) {
            return;
        }
        // Comment paging restarts at page 1 after a new comment is posted.
        page = 1;
        if (currVideoItem != null) {
            if (videoListParam != null && videoListParam.course != null
                    && videoListParam.course.getPackageId() != null && currVideoItem.getId() != null) {
                commentFragment.submitComment(videoListParam.course.getParentId(),
                        videoListParam.course.getPackageId(), currVideoItem.getId(), content);
            }
        }
        inputEdit.setText(null);
        KeyBoardUtil.hideSoftKeyboard(this);
        if (currVideoItem != null && currVideoItem.getName() != null) {
            if (videoListParam != null && !videoListParam.isDown && currVideoItem.getId() != null) {
                UmengUtil.eventCourseComment(this, currVideoItem.getName(), currVideoItem.getId());
            }
        }
    }

    /**
     * Creates the four tab fragments and keeps references for direct calls. The order they are
     * added fixes the tab index used everywhere else.
     */
    private List<Fragment> initFragementList() {
        fragmentList = new ArrayList<Fragment>();
        videoTxQaFragment = new VideoTxQaTabFragment();
        downloadFragment = new TCVideoDownloadFragment();
        practiceFragment = new TCVideoPracticeFragment();
        commentFragment = new VideoCommentTxFragment();
        fragmentList.add(videoTxQaFragment);
        fragmentList.add(downloadFragment);
        fragmentList.add(practiceFragment);
        fragmentList.add(commentFragment);
        return fragmentList;
    }

    /**
     * Loads the saved download definition, storing 540 when none exists, and sets the definition
     * label. It then reads the launch parameter. Outside float mode an already-parsed parameter is
     * kept, so later calls from init do not re-read the intent. A missing parameter, or an online
     * launch without a course, finishes the screen.
     */
    private void parseExtraData() {
        if (SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNDEFINITION()) == null) {
            QUALITYSD = 540;
            SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNDEFINITION(), QUALITYSD);
        } else {
            QUALITYSD = (Integer) SPO_Utils.getInstance().getObject(SPO_Utils.getDOWNDEFINITION());
        }
        if (QUALITYSD <= 540) {
            selectQinXiDu.setText("标清");
        } else if (QUALITYSD == 720) {
            selectQinXiDu.setText("高清");
        }
        // In float mode the intent is always re-read, because onNewIntent relies on this to pick
        // up the newly requested item.
        if (!StudyApplication.isFloat) {
            if (videoListParam != null) {
                return;
            }
        }
        videoListParam = (VideoListParam)
                getIntent().getSerializableExtra("extra_param");
        if (videoListParam == null) {
            finish();
            return;
        }
        videoList = videoListParam.list;
        Log.i("video_debug", "videoList.size  is  " + videoList.size());
        Log.i("video_debug", "videoList.get(0).url  is  " + (videoList.isEmpty() ? null : videoList.get(0).url));
        // The index is clamped after reading, so a -1 from startCourse, meaning the chosen video
        // was filtered out, starts at item 0.
        currPos = videoListParam.currPosition;
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                course = videoListParam.course;
            }
        }
        if (currPos < 0 || currPos >= videoList.size()) {
            currPos = 0;
        }
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                if (course == null) {
                    finish();
                    return;
                }
            }
        }

    }

    /**
     * Resizes the player on rotation. The ratio (screen width + bar height) / screen height picks
     * the sizing rule. For example, 2400 and 1080 give a ratio above 1, so a landscape frame
     * becomes 1080 * 16 / 9 = 1920 wide at full height. Landscape also goes fullscreen, blacks the
     * background, hides the input bars and follows the course's share setting. Portrait restores
     * the 9:16 frame, enables sharing and brings back the bar for the current tab.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        float height = ScreenUtil.getScreenWidth(this) + ScreenUtil.getVirtualBarHeigh(this);
        float width = ScreenUtil.getScreenHeight(this);
        boolean mIsWideVideo = height / width > 1 ? true : false;
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            Log.i("video_debug", "**********横屏***********");
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            // The cast to int applies before the multiplication, so all the following arithmetic
            // is integer.
            if (mIsWideVideo) {
                framelayout.getLayoutParams().width = (int) width * 16 / 9;
                framelayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                framelayout.getLayoutParams().height = (int) height * 9 / 16;
                framelayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentLayout.setBackgroundColor(Color.BLACK);
            commentLayout.setVisibility(View.GONE);
            myTiwenCl.setVisibility(View.GONE);
            if (course != null) {
                if (videoPlayerFragment != null) {
                    if (videoPlayerFragment.getmWindowPlayer() != null) {
                        if (videoPlayerFragment.getFullScreenPlayer() != null) {
                            videoPlayerFragment.getmWindowPlayer().setEnableShare(course
                                    .isCanShare());
                            videoPlayerFragment.getFullScreenPlayer().setEnableShare(course
                                    .isCanShare());
                        }
                    }
                }
            }
            Log.d(TAG, "landscape");
        } else {
            Log.i("video_debug", "**********竖屏***********");
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            contentLayout.setBackgroundColor(Color.WHITE);
            // The comment input returns only on tab 3 outside float and picture-in-picture modes.
            // The ask bar returns only on tab 0.
            if (!StudyApplication.isFloat && !isInPIPMode && currTab == 3) {
                commentLayout.setVisibility(View.VISIBLE);
            } else if (currTab == 0) {
                myTiwenCl.setVisibility(View.VISIBLE);
            }
            framelayout.getLayoutParams().height = (int) height * 9 / 16;
            framelayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (videoPlayerFragment != null) {
                if (videoPlayerFragment.getmWindowPlayer() != null) {
                    if (videoPlayerFragment.getFullScreenPlayer() != null) {
                        videoPlayerFragment.getmWindowPlayer().setEnableShare(true);
                        videoPlayerFragment.getFullScreenPlayer().setEnableShare(true);
                    }
                }
            }
            Log.d(TAG, "pait");
        }
    }

    /**
     * Back is handled step by step. Landscape first rotates to portrait. Next, a full-screen
     * player returns to the window player, and then an open download panel closes. Only after all
     * of these does the screen clean up and finish.
     */
    @Override
    public void back() {
        Debug.d(TAG, "back:" + this);
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (!videoPlayerFragment.isWindowPlayer()) {
            videoPlayerFragment.setWindowPlayerUI();
        } else if (isShowDownLayout) {
            closeDownLayout();
        } else {
            clossActivity();
            super.back();
        }
    }

    /**
     * Tears down playback and returns the current item. For core packages, an item whose position
     * is past its duration minus 60 is marked finished (node state 3); for example, duration 600
     * and position 545 qualify, since 545 > 540. The player is then paused, the item is set as the
     * result, and the task is finished and removed on API 21 and later. Finally the static
     * instance is cleared, the player released, and the float flag reset.
     */
    public void clossActivity() {
        if (videoPlayerFragment != null) {
            videoPlayerFragment.unBindService();
        }
        if (videoListParam != null && videoListParam.course != null && videoListParam.course
                .getPackageType() == PackageTypeEnum.CORE.getValue()) {
            if (currVideoItem != null && currVideoItem.getPosition() > currVideoItem
                    .getDuration() - 60) {//学完
                currVideoItem.setNodeState(3);
            }
        }
        if (videoPlayerFragment != null) {
            videoPlayerFragment.pause();
        }
        Intent data = new Intent();
        data.putExtra("extra_param", currVideoItem);
        setResult(RESULT_OK, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAndRemoveTask();
        intance = null;
        // The player's reference is cleared before release, so the view does not keep pointing at
        // the released player.
        if (videoPlayerFragment != null) {
            videoPlayerFragment.getVideoView().setmVodPlayer(null);
            videoPlayerFragment.getVideoView().release();//释放播放器
        }
        StudyApplication.isFloat = false;
    }

    /**
     * A lighter close used from the floating window. It closes the float, returns the current item
     * and clears the static state, but does not pause, release the player or mark progress.
     */
    public void clossActivitys() {
        if (videoPlayerFragment != null) {
            if (videoPlayerFragment.getVideoView() != null) {
                videoPlayerFragment.getVideoView().clossFoat();
            }
        }
        Intent data = new Intent();
        data.putExtra("extra_param", currVideoItem);
        setResult(RESULT_OK, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAndRemoveTask();
        StudyApplication.isFloat = false;
        intance = null;
    }

    /**
     * Holds the storage-permission explanation dialog shown by onRequestPermissionsResult, so its
     * buttons can dismiss it.
     */
    Dialog dialog = null;

    /**
     * On API 23 and later, leaves fullscreen and switches to a white status bar with dark icons.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Tapping the dimmed mask closes the overflow menu.
     */
    @Event({R.id.maskLayout})
    private void maskLayout(View view) {
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the menu rows with a list of playback speeds. The row whose parsed value equals the
     * player's current speed is highlighted; because both come from the same strings, exact float
     * equality matches. Picking a row sets the player rate and the full-screen speed label, closes
     * the menu and shows a toast.
     */
    @Event({R.id.yu})
    private void adjustSpeed(View view) {
        menuItemsLayout.setVisibility(View.GONE);
        menuItemsLayout1.setVisibility(View.GONE);
        menuSpeedLayout.setVisibility(View.VISIBLE);
        List<String> speeds = Arrays.asList("0.5", "1.0", "1.25", "1.5", "2.0", "3.0");
        menuSpeedListView.setAdapter(new QuickAdapter<String>(TC_CourseVideoActivity.this, R
                .layout.adapter_list_item_menu_speed, speeds) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.info, item + "X");
                TextView tv = (TextView) helper.getView(R.id.info);
                        if (videoPlayerFragment != null && videoPlayerFragment.getSpeed() == Float.parseFloat
                        (item)) {
                    helper.setBackgroundColor(R.id.info, 0xffefefef);
                    helper.setTextColor(R.id.info, 0xfff65948);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    helper.setBackgroundColor(R.id.info, 0);
                    helper.setTextColor(R.id.info, 0xff666666);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        menuSpeedListView.setOnItemClickListener((parent, view1, position, id) -> {
            if (videoPlayerFragment == null) {
                return;
            }
            videoPlayerFragment.getSuperPlayer().setRate(Float.valueOf(speeds.get(position)));
            videoPlayerFragment.setSpeedFull(speeds.get(position));
            menuLayout.setVisibility(View.GONE);
            ToastUtils.setToast(speeds.get(position) + "倍速度播放");
        });
    }

    /**
     * Builds the share URL from the parent id, package id and package type, and opens
     * ShareActivity with the course's name, description and image.
     */
    @Event({R.id.share})
    private void share(View view) {
        if (videoListParam.course != null) {
            String url = SharedUtil.getShareCourseUrl(videoListParam.course.getParentId(), course
                    .getPackageId(), course.getPackageType());
            ShareActivity.startActivity(this, new ShareActivity.Param(course
                    .getPackageName(), course.getShareDesc(), course.getApppackBigUrlExt(), url));
            menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the feedback screen for the current video id, with the source tag "tc".
     */
    @Event({R.id.feedback})
    private void gotoFeedback(View view) {
        menuLayout.setVisibility(View.GONE);
        VideoFeedbackActivity.start(this,currVideoItem.getId(),"tc");
    }

    @Event({R.id.cancel})
    private void cancelMenu(View view) {
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Cancels a pending flow-notice hide, leaves the event bus, and in offline mode writes
     * videoList back under the package name in SPO_Utils. It also stops the speed display and the
     * sleep timer, and brings the app's task back to the front.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler.removeMessages(0);
        Debug.d(TAG, "onDestroy:111111" + this);
        EventBusUtil.unRegister(this);
        if (videoListParam != null) {
            if (videoListParam.isDown) {
                SPO_Utils.getInstance().setObject(videoListParam.packageName, videoList, SPO_Utils.names);
            }
        }
        netWorkSpeedUtils.stopNetSpeed();
        if (timeUtil != null) {
            timeUtil.setRun(false);
        }
        setTopApp(this);
    }

    /**
     * Scans up to 100 running tasks and moves to the front the first one whose top activity
     * belongs to this package. On API 21 and later, getRunningTasks reports only the caller's own
     * tasks.
     */
    public void setTopApp(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = null;
        if (activityManager != null) {
            runningTaskInfoList = activityManager.getRunningTasks(100);
        }
        if (runningTaskInfoList != null) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
                // 取出当前应用
                if (runningTaskInfo.topActivity != null && runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    // 将当前应用设置到最上层
                    activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    break;
                }
            }
        }
    }

    /**
     * Set only by the "data_bus_subtitle_down" observer and cleared once used. Only a subtitle
     * download requested that way is pushed into the player when it completes.
     */
    private boolean isNeedDownSubtitleFile;

    /**
     * Handles results from the Q&A picture flow and from the permission screens. Request 1000 with
     * a result other than 1 reopens the picture dialog. Gallery, camera and crop results (codes 0,
     * 1 and 2) feed qaTabBottomDialog. Codes 0 and 341 then update isPermission, and code 0 is
     * also forwarded to the courseware fragment and the share SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (resultCode != 1) {
                if (qaTabBottomDialog != null) {
                    qaTabBottomDialog.showPicDialog();
                }
            }
        }
        // A gallery path is turned into a FileProvider URI before cropping. The camera result
        // crops the dialog's temporary file, and the crop result is decoded into a bitmap for the
        // dialog. Failures in these steps are printed and ignored.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE://从相册返回
                if (resultCode != 0) {
                    try {
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        Uri newUri = data.getData();
                        String path = UserInfoDetailActivityPresent.getFilePath(TC_CourseVideoActivity.this, data.getData());
                        if (path != null) {
                            newUri = FileProviderUtil.getUriForFile(TC_CourseVideoActivity.this, new File(path));
                        }
                        if (newUri != null) {
                            if (qaTabBottomDialog != null) {
                                qaTabBottomDialog.startPhotoZoom(newUri);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CAMERA_REQUEST_CODE://拍照返回
                if (resultCode != 0) {
                    try {
                        if (CommonTools.sdCardIsExist()) {
                            if (qaTabBottomDialog != null) {
                                qaTabBottomDialog.startPhotoZoom(FileProviderUtil.getUriForFile
                                        (TC_CourseVideoActivity.this, qaTabBottomDialog.IMGFILETEMP));
                            }
                        } else {
                            CommonTools.alert(TC_CourseVideoActivity.this, "未找到存储卡，无法存储照片！",
                                    2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case RESULT_REQUEST_CODE://裁剪返回
                if (resultCode != 0) {
                    try {
                        Bitmap headImg = BitmapFactory.decodeStream(getContentResolver()
                                .openInputStream(qaTabBottomDialog.captureFile));
                        if (qaTabBottomDialog != null) {
                            qaTabBottomDialog.setImageToView(headImg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("video_debug", "resultCode  " + resultCode);
        // The second switch runs after the superclass. Because REQUEST_CODE and IMAGE_REQUEST_CODE
        // are both 0, a code-0 result reaches both switches.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                    Log.i("video_debug", "000000");
                    isPermission = false;
                } else {
                    Log.i("video_debug", "1111111");
                    isPermission = true;
                    upSdSize();
                }
                if (downloadFragment != null) {
                    downloadFragment.onActivityResult(requestCode, resultCode, data);
                }
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
            // Code 341 comes back from PermissionActivity and from the settings screen opened by
            // the explanation dialog. Any result other than PERMISSIONS_DENIED counts as granted,
            // and free space and subtitles are refreshed.
            case 341:
                Log.i("video_debug", "341");
                if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                    Log.i("video_debug", "000000");
                    isPermission = false;
                } else {
                    Log.i("video_debug", "1111111");
                    isPermission = true;
                    upSdSize();
                    downSubtitle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the course details for packId from "app/common/course_details" while a wait dialog
     * shows. On success it parses them into a CoreCourseModel, sets the parent id and hands over
     * to the overload below, which launches the screen and closes the dialog.
     */
    public static void startCourse(BaseActivity activity, final int requestCode, String parentId,
                                   String packId, final List<ChapterTreeItem> videos, final
                                   int playIndex, final String sourceClassName, final String
                                           packageName, final String packageId,
                                   final String courseName, String classId) {
        // Keeps the package id in a static field shared by all instances.
        packIds = packId;
        Log.i("video_debug", " 11111packIds  " + packIds);
        Debug.d("TC_CourseVideoActivity", "startCourse:" + packIds);
        UmengUtil.eventObjectFromType(activity, sourceClassName, "腾讯云点播",
                "video_from");
        Map<String, String> parms = new HashMap<String, String>(1);
        parms.put("packId", packId);
        activity.showWaitDialog("加载中...");
        ServerNetUtil.request(activity, "app/common/course_details", parms, new
                NetResponseListener(activity, true, false) {
                    @Override
                    public void onSuccess(String result) {
                        CoreCourseModel course = JsonUtil.getObjFromJsonStr(result,
                                CoreCourseModel.class);
                        course.setParentId(parentId);
                        Log.i("video_debug", " 000packageId  " + packageId);
                        Log.i("video_debug", " 000parentId  " + parentId);
                        startCourse(activity, requestCode, course, videos, playIndex,
                                sourceClassName, packageName, packageId, courseName, parentId,
                                classId);
                    }
                });
    }

    /**
     * Launches the online player. A missing activity, missing course or empty list closes the wait
     * dialog and returns. Otherwise the start index is clamped, and the parameter is filled with
     * the course, names and ids and the playable subset of videos. The chosen video is located in
     * that subset, the activity is started in a new task without animation, and the wait dialog is
     * closed 2000 ms later.
     */
    public static void startCourse(final Activity activity, final int requestCode,
                                   final CoreCourseModel course,
                                   final List<ChapterTreeItem> videos, final int playIndex, final
                                   String sourceClassName,
                                   final String packageName, final String packageId, final String
                                           courseName, String parentId,
                                   String classId) {
        if (activity == null || course == null || videos == null || videos.size() == 0) {
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).closeWaitDialog();
            }
            return;
        }
        Log.i("video_debug", " 111packageId         " + packageId);
        Log.i("video_debug", " 111parentId          " + parentId);
        Log.i("video_debug", " 000course.parentId   " + course.getParentId());
        Log.i("video_debug", " 000course.PackageId  " + course.getPackageId());
        Log.i("video_debug", " 000playIndex         " + playIndex);
        if (course != null) {
            Debug.d("TC_CourseVideoActivity", "startCourse:" + course.getPackageName());
        }
        int currPosition = playIndex;
        if (currPosition < 0 || currPosition >= videos.size()) {
            currPosition = 0;
        }
        VideoListParam videoListParam = new VideoListParam();
        videoListParam.course = course;
        videoListParam.sourceClassName = sourceClassName;
        videoListParam.packageName = packageName;
        videoListParam.courseName = courseName;
        videoListParam.packageId = packageId;
        videoListParam.parentId = parentId;
        if (course != null) {
            videoListParam.list = getPlayableList(videos, course.getPackageName(), course
                    .getApppackBigUrlExt(), parentId, packageId, classId);
        }
        // The position refers to the filtered list. For example, videos [A status 1, B status 0, C
        // status 1] with playIndex 2 pick C, which is index 1 in [A, C]. Picking B gives -1, which
        // parseExtraData later clamps to 0.
        try {
            videoListParam.currPosition = videoListParam.list.indexOf(videos.get(currPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, TC_CourseVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_param", videoListParam);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        if (activity != null && activity instanceof BaseActivity) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) activity).closeWaitDialog();
                }
            }, 2000);
        }
    }

    /**
     * Launches offline playback of an already-downloaded list. The list is used as given, without
     * status filtering. The activity is started for result, so the caller receives the item that
     * clossActivity returns.
     */
    public static void startDownCourse(Activity activity, final int requestCode, final List<ChapterTreeItem> videos,
                                       final int playIndex, final boolean isDown, final String packageName) {
        int currPosition = playIndex;
        if (currPosition < 0 || currPosition >= videos.size()) {
            currPosition = 0;
        }
        VideoListParam videoListParam = new VideoListParam();
        videoListParam.list = videos;
        videoListParam.isDown = isDown;
        videoListParam.packageName = packageName;
        try {
            videoListParam.currPosition = videoListParam.list.indexOf(videos.get(currPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, TC_CourseVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("extra_param", videoListParam);
        activity.startActivityForResult(intent, requestCode);
        if (activity != null && activity instanceof BaseActivity) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) activity).closeWaitDialog();
                }
            }, 2000);
        }
    }

    /**
     * Returns the parameter's class id, or "" when there is none.
     */
    public String getClassId() {
        if (videoListParam != null && videoListParam.classId != null) {
            return videoListParam.classId;
        }
        return "";
    }

    /**
     * Keeps only items with status 1 and stamps the class, parent, package ids, package name and
     * image URL on them. The setters act on the caller's own item objects.
     */
    private static List<ChapterTreeItem> getPlayableList(final List<ChapterTreeItem> videos, String
            packName, String videoUrl, String parentId, String packageId, String classId) {
        List<ChapterTreeItem> playableList = new ArrayList<ChapterTreeItem>();
        for (int i = 0; i < videos.size(); ++i) {
            if (videos.get(i).getStatus() == 1) {
                videos.get(i).setClassId(classId);
                videos.get(i).setParentId(parentId);
                videos.get(i).setPackageId(packageId);
                videos.get(i).setPackageName(packName);
                videos.get(i).setApppackBigUrlExt(videoUrl);
                playableList.add(videos.get(i));
            }
        }
        return playableList;
    }

    /**
     * EventBus main-thread handler, registered in onCreate and unregistered in onDestroy, that
     * dispatches on the event type string. The share and menu types open sharing or the overflow
     * menu. The audio types control background audio playback. Logout clears the notification or
     * finishes the screen.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_share")) {
            if (course != null) {
                if (videoListParam.course != null) {
                    String url = SharedUtil.getShareCourseUrl(videoListParam.course
                                    .getParentId(),
                            course.getPackageId(), course.getPackageType());
                    ShareActivity.startActivity(this, new ShareActivity.Param(course
                            .getPackageName(), course.getShareDesc(), course
                            .getApppackBigUrlExt(), url));
                }
            }
        } else if (event.getType().equals("type_video_menu")) {
            // Opening the menu always resets it to the main rows, shows sharing only for courses
            // that allow it, then re-places the subtitle entry, which depends on the share entry's
            // visibility.
            menuLayout.setVisibility(View.VISIBLE);
            menuItemsLayout.setVisibility(View.VISIBLE);
            menuSpeedLayout.setVisibility(View.GONE);
            if (course != null) {
                if (course.isCanShare()) {
                    menuShareText.setVisibility(View.VISIBLE);
                } else {
                    menuShareText.setVisibility(View.GONE);
                }
            } else {
                menuShareText.setVisibility(View.GONE);
            }
            setSubtitleMenu();
        } else if (event.getType().equals("type_switch_audio_video_mode")) {
            if (videoPlayerFragment == null) {
                return;
            }
            if (videoPlayerFragment.isAudioMode()) {
                videoPlayerFragment.startNotifyService();
            } else {
                videoPlayerFragment.unBindServices();
            }
        } else if (event.getType().equals("type_audio_play")) {
            if (videoPlayerFragment == null) {
                return;
            }
            // Toggles playback. If the player fragment reports no connection, the current item is
            // replayed through playVideo instead of resumed.
            if (videoPlayerFragment.isPlaying()) {
                videoPlayerFragment.pause();
            } else {
                if (videoPlayerFragment.getConnect()) {
                    videoPlayerFragment.start();
                } else {
                    playVideo(currVideoItem);
                }
            }
        } else if (event.getType().equals("type_audio_next")) {
            playNextPlayItem();
        } else if (event.getType().equals("type_audio_close")) {
            back();
        } else if (event.getType().equals("type_logout")) {
            if (videoPlayerFragment == null) {
                return;
            }
            if (videoPlayerFragment.getConnect()) {
                videoPlayerFragment.clearNotify();
            } else {
                finish();
            }
        }
    }

    /**
     * A missing course shows an alert asking the user to re-enter, and null is still returned to
     * the caller.
     */
    public CoreCourseModel getCourse() {
        if (course == null) {
            showAlertDialog(this, "提示", "学习进度保存异常, 请退出后重新进入继续学习", true);
        }
        return course;
    }

    /**
     * 显示/隐藏练一练tab
     */
    public void showPracticeTab(boolean show) {
        // Showing or hiding the practice tab also re-checks the selected tab through showDivView.
        if (show) {
            tabLayout2.setVisibility(View.VISIBLE);
        } else {
            tabLayout2.setVisibility(View.GONE);
        }
        showDivView();
    }

    /**
     * 显示/隐藏课件tab
     */
    public void showDownloadTab(boolean show) {
        // The courseware tab stays hidden in offline mode even when requested.
        if (show && !videoListParam.isDown) {
            tabLayout1.setVisibility(View.VISIBLE);
        } else {
            tabLayout1.setVisibility(View.GONE);
        }
        showDivView();
    }

    /**
     * When either middle tab is hidden, the selection goes back to tab 0 before the pager and
     * styling are updated. For example, a user on comments (tab 3) whose next video has no PPT
     * ends up on Q&A.
     */
    private void showDivView() {
        if (tabLayout1.getVisibility() == View.GONE && tabLayout2.getVisibility() == View.GONE) {
            currTab = 0;
        } else if (tabLayout1.getVisibility() == View.GONE) {
            currTab = 0;
        } else if (tabLayout2.getVisibility() == View.GONE) {
            currTab = 0;
        }
        viewPager.setCurrentItem(currTab);
        updateTabUI();
    }

    /**
     * The comment input follows flag only on tab 3 outside float mode. Both sides of & are
     * booleans, so this gives the same result as &&.
     */
    public void setCommentEditVisible(boolean flag) {
        if (!StudyApplication.isFloat & (currTab == 3)) {
            commentLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picks the reply-time wording after a Q&A submission. Any time from 00:00 through exactly
     * 18:00 counts as today, and anything later means the next working day. For example, 17:59 and
     * 18:00 give success(true), while 18:01 and 19:00 give success(false).
     */
    @Override
    public void onSubmitFeedback() {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // 检查当前时间是否不晚于18:00
        boolean isBeforeSix = (hour <= 18) && (hour != 18 || minute <= 0);
        if (isBeforeSix) {
            if (hour < 18) {
                success(true);
            } else {
                success(true);
            }
        } else {
            // 当前时间晚于18:00点
            System.out.println("当前时间晚于18:00");
            success(false);
        }
    }

    /**
     * VHallPresent calls this when a subtitle file is ready. The file is handed to the player only
     * if the LiveDataBus request asked for it, and the request flag is then cleared.
     */
    @Override
    public void onUpSubTitleOnSuccess(File file) {
        Debug.d("subtitle_debug", "onUpSubTitleOnSuccess file=" + file.getAbsolutePath());
        Debug.d("subtitle_debug", "onUpSubTitleOnSuccess filess=" + file);
        if (isNeedDownSubtitleFile) {
            Debug.d("subtitle_debug", "onUpSubTitleOnSuccess setSubTitle=" + file);
            videoPlayerFragment.setSubTitle();
            isNeedDownSubtitleFile = false;
        }
    }

    /**
     * The bean most recently submitted from the Q&A dialog. success reads its feedback type.
     */
    private FeedBackBean mFeedBackBean;

    /**
     * For feedback type "41", shows a dialog whose text ends with a clickable link to the user's
     * Q&A list. Any other type, or no bean, shows a plain success toast.
     */
    private void success(boolean isToday) {
        if ("41".equals(mFeedBackBean != null ? mFeedBackBean.getFeedbackType() : "")) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_feed_back, null);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView contentView1 = dialogView.findViewById(R.id.content1);
            TextView continueBtn = dialogView.findViewById(R.id.continue_btn);
            String str = isToday ? "预计今天21:30前可收到回复后，可在" : "预计下个工作日21:30前可收到回复后，可在";
            String clickableText = "我的答疑页面查看";
            SpannableString spannableString = new SpannableString(str + clickableText);
            // The clickable range starts right after the prefix and covers only the four
            // characters "我的答疑". The trailing "页面查看" is not part of the link.
            int start = str.length();
            // 仅"我的答疑"可点击
            int end = (str + "我的答疑").length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MyCourseQaListActivity.startActivity(TC_CourseVideoActivity.this, "", "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getColor(R.color.color_0273FF));
                    ds.setUnderlineText(true);
                }
            };
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The custom movement method makes the span clickable inside the TextView.
            contentView1.setMovementMethod(NoBackgroundLinkMovementMethod.getInstance());
            contentView1.setText(spannableString);

            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ToastUtils.setToast("提交成功");
        }
    }

    /**
     * Shows a dialog whose button opens this app's settings page and closes the dialog.
     */
    private void successNotify() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_notify_switch, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView continueBtn = dialogView.findViewById(R.id.continue_btn);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetting();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens this app's details screen in system settings, identified by a package: URI.
     */
    private void openSetting() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            intent = new Intent(SETTINGS_ACTION);
            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(SETTINGS_ACTION);
            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            intent = new Intent("android.settings.SETTINGS");
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent("android.settings.SETTINGS");
            startActivity(intent);
        }
    }

    /**
     * The bundle is emptied after the superclass fills it. A recreated screen therefore gets no
     * saved view or fragment state and rebuilds everything from its intent extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Exposes the speed label so the player fragment side can read or update it.
     */
    public TextView getNetWorkSpeed() {
        return netWorkSpeed;
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    /**
     * When the screen goes to the background outside float mode with a video playing, the player
     * is flagged as backgrounded, StudyApplication.isPlay is set, and the notification service is
     * started so playback can be controlled from outside. onResume unbinds that service again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Debug.d(TAG, "onPause");
        if (!StudyApplication.isFloat) {
            if (videoPlayerFragment != null && videoPlayerFragment.isPlaying()) {
                videoPlayerFragment.homeDown = true;
                videoPlayerFragment.getVideoView().isHome = true;
                StudyApplication.isPlay = true;
                videoPlayerFragment.startNotifyService();
            } else {
                StudyApplication.isPlay = false;
            }
        }
    }

    /**
     * Stopping while in picture-in-picture means the small window went away, so the screen tears
     * itself down through clossActivity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Debug.d(TAG, "onStop");
        if (isInPIPMode) {
            clossActivity();
        }
    }

    public void minimize() {
        //小窗播放
        commentLayout.setVisibility(View.GONE);
        // Enters picture-in-picture. It first hides the comment input and checks that the device
        // supports the feature, then marks the video view and resets the subtitle display to mode
        // 0. It sets the initial remote actions, hides the page content and, on API 26 and later,
        // enters with an aspect ratio.
        commentLayout.setFocusable(false);
        commentLayout.setFocusableInTouchMode(false);
        if (videoPlayerFragment.getVideoView() == null) {
            return;
        }
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            ToastUtils.setToast("您的手机配置不支持画中画功能");
            return;
        }
        videoPlayerFragment.getVideoView().setPictureNoPlayer(true);
        videoPlayerFragment.updateTitleShow(0);
        initPictureInPictureActions();
        Log.i("video_debug", "minimize()");
        hzhHideView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
            Rational rational;
            // Devices matched by SystemUtil's brand checks use a fixed 60:33 ratio. All others use
            // the video view's own size, for example 1080 by 607.
            if (SystemUtil.isHuaWei() && !SystemUtil.isHarmonyOs()) {
                rational = new Rational(60, 33);
            } else {
                rational = new Rational(videoPlayerFragment.getVideoView().getWidth(),
                        videoPlayerFragment
                        .getVideoView().getHeight());
            }
            builder.setAspectRatio(rational).build();
            enterPictureInPictureMode(builder.build());

        }

    }

    /**
     * Offers the pause button while playing and the play button while paused, matching the
     * player's current state.
     */
    private void initPictureInPictureActions() {
        if (videoPlayerFragment.isPlaying()) {
            updatePictureInPictureActions(R.drawable.icon_zanting, "", CONTROL_TYPE_PLAY,
                    REQUEST_TYPE_PLAY);
        } else {
            updatePictureInPictureActions(R.drawable.answers_icon_xiangxia, "", CONTROL_TYPE_PAUSE,
                    REQUEST_TYPE_PAUSE);
        }
    }

    /**
     * Records the new mode in isInPIPMode, the video view and StudyApplication.isFloat. It also
     * saves the current video and package ids under TXVIDEOID and TXCOURSEID, which onNewIntent
     * compares against. Entering the mode hides the page and registers the control receiver.
     * Leaving it restores the tab views, reapplies the saved subtitle mode from MMKV (default 1)
     * and unregisters the receiver.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration
            newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        if (this.videoPlayerFragment.getVideoView() != null) {
            this.isInPIPMode = isInPictureInPictureMode;
            this.videoPlayerFragment.getVideoView().setIsInPictureInPictureMode(isInPIPMode);
            StudyApplication.isFloat = this.isInPIPMode;
            if (currVideoItem != null) {
                SPO_Utils.getInstance().setObject("TXVIDEOID", currVideoItem.getId());
                SPO_Utils.getInstance().setObject("TXCOURSEID", currVideoItem.getPackageId());
            }
        }

        if (isInPictureInPictureMode) {
            hzhHideView();
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent
                            .getAction())) {
                        return;
                    }

                    // Back and forward move by 15, matching the 15-second icons. A missing extra
                    // reads as 0 and falls through to default.
                    int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
                    switch (controlType) {
                        case CONTROL_TYPE_LAST:
                            try {
                                Log.i("video_debug", "CONTROL_TYPE_LAST");
                                videoPlayerFragment.retreat(15);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case CONTROL_TYPE_NEXT:
                            try {
                                Log.i("video_debug", "CONTROL_TYPE_NEXT");
                                videoPlayerFragment.enter(15);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // The pause button was pressed: playback pauses and the button is replaced
                        // by the play button.
                        case CONTROL_TYPE_PLAY:
                            try {
                                Log.i("video_debug", "CONTROL_TYPE_PLAY");
                                videoPlayerFragment.pause();
                                videoPlayerFragment.getVideoView().setIsInPictureInPictureMode
                                        (true);
                                updatePictureInPictureActions(R.drawable.answers_icon_xiangxia, "",
                                        CONTROL_TYPE_PAUSE, REQUEST_TYPE_PAUSE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // The play button was pressed: playback resumes and the button is replaced
                        // by the pause button.
                        case CONTROL_TYPE_PAUSE:
                            try {
                                Log.i("video_debug", "CONTROL_TYPE_PAUSE");
                                videoPlayerFragment.start();
                                videoPlayerFragment.getVideoView().setIsInPictureInPictureMode
                                        (true);
                                updatePictureInPictureActions(R.drawable.icon_zanting, "",
                                        CONTROL_TYPE_PLAY, REQUEST_TYPE_PLAY);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
        } else {
            if (currTab == 3) {
                commentLayout.setVisibility(View.VISIBLE);
            }
            hzhShowView();
            int why = MMKVUtils.getInt(Constant.TAG_SubTitle_KEY, 1);
            if (videoPlayerFragment != null) {
                videoPlayerFragment.updateTitleShow(why);
            }
            // 画中画关闭,取消广播
            if (mReceiver != null) unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * On API 26 and later, rebuilds the three picture-in-picture buttons: back, the middle play or
     * pause button described by iconId, controlType and requestCode, and forward. The result is
     * applied with setPictureInPictureParams.
     */
    void updatePictureInPictureActions(int iconId, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();

            ArrayList<RemoteAction> actions = new ArrayList<>();

            // The back button uses request code REQUEST_TYPE_NEXT and the forward button
            // REQUEST_TYPE_LAST. Both differ from the middle button's 1 or 2, so the three pending
            // intents stay separate.
            PendingIntent intentLast = PendingIntent.getBroadcast(TC_CourseVideoActivity.this,
                    REQUEST_TYPE_NEXT, new Intent(ACTION_MEDIA_CONTROL).putExtra
                            (EXTRA_CONTROL_TYPE, CONTROL_TYPE_LAST), 0);
            actions.add(new RemoteAction(Icon.createWithResource(TC_CourseVideoActivity.this, R
                    .drawable.icon_houtui15s), "", "", intentLast));

            PendingIntent intentPlay = PendingIntent.getBroadcast(TC_CourseVideoActivity.this,
                    requestCode, new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE,
                            controlType), 0);
            actions.add(new RemoteAction(Icon.createWithResource(TC_CourseVideoActivity.this,
                    iconId), title, title, intentPlay));

            PendingIntent intentNext = PendingIntent.getBroadcast(TC_CourseVideoActivity.this,
                    REQUEST_TYPE_LAST, new Intent(ACTION_MEDIA_CONTROL).putExtra
                            (EXTRA_CONTROL_TYPE, CONTROL_TYPE_NEXT), 0);
            actions.add(new RemoteAction(Icon.createWithResource(TC_CourseVideoActivity.this, R
                    .drawable.icon_kuaijin15s), "", "", intentNext));

            params.setActions(actions);
            setPictureInPictureParams(params.build());

        }
    }

    /**
     * Hides the tab pager, the comment input and the ask bar so only the player remains in the
     * small window, and moves focus onto the input box.
     */
    public void hzhHideView() {
        commentLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        myTiwenCl.setVisibility(View.GONE);
        inputEdit.setFocusable(false);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
    }

    /**
     * Brings back the bar for the current tab (comments on tab 3, ask on tab 0) and the pager.
     */
    public void hzhShowView() {
        if (currTab == 3) {
            commentLayout.setVisibility(View.VISIBLE);
        } else if (currTab == 0) {
            myTiwenCl.setVisibility(View.VISIBLE);
        }
        viewPager.setVisibility(View.VISIBLE);
    }

    //我要提问
    @Event(R.id.myTiwen)
    private void myTiwen(View view) {
        // The "ask a question" button opens the Q&A dialog.
        startQa();
    }

    /**
     * Opens the Q&A bottom dialog. On submit, the bean is stored and filled with the current
     * video's package, resource and parent ids. Recent log files are then uploaded through
     * CosService, and the bean is sent with vHallPresent.submitFeedbackExam, whose success comes
     * back through onSubmitFeedback.
     */
    private void startQa() {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        qaTabBottomDialog = new QaTabBottomDialog(this);
        qaTabBottomDialog.show();
        qaTabBottomDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        qaTabBottomDialog.setOnBottomClickListener(new QaTabBottomDialog.OnBottomClickListener() {
            @Override
            public void onBottomBtnClick(FeedBackBean bean) {
                mFeedBackBean = bean;
                bean.setPackId(currVideoItem.getPackageId());
                bean.setResourceId(currVideoItem.getVideoResourceId());
                if (!TextUtils.isEmpty(currVideoItem.getParentId())) {
                    bean.setParentPackId(currVideoItem.getParentId());
                }
                CosService.init();
                CosService.INSTANCE.uploadLog(FileUtil.getCurrentTwoFile());
                vHallPresent.submitFeedbackExam(bean);
            }
        });
    }

    /**
     * Handles request 341. A grant updates the free-space figure. A refusal where the system no
     * longer offers the request opens an explanation dialog whose confirm button opens this app's
     * settings for result 341.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (341 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermission = true;
                upSdSize();
            } else if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                String tipPrefix = "为了正常下载课件视频，我们需要先将文件保存到本地，请允许应用访问您的";
                String tipKeyword = "存储空间";
                SpannableStringBuilder builder = new SpannableStringBuilder(tipPrefix + tipKeyword);
                // Bold dark styling runs from a fixed index to the full length of the combined
                // text.
                builder.setSpan(new StyleSpan(Typeface.BOLD), 34, (tipKeyword + tipPrefix).length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 34,
                        (tipKeyword + tipPrefix).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                dialog = DialogUtils.showquanxianDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到应用详情页手动授权
                        Intent intent = new Intent(SETTINGS_ACTION);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 341);
                        dialog.dismiss();
                    }
                }, builder);
                dialog.show();
            }
        }
    }

    @ViewInject(R.id.daoHangLayout)
    private RadioGroup daoHangLayout;
    @ViewInject(R.id.downListView)
    ListView downListView;
    /**
     * The parsed launch parameter. isDown in it switches the whole screen into offline playback.
     */
    public VideoListParam videoListParam;
    private QuickRecycleAdapter adapter;
    private CenterLayoutManager layoutManger;
    @ViewInject(R.id.kongbai)
    private RelativeLayout kongbai;
    @ViewInject(R.id.menu_items_layout)
    private LinearLayout menuItemsLayout;
    @ViewInject(R.id.menu_items2_layout)
    private LinearLayout menuItemsLayout1;
    @ViewInject(R.id.share)
    private TextView menuShareText;
    @ViewInject(R.id.menu_layout)
    private LinearLayout menuLayout;
    @ViewInject(R.id.netWorkSpeed)
    private TextView netWorkSpeed;
    @ViewInject(R.id.downVideoLayout)
    private RelativeLayout downVideoLayout;
    @ViewInject(R.id.allSelectImg)
    private TextView allSelectImg;
    @ViewInject(R.id.allSelect)
    private TextView allSelect;
    @ViewInject(R.id.needSize)
    private TextView needSize;
    @ViewInject(R.id.learning)
    private TextView learning;
    @ViewInject(R.id.surplusSize)
    private TextView surplusSize;
    @ViewInject(R.id.downSizeVideo)
    private TextView downSizeVideo;
    @ViewInject(R.id.selectQinXiDu)
    private TextView selectQinXiDu;
    @ViewInject(R.id.useFlowTips)
    private RelativeLayout useFlowTips;
    @ViewInject(R.id.flowTips)
    private RelativeLayout flowTips;
    @ViewInject(R.id.flosSize)
    private TextView flosSizeTips;
    @ViewInject(R.id.qingXiDuList)
    private RelativeLayout qingXiDuList;
    @ViewInject(R.id.biaoQing)
    private TextView biaoQing;
    @ViewInject(R.id.gaoQing)
    private TextView gaoQing;
    @ViewInject(R.id.icon_close_white_click)
    private ImageView icon_close_white_click;
    @ViewInject(R.id.input_layout)
    private LinearLayout input_layout;
    @ViewInject(R.id.subtitle)
    private TextView subtitle;
    @ViewInject(R.id.subtitle1)
    private TextView subtitle1;
    @ViewInject(R.id.selsetTimeAllLayout)
    private LinearLayout selsetTimeAllLayout;
    @ViewInject(R.id.myTiwen)
    private LinearLayout myTiwen;
    @ViewInject(R.id.myTiwenCl)
    private ConstraintLayout myTiwenCl;
    @ViewInject(R.id.xueXiTime)
    private LinearLayout xueXiTime;
    /**
     * Static package id written by the network startCourse launcher.
     */
    private static String packIds = "";
    public NetWorkSpeedUtils netWorkSpeedUtils;
    private QaTabBottomDialog qaTabBottomDialog;
    /**
     * Created together with the activity; showFlowTips, closeTips and onDestroy schedule or cancel
     * its hide message.
     */
    private final MyHandler myHandler = new MyHandler(this);

    public void doubleClickTipsShow(boolean flag) {
    }


    /**
     * On return from another screen, for example the download queue, download flags are reloaded
     * in online mode and the window player's download icon is refreshed for the current item. The
     * speed display is stopped if nothing is playing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Debug.d(TAG, "视频onRestart");
        if (videoListParam != null) {
            if (!videoListParam.isDown) {
                upVideoInfo();
            }
        }
        if (videoPlayerFragment != null) {
            if (videoList != null) {
                if (currPos < videoList.size()) {
                    videoPlayerFragment.getmWindowPlayer().setDownImg(videoList.get(currPos)
                            .isDown());
                }
            }
        }
        if (videoPlayerFragment != null) {
            if (!videoPlayerFragment.isPlaying()) {
                if (netWorkSpeedUtils != null && netWorkSpeed != null) {
                    netWorkSpeedUtils.stopNetSpeed();
                    netWorkSpeed.setVisibility(View.GONE);
                }
            }
        }
    }

    //原图
    private Bitmap mBitmap;

    @Override
    public void onLoading(long current, long total, boolean isUploading) {

    }

    /**
     * The launch parameter sent as the "extra_param" Serializable extra and read back with
     * getSerializableExtra.
     */
    public static class VideoListParam extends BaseObject {
        String classId;
        public CoreCourseModel course;
        String courseName;
        /**
         * Index into list of the item to start with. It can be -1 when the chosen video was
         * filtered out, and parseExtraData clamps it to 0.
         */
        public int currPosition;
        String packageId;
        public String packageName;
        String parentId;
        String sourceClassName;
        public boolean isDown = false;
        /**
         * In online mode this holds only the playable items kept by getPlayableList. In offline
         * mode it is the downloaded list as passed in.
         */
        public List<ChapterTreeItem> list = new ArrayList<>();
    }

}
