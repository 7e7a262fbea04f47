/*
 * Plays one course's chapter videos, with a horizontal chapter strip and three stacked panels
 * below it for courseware download, practice and comments. A caller starts it through startCourse.
 * The network variant fetches the course details first. The model variant keeps only playable
 * chapters and packs everything into VideoListParam, which onCreate reads back before building the
 * views. After that, playVideo is the single path for switching chapters: it syncs currPos and
 * currVideoItem, hands the item to the player and all three panel fragments, and refreshes the
 * strip. Annotated clicks, event-bus notifications and orientation changes drive the menu, speed
 * choice, sharing, the audio-mode service and the player's size.
 */
package com.galnevex.studyplatform.activity.course;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.CenterLayoutManager;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.course.view.ProgressView;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.enums.PackageTypeEnum;
import com.galnevex.studyplatform.fragment.SjkMediaPlayerFragment;
import com.galnevex.studyplatform.fragment.VideoCommentFragment;
import com.galnevex.studyplatform.fragment.VideoDownloadFragment;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.VideoPracticeFragment;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.service.VideoPlayerService;
import com.galnevex.studyplatform.syinterface.IVHallView;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.umeng.socialize.UMShareAPI;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickItem;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickRecycleAdapter;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickViewHolder;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.NetWorkUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.StatusBarUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 课程视频播放页面
 */
