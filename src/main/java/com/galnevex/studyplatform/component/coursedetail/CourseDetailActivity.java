/*
 * An Android screen that shows one course's details and lets the user join, buy, try or resume it.
 * Launch extras give the parent and course ids and two flags. A presenter loads the course; its
 * callbacks fill a nested-scroll RecyclerView with a header item and a three-tab pager (detail
 * HTML, catalogue, comments), plus a sale bar, a trial button and a last-study banner. The loaded
 * course is kept in a static field that other classes can read, and a static list of live
 * instances makes each new detail page close the earlier ones. Event-bus login, logout and
 * show-top-button events reload, finish or toggle parts of the page.
 */
package com.galnevex.studyplatform.component.coursedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseAdapter;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.NestedScrollLayout2;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.course.CourseAudioActivity;
import com.galnevex.studyplatform.activity.course.CoursePayActivity;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.component.coursedetail.items.PageItem;
import com.galnevex.studyplatform.component.coursedetail.items.ParentItem;
import com.galnevex.studyplatform.component.coursedetail.model.NestedViewModel;
import com.galnevex.studyplatform.component.coursedetail.model.PageVO;
import com.galnevex.studyplatform.component.coursedetail.viewholder.PagerViewHolder;
import com.galnevex.studyplatform.component.coursedetail.viewholder.ParentViewHolder;
import com.galnevex.studyplatform.model.User;
import com.galnevex.studyplatform.modelx.ChapterTreeItem;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.LastStudyChapter;
import com.galnevex.studyplatform.present.CoreCourseDetailPresent;
import com.galnevex.studyplatform.syinterface.ICoreCourseActivityDetail;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.MyDateUtil;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.AudioMiniView;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 核心课堂详情
 */
@ContentView(R.layout.activity_course_detail)
public class CourseDetailActivity extends BaseActivity implements ICoreCourseActivityDetail {

