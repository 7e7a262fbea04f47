/*
 * Plays back a recorded live class: a replay video, an optional document view that can swap places
 * with the video between a large centered container and a small overlay, and a pager of chat, Q&A
 * and intro panels below them. The course model arrives as a serializable Param extra through
 * start() and must be read before any view is set up, because the header, share data and slide
 * download all read it. Each orientation change, tap on the small overlay or delayed pass after
 * resume recomputes sizes with getVideoSizeParams, then updateVideoAndDoc moves the video and
 * document views according to videoMain. The replay room layout reports full-screen, close and
 * switch requests through roomStatusListener, and event-bus notifications drive sharing, the
 * participant count and logout.
 */
package com.galnevex.studyplatform.activity.course;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.kuaishang.kssdk.util.KSIntentBuilder;

import com.bokecc.livemodule.base.BaseReplayRoomLayout;
import com.bokecc.livemodule.live.morefunction.MoreFunctionLayout;
import com.bokecc.livemodule.replay.DWReplayCoreHandler;
import com.bokecc.livemodule.replay.chat.ReplayChatComponent;
import com.bokecc.livemodule.replay.doc.ReplayDocComponent;
import com.bokecc.livemodule.replay.qa.ReplayQAComponent;
import com.bokecc.livemodule.replay.room.ReplayRoomLayout;
import com.bokecc.livemodule.replay.video.ReplayVideoView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.FileDownloadActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.course.view.ReplayIntroComponent;
import com.galnevex.studyplatform.base.Base2Activity;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.popup.ExitPopupWindow;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.ScreenShotHelper;
import com.galnevex.studyplatform.util.SharedUtil;
import com.umeng.socialize.UMShareAPI;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.SlideViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class LiveReplay2Activity extends Base2Activity implements View.OnClickListener {

    ReplayRoomLayout mReplayRoomLayout;
    ReplayVideoView mReplayVideoView;
    LinearLayout mLiveBottomLayout;
    RelativeLayout mLiveTopLayout;
    RelativeLayout mLiveMsgLayout;
    RelativeLayout mLiveVideoContainer;
    RelativeLayout mLiveVideoSmall;
    ReplayIntroComponent mIntroComponent;
    ReplayChatComponent mChatLayout;
    ReplayQAComponent mQaLayout;
    ReplayDocComponent mDocLayout;
    SlideViewPager mViewPager;
    RadioGroup mRadioGroup;
    RadioButton mIntroTag, mQaTag, mChatTag, mDocTag;
    ImageView serviceBtn,pdfDownloadImage;
    MoreFunctionLayout mMoreFunctionLayout;
    View mRoot;

    /**
     * When true the video fills the large container; when false the document takes it and the
     * video moves to the small overlay, in portrait only. Each tap on the overlay flips it in
     * onClick.
     */
    private boolean videoMain = false;
    private boolean isFirstEnter = true;
    /**
     * Handed to ScreenShotHelper in onCreate; its switch has no cases, so every message falls
     * through unhandled.
     */
    private Handler handler;
    ExitPopupWindow mExitPopupWindow;
    private Param param;

    private TextView chatText,questionText,countNumText;
    private CheckPermission checkPermission;
    /**
     * Written by getPermission and onActivityResult; the slide download starts only if this is
     * true at the moment of the click.
     */
    public boolean isPermission = false;
    /**
     * Storage read and write permissions checked before a slide file is downloaded.
     */
    public static final String[] PERMISSION = new String[]{
            WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE,
    };
    /**
     * Compared with the request code in onActivityResult to pick out the permission screen's
     * result.
     */
    private static final int REQUEST_CODE = 0; // 请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags go on before the content view is set; keep-screen-on stops the display
        // sleeping during playback.
        hideActionBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 禁止截屏和录屏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_play);
        // Releases the background audio controller only when one already exists, so its playback
        // does not run alongside the replay.
        if (MusicControllerMgr.isExist()) {
            MusicControllerMgr.getInstance(this).release();
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                }
            }
        };
        // The screenshot listener only logs the data it receives.
        ScreenShotHelper.get().setHandler(handler);
        ScreenShotHelper.get().setScreenShotListener(new ScreenShotHelper.OnScreenShotListener() {
            @Override
            public void onShot(String data) {
                Log.i("lrf","data  is  "+data);
            }
        });
        checkPermission = new CheckPermission(this);
        // The Param extra is required: initViews and initViewPager both dereference param.live, so
        // it has to be parsed first.
        parseExtraData();
        initViews();

        // Builds the panel components and the pager that shows them.
        initViewPager();

        // Lets onEventMainThread receive notifications until onDestroy unregisters this activity.
        EventBusUtil.register(this);

        // Courses with a document view get sized and placed right away, and onResume repeats this
        // after a delay.
        if (param.live.hasDocView()) {
            this.setVideoViewSize();
            this.updateVideoAndDoc();
        }
    }

    private void parseExtraData() {
        param = (Param) getIntent().getSerializableExtra("param");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on the root view, so the resize and reparenting run on the UI thread 2500 ms
        // after each resume.
        if (param != null && param.live != null && param.live.hasDocView()) {
            mRoot.postDelayed(() -> {
                setVideoViewSize();
                updateVideoAndDoc();
            },2500);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }

    /**
     * Dispatches on the event type string, and any other type is ignored. A share event opens the
     * share screen with the title, share title, a fixed icon and a live URL built from the course
     * id. A count event replaces the participant text, and a logout event closes the screen.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_share")) {
            ShareActivity.startActivity(this, new ShareActivity.Param(param.live.getTitle(),param.live.getShareTitle(),
                    "https://cdn.studyapp.example/img/live-share-icon.png", SharedUtil.getShareLiveUrl(param.live.getId())));
        } else if (event.getType().equals("type_live_count")) {
            countNumText.setText("已有" + event.getValue() + "人参加");
        } else if (event.getType().equals("type_logout")) {
            this.finish();
        }
    }


    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. In portrait it shows the exit confirmation,
        // and the activity finishes only once confirmExitRoomListener fires.
        if (!isPortrait()) {
            quitFullScreen();
        } else {
            if (mExitPopupWindow != null) {
                mExitPopupWindow.setConfirmExitRoomListener(confirmExitRoomListener);
                mExitPopupWindow.show(mRoot);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both steps depend on the current orientation, so they must run again after rotation.
        setVideoViewSize();
        updateVideoAndDoc();
    }


    private void initViews() {
        // The content view serves as the anchor for the exit popup and as the view that delayed
        // layout work is posted to.
        mRoot=getWindow().getDecorView().findViewById(android.R.id.content);
        //回放视频
        mReplayVideoView = findViewById(R.id.replay_video_view);
        //回放页面
        mReplayRoomLayout = findViewById(R.id.replay_room_layout);

        mLiveTopLayout = findViewById(R.id.rl_pc_live_top_layout);
        mLiveVideoContainer = findViewById(R.id.rl_video_container);
        mLiveVideoSmall = findViewById(R.id.small_video);
        mLiveMsgLayout = findViewById(R.id.ll_pc_live_msg_layout);
        mLiveBottomLayout = findViewById(R.id.live_bottom_layout);
        mViewPager = findViewById(R.id.live_portrait_container_viewpager);
        mRadioGroup = findViewById(R.id.rg_infos_tag);
        mIntroTag = findViewById(R.id.live_portrait_info_intro);
        mQaTag = findViewById(R.id.live_portrait_info_qa);
        mChatTag = findViewById(R.id.live_portrait_info_chat);
        mDocTag = findViewById(R.id.live_portrait_info_document);

        mMoreFunctionLayout = findViewById(R.id.more_function_layout);
        serviceBtn = findViewById(R.id.service_img);
        pdfDownloadImage = findViewById(R.id.pdf_download);
        chatText = findViewById(R.id.chat_btn);
        questionText = findViewById(R.id.question_btn);

        TextView courseNameText = findViewById(R.id.info_course_name);
        TextView teacherNameText = findViewById(R.id.info_teacher_name);
        ImageView teacherImage = findViewById(R.id.info_teacher_img);
        countNumText = findViewById(R.id.info_show_number);
        courseNameText.setText(param.live.getTitle());
        teacherNameText.setText(param.live.getTeacherName());
        countNumText.setText("已有" + param.live.getAppointmentCount() + "人参加");
        x.image().bind(teacherImage, param.live.getTeacherAvatarUrl(), ImageUtil.getUserImageOptions());

        // The chat and question switch buttons stay visible only when the white board state is
        // exactly 2.
        if (param.live.getWhiteBoardState() != 2){
            chatText.setVisibility(View.GONE);
            questionText.setVisibility(View.GONE);
        }
        // The radio tabs are always hidden. Pages change through the chat and question buttons or
        // the initial tab click in initViewPager.
        mRadioGroup.setVisibility(View.GONE);

        // Only the small overlay uses this activity as its click listener, and it is shown only
        // for courses with a document view.
        mLiveVideoSmall.setOnClickListener(this);
        mLiveVideoSmall.setVisibility(param.live.hasDocView() ? View.VISIBLE : View.GONE);
        mExitPopupWindow = new ExitPopupWindow(this);

        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the support chat screen built by KSIntentBuilder.
                Intent intent = new KSIntentBuilder(LiveReplay2Activity.this).build();
                startActivity(intent);
            }
        });

        // The download icon shows only when the course has a slide URL.
        pdfDownloadImage.setVisibility(StringUtil.isEmpty(param.live.getPptUrl()) ? View.GONE : View.VISIBLE);
        pdfDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPermission decides synchronously. If it has to launch the permission screen,
                // this tap downloads nothing and the user taps again once access is granted.
                getPermission();
                if (isPermission && !StringUtil.isEmpty(param.live.getPptUrl())){
                    FileDownloadActivity.startShareFile(LiveReplay2Activity.this,param.live.getPptUrl(),param.live.getPptName());
                }
            }
        });

        chatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 is chat and page 1 is Q&A only when both components exist, since
                // initComponents adds pages in that order.
                mViewPager.setCurrentItem(0);
                chatText.setBackgroundResource(R.mipmap.ic_live_switch_top_red);
                questionText.setBackgroundResource(R.mipmap.ic_live_switch_bottom_gray);
                chatText.setTextColor(Color.WHITE);
                questionText.setTextColor(0xFF999999);
            }
        });
        questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
                chatText.setBackgroundResource(R.mipmap.ic_live_switch_top_gray);
                questionText.setBackgroundResource(R.mipmap.ic_live_switch_bottom_red);
                chatText.setTextColor(0xFF999999);
                questionText.setTextColor(Color.WHITE);
            }
        });

        // Full-screen, close and video/document switch requests from the room layout reach this
        // activity through this listener.
        mReplayRoomLayout.setReplayRoomStatusListener(roomStatusListener);
    }

    /**
     * On API 23 and above, when permissionSet returns true for PERMISSION, it launches the
     * permission screen with request code 341 and clears isPermission. In every other case it sets
     * isPermission to true.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission.permissionSet(PERMISSION)) {
                PermissionActivity.startActivityForResult(this, 341, PERMISSION);
                isPermission = false;
                return;
            }
        }
        isPermission = true;
    }

    @Override
    public void onClick(View view) {
        // Flips which view takes the large container, then resizes and reparents to match.
        videoMain = !videoMain;
        setVideoViewSize();
        updateVideoAndDoc();
    }

    private void updateVideoAndDoc() {
        if (videoMain) {
            // Both containers are emptied before anything is added, since adding a view that still
            // has a parent throws IllegalStateException.
            mLiveVideoContainer.removeAllViews();
            mLiveVideoSmall.removeAllViews();

            // Match-parent makes the video fill the large container in place of the fixed size
            // from setVideoViewSize.
            mReplayVideoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mLiveVideoContainer.addView(mReplayVideoView);
        } else {
            mLiveVideoContainer.removeAllViews();
            mLiveVideoSmall.removeAllViews();

            // In landscape the video is left out of the small overlay, so with videoMain false
            // only the document is shown.
            if (getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_LANDSCAPE) {
                mLiveVideoSmall.addView(mReplayVideoView);
            }
            if (mDocLayout != null) {
                mLiveVideoContainer.addView(mDocLayout);
            }
        }
    }

    // 创建信息页面的layout
    private void initComponents() {
        // Without the core handler singleton this returns early, and the pager is left with no
        // pages.
        DWReplayCoreHandler handler = DWReplayCoreHandler.getInstance();
        if (handler == null) {
            return;
        }

        // Panels are added in the order chat, Q&A, intro, and that order fixes the page indices.
        // With both chat and Q&A present they are 0, 1 and 2; without chat, Q&A is 0 and intro is
        // 1.
        if (handler.hasChatView()) {
            initChatLayout();
        }
        if (handler.hasQaView()) {
            initQaLayout();
        }
        initIntroLayout();
    }

    private void initChatLayout() {
        // Every panel init appends to the three lists in the same order, so the id, tab and view
        // at one index belong to one page.
        mIdList.add(R.id.live_portrait_info_chat);
        mTagList.add(mChatTag);
        mChatTag.setVisibility(View.VISIBLE);
        mChatLayout = new ReplayChatComponent(this);
        mLiveInfoList.add(mChatLayout);
    }

    private void initQaLayout() {
        mIdList.add(R.id.live_portrait_info_qa);
        mTagList.add(mQaTag);
        mQaTag.setVisibility(View.VISIBLE);
        mQaLayout = new ReplayQAComponent(this);
        mLiveInfoList.add(mQaLayout);
    }

    private void initIntroLayout() {
        mIdList.add(R.id.live_portrait_info_intro);
        mTagList.add(mIntroTag);
        mIntroTag.setVisibility(View.VISIBLE);
        // The intro panel is always added and receives the course model.
        mIntroComponent = new ReplayIntroComponent(this, param.live);
        mLiveInfoList.add(mIntroComponent);
    }

    private void initDocLayout() {
        mDocLayout = new ReplayDocComponent(this);
        mLiveVideoSmall.addView(mDocLayout);
    }

    private void setVideoViewSize() {
        // Each view gets its own params object from a separate call, because one LayoutParams
        // instance should not be shared by two views.
        mLiveTopLayout.setLayoutParams(getVideoSizeParams());
        mReplayVideoView.setLayoutParams(getVideoSizeParams());
        // The document keeps its width and only takes the top layout's height.
        if (mDocLayout != null) {
            ViewGroup.LayoutParams params = mDocLayout.getLayoutParams();
            params.height = mLiveTopLayout.getLayoutParams().height;
            mDocLayout.setLayoutParams(params);
        }
    }

    /**
     * Fits a 600:400 box centered in the parent. Portrait uses the full screen width, so a 1200 px
     * screen gives ratio 2 and 1200 x 800. Landscape uses the smaller scale-up factor: width 2400
     * and usable height 1000 give min(4, 2.5) = 2.5 and 1500 x 1000. Below 600 x 400 it uses the
     * larger shrink factor: 500 x 500 gives max(1.2, 0.8) = 1.2 and 500 x 334 after ceil.
     */
    private RelativeLayout.LayoutParams getVideoSizeParams() {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = 0;
        if (isPortrait()) {
            int height = DensityUtil.dip2px(this, 235.0f);
            screenHeight = height;

        } else {
            // Landscape height leaves out the status bar.
            int height = ScreenUtil.getScreenHeight(this)
                    - ScreenUtil.getStatusHeight(this);
            screenHeight = height;

        }

        final int width;
        final int height;

        // 按600x400的视频比例适配屏幕
        if (isPortrait()) {
            if (600 > screenWidth) {
                float ratio = 600 / ((float) screenWidth);
                width = (int) Math.ceil(600f / ratio);
                height = (int) Math.ceil(400f / ratio);
            } else {
                float ratio = ((float) screenWidth) / 600;
                width = (int) Math.ceil(600f * ratio);
                height = (int) Math.ceil(400f * ratio);
            }
        } else {
            if (600 <= screenWidth && 400 <= screenHeight) {
                float ratio = Math.min(
                        ((float) screenWidth) / 600,
                        ((float) screenHeight) / 400);
                width = (int) Math.ceil(600f
                        * ratio);
                height = (int) Math.ceil(400f
                        * ratio);
            } else {
                float ratio = Math.max(
                        600 / ((float) screenWidth),
                        400 / ((float) screenHeight));
                width = (int) Math.ceil(600f
                        / ratio);
                height = (int) Math.ceil(400f
                        / ratio);
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private FrameLayout.LayoutParams getFrameLayoutParams(ViewGroup.LayoutParams params) {
        return new FrameLayout.LayoutParams(params.width, params.height);
    }

    // 根据资料、聊天、提问的显示，进行横向滚动显示
    private void initViewPager() {
        // The components must exist before the adapter is set, because getCount reads the list
        // size.
        initComponents();

        // Each page is the prebuilt view itself, so instantiateItem adds it, destroyItem removes
        // it and isViewFromObject compares identity.
        PagerAdapter adapter = new PagerAdapter() {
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

        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab fires onCheckedChanged, which selects the same page again.
                mTagList.get(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOf maps the checked id back to its page; an unknown id gives -1, which
                // ViewPager clamps to page 0.
                mViewPager.setCurrentItem(mIdList.indexOf(checkedId), true);
            }
        });
        if (mTagList != null && mTagList.size() > 0) {
            // Clicking the first tab checks it, and through the radio-group listener that selects
            // page 0.
            mTagList.get(0).performClick();
        }
    }


    private void quitFullScreen() {
        // Undoes fullScreen by restoring portrait and showing the message and bottom layouts
        // again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mLiveMsgLayout.setVisibility(View.VISIBLE);
        mLiveBottomLayout.setVisibility(View.VISIBLE);
    }


    // 信息页面的View列表
    List<View> mLiveInfoList = new ArrayList<>();
    /**
     * Radio ids in page order, kept aligned with mTagList and mLiveInfoList.
     */
    List<Integer> mIdList = new ArrayList<>();
    List<RadioButton> mTagList = new ArrayList<>();

    /** 直播间activity 状态的回调方法 **/
    private BaseReplayRoomLayout.ReplayRoomStatusListener roomStatusListener = new BaseReplayRoomLayout.ReplayRoomStatusListener() {

        /**
         * 切换视频和文档显示
         **/
        @Override
        public void switchVideoDoc(boolean isVideo) {
            // Ignores isVideo and follows videoMain. It runs through runOnUiThread so the views
            // change on the main thread whatever thread calls back. Unlike updateVideoAndDoc, it
            // puts the document in the small overlay when the video is main, and it places the
            // video there regardless of orientation.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (videoMain) {
                        mLiveVideoContainer.removeAllViews();
                        mLiveVideoSmall.removeAllViews();

                        if (mDocLayout != null) {
                            mLiveVideoSmall.addView(mDocLayout);
                        }
                        mLiveVideoContainer.addView(mReplayVideoView);
                    } else {
                        mLiveVideoContainer.removeAllViews();
                        mLiveVideoSmall.removeAllViews();

                        mLiveVideoSmall.addView(mReplayVideoView);
                        if (mDocLayout != null) {
                            mLiveVideoContainer.addView(mDocLayout);
                        }
                    }
                }
            });
        }

        @Override
        public void openVideoDoc() {

        }

        /** 关闭直播间，横屏时先退出全屏 **/
        @Override
        public void closeRoom() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isPortrait()) {
                        if (mExitPopupWindow != null) {
                            mExitPopupWindow.setConfirmExitRoomListener(confirmExitRoomListener);
                            mExitPopupWindow.show(mRoot);
                        }
                    } else {
                        quitFullScreen();
                    }
                }
            });
        }

        /**
         * 切换全屏
         */
        @Override
        public void fullScreen() {
            // The rotation this requests leads to onConfigurationChanged, which resizes the video
            // for landscape.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mLiveMsgLayout.setVisibility(View.GONE);
                    mLiveBottomLayout.setVisibility(View.GONE);
                }
            });
        }
    };

    // 确认退出回调
    ExitPopupWindow.ConfirmExitRoomListener confirmExitRoomListener = new ExitPopupWindow.ConfirmExitRoomListener() {
        @Override
        public void onConfirmExitRoom() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The popup is dismissed before finishing so it does not stay attached to a
                    // closing window.
                    mExitPopupWindow.dismiss();
                    finish();
                }
            });
        }
    };

    public static void start(Context context, Param param) {
        Intent intent = new Intent();
        intent.setClass(context, LiveReplay2Activity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Param is serialized under the key "param" that parseExtraData reads back.
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // RESULT_FIRST_USER from the permission screen counts as denied, and any other result
            // counts as granted.
            if (resultCode == RESULT_FIRST_USER) {
                Log.i("lrf","000000");
                isPermission = false;
            } else {
                Log.i("lrf","1111111");
                isPermission = true;
            }

        }
        // Every result is also forwarded to UMShareAPI so its share flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops all saved state, view state included, so a recreated activity
        // rebuilds everything from the intent extra.
        outState.clear();
    }

    /**
     * Carries the course model through the intent, so the model must be serializable as well.
     */
    public static class Param implements Serializable {
        public PubCourseModel live;

        public Param(PubCourseModel live) {
            this.live = live;
        }
    }
}
