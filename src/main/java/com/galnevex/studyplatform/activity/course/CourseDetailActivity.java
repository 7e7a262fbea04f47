/*
 * Shows the detail screen of one course. It reads course ids from the launching Intent and asks
 * CoreCourseDetailPresent for the course. The callbacks of ICoreCourseActivityDetail then fill the
 * title bar, the price bar and a RecyclerView that holds a header item and a paged tab item.
 * Clicks lead to login, free enrolment, payment, a trial list or resuming the last studied
 * chapter, and the player chosen depends on videoState and videoChannel. The loaded course sits in
 * a static field shared by every instance, and a static list lets a new instance back out of older
 * ones. NestedScrollLayout2 reports scroll direction through scrollUp and scrollDown, which slide
 * the floating button, toggle the resume bar and move nested scrolling between views.
 */
package com.galnevex.studyplatform.activity.course;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseAdapter;
import com.galnevex.studyplatform.Common.recyclerview.NestedScrollLayout2;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.course.view.SimpleComponent;
import com.galnevex.studyplatform.activity.course.view.SingalComponent;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.component.coursedetail.BigCourseListFragment;
import com.galnevex.studyplatform.component.coursedetail.ChapterListFragment;
import com.galnevex.studyplatform.component.coursedetail.CourseCommentFragment;
import com.galnevex.studyplatform.component.coursedetail.CourseDetailFragment;
import com.galnevex.studyplatform.component.coursedetail.LiveListFragments;
import com.galnevex.studyplatform.component.coursedetail.ScrollCallBackLinsener;
import com.galnevex.studyplatform.component.coursedetail.items.PageItem;
import com.galnevex.studyplatform.component.coursedetail.items.ParentItem;
import com.galnevex.studyplatform.component.coursedetail.model.NestedViewModel;
import com.galnevex.studyplatform.component.coursedetail.model.PageVO;
import com.galnevex.studyplatform.component.coursedetail.viewholder.PagerViewHolder;
import com.galnevex.studyplatform.component.coursedetail.viewholder.ParentViewHolder;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.LastStudyChapter;
import com.galnevex.studyplatform.present.CoreCourseDetailPresent;
import com.galnevex.studyplatform.syinterface.ICoreCourseActivityDetail;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.MyDateUtil;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.AudioMiniView;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.umeng.socialize.UMShareAPI;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course_detail)
public class CourseDetailActivity extends BaseActivity implements ICoreCourseActivityDetail, ScrollCallBackLinsener {