    /**
     * Root scrolling container. initUI gives it the RecyclerView as its root list and this
     * activity as its target.
     */
    @ViewInject(R.id.rootview)
    private NestedScrollLayout2 container;
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.content_layout)
    private ViewGroup contentLayout;

    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.submit)
    TextView submitText;
    @ViewInject(R.id.free_try)
    TextView tryText;

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;

    @ViewInject(R.id.course_name)
    private TextView courseNameText;
    @ViewInject(R.id.people_number)
    private TextView peopleNumText;
    @ViewInject(R.id.actual_price)
    private TextView actPriceText;
    @ViewInject(R.id.origin_price)
    private TextView oriPriceText;
    @ViewInject(R.id.course_img)
    private ImageView courseImage;
    @ViewInject(R.id.up_layout)
    LinearLayout upLayout;
    @ViewInject(R.id.sale_layout)
    LinearLayout saleLayout;
    @ViewInject(R.id.audio_mini)
    AudioMiniView audioMiniLayout;
    @ViewInject(R.id.last_course_layout)
    LinearLayout lastCourseLayout;
    @ViewInject(R.id.last_course_img)
    ImageView lastCourseImg;
    @ViewInject(R.id.last_course_name)
    TextView lastCourseNameText;
    @ViewInject(R.id.last_course_time)
    TextView lastCourseTimeText;

    /**
     * Shared singleton; the global-layout listener pushes the container's measured height into it
     * as the pager height.
     */
    private NestedViewModel viewModel;
    /**
     * The tab fragments are created again on every initAdapter call. Only one of
     * chapterListFragment and bigCourseListFragment is ever set, because isBigCourse is fixed for
     * the instance.
     */
    private CourseDetailFragment webViewFragment;
    private ChapterListFragment chapterListFragment;
    private BigCourseListFragment bigCourseListFragment;
    private CoreCourseDetailPresent present;
    private RecyclerView.Adapter adapter;
    private CourseCommentFragment commentFragment;

    /**
     * Static, so it is shared by every instance and read through getCourse(). Each successful
     * detail load overwrites it, and onDestroy does not clear it.
     */
    private static CoreCourseModel course;
    private String parentId;
    private String courseId;
    private boolean isBigCourse;
    private boolean isChildCourse;

    /**
     * Live detail pages. onCreate tells each earlier page to go back before adding itself;
     * onDestroy removes the page.
     */
    private static List<CourseDetailActivity> sHistoryList = new ArrayList<>();
    /**
     * Request code for the pay screen; onActivityResult acts on it only with RESULT_OK.
     */
    private static final int REQUEST_PAY = 20;
    /**
     * Request code for the free-trial players. onActivityResult gives it no branch of its own, but
     * it still triggers the last-study refresh there.
     */
    private static final int REQUEST_PLAY = 10;
    private LastStudyChapter lastStudyChapter;


    /**
     * Reset to -1 in onDestroy. This class never sets it to any other value.
     */
    public static int currPagerNum = -1; //当前是第几页

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches the @ViewInject fields; initUI and every callback rely
        // on them.
        x.view().inject(this);

        // Each older detail page is sent back, which also sets its buy-state result, so the new
        // page takes their place.
        if (sHistoryList.size() > 0) {
            for (CourseDetailActivity activity : sHistoryList) {
                activity.back();
            }
        }
        sHistoryList.add(this);

        // Must come before the presenter call, which needs parentId and courseId.
        parseExtraData();

        present = new CoreCourseDetailPresent(this, this);
        // The result arrives later through onCourseDetail or onCourseDetailFail. initUI runs
        // before that, so the views are ready when the result comes.
        present.getCourseDetail(parentId, courseId);

        showWaitDialog("加载中...");

        initUI();

        // Needed so that onEventMainThread receives login, logout and top-button events.
        EventBusUtil.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume, because onGetLastStudy hides the last-study banner while this
        // mini player is visible.
        audioMiniLayout.refresh();
    }

    /**
     * Missing extras leave the ids null and the flags false. isChildCourse is true only when the
     * page is opened through startChildCourseActivity.
     */
    private void parseExtraData() {
        parentId = getIntent().getStringExtra("parentId");
        courseId = getIntent().getStringExtra("courseId");
        isBigCourse = getIntent().getBooleanExtra("isBigCourse", false);
        isChildCourse = getIntent().getBooleanExtra("isChildCourse", false);
    }

    private void initUI() {

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        container.setRootList(recyclerView);
        container.setTarget(this);

        viewModel = NestedViewModel.getInstance();
        // Fires on every layout pass and is never removed, so the pager height follows any change
        // in the container's size.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = container.getMeasuredHeight();
                viewModel.getPagerHeight().setValue(height);
            }
        });
    }

    /**
     * The top action works by rebuilding the whole adapter from the cached course. This also
     * recreates all three tab fragments.
     */
    @Event(R.id.up_layout)
    private void toUp(View view) {
        //置顶
        initAdapter(course);

    }

    @Event(R.id.last_course_close)
    private void lastCourseClose(View view) {
        lastCourseLayout.setVisibility(View.GONE);

    }

    /**
     * Finds the chapter whose id equals the last-study course id and opens the matching player
     * with request code 0. For example, with list ids [a, b, c] and a last study of b, playIndex
     * is 1. With no match nothing starts, and on big courses chapterListFragment is null so the
     * method returns early.
     */
    @Event(R.id.last_course_play)
    private void lastCoursePlay(View view) {
        //最后听的课程 播放

        if (!XClickUtil.isValidClick()) {
            return;
        }

        if (chapterListFragment == null) {
            return;
        }
        List<ChapterTreeItem> treeItemList = chapterListFragment.getVideoList();
        int playIndex;

        for (int i = 0; i < treeItemList.size(); i++) {
            if (treeItemList.get(i).getId().equals(lastStudyChapter.getCourseId())) {
                playIndex = i;
                // A videoState of 1 means audio. Any other value opens the video player.
                if (treeItemList.get(playIndex).getVideoState() == 1) {
                    //音频
                    CourseAudioActivity.startCourse(this, 0, parentId, courseId, treeItemList, playIndex);

                } else {
                    //视频
                    CourseVideoActivity.startCourse(this, 0, parentId, courseId, treeItemList, playIndex);
                }

                break;
            }
        }

    }

    /**
     * Guests are sent to login. For signed-in users the trial list comes back in onGetFreeTryList.
     */
    @Event(R.id.free_try)
    private void freeTry(View view) {

        if (!XClickUtil.isValidClick()) {
            return;
        }

        if (User.isLogin(this)) {
            present.getFreeTryList(courseId);
        } else {
            LoginActivity.start(CourseDetailActivity.this);
        }

    }

    /**
     * Guests go to login. A course with feeState 0 is joined directly, with the result in
     * onAddFreeCourse; any other fee opens the pay screen, whose result is handled under
     * REQUEST_PAY.
     */
    @Event(R.id.submit)
    private void submitSale(View view) {

        if (!XClickUtil.isValidClick()) {
            return;
        }

        if (!User.isLogin(this)) {
            LoginActivity.start(CourseDetailActivity.this);

        } else {

            if (course.getFeeState() == 0) {

                //免费
                showWaitDialog("处理中...");
                present.addFreeCourse(course.getPackageId());

            } else {
                //收费
                CoursePayActivity.startActivityPayCourse(CourseDetailActivity.this, course, REQUEST_PAY);

            }

        }
    }

    /**
     * Wired to the button in the empty layout that onCourseDetailFail shows. This path shows no
     * wait dialog.
     */
    @Event(R.id.refresh_btn)
    private void refresh(View view) {

        if (!XClickUtil.isValidClick()) {
            return;
        }

        present.getCourseDetail(parentId, courseId);
    }

    /**
     * The parameter shadows the static field until the assignment below. The share listener
     * captures the parameter.
     */
    @Override
    public void onCourseDetail(CoreCourseModel course) {

        closeWaitDialog();

        course.setParentId(parentId);
        // Child-course pages always force the exam state off, whatever the server sent.
        if (isChildCourse) {
            course.setExamState(false);
        }

        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        // Must happen before getLastStudy, because onGetLastStudy reads the static field.
        CourseDetailActivity.course = course;

        if (User.isLogin(this)) {
            present.getLastStudy(parentId, courseId);
        }

        // The share button is set up only when the course allows sharing. The link is built from
        // the two ids and the package type.
        if(course.isCanShare()){
            ImageView rigthView =  titleView.getRightTopBtn();
            rigthView.setImageResource(R.mipmap.ic_share_black);
            rigthView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = SharedUtil.getShareCourseUrl(parentId,courseId,course.getPackageType());

                    ShareActivity.startActivity(CourseDetailActivity.this, new ShareActivity.Param(
                            course.getPackageName(),
                            course.getShareDesc(),
                            course.getApppackSmallUrlExt(),
                            url
                    ));
                }
            });
        }

        titleView.setTitle(course.getPackageName());

        // Every reload rebuilds the list, so the tab fragments are fresh after each detail fetch.
        initAdapter(course);

        // The sale bar shows only for courses that are not bought. Its label reads free when
        // feeState is 0, otherwise the price followed by the coin unit.
        if (!course.isBuyState()) {
            saleLayout.setVisibility(View.VISIBLE);

            if (course.getFeeState() == 0) {
                submitText.setText(String.format("立即参加:免费"));
            } else {
                submitText.setText(String.format("立即参加: %s币", course.getPrice()));
            }
        } else {
            saleLayout.setVisibility(View.GONE);
        }

        if (course.isFreeState()) {
            tryText.setVisibility(View.VISIBLE);
        } else {
            tryText.setVisibility(View.GONE);
        }
    }

    /**
     * View type 0 is the course header and 1 is the pager. The item list always holds exactly one
     * of each, in that order, and the pager tabs are detail, catalogue and comments.
     */
    private void initAdapter(final CoreCourseModel course) {
        SparseArray<Class<? extends BaseViewHolder>> sparseArray = new SparseArray<>();
        sparseArray.put(0, ParentViewHolder.class);
        sparseArray.put(1, PagerViewHolder.class);


        List<PageVO> pageVOList = new ArrayList<>();
        webViewFragment = new CourseDetailFragment();
        webViewFragment.setHtml(course.getPackageName(), course.getDetailsDesc());
        pageVOList.add(new PageVO(webViewFragment, "详情"));

        // Big courses get a course-list catalogue. Other courses get the chapter list that
        // lastCoursePlay and the refresh paths use.
        if (isBigCourse) {
            bigCourseListFragment = new BigCourseListFragment();
            bigCourseListFragment.setCourse(course);
            pageVOList.add(new PageVO(bigCourseListFragment, "目录"));
        } else {
            chapterListFragment = new ChapterListFragment();
            chapterListFragment.setCourse(course);
            pageVOList.add(new PageVO(chapterListFragment, "目录"));
        }

        commentFragment = new CourseCommentFragment();
        commentFragment.initCourseComment(courseId);
        pageVOList.add(new PageVO(commentFragment, "评论"));

        List<AdapterItem> itemList = new ArrayList<>();
        itemList.add(new ParentItem(course));
        itemList.add(new PageItem(pageVOList));

        adapter = new BaseAdapter(itemList, CourseDetailActivity.this, sparseArray);
        recyclerView.setAdapter(adapter);
    }

    /**
     * An empty list only shows an error. Otherwise the first item's videoState picks the audio or
     * video player for the whole list, and playback starts at index 0.
     */
    @Override
    public void onGetFreeTryList(List<ChapterTreeItem> freePlayList) {

        if (freePlayList.isEmpty()) {
            CommonTools.alertError(this, "无试听课程");
            return;
        }

        if (freePlayList.get(0).getVideoState() == 1) {
            //音频
            CourseAudioActivity.startCourse(this, REQUEST_PLAY, parentId, courseId, freePlayList, 0);
        } else {
            //视频
            CourseVideoActivity.startCourse(this, REQUEST_PLAY, parentId, courseId, freePlayList, 0);
        }
    }

    /**
     * Always reports RESULT_OK. The buyState extra is added only once a course has loaded, so
     * callers see an empty intent before that.
     */
    @Override
    public void back() {
        Intent intent = new Intent();
        if (course != null) {
            intent.putExtra("buyState", course.getBuyState());
        }
        setResult(RESULT_OK, intent);

        super.back();
    }

    /**
     * Undoes the static state that this instance affects, so later pages start without a stale
     * pager index or history entry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        currPagerNum = -1;
        sHistoryList.remove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // After a successful purchase, a parent course opens the sold-course screen and closes
        // this page; any other course is reloaded to pick up the new buy state.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            //购买完成
            if (course.isParent()) {
                SysCourseSaledActivity.startActivity(this, courseId);

                back();
            } else {
                present.getCourseDetail(parentId, courseId);

            }
        }


        // Runs for any returning request, including players and login, so the banner reflects
        // progress made elsewhere.
        if (User.isLogin(this)) {
            present.getLastStudy(parentId, courseId);
        }
    }

    /**
     * Plain launch; the caller gets no result and isChildCourse stays false.
     */
    public static void startActivity(Context context, String parentId, String courseId, boolean isBigCourse) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isBigCourse", isBigCourse);
        context.startActivity(intent);
    }

    /**
     * Same extras as startActivity, but the caller receives the buyState result set in back().
     */
    public static void startActivityForResult(Activity context, int requestCode, String parentId, String courseId, boolean isBigCourse) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("isBigCourse", isBigCourse);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The only launcher that marks a child course, which turns off the exam state in
     * onCourseDetail.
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

    /**
     * Returns the course most recently loaded by any instance. It is null before the first load.
     */
    public static CoreCourseModel getCourse() {
        return course;
    }

    /**
     * The banner is hidden when the course is not bought, no last study exists, the study has no
     * course id, or the mini player is already showing.
     */
    @Override
    public void onGetLastStudy(LastStudyChapter lastStudyChapter) {
        this.lastStudyChapter = lastStudyChapter;

        if (!course.isBuyState() ||
                lastStudyChapter == null ||
                lastStudyChapter.getCourseId() == null ||
                audioMiniLayout.getVisibility() == View.VISIBLE) {
            lastCourseLayout.setVisibility(View.GONE);
            return;
        }

        lastCourseLayout.setVisibility(View.VISIBLE);

        x.image().bind(lastCourseImg, lastStudyChapter.getDiagramUrl(), ImageUtil.getDefaultImageOptions());
        lastCourseNameText.setText(lastStudyChapter.getName());

        // Position and duration are each formatted by MyDateUtil.getHourSec and shown as
        // current/total.
        String currStr = MyDateUtil.getHourSec(lastStudyChapter.getPosition().intValue()) + "";
        String totalStr = MyDateUtil.getHourSec(lastStudyChapter.getDuration().intValue()) + "";

        lastCourseTimeText.setText(currStr + "/" + totalStr);

    }

    /**
     * Free join mirrors the purchase result: a parent course opens the sold-course screen and
     * closes this page, while other courses reload the detail and their chapter list.
     */
    @Override
    public void onAddFreeCourse() {
        if (course.isParent()) {
            SysCourseSaledActivity.startActivity(this, courseId);
            back();
        } else {
            showWaitDialogCounter("加载中",false);
            present.getCourseDetail(parentId, courseId);
            showWaitDialogCounter("加载中",false);
            if (chapterListFragment != null) {
                chapterListFragment.updateData();
            }

        }
    }

    /**
     * Swaps the content for the empty layout, whose refresh button retries the load.
     */
    @Override
    public void onCourseDetailFail() {
        closeWaitDialogCounter();

        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Logout closes the page. Login reloads the detail, since buy state and last study depend on
     * the user. The top-button event carries a boolean that shows or hides upLayout.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_logout")) {
            finish();
        } else if (event.getType().equals("type_login")) {
            present.getCourseDetail(parentId, courseId);
            // the chapter list only exists for non-big courses once the detail has loaded
            if (chapterListFragment != null) {
                chapterListFragment.updateData();
            }
            showWaitDialog("加载中...");
        }else if(event.getType().equals("type_show_up_top_btn")){
            boolean visible = (boolean) event.getValue();
            upLayout.setVisibility(visible? View.VISIBLE : View.GONE );
        }
    }
}