@ContentView(R.layout.form_course_video)
public class CourseVideoActivity extends BaseActivity implements IVHallView {
    /**
     * Horizontal strip of chapters built in initVideoListUI; each row's highlight is decided by
     * comparing its id with currVideoItem, so the adapter must be refreshed after every switch.
     */
    @ViewInject(R.id.listview)
    RecyclerView listView;
    /**
     * Container of the player; its height is kept at 16:9 of the widened screen width by initView
     * and onConfigurationChanged.
     */
    @ViewInject(R.id.framelayout)
    private View framelayout;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.content_layout)
    private ViewGroup contentLayout;
    @ViewInject(R.id.comment_layout)
    private ViewGroup commentLayout;
    @ViewInject(R.id.course_name)
    private TextView courseNameText;
    @ViewInject(R.id.chapter_name)
    private TextView chapterNameText;
    @ViewInject(R.id.timeclose)
    private TextView timeclose;
    @ViewInject(R.id.course_number)
    private TextView courseNumberText;
    /**
     * Frames 1, 2 and 3 host the download, practice and comment fragments in that order; the tab
     * click handlers scroll scrollView to the top of the matching frame.
     */
    @ViewInject(R.id.fragment_layout1)
    private FrameLayout fragmentLayout1;
    @ViewInject(R.id.fragment_layout2)
    private FrameLayout fragmentLayout2;
    @ViewInject(R.id.fragment_layout3)
    private FrameLayout fragmentLayout3;
    /**
     * Overlay menu opened by the "type_video_menu" event; the mask, cancel, share, feedback and
     * speed-pick handlers all hide it again.
     */
    @ViewInject(R.id.menu_layout)
    private LinearLayout menuLayout;
    @ViewInject(R.id.menu_items_layout)
    private LinearLayout menuItemsLayout;
    @ViewInject(R.id.speed_layout)
    private LinearLayout menuSpeedLayout;
    @ViewInject(R.id.progressView)
    private ProgressView progressView;
    @ViewInject(R.id.speed_listview)
    private ListView menuSpeedListView;
    @ViewInject(R.id.extra_layout)
    private View extraLayout;
    @ViewInject(R.id.input_et)
    private EditText inputEdit;
    @ViewInject(R.id.tab1_layout)
    private LinearLayout tabLayout1;
    @ViewInject(R.id.tab2_layout)
    private LinearLayout tabLayout2;
    @ViewInject(R.id.tab3_layout)
    private LinearLayout tabLayout3;
    @ViewInject(R.id.icon_close_white_click)
    private ImageView icon_close_white_click;
    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.indicator3)
    private ImageView indicatorImage3;
    /**
     * Mobile-data banner; showFlowTips displays it and myHandler hides it 7000 ms later unless
     * closeTips hides it first.
     */
    @ViewInject(R.id.flowTips)
    private RelativeLayout flowTips;
    @ViewInject(R.id.flosSize)
    private TextView flosSizeTips;
    @ViewInject(R.id.netWorkSpeed)
    private TextView netWorkSpeed;
    /**
     * Prompt shown before playing on mobile data; the use_flow button confirms it and starts
     * playback.
     */
    @ViewInject(R.id.useFlowTips)
    private RelativeLayout useFlowTips;
    @ViewInject(R.id.learning)
    private TextView learning;
    @ViewInject(R.id.share)
    private TextView menuShareText;
    private VideoCommentFragment commentFragment;
    private VideoDownloadFragment downloadFragment;
    private VideoPracticeFragment practiceFragment;
    private SjkMediaPlayerFragment videoPlayerFragment;
    /**
     * Reset to 1 on every comment submission.
     */
    private int page = 1;
    private List<Fragment> fragmentList;
    private FragmentAdapter tabAdapter;
    /**
     * Playable chapters taken from VideoListParam.list; its indexes are shared with currPos and
     * with the adapter positions used in the click listener.
     */
    private List<ChapterTreeItem> videoList;
    /**
     * Index in videoList of the playing chapter; playNextPlayItem and playPrevPlayItem clamp it
     * back into 0..size-1 when a step runs past either end.
     */
    private int currPos;
    private QuickRecycleAdapter adapter;
    private ChapterTreeItem currVideoItem;
    /**
     * Read once from the intent; once it is non-null, parseExtraData returns immediately.
     */
    private VideoListParam videoListParam;
    /**
     * Selected panel: 0 download, 1 practice, 2 comments; read by updateTabUI and recomputed by
     * showDivView.
     */
    private int currTab;
    private CoreCourseModel course;
    /**
     * Message 0 on this handler hides flowTips.
     */
    private final MyHandler myHandler = new MyHandler(this);
    SystemUtil systemUtil = null;
    private CenterLayoutManager layoutManger;
    private static final int REQUEST_CODE = 0;
    public static final String[] PERMISSION = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set by getPermission, and by onActivityResult for request code 341.
     */
    public  boolean isPermission=false;
    private CheckPermission checkPermission;
    /**
     * The order of steps matters. parseExtraData runs before the music controller is recreated
     * because that needs classId. View injection must precede initUI and initView, which touch
     * injected views. initUI creates the panel fragments and initView the player fragment that
     * playVideo uses. initVideoListUI builds the adapter that playVideo refreshes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.d(TAG, "onCreate");
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //沉溺式状态栏
        StatusBarUtil.setTranslucentStatus(this, true);
        //注册订阅
        EventBusUtil.register(this);
        parseExtraData();
        // If an audio controller already exists, it is released and recreated with this course's
        // classId, so earlier audio stops before video starts.
        if (MusicControllerMgr.isExist()) {
            //音频销毁
            MusicControllerMgr.getInstance(this).release();
            //重新获取对象
            MusicControllerMgr.getInstance(this);
            MusicControllerMgr.setClassId(videoListParam.classId);
        }
        if (systemUtil == null) {
            systemUtil = new SystemUtil(this);
        }
        x.view().inject(this);
        // Second call; it returns at once because the first call already set videoListParam.
        parseExtraData();
      checkPermission=new CheckPermission(this);
        initUI();
        initView();
        initVideoListUI();
        // Starts with the chapter at currPos, which parseExtraData has clamped into range.
        playVideo(videoList.get(currPos));
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {//有焦点
               UmengUtil.event(CourseVideoActivity.this, "video_comment_input");
            }
        });
    }
    /**
     * Gives each tab a third of the screen width, e.g. 1080 px gives 360 px each. The same params
     * object is shared by all three tab layouts. The fragments are then placed into the three
     * frames in list order.
     */
    private void initUI() {
        ViewGroup.LayoutParams params = tabLayout1.getLayoutParams();
            params.width = SystemUtil.getScreenWidths() / 3;
            tabLayout1.setLayoutParams(params);
            tabLayout2.setLayoutParams(params);
            tabLayout3.setLayoutParams(params);
        fragmentList = initFragementList();
        // Built over the same fragment list.
        tabAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        replaceFragment(R.id.fragment_layout1, fragmentList.get(0));
        replaceFragment(R.id.fragment_layout2, fragmentList.get(1));
        replaceFragment(R.id.fragment_layout3, fragmentList.get(2));
    }
    /**
     * List order decides placement: index 0 download goes to frame 1, index 1 practice to frame 2,
     * index 2 comments to frame 3.
     */
    private List<Fragment> initFragementList() {
        List<Fragment> fragmentsList = new ArrayList<>();
        downloadFragment = new VideoDownloadFragment();
         practiceFragment = new VideoPracticeFragment();
        commentFragment = new VideoCommentFragment();
        fragmentsList.add(downloadFragment);
        fragmentsList.add(practiceFragment);
        fragmentsList.add(commentFragment);
        return fragmentsList;
    }
    /**
     * When permissionSet returns true, it launches PermissionActivity with request code 341, and
     * isPermission stays false until onActivityResult reports the outcome. Below API 23, runtime
     * permission requests do not exist, so the flag is set directly.
     */
    public void getPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission.permissionSet(PERMISSION)) {//检查PERMISSION权限是否授予
                //申请PERMISSION权限
                PermissionActivity.startActivityForResult(this, 341, PERMISSION);
                isPermission=false;
            } else {//PERMISSION权限已授予
                isPermission=true;
            }
        }else {//系统版本低于M，不需要授权
            isPermission=true;
        }
    }
    /**
     * Unpacks VideoListParam into videoList, currPos and course. An out-of-range position becomes
     * 0: for example, startCourse stores -1 when the chosen chapter was filtered out as
     * unplayable, and here it is clamped to the first playable chapter.
     */
    private void parseExtraData() {
        if (videoListParam != null) {
            return;
        }
        videoListParam = (VideoListParam) getIntent().getSerializableExtra("extra_param");
        if (videoListParam == null) {
            finish();
            return;
        }
        videoList = videoListParam.list;
        currPos = videoListParam.currPosition;
        course = videoListParam.course;
        //检查 list 不等于null的时候
        if (currPos < 0 || currPos >= videoList.size()) {
            currPos = 0;
        }
        if (course == null) {
            finish();
        }
    }
    /**
     * Starts VideoPlayerService only if it is not already running. From API 26 it uses
     * startForegroundService, the variant the platform requires there. It then always binds, so
     * onDestroy and the audio-mode event can later unbind.
     */
    protected void initMusicService() {
        Intent intent = new Intent(this, VideoPlayerService.class);
        if (!BaseAudioActivity.isServiceRunning(this, VideoPlayerService.class.getName())) {
            Debug.d(TAG, "服务未开启");
            //开启服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }
    //服务连接对象
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Debug.d(TAG, "onServiceConnected");
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Debug.d(TAG, "onServiceDisconnected");
        }
    };
    /**
     * Player height is (screen width + virtual bar height) * 9 / 16 with integer division. For
     * example, width 1080 with a 126 px bar gives 1206 * 9 / 16 = 678.
     */
    private void initView() {
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getVirtualBarHeigh(this);
        width = width + height;
        framelayout.getLayoutParams().height = width * 9 / 16;

        if (course != null && course.getPackageName() != null) {
            courseNameText.setText(course.getPackageName());
        }
        // Reuses a player fragment already attached to R.id.fragment_record, and adds a new one
        // only if none is found.
        videoPlayerFragment = (SjkMediaPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_record);
        if (videoPlayerFragment == null) {//该Fragment为null的时候,动态添加
            videoPlayerFragment = new SjkMediaPlayerFragment();
            replaceFragment(R.id.fragment_record, videoPlayerFragment);
        }
        if (course != null) {
            // The lesson count comes from the course's chapterCount, not from the size of the
            // filtered videoList.
            courseNumberText.setText("共" + course.getChapterCount() + "节课");
        }
        timeclose.setVisibility(View.GONE);
    }
    /**
     * 播放下一个
     */
    public void playNextPlayItem() {
        currPos++;
        if (currPos >= videoList.size()) {
            CommonTools.alert(this, "下一个视频没有了", 2);
            currPos = videoList.size() - 1;
        } else {
            playVideo(videoList.get(currPos));
        }
    }
    /**
     * 播放上一个
     */
    public void playPrevPlayItem() {
        currPos--;
        if (currPos >= 0) {
            playVideo(videoList.get(currPos));
        } else {
            CommonTools.alert(this, "上一个视频没有了", 2);
            currPos = 0;
        }
    }

    /**
     * 开始播放
     * @param item VideoItem
     */
    public void playVideo(ChapterTreeItem item) {
        Debug.d(TAG, "playVideo");
        if (item == null) {
            return;
        }
        if (!NetWorkUtil.isNetworkAvailable(this) && (item.url == null || item.url.equals(""))) {
            CommonTools.alert(this, "当前网络不可用,无法播放视频", 2);
            return;
        }
        currPos = videoList.indexOf(item);
        currVideoItem = item;

        // Falls back to the course's package name when the chapter has no parent name.
        if (StringUtil.isEmpty(currVideoItem.getParentName())) {
            chapterNameText.setText(course.getPackageName());
        } else {
            chapterNameText.setText(currVideoItem.getParentName());
        }

        videoPlayerFragment.play(item);

        downloadFragment.show(currVideoItem);
        commentFragment.setPack(videoListParam.course.getPackageId(), item.getId(), videoListParam.course.getPackageName());
        practiceFragment.setExam(course.getPackageId(), item.getExamId());

        // The download panel appears only when the chapter has a PPT url; showDownloadTab also
        // re-picks the selected tab.
        showDownloadTab(!StringUtil.isEmpty(item.getPptUrl()));
        refreshVideoListView();
    }

    public ChapterTreeItem getCurrVideoItem() {
        return currVideoItem;
    }

    /**
     * Wraps every chapter in a QuickItem of view type "video". Each bind compares ids with
     * currVideoItem to choose the "playing" or the normal style, and the normal style shows the
     * duration.
     */
    private void initVideoListUI() {
        List<QuickItem> list = new ArrayList<>(videoList.size());
        for (ChapterTreeItem item : videoList) {
            list.add(new QuickItem("video", item));
        }
        adapter = new QuickRecycleAdapter(this, list);
        adapter.addViewHolder("video", R.layout.adapter_list_item_video, new QuickViewHolder.BindView<ChapterTreeItem>() {
            @Override
            public void onBindViewHolder(BaseAdapterHelper helper, ChapterTreeItem item) {
                helper.setText(R.id.video_name, item.getName());
                if (currVideoItem != null && currVideoItem.getId().equals(item.getId())) {
                    helper.setText(R.id.video_time, "正在播放");
                    helper.setBackgroundRes(R.id.video_layout, R.drawable.bg_video_play_item_s);
                    helper.setBackgroundRes(R.id.video_icon, R.mipmap.bg_course_round_red);
                    helper.setTextColor(R.id.video_icon, 0xffFFFFFF);
                } else {
                    helper.setText(R.id.video_time, timeStr(item.getDuration()));
                    helper.setBackgroundRes(R.id.video_layout, R.mipmap.bg_video_play_item_n);
                    helper.setBackgroundRes(R.id.video_icon, R.mipmap.bg_course_round_gray);
                    helper.setTextColor(R.id.video_icon, 0xff999999);
                }
                // 【0.试听 1.未学习（无进度）2.正在学习（有进度）3.已学完】
                switch (item.getNodeState()) {
                    case 0:
                        helper.setText(R.id.study_status, "试听");
                        break;
                    case 1:
                        helper.setText(R.id.study_status, "未学");
                        break;
                    case 2:
                        helper.setText(R.id.study_status, "学习中");
                        break;
                    case 3:
                        helper.setText(R.id.study_status, "已学完");
                        break;
                }
                // The task marker is shown only when taskState is 1.
                helper.setVisible(R.id.task, item.getTaskState() == 1);//是否参与课程任务
            }
        });
        layoutManger = new CenterLayoutManager(this);
        layoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        // With more than two chapters, starts the strip scrolled to the launch position and stacks
        // from the end.
        if (videoList != null && videoList.size() > 2) {
            layoutManger.scrollToPositionWithOffset(videoListParam.currPosition, 0);
            layoutManger.setStackFromEnd(true);
        }
        listView.setLayoutManager(layoutManger);
        listView.setAdapter(adapter);
        // Ignores clicks that XClickUtil rejects, clicks on the chapter already playing, and all
        // clicks while the current chapter has no id. The switch event is logged with the outgoing
        // chapter's name before playVideo replaces it.
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            ChapterTreeItem item = videoList.get(position);
            //同一个不能播放
            if (currVideoItem != null && currVideoItem.getId() != null && !item.getId().equals(currVideoItem.getId())) {
                UmengUtil.eventObjectVideoSwitch(CourseVideoActivity.this, videoListParam.packageName, videoListParam.packageId,
                        videoListParam.courseName, videoListParam.parentId, currVideoItem.getName(), currVideoItem.getVideoResourceId());
                playVideo(item);
                adapter.notifyDataSetChanged();
                layoutManger.smoothScrollToPosition(listView, new RecyclerView.State(), position);
            }
        });
    }

    /**
     * Scrolls only when more than two chapters exist, then rebinds every row so the "playing"
     * highlight moves to currPos.
     */
    void refreshVideoListView() {
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        if (videoList.size() > 2) {
            layoutManager.smoothScrollToPosition(listView, new RecyclerView.State(), currPos);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Formats seconds as minutes:seconds with no padding. For example, 125 gives "2:5" and 3725
     * gives "62:5".
     */
    private String timeStr(int seconds) {
        int remainder = seconds % 60;
        int grade = seconds / 60;
        return "" + grade + ":" + remainder;
    }


    public void setLearning(String s) {
        learning.setText(s);
    }

    /**
     * Resets all three tabs to plain grey, then bolds and darkens the one at currTab; any other
     * value leaves all three plain.
     */
    private void updateTabUI() {

        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        indicatorImage3.setVisibility(View.INVISIBLE);

        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);
        tabBtn3.getPaint().setFakeBoldText(false);

        tabBtn1.setTextColor(0xff999999);
        tabBtn2.setTextColor(0xff999999);
        tabBtn3.setTextColor(0xff999999);
        switch (currTab) {
            case 0:
                indicatorImage1.setVisibility(View.VISIBLE);
                tabBtn1.getPaint().setFakeBoldText(true);
                tabBtn1.setTextColor(0xff404042);
                break;
            case 1:
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn2.getPaint().setFakeBoldText(true);
                tabBtn2.setTextColor(0xff404042);
                break;
            case 2:
                indicatorImage3.setVisibility(View.VISIBLE);
                tabBtn3.getPaint().setFakeBoldText(true);
                tabBtn3.setTextColor(0xff404042);
                break;
        }
    }

    /**
     * Cancels any pending hide before showing the banner again, then schedules message 0 after
     * 7000 ms. Repeated calls therefore restart the 7-second window instead of stacking hides.
     */
    public void showFlowTips(String videoName, String appString) {
        flowTips.setVisibility(View.GONE);
        myHandler.removeMessages(0);
        flowTips.setVisibility(View.VISIBLE);
        flosSizeTips.setText("正在使用流量播放，" + videoName + "需要消耗约" + appString + "流量");
        myHandler.sendEmptyMessageDelayed(0, 7000);

    }

    @Override
    public void onFetchK(String k1, String k2) {//获取k1,k2

    }

    public void doubleClickTipsShow(boolean isTB){

    }

    public void showUseFlowTips(boolean isShow) {
        if (isShow) {
            useFlowTips.setVisibility(View.VISIBLE);
        } else {
            useFlowTips.setVisibility(View.GONE);
        }
    }

    /**
     * Removing message 0 stops the pending delayed hide from firing after the manual close.
     */
    @Event(R.id.icon_close_white_click)
    private void closeTips(View v) {
        flowTips.setVisibility(View.GONE);
        myHandler.removeMessages(0);
    }

    /**
     * Hides the prompt, starts playback, and sets StudyApplication.useFlowShowFlag, a static
     * shared with other screens, before telling the player.
     */
    @Event(R.id.use_flow)
    private void useFlowTips(View v) {
        useFlowTips.setVisibility(View.GONE);
        videoPlayerFragment.start();
        videoPlayerFragment.handlerFlowTips();
        StudyApplication.useFlowShowFlag = 1;//表示已经显示了使用流量的对话框了，不再显示了
        videoPlayerFragment.setUseFlowShowStatus();

    }


    /**
     * Each tab handler logs with currVideoItem, so it depends on a chapter already playing, then
     * selects the tab and scrolls its frame into view.
     */
    @Event(R.id.tab1_layout)
    private void classExam(View v) {//课件
        UmengUtil.eventObjectVideoTab(this, "课件", currVideoItem.getName(), currVideoItem.getId());
        currTab = 0;
        scrollView.scrollTo(0, fragmentLayout1.getTop());
        updateTabUI();
    }

    @Event(R.id.tab2_layout)
    private void capterExam(View v) {//练一练
        UmengUtil.eventObjectVideoTab(this, "练一练", currVideoItem.getName(), currVideoItem.getId());
        currTab = 1;
        scrollView.scrollTo(0, fragmentLayout2.getTop());
        updateTabUI();
    }

    @Event(R.id.tab3_layout)
    private void courseExam(View v) {//评论
        UmengUtil.eventObjectVideoTab(this, "评论", currVideoItem.getName(), currVideoItem.getId());
        currTab = 2;
        scrollView.scrollTo(0, fragmentLayout3.getTop());
        updateTabUI();
    }

    /**
     * Calls BaseActivity.back directly with no result data. This skips this class's back override:
     * no rotation, no node state update, no pause.
     */
    @Event(value = R.id.back)
    private void back1(View view) {
        setResult(RESULT_OK);
        super.back();
    }
    /**
     * The analytics event is sent only when every id is present. The comment is then sent with the
     * course parent id, package id and chapter id, and the input is cleared and the keyboard
     * hidden.
     */
    @Event(R.id.submit)
    private void submitComment(View v) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (currVideoItem != null && currVideoItem.getName() != null && currVideoItem.getVideoResourceId() != null && User.getUser(this) != null && User.getUser(this).getStudentId() != null) {
            UmengUtil.eventObjectVideoCommentSend(this, currVideoItem.getName(), currVideoItem.getVideoResourceId(), User.getUser(this).getStudentId());
        }
        String content = inputEdit.getText().toString();
        if (content == null) {
            return;
        }
        page = 1;
        commentFragment.submitComment(videoListParam.course.getParentId(), videoListParam.course.getPackageId(), currVideoItem.getId(), content);
        inputEdit.setText(null);
        KeyBoardUtil.hideSoftKeyboard(this);
        UmengUtil.eventCourseComment(this, currVideoItem.getName(), currVideoItem.getId());
    }
    /**
     * width is screen width plus virtual bar height, and the screen counts as wide when width /
     * height > 1. In landscape, a wide screen sizes the player from height: height 1080 gives
     * width 1080 * 16 / 9 = 1920. Otherwise height follows width * 9 / 16. Landscape also goes
     * fullscreen on black and hides the comment bar. Portrait restores these, and share is always
     * enabled in portrait but follows course.isCanShare in landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
	    WindowManager.LayoutParams attr = getWindow().getAttributes();
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getVirtualBarHeigh(this);
        width = width + height;
        int height_t = ScreenUtil.getScreenHeight(this);
        boolean isWideScreen=false;//是否为超宽屏,宽高比>1
        if ((width*1.0f / height_t*1.0f)>1){
            isWideScreen=true;
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; //设置全屏
            getWindow().setAttributes(attr);
            if (isWideScreen){
                framelayout.getLayoutParams().width = height_t * 16 / 9;
                framelayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }else {
                //横屏设置播放头的宽高
                framelayout.getLayoutParams().height = width * 9 / 16;
                framelayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentLayout.setBackgroundColor(0xff000000);
            commentLayout.setVisibility(View.GONE);
            videoPlayerFragment.getMediaController().setEnableShare(course.isCanShare());
            Log.d(TAG, "landscape");
        } else {
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            contentLayout.setBackgroundColor(0xffffffff);
            commentLayout.setVisibility(View.VISIBLE);
            framelayout.getLayoutParams().height = width * 9 / 16;
            framelayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayerFragment.getMediaController().setEnableShare(true);
            Log.d(TAG, "pait");
        }
    }

    /**
     * In landscape, back only rotates to portrait and stays on the screen. In portrait, for core
     * packages, a chapter is marked learned (state 3) once position exceeds duration - 60; for
     * example, duration 600 and position 545 gives 545 > 540. The player is paused and
     * currVideoItem is returned under "extra_param".
     */
    @Override
    public void back() {
        Debug.d(TAG, "back:" + this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (videoListParam.course.getPackageType() == PackageTypeEnum.CORE.getValue()) {//是核心课
                if (currVideoItem != null && currVideoItem.getPosition() > (currVideoItem.getDuration() - 60)) {//最后60秒可以任务完成
                    currVideoItem.setNodeState(3);
                }
            }
            videoPlayerFragment.pause();
            Intent intent = new Intent();
            intent.putExtra("extra_param", currVideoItem);
            setResult(RESULT_OK, intent);
            super.back();
        }
    }

    @Event(R.id.mask_layout)
    private void maskLayout(View v) {
        menuLayout.setVisibility(View.GONE);
    }
    /**
     * Swaps the menu items for the list of six speed labels, highlighting the one equal to the
     * controller's current speed. A pick passes the row index, not the value, to setSpeedPosition,
     * e.g. "1.25" is row 2.
     */
    @Event(R.id.speed_layout)
    private void adjustSpeed(View v) {
        menuItemsLayout.setVisibility(View.GONE);
        menuSpeedLayout.setVisibility(View.VISIBLE);
        String[] speed = new String[] {"0.5", "1.0", "1.25", "1.5", "2", "3.0"};
        List<String> list = Arrays.asList(speed);
        menuSpeedListView.setAdapter(new QuickAdapter<String>(CourseVideoActivity.this, R.layout.adapter_list_item_menu_speed, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.info, item + "X");
                TextView textView = helper.getView(R.id.info);
                if (videoPlayerFragment.getMediaController().getCurrSpeed() == Float.parseFloat(item)) {
                    helper.setBackgroundColor(R.id.info, 0xffEFEFEF);
                    helper.setTextColor(R.id.info, 0xffF65948);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    helper.setBackgroundColor(R.id.info, 0x00000000);
                    helper.setTextColor(R.id.info, 0xff666666);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        menuSpeedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                videoPlayerFragment.getMediaController().setSpeedPosition(position);
                menuLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * The share link is built from the course's parent id, package id and package type.
     */
    @Event(R.id.share)
    private void share(View v) {
        String shareUrl = SharedUtil.getShareCourseUrl(videoListParam.course.getParentId(), course.getPackageId(), course.getPackageType());
        ShareActivity.startActivity(this, new ShareActivity.Param(course.getPackageName(), course.getShareDesc(), course.getApppackBigUrlExt(), shareUrl));
        menuLayout.setVisibility(View.GONE);
    }
    @Event(R.id.feedback)
    private void gotoFeedback(View v) {
        menuLayout.setVisibility(View.GONE);
        // Opens feedback for the current chapter with the fixed source tag "cc".
        VideoFeedbackActivity.start(this, currVideoItem.getId(), "cc");
    }
    @Event(R.id.cancel)
    private void cancelMenu(View v) {
        menuLayout.setVisibility(View.GONE);
    }
    /**
     * Drops message 0 so the handler does not act after destruction, unregisters from the event
     * bus, and unbinds and stops the service only when it is running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler.removeMessages(0);
        Debug.d(TAG, "onDestroy:" + this);
        EventBusUtil.unRegister(this);
        if (BaseAudioActivity.isServiceRunning(this, VideoPlayerService.class.getName())) {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
            stopService(new Intent(this, VideoPlayerService.class));
        }
    }

    /**
     * Every result, not only code 341, is forwarded to the download fragment and to the share SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission results arrive with request code 341. There, resultCode 1 means permission was
        // denied and any other code means granted.
        if (requestCode== 341) {
            if (resultCode==PermissionActivity.PERMISSIONS_DENIED) {
                Log.i("lrf", "000000");
                //拒绝申请授权
                isPermission=false;
            }else {
                Log.i("lrf", "1111111");
                isPermission=true;
            }
        }
        if (downloadFragment!=null) {
            downloadFragment.onActivityResult(requestCode, resultCode, data);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts packId to "app/common/course_details". On success it parses a CoreCourseModel, stamps
     * parentId onto it and hands off to the model overload, which closes the wait dialog opened
     * here.
     */
    public static void startCourse(BaseActivity activity, int requestCode, String parentId, String packId, List<ChapterTreeItem> videoList, int currPosition, String sourceClassName, String packageName, String packageId, String courseName, String classId) {
        Debug.d("CourseVideoActivity", "startCourse:" + packId);
        UmengUtil.eventObjectFromType(activity, sourceClassName, "cc点播", "video_from");
        Map<String, Object> params = new HashMap<>(1);
        params.put("packId", packId);
        activity.showWaitDialog("加载中...");
        ServerNetUtil.request(activity, "app/common/course_details", params, new NetResponseListener(activity, true, false) {
            @Override
            public void onSuccess(String content) {
                CoreCourseModel coreCourse = JsonUtil.getObjFromJsonStr(content, CoreCourseModel.class);
                coreCourse.setParentId(parentId);
                CourseVideoActivity.startCourse(activity, requestCode, coreCourse, videoList, currPosition, sourceClassName, packageName, courseName, packageId, parentId, classId);
            }
        });
    }

    /**
     * Aborts and closes the wait dialog on a missing activity, missing course or empty list.
     * Otherwise it clamps currPosition, keeps only playable chapters and remaps the index into the
     * filtered list. For example, with [A(status 0), B(1), C(1)], position 2 (C) becomes 1;
     * position 0 (A) becomes -1, which parseExtraData later turns into 0.
     */
    public static void startCourse(Activity activity, int requestCode, CoreCourseModel course, List<ChapterTreeItem> videoList, int currPosition, String sourceClassName, String packageName, String courseName, String packageId, String parentId, String classId) {
        if (activity == null || course == null || videoList == null || videoList.size() == 0) {
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).closeWaitDialog();
            }
            return;
        }
        Debug.d("CourseVideoActivity", "startCourse:" + course.getPackageName());
        if (currPosition < 0 || currPosition >= videoList.size()) {
            currPosition = 0;
        }
        VideoListParam param = new VideoListParam();
        param.course = course;
        param.sourceClassName = sourceClassName;
        param.packageName = packageName;
        param.courseName = courseName;
        param.packageId = packageId;
        param.parentId = parentId;
        param.classId = classId;
        param.list = getPlayableList(videoList);
        // If no chapter is playable, it closes the dialog and does not launch.
        if (param.list.isEmpty()) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).closeWaitDialog();
            }
            return;
        }
        try {
            param.currPosition = param.list.indexOf(videoList.get(currPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("lrf", "包含");
        // Closes the floating player activity, when one exists and the float flag is set, before
        // opening this one.
        if(TC_CourseVideoActivity.intance!=null&& StudyApplication.isFloat){
            TC_CourseVideoActivity.intance.clossActivitys();
        }
        Intent intent = new Intent(activity, CourseVideoActivity.class);
        intent.putExtra("extra_param", param);
        activity.startActivityForResult(intent, requestCode);
        // The wait dialog is closed 2000 ms after launch rather than immediately.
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
     * Returns "" when either the param or its classId is missing.
     */
    public String getClassId() {
        return (videoListParam != null && videoListParam.classId != null) ? videoListParam.classId : "";
    }
    /**
     * Only chapters whose status is 1 are kept, in their original order.
     */
    private static List<ChapterTreeItem> getPlayableList(List<ChapterTreeItem> videoList) {
        List<ChapterTreeItem> list = new ArrayList<>();
        for (ChapterTreeItem item : videoList) {
            if (item.getStatus() == 1) {
                list.add(item);
            }
        }
        return list;
    }
    /**
     * Dispatches bus notifications by type string. The audio-mode switch starts and binds the
     * player service when the controller is in audio mode and StudyApplication.isTX is false.
     * Leaving audio mode stops and unbinds the service if it is running. "type_audio_play" toggles
     * between pause and replaying the current chapter.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_share")) {
            if (course != null) {
                String shareUrl = SharedUtil.getShareCourseUrl(videoListParam.course.getParentId(), course.getPackageId(), course.getPackageType());
                ShareActivity.startActivity(this, new ShareActivity.Param(course.getPackageName(), course.getShareDesc(), course.getApppackBigUrlExt(), shareUrl));
            }
        } else if (event.getType().equals("type_video_menu")) {
            menuLayout.setVisibility(View.VISIBLE);
            menuItemsLayout.setVisibility(View.VISIBLE);
            menuSpeedLayout.setVisibility(View.GONE);
            if (course.isCanShare()) {
                menuShareText.setVisibility(View.VISIBLE);
            } else {
                menuShareText.setVisibility(View.GONE);
            }
        } else if (event.getType().equals("type_switch_audio_video_mode")) {
            if (videoPlayerFragment.getMediaController().isAudioMode()) {
                if (!StudyApplication.isTX) {
                    initMusicService();
                }
            } else {
                if (BaseAudioActivity.isServiceRunning(this, VideoPlayerService.class.getName())) {
                    if (serviceConnection != null) {
                        unbindService(serviceConnection);
                    }
                    stopService(new Intent(this, VideoPlayerService.class));
                }
            }
        } else if (event.getType().equals("type_audio_play")) {
            if (videoPlayerFragment.isPlaying()) {
                videoPlayerFragment.pause();
            } else {
                playVideo(currVideoItem);
            }
        } else if (event.getType().equals("type_audio_next")) {
            playNextPlayItem();
        } else if (event.getType().equals("type_audio_close")) {
            videoPlayerFragment.pause();
            finish();
        } else if (event.getType().equals("type_logout")) {
            finish();
        }
    }
    /**
     * Shows an alert when course is null but still returns null, so callers must check.
     */
    public CoreCourseModel getCourse() {
        if (course == null) {
            showAlertDialog(this, "提示", "学习进度保存异常, 请退出后重新进入继续学习", true);
        }
        return course;
    }
    //显示练一练 页面
    public void showPracticeTab(boolean isShow) {
        if (isShow) {
            tabLayout2.setVisibility(View.VISIBLE);
            fragmentLayout2.setVisibility(View.VISIBLE);
        } else {
            tabLayout2.setVisibility(View.GONE);
            fragmentLayout2.setVisibility(View.GONE);
        }
        showDivView();
    }
    //显示课件下载页面
    public void showDownloadTab(boolean isShow) {
        if (isShow) {
            tabLayout1.setVisibility(View.VISIBLE);
            fragmentLayout1.setVisibility(View.VISIBLE);
        } else {
            tabLayout1.setVisibility(View.GONE);
            fragmentLayout1.setVisibility(View.GONE);
        }
        showDivView();
    }
    /**
     * Keeps the selection on a visible tab: both 1 and 2 hidden gives 2, only 1 hidden gives 1,
     * only 2 hidden gives 0. When both are visible, currTab is left as it was.
     */
    private void showDivView() {
        if (tabLayout1.getVisibility() == View.GONE && tabLayout2.getVisibility() == View.GONE) {
            currTab = 2;
        } else if (tabLayout1.getVisibility() == View.GONE) {
            currTab = 1;
        } else if (tabLayout2.getVisibility() == View.GONE) {
            currTab = 0;
        }
        updateTabUI();
    }

    public void setCommentEditVisible(boolean isVisible) {
        commentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing after super discards the fragment state super just wrote, so a recreated activity
     * only has the fragments that onCreate builds again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存状态，重建时不恢复fragment
        outState.clear();
    }
    public ProgressView getProgressView() {
        return progressView;
    }
    /**
     * Holds the activity weakly so a pending 7-second message does not keep a destroyed activity
     * alive; after collection, messages are ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference mActivity;

        public MyHandler(CourseVideoActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CourseVideoActivity activity = (CourseVideoActivity) mActivity.get();
            if (activity != null) {
                // Every message, whatever its what, hides the banner.
                activity.flowTips.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Launch bundle carried under "extra_param". list holds only playable chapters when built by
     * startCourse, and currPosition indexes that list and may be -1.
     */
    public static class VideoListParam extends BaseObject {
        public String sourceClassName;
        public List<ChapterTreeItem> list = new ArrayList<>();
        public CoreCourseModel course;
        public int currPosition;
        public String packageName;
        public String packageId;
        public String courseName;
        public String parentId;
        public String classId;
    }
}