    /**
     * REQUEST_PAY is the only code onActivityResult branches on; REQUEST_PLAY is passed when a
     * trial player is started.
     */
    private static final int REQUEST_PLAY = 10;
    private static final int REQUEST_PAY = 20;

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.course_img)
    private ImageView courseImage;
    @ViewInject(R.id.course_name)
    private TextView courseNameText;
    @ViewInject(R.id.people_number)
    private TextView peopleNumText;
    @ViewInject(R.id.actual_price)
    private TextView actPriceText;
    @ViewInject(R.id.origin_price)
    private TextView oriPriceText;
    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;
    @ViewInject(R.id.content_layout)
    private ViewGroup contentLayout;
    @ViewInject(R.id.sale_layout)
    LinearLayout saleLayout;
    @ViewInject(R.id.submit)
    TextView submitText;
    @ViewInject(R.id.audio_mini)
    AudioMiniView audioMiniLayout;

    /**
     * Floating button. It slides 160 px sideways with scrolling and runs the phone flow when
     * clicked.
     */
    @ViewInject(R.id.answerTiwenFloatwin)
    ImageView answerTiwenFloatwin;
    @ViewInject(R.id.free_try)
    TextView tryText;
    /**
     * Resume bar. It is visible only for a bought course whose last-study record has a course id,
     * position and duration, and only while the mini audio view is hidden.
     */
    @ViewInject(R.id.last_course_layout)
    LinearLayout lastCourseLayout;
    @ViewInject(R.id.last_course_img)
    ImageView lastCourseImg;
    @ViewInject(R.id.last_course_name)
    TextView lastCourseNameText;
    @ViewInject(R.id.last_course_time)
    TextView lastCourseTimeText;
    @ViewInject(R.id.up_layout)
    LinearLayout upLayout;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    /**
     * Wraps the RecyclerView and reports scroll direction back through ScrollCallBackLinsener.
     */
    @ViewInject(R.id.rootview)
    private NestedScrollLayout2 container;

    /**
     * These fragments are rebuilt by initAdapter on each detail load. Only one catalogue fragment
     * is created per load, so the others may be null and callers check for that.
     */
    private CourseDetailFragment webViewFragment;//课程详情
    private ChapterListFragment chapterListFragment;
    private LiveListFragments liveListFragment;
    private BigCourseListFragment bigCourseListFragment;
    private CourseCommentFragment commentFragment;
    /**
     * Set by onGetLastStudy even when the bar stays hidden, so lastCoursePlay and
     * getLastStudyChapter can read it; may be null.
     */
    private LastStudyChapter lastStudyChapter;
    private RecyclerView.Adapter adapter;
    /**
     * Kept in a field so the guide components' click callbacks can dismiss the overlay they belong
     * to.
     */
    private Guide guide;


    /**
     * Slides the floating button from 0 to 160 px over 1000 ms on scroll down;
     * objTranslateAnimation2 plays the reverse.
     */
    ObjectAnimator objTranslateAnimation;

    ObjectAnimator objTranslateAnimation2;


    public boolean isLive = true;
    /**
     * Copied from the chapter list fragment when it is created and forwarded to the video players;
     * it stays "" for live and big-course catalogues.
     */
    String classId = "";
    private NestedViewModel viewModel;
    private CoreCourseDetailPresent present;

    private String courseId;
    public String parentId;
    private String sourceClassName;
    private String packageName;
    private String packId;
    private String parentName;
    private boolean isBigCourse;
    private boolean isChildCourse;
    /**
     * Static, so it outlives this instance and is shared with any other instance. It is null until
     * the first onCourseDetail, and getCourse exposes it.
     */
    private static CoreCourseModel course;

    /**
     * Reset to -1 in onDestroy; nothing else in this class writes it.
     */
    public static int currPagerNum = -1;
    /**
     * Open detail screens in the order they were created. Each instance adds itself in onCreate
     * and removes itself in onDestroy.
     */
    private static List<CourseDetailActivity> sHistoryList = new ArrayList<>();
    /**
     * Per-instance guard so the guide is scheduled at most once, on top of the persisted MMKV
     * flag.
     */
    private boolean isShowGuide =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("lrf","课程详情onCreate");
        // Binds the @ViewInject fields and @Event handlers; every view field is null before this
        // call.
        x.view().inject(this);
        // Asks each earlier detail screen still listed to back out, so opening a new course detail
        // closes the older ones.
        if (sHistoryList.size() > 0) {
            for (CourseDetailActivity activity : sHistoryList) {
                activity.back();
            }
        }
        sHistoryList.add(this);

        // Closed by onCourseDetail or onCourseDetailFail.
        showWaitDialog("加载中...");
        // Must run before the presenter call, because parentId and courseId come from the Intent
        // extras.
        parseExtraData();
        present = new CoreCourseDetailPresent(this, this);

        present.getCourseDetail(parentId, courseId);

        initUI();

        // Subscribes to the NotificationEvent messages handled in onEventMainThread.
        EventBusUtil.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("lrf","不可以在此处刷新页面.  内容会发生变化");
        // Page data is not reloaded on resume; only the mini audio view is refreshed here.
        audioMiniLayout.refresh();
    }

    /**
     * Missing extras give null strings and false booleans. The two-argument startActivity, for
     * example, leaves parentId, packageName and parentName null.
     */
    private void parseExtraData() {
        parentId = getIntent().getStringExtra("parentId");
        courseId = getIntent().getStringExtra("courseId");
        sourceClassName = getIntent().getStringExtra("sourceClassName");
        packageName = getIntent().getStringExtra("packageName");
        packId = getIntent().getStringExtra("packId");
        parentName = getIntent().getStringExtra("parentName");
        isBigCourse = getIntent().getBooleanExtra("isBigCourse", false);
        isChildCourse = getIntent().getBooleanExtra("isChildCourse", false);
        Log.i("lrf","parentId  is  "+parentId);
    }

    private void initUI() {

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The container needs the list, this activity and the scroll callback before it can route
        // nested scrolling and report direction.
        container.setRootList(recyclerView);
        container.setTarget(this);
        container.setScrollCallBackLinsener(this);
        objTranslateAnimation = ObjectAnimator.ofFloat(answerTiwenFloatwin, "translationX",0f,160f);
        objTranslateAnimation.setDuration(1000);
        objTranslateAnimation2 = ObjectAnimator.ofFloat(answerTiwenFloatwin, "translationX",160f,0f);
        objTranslateAnimation2.setDuration(1000);

        viewModel = NestedViewModel.getInstance();
        // On every layout pass the container's measured height is published through the shared
        // NestedViewModel's pagerHeight value.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int containerheight = container.getMeasuredHeight();
                viewModel.getPagerHeight().setValue(containerheight);
            }
        });
    }

    @Event(R.id.answerTiwenFloatwin)
    private void answerTiwenFloatwin(View view){
        // Package types 0 and 1 log one label, type 2 logs another, and any other type logs an
        // empty string. The tal call runs only when SystemUtil.checkPhone returns true.
        UmengUtil.eventObjectCourseDetailPayment(this,course.getPackageName(),
                course.getPackageId(),
                course.getPackageType() ==0||course.getPackageType() ==1?"专业课": course.getPackageType() ==2?"精品课":"","course_detail_call");
        if(SystemUtil.checkPhone(this)){
            SystemUtil.tal(this);
        }
    }


    /**
     * Runs in this order: slide the floating button back, jump the list to its top, reset the
     * chapter list if it exists, then re-enable both scroll states of the container.
     */
    @Event(R.id.up_layout)
    private void toUp(View view){
        UmengUtil.event(this,"course_detail_back");
        objTranslateAnimation2.start();
        recyclerView.scrollToPosition(0);
        if(chapterListFragment!=null){
            chapterListFragment.top();
        }
        container.setDownStates(true);
        container.setUpStates(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 calls tal once the first permission is granted. An empty grantResults
        // array, as when the request is cancelled, counts as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtil.tal(this);
            } else {
                Toast.makeText(this, "权限被拒绝，无法拨打电话", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Event(R.id.last_course_close)
    private void lastCourseClose(View view) {
        lastCourseLayout.setVisibility(View.GONE);
    }

    /**
     * Resumes the last studied chapter, but only through the chapter-list catalogue. For live or
     * big-course catalogues chapterListFragment is null, and the method returns.
     */
    @Event({R.id.last_course_img, R.id.last_course_layout})
    private void lastCoursePlay(View view) {//上次学习观看
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if(chapterListFragment==null||chapterListFragment.getVideoList()==null){
           return;
        }

        if (lastStudyChapter == null) {
            return;
        }
        // The catalogue entry whose id matches the last-study course id picks the player. The loop
        // stops at the first match, and nothing happens if no entry matches.
        List<ChapterTreeItem> videoList = chapterListFragment.getVideoList();
        for (int i = 0; i < videoList.size(); i++) {
            ChapterTreeItem videoInfo = videoList.get(i);
            // A null course id ends the method on the first pass, before any player is opened.
            if(lastStudyChapter.getCourseId()==null){
               return;
            }
            if (videoInfo.getId().equals(lastStudyChapter.getCourseId())) {
                // For audio the player gets only the entries with videoState 1, with the index
                // recomputed inside that sub-list. Example: states [0,1,0,1] with a match at index
                // 3 give an audio list of two entries and currPosition 1.
                if (videoInfo.getVideoState() == 1) {//音频
                    StudyApplication.isTX = false;
                    List<ChapterTreeItem> videoLists = new ArrayList<>();
                    for (int j = 0; j < videoList.size(); j++) {
                        if (videoList.get(j).getVideoState() == 1) {
                            videoLists.add(videoList.get(j));
                        }
                    }
                    int currPosition = 0;
                    for (int j = 0; j < videoLists.size(); j++) {
                        if (videoInfo.getId().equals(videoLists.get(j).getId())) {
                            currPosition = j;
                            break;
                        }
                    }
                    CourseAudioActivity.startCourse(this,0, parentId, courseId, videoLists, currPosition);
                } else {
                    // When videoChannel is 1, the player gets only the entries with videoState 0,
                    // indexed inside that sub-list. Any other channel receives the full list and
                    // the original index i.
                    if(course.getVideoChannel()==1){
                        StudyApplication.isTX = true;
                        List<ChapterTreeItem> videoLists = new ArrayList<>();
                        for (int j = 0; j < videoList.size(); j++) {
                            if (videoList.get(j).getVideoState() == 0) {
                                videoLists.add(videoList.get(j));
                            }
                        }
                        int currPosition = 0;
                        for (int j = 0; j < videoLists.size(); j++) {
                            if (videoInfo.getId().equals(videoLists.get(j).getId())) {
                                currPosition = j;
                                break;
                            }
                        }
                        TC_CourseVideoActivity.startCourse(this,0, parentId, courseId, videoLists, currPosition, "课程详情", packageName,course.getPackageId(),parentName,classId);

                    }else{
                        StudyApplication.isTX = false;
                        CourseVideoActivity.startCourse(this, 0,parentId, courseId, videoList, i, "课程详情", packageName,course.getPackageId(),parentName,classId);
                    }
                }
                break;
            }
        }
    }


    /**
     * 试听课程
     */
    @Event(R.id.free_try)
    private void freeTry(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (User.isLogin(this)) {
            showWaitDialog("加载中...");
            present.getFreeTryList(courseId);
        } else {
            LoginActivity.start(this);
        }
    }

    /**
     * 提交销售
     *
     * @param view
     */
    @Event(R.id.submit)
    private void submitSale(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (!User.isLogin(this)) {
            LoginActivity.start(this);
            return;
        }

        if (course != null) {
            UmengUtil.eventObjectCourseDetailPayment(this,course.getPackageName(),
                    course.getPackageId(),
                    course.getPackageType() ==0||course.getPackageType() ==1?"专业课": course.getPackageType() ==2?"精品课":"","course_detail_payment");
            if (course.getSaleState() == 2) {//课程关闭购买
                if (course.getPackBuyRuleTip() != null) {
                    ToastUtils.setToast(course.getPackBuyRuleTip());
                }
            } else {
                if (course.getFeeState() == 0) {//免费课程
                    showWaitDialog("处理中...");
                    present.addFreeCourse(course.getPackageId());
                } else {
                    CoursePayActivity.startActivityPayCourse(this, course, REQUEST_PAY);
                }
            }
        }
    }


    /**
     * Tapping the empty layout retries the detail request without showing a wait dialog.
     */
    @Event(R.id.empty_layout)
    private void refresh(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        present.getCourseDetail(parentId, courseId);

    }


    /****
     * 课程详情回调
     * @param course
     */
    @Override
    public void onCourseDetail(CoreCourseModel course) {
        closeWaitDialog();
        course.setParentId(parentId);
        if(isChildCourse){
           course.setExamState(false);
        }
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        CourseDetailActivity.course = course;

        if (User.isLogin(this)) {
            present.getLastStudy(parentId,courseId);
        }

        if (course.getVideoChannel()==1) {
            StudyApplication.isTX = true;
        }else {
            StudyApplication.isTX = false;
        }
        // The share button is configured only when the course allows sharing. Otherwise the title
        // bar's right button is left untouched.
        if(course.isCanShare()){
            ImageView imageView = titleView.getRightTopBtn();
            imageView.setImageResource(R.mipmap.ic_share_black);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is built at click time from this screen's ids and the course's
                    // package type.
                    String url = SharedUtil.getShareCourseUrl(parentId, courseId,course.getPackageType());
                    Log.i("lrf", "shareUrl  " +url);
                    ShareActivity.startActivity(CourseDetailActivity.this,
                            new ShareActivity.Param(course.getPackageName(), course.getShareDesc(), course.getApppackBigUrlExt(), url));
                }
            });
        }
        titleView.setTitle(course.getPackageName());
        initAdapter(course);
        // Unbought courses show the sale bar and the floating button. The button label reads free
        // for feeState 0 and the price otherwise.
        if (!course.isBuyState()) {//未购买课程
            UmengUtil.eventObjectCourseDetail(this,sourceClassName,"未购买");
            saleLayout.setVisibility(View.VISIBLE);
            answerTiwenFloatwin.setVisibility(View.VISIBLE);
            if (course.getFeeState() == 0) {//免费
                submitText.setText(String.format("立即参加:免费"));
            } else {//收费
                submitText.setText(String.format("立即参加: %s币", course.getPrice()));
            }
        } else {
            UmengUtil.eventObjectCourseDetail(this,sourceClassName,"已购买");
            answerTiwenFloatwin.setVisibility(View.GONE);
            saleLayout.setVisibility(View.GONE);
        }
        if (course.isFreeState()) {
            tryText.setVisibility(View.VISIBLE);
        } else {
            tryText.setVisibility(View.GONE);
        }

    }


    /**
     * View type 0 maps to ParentViewHolder and 1 to PagerViewHolder, matching the two data items
     * added below in that order. Tabs come in this order: detail (only when isDetailShow is true),
     * one catalogue, then comments. Example: isDetailShow false with videoState 3 gives a live
     * catalogue tab and a comment tab.
     */
    private void initAdapter(CoreCourseModel course) {
        SparseArray map = new SparseArray<>();
        map.put(0, ParentViewHolder.class);
        map.put(1, PagerViewHolder.class);
        List<PageVO> mPageVOList = new ArrayList<>();

        // The detail fragment is created and given its HTML even when its tab is left out.
        webViewFragment = new CourseDetailFragment();
        webViewFragment.setHtml(course.getPackageName(), course.getDetailsDesc());
        if (course.isDetailShow()) {
            mPageVOList.add(new PageVO(webViewFragment, "详情"));//详情
        }
        if (course != null) {
            // A videoState of 3 is checked before isBigCourse, so a live course never gets the
            // big-course catalogue.
            if (course.getVideoState() == 3) {//(直播课程)
                liveListFragment = new LiveListFragments();
                liveListFragment.setCourse(course, packId);
                mPageVOList.add(new PageVO(liveListFragment, "目录"));
            } else if (isBigCourse) {
                bigCourseListFragment = new BigCourseListFragment();
                bigCourseListFragment.setCourse(course, packageName, parentName);

                mPageVOList.add(new PageVO(bigCourseListFragment, "目录"));
            } else {//(点播课程)
                chapterListFragment = new ChapterListFragment();
                // classId is read before setCourse is called, so it holds whatever the new
                // fragment's field holds right after construction.
                classId = chapterListFragment.classId;
                chapterListFragment.setCourse(course, packageName,parentName,this);
                mPageVOList.add(new PageVO(chapterListFragment, "目录"));
            }
        }
        commentFragment = new CourseCommentFragment();
        commentFragment.initCourseComment(courseId, course.getPackageName(),course.getPackageId()); //评论
        mPageVOList.add(new PageVO(commentFragment, "评论"));

        List<AdapterItem> mDatas = new ArrayList<>();
        mDatas.add(new ParentItem(course));
        mDatas.add(new PageItem(mPageVOList));

        adapter = new BaseAdapter(mDatas, this, map);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (lastVisibleItemPosition == itemCount - 1) {
                    Boolean aBoolean = MMKVUtils.getBoolean(Constant.TAG_KEY_KEJIAN_TIPS_SHOW);
                    // The guide is scheduled only if this instance has not queued it yet and the
                    // persisted flag is unset.
                    if(!isShowGuide&&!aBoolean){
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGuideView();
                            }
                        },500);
                        // Set at once so that scroll events during the 500 ms delay do not queue
                        // more runnables.
                        isShowGuide=true;
                    }


                }
            }
        });
    }

    /**
     * The first entry's videoState picks the player for the whole trial list, which always starts
     * at index 0 with REQUEST_PLAY. An empty list only shows an alert.
     */
    @Override
    public void onGetFreeTryList(List<ChapterTreeItem> videoList) {
        closeWaitDialog();
        if (videoList.isEmpty()) {
            CommonTools.alertError(this, "无试听课程");
            return;
        }
        if (videoList.get(0).getVideoState() == 1) {
            CourseAudioActivity.startCourse(this, REQUEST_PLAY, parentId, courseId, videoList, 0);
        } else {//0:视频..
            // videoChannel 1 sends trial video to TC_CourseVideoActivity, and any other channel
            // sends it to CourseVideoActivity, with isTX set to match.
            if (course.getVideoChannel()==1) {
                StudyApplication.isTX = true;
                Log.i("lrf"," course.getPackageId()  "+course.getPackageId());
                Log.i("lrf"," parentId  "+parentId);
                Log.i("lrf"," courseId  "+courseId);
                TC_CourseVideoActivity.startCourse(this, REQUEST_PLAY, parentId, courseId, videoList, 0, "课程详情", packageName,course.getPackageId(),parentName,classId);
            } else {
                StudyApplication.isTX = false;
                CourseVideoActivity.startCourse(this, REQUEST_PLAY, parentId, courseId, videoList, 0, "课程详情", packageName,course.getPackageId(),parentName,classId);
            }
        }
    }

    /**
     * The result is always RESULT_OK. The course's buyState is added under "buyState" only once a
     * course has loaded.
     */
    @Override
    public void back() {
        Intent intent = new Intent();
        if(course!=null) {
            intent.putExtra("buyState", course.getBuyState());
        }
        setResult(Activity.RESULT_OK, intent);
        super.back();
    }

    /**
     * Removes this instance from the static list and resets currPagerNum. The static course is
     * kept, so getCourse still returns the last loaded model.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sHistoryList.remove(this);
        currPagerNum = -1;
    }

    //若支付成功，重新加载本页面数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                if(course!=null&&course.isParent()){
                    SysCourseSaledActivity.startActivity(this,courseId,packageName);
                    back();
                }else{
                    present.getCourseDetail(parentId, courseId);
                }

                if(course!=null){
                    if(course.getSaleState()==1||course.getSaleState()==3){
                        DialogUtils.showSaleDialog(this,view -> DialogUtils.dismissDialog()).show();
                    }

                }

            }
        }
        if (User.isLogin(this)) {
            present.getLastStudy(parentId,courseId);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //课程详情跳转
    public static void startActivity(Context context, String parentId, String courseId, boolean isBigCourse, String sourceClassName, String packageName, String packId, String parentName) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isBigCourse", isBigCourse);
        intent.putExtra("sourceClassName", sourceClassName);
        intent.putExtra("packageName", packageName);
        intent.putExtra("packId", packId);
        intent.putExtra("parentName", parentName);
        context.startActivity(intent);
    }

    //课程详情跳转
    public static void startActivityForResult(Activity activity, int req, String parentId, String courseId, boolean isBigCourse, String sourceClassName,String packageName,String packId,String parentName) {
        Intent intent = new Intent();
        intent.setClass(activity, CourseDetailActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isBigCourse", isBigCourse);
        intent.putExtra("sourceClassName", sourceClassName);
        intent.putExtra("packageName", packageName);
        intent.putExtra("packId", packId);
        intent.putExtra("parentName", parentName);
        activity.startActivityForResult(intent, req);
    }


    /**
     * Marks the course as a child course, so onCourseDetail clears its exam state. The source,
     * package and parent names are not passed, so they read as null.
     */
    public static void startChildCourseActivity(Context context, String parentId, String courseId, boolean isBigCourse) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isBigCourse", isBigCourse);
        intent.putExtra("isChildCourse", true);
        context.startActivity(intent);
    }


    //课程详情跳转
    public static void startActivity(Context context, String courseId, String sourceClassName) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("sourceClassName", sourceClassName);
        context.startActivity(intent);
    }

    /**
     * Returns the model loaded by whichever instance loaded last, or null before any load.
     */
    public static CoreCourseModel getCourse() {
        return course;
    }

    /**
     * Hides the resume bar when no course has loaded, the course is not bought, or the record or
     * its course id is missing. It also hides the bar while the mini audio view is showing.
     * Otherwise it needs both position and duration, and shows the image, name and
     * "position/duration" as formatted by MyDateUtil.getHourSec.
     */
    @Override
    public void onGetLastStudy(LastStudyChapter lastStudyChapter) {
        closeWaitDialog();
        this.lastStudyChapter = lastStudyChapter;
        if (course == null || !course.isBuyState()) {
            lastCourseLayout.setVisibility(View.GONE);
            return;
        }
        if (lastStudyChapter == null||lastStudyChapter.getCourseId()==null) {
            lastCourseLayout.setVisibility(View.GONE);
            return;
        }
        if (audioMiniLayout.getVisibility() == View.VISIBLE) {
            lastCourseLayout.setVisibility(View.GONE);
        } else {
            if(lastStudyChapter.getPosition()==null||lastStudyChapter.getDuration()==null){
                lastCourseLayout.setVisibility(View.GONE);
                return;
            }
            if (course.isBuyState()) {
                lastCourseLayout.setVisibility(View.VISIBLE);
            }

            x.image().bind(lastCourseImg, lastStudyChapter.getDiagramUrl(), ImageUtil.getDefaultImageOptions());
            lastCourseNameText.setText(lastStudyChapter.getName());
            lastCourseTimeText.setText(MyDateUtil.getHourSec(lastStudyChapter.getPosition()) + "/" + MyDateUtil.getHourSec(lastStudyChapter.getDuration()));
        }
    }

    /**
     * A parent course opens the sold-course screen and backs out. Any other course reloads the
     * detail and refreshes the chapter list when one exists.
     */
    @Override
    public void onAddFreeCourse() {//处理免费课程回调
        closeWaitDialog();
        if (course.isParent()){//大小课
            SysCourseSaledActivity.startActivity(this,courseId,packageName);
            back();
        }else{//普通免费课程
            showWaitDialog("加载中...");
            present.getCourseDetail(parentId, courseId);//刷新课程详情界面
            showWaitDialog("加载中...");
            if (chapterListFragment != null) {
                chapterListFragment.updateData();
            }
        }


    }

    /**
     * Closes both kinds of wait dialog and shows the empty layout, whose tap calls refresh.
     */
    @Override
    public void onCourseDetailFail() {
        closeWaitDialog();
        closeWaitDialogCounter();
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Logout finishes the screen. Login reloads the detail and the chapter list.
     * "type_show_up_top_btn" casts the event value to boolean, so a non-Boolean value throws
     * ClassCastException.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_logout")) {
            finish();
        } else if (event.getType().equals("type_login")) {
            present.getCourseDetail(parentId, courseId);
            if (chapterListFragment != null) {
                chapterListFragment.updateData();
            }
            showWaitDialog("加载中...");
        } else if (event.getType().equals("type_show_up_top_btn")) {
            boolean isShow = (boolean) event.getValue();
            upLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Slides the floating button back and shows the resume bar for a bought course. For a big
     * course with a nested child view, nested scrolling moves back to the outer list.
     */
    @Override
    public void scrollUp() {
        objTranslateAnimation2.start();
        if (course != null && course.isBuyState()) {
            lastCourseLayout.setVisibility(View.VISIBLE);
        }
        if (bigCourseListFragment == null || bigCourseListFragment.getNestChildView() == null) {
            return;
        }
        recyclerView.setNestedScrollingEnabled(true);
        bigCourseListFragment.getNestChildView().setNestedScrollingEnabled(false);
    }

    /**
     * Slides the floating button out and hides the resume bar. For a big course with a nested
     * child view, nested scrolling moves from the outer list to the child.
     */
    @Override
    public void scrollDown() {
        objTranslateAnimation.start();
        lastCourseLayout.setVisibility(View.GONE);


        if (bigCourseListFragment == null || bigCourseListFragment.getNestChildView() == null) {
            return;
        }
        recyclerView.setNestedScrollingEnabled(false);
        bigCourseListFragment.getNestChildView().setNestedScrollingEnabled(true);
    }

    //不保留原生的保存状态参数
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    public LastStudyChapter getLastStudyChapter(){
        return  lastStudyChapter;
    }


    /**
     * Looks for the target views in the header item at adapter position 0, which is null when that
     * item is not laid out. When both sigalKejian and kejian are visible, SingalComponent
     * highlights sigalKejian. Failing that, when mykejian and function_layout are both visible,
     * SimpleComponent highlights mykejian. The persisted flag is set only when a guide is actually
     * shown.
     */
    public void showGuideView(){
        RecyclerView.ViewHolder viewHolder =recyclerView.findViewHolderForAdapterPosition(0);
        View view1 = null;
        LinearLayout view2 = null;
        View sigalKejian =null;
        View kejian =null;
        if(viewHolder!=null){
            view1 = viewHolder.itemView.findViewById(R.id.mykejian);
        }
        if(viewHolder!=null){
           view2 = (LinearLayout) viewHolder.itemView.findViewById(R.id.function_layout);
        }
        if(viewHolder!=null){
            sigalKejian = viewHolder.itemView.findViewById(R.id.sigalKejian);
        }
        if(viewHolder!=null){
            kejian = viewHolder.itemView.findViewById(R.id.kejian);
        }
        if(sigalKejian!=null&&sigalKejian.getVisibility()==View.VISIBLE&&kejian!=null&&kejian.getVisibility()==View.VISIBLE){
            MMKVUtils.putBoolean(Constant.TAG_KEY_KEJIAN_TIPS_SHOW,true);
            GuideBuilder builder = new GuideBuilder();
            // The overlay alpha is 204 out of 255. The highlight has 20 px corners and 10 px
            // padding around the target.
            builder.setTargetView(sigalKejian)
                    .setAlpha(204)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                }
            });
            SingalComponent component = new SingalComponent();
            component.setCallBack(new SingalComponent.CallBack() {
                @Override
                public void OnClick() {
                    guide.dismiss();
                }
            });
            builder.addComponent(component);
            // guide is assigned before show, so the component's click callback dismisses this
            // overlay.
            guide = builder.createGuide();
            guide.show(this);
        }else if(view1!=null&&view1.getVisibility()==View.VISIBLE&&view2!=null&&view2.getVisibility()==View.VISIBLE){
            MMKVUtils.putBoolean(Constant.TAG_KEY_KEJIAN_TIPS_SHOW,true);
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(view1)
                    .setAlpha(204)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                }
            });
            SimpleComponent component = new SimpleComponent();
            component.setCallBack(new SimpleComponent.CallBack() {
                @Override
                public void OnClick() {
                    guide.dismiss();
                }
            });
            builder.addComponent(component);
            guide = builder.createGuide();
            guide.show(this);
        }

    }

}
