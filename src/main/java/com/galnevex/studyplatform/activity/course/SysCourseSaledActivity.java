/*
 * Shows a purchased parent course package and its child courses. onCreate reads parentId and
 * packageName from the intent and asks SysCourseSaledPresent for the course detail. onCourseDetail
 * stores that detail in the shared course field, builds the header, requests the child list
 * (rendered by onBigCourseList) and, when credits apply, the credit data (handled by
 * getCreditInit). Each onResume asks MyCoursePresent for the learning history; tapping the resume
 * card fetches the chapter list and opens an audio player or one of two video players. The
 * EventBus registration made in onCreate is removed in onDestroy, and a logout event closes the
 * screen.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.course.adapter.IndicatorExpandableListAdapter;
import com.galnevex.studyplatform.activity.course.interfaces.ICourseAgreementView;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.activity.course.mode.CourseCreditData;
import com.galnevex.studyplatform.activity.course.mode.CourseGroupMode;
import com.galnevex.studyplatform.activity.exam.activity.ExamTotalActivity;
import com.galnevex.studyplatform.activity.question.CourseSearchActivity;
import com.galnevex.studyplatform.activity.user.CertApplyActivity;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.LastStudyChapter;
import com.galnevex.studyplatform.present.BigCourseListPresent;
import com.galnevex.studyplatform.present.MyCoursePresent;
import com.galnevex.studyplatform.present.SysCourseSaledPresent;
import com.galnevex.studyplatform.syinterface.IBigCourseListFragment;
import com.galnevex.studyplatform.syinterface.IMyCourseFragment;
import com.galnevex.studyplatform.syinterface.ISysCourseSaledActivity;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.MyDateUtil;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.TimeUtil;
import com.galnevex.studyplatform.util.TouchActionHandle;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.AudioMiniView;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.umeng.socialize.UMShareAPI;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.ExpandableListViewNoScroll;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements four callback interfaces so that all three presenters report back to this one
 * activity; the agreement, banner and course-number callbacks are left empty.
 */
@ContentView(R.layout.activity_sys_course)
public class SysCourseSaledActivity extends BaseActivity implements ISysCourseSaledActivity, IMyCourseFragment, IBigCourseListFragment, ICourseAgreementView {
    @ViewInject(R.id.title)
    CommonTitleView titleView;

    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.exlistview)
    ExpandableListViewNoScroll expandableListView;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.up_layout)
    private LinearLayout upLayout;
    @ViewInject(R.id.class_name)
    private TextView classNameText;
    @ViewInject(R.id.class_time)
    private TextView classTimeText;
    @ViewInject(R.id.tipsLayout)
    private LinearLayout tipsLayout;
    @ViewInject(R.id.shengLayout)
    private LinearLayout shengLayout;
    @ViewInject(R.id.surplusData)
    private TextView surplusData;
    @ViewInject(R.id.course_name)
    TextView courseNameText;
    @ViewInject(R.id.course_valid_date)
    TextView validDateText;

    /**
     * Certificate tip text. Android only scrolls a MARQUEE TextView while it is selected or
     * focused, which is why focus is requested on it in several places.
     */
    @ViewInject(R.id.paomadeng)
    private TextView paoMaDeng;
    @ViewInject(R.id.class_layout)
    private LinearLayout classLayout;
    @ViewInject(R.id.last_course_img)
    private ImageView lastCourseImg;
    @ViewInject(R.id.last_course_name)
    private TextView lastCourseName;
    @ViewInject(R.id.last_course_time)
    private TextView lastCourseTime;
    /**
     * Mini audio player bar; touch gestures on listView refresh it or hide it.
     */
    @ViewInject(R.id.audio_mini)
    AudioMiniView audioMiniView;
    @ViewInject(R.id.last_course_layout)
    private LinearLayout lastLayout;
    @ViewInject(R.id.closeTips)
    private TextView closeTips;
    @ViewInject(R.id.myxuefen)
    private TextView myxuefen;
    @ViewInject(R.id.myxf)
    private View myxf;
    private SysCourseSaledPresent present;

    private String parentId;//课程父课id

    /**
     * Null until onCourseDetail runs. The click handlers below read it, and most of them check for
     * null first.
     */
    private CoreCourseModel course;
    private BigCourseListPresent bigCourseListPresent;
    /**
     * Set by onGetLearnHistory and read by openLastStudy and onGetChapterVideoList.
     */
    private LastStudyChapter lastStudyChapter;
    MyCoursePresent lastStudyPresent;

    private String packageName;//课程父课name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because every @ViewInject field is null until it runs.
        x.view().inject(this);
        // parentId must be read before the presenter request below, which sends it.
        parseExtraData();
        // Registers this activity so onEventMainThread receives the logout event; it is
        // unregistered in onDestroy.
        EventBusUtil.register(this);

        present = new SysCourseSaledPresent(this, this);
        lastStudyPresent = new MyCoursePresent(this, this, this);
        bigCourseListPresent = new BigCourseListPresent(this, this);

        // This dialog is closed in onCourseDetail, which then opens a new one for the child list.
        showWaitDialog("加载中...");
        present.getCourseDesc(null,parentId);
    }

    private void parseExtraData(){
        parentId = getIntent().getStringExtra("parentId");
        packageName = getIntent().getStringExtra("packageName");
    }

    /**
     * Requires course to be non-null; it is called only from onCourseDetail after that field is
     * set.
     */
    private void initUI() {
        // The credit button and its divider appear only when scoreState is exactly "1"; the same
        // test gates the credit requests elsewhere.
        if (!course.getScoreState().isEmpty() && "1".equals(course.getScoreState())) {
            myxuefen.setVisibility(View.VISIBLE);
            myxf.setVisibility(View.VISIBLE);
        } else {
            myxuefen.setVisibility(View.GONE);
            myxf.setVisibility(View.GONE);
        }
        // The same top-right button becomes either a share button or a course search button,
        // depending on the parent course's share flag.
        if(course.isCanShare()){//父课程是否分享
            ImageView rightTopBtn = titleView.getRightTopBtn();
            rightTopBtn.setImageResource(R.mipmap.ic_share_black);
            rightTopBtn.setOnClickListener(v -> {
                String shareUrl = SharedUtil.getShareCourseUrl(null,course.getPackageId(),course.getPackageType());
                ShareActivity.startActivity(SysCourseSaledActivity.this,new ShareActivity.Param(course.getPackageName(),course.getShareDesc(),course.getApppackBigUrlExt(),shareUrl));
            });
        }else{
            //右上角添加搜索功能
            ImageView rightTopBtn = titleView.getRightTopBtn();
            rightTopBtn.setImageResource(R.mipmap.ic_question_search_left);
            rightTopBtn.setOnClickListener(v -> {
                CourseSearchActivity.start(SysCourseSaledActivity.this, parentId);
            });
        }

        // TouchActionHandle turns raw list touches into moveUp/moveDown calls.
        TouchActionHandle handle = new TouchActionHandle();
        handle.setMoveListener(new TouchActionHandle.MoveListener() {
            @Override
            public void moveDown() {
                // The threshold is the screen height minus 164 dp in pixels. For example, if 164
                // dp comes to 492 px on a 1920 px screen, the threshold is 1428 px, and a shorter
                // list leaves the mini player alone.
                int height = ScreenUtil.getScreenHeight(SysCourseSaledActivity.this) - DensityUtil.dip2px(SysCourseSaledActivity.this, 164.0f);
                Debug.d(TAG, expandableListView.getMeasuredHeight()+","+height);
                if (expandableListView.getMeasuredHeight() > height) {
                    audioMiniView.refresh();
                }
            }

            @Override
            public void moveUp() {
                int height = ScreenUtil.getScreenHeight(SysCourseSaledActivity.this) - DensityUtil.dip2px(SysCourseSaledActivity.this, 164.0f);
                Debug.d(TAG, expandableListView.getMeasuredHeight()+","+height);
                if (expandableListView.getMeasuredHeight() > height) {
                    Animation animation = AnimationUtils.loadAnimation(SysCourseSaledActivity.this, R.anim.audio_top_to_bottom);
                    audioMiniView.startAnimation(animation);
                    audioMiniView.setVisibility(View.GONE);
                }
            }
        });
        // Returning false leaves the event unconsumed, so the ListView still scrolls and handles
        // item clicks normally.
        listView.setOnTouchListener((v, event) -> {
            handle.handle(event);
            return false;
        });


        // View.setOnScrollChangeListener exists only from API 23 (M), so on older devices the
        // back-to-top layout never appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

                // The back-to-top layout appears once the content has scrolled more than one full
                // screen height.
                Boolean show = scrollY > ScreenUtil.getScreenHeight(SysCourseSaledActivity.this);
                upLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            });
        }


        courseNameText.setText(course.getPackageName());
        if (!TextUtils.isEmpty(String.valueOf(course.getExpiryTimeExt()))) {
            // getExpiryTimeExt is in seconds, so it is multiplied by 1000L to get the milliseconds
            // Date expects.
            validDateText.setText("有效期至：" + DateUtil.getSimpDateStr(new Date(course.getExpiryTimeExt() * 1000L)));
            // The result plus one is shown as a number of days; the remaining-days banner appears
            // only for values from 1 to 59.
            int agoTime = TimeUtil.getSeconddd(course.getExpiryTimeExt() * 1000L) + 1;
            if (agoTime > 0 && agoTime < 60) {
                shengLayout.setVisibility(View.VISIBLE);
                surplusData.setText(agoTime + "天");
            }
        }
        // The course name takes focus here, but paoMaDeng requests focus at the end of the method,
        // so the marquee view ends up focused.
        courseNameText.setFocusable(true);
        courseNameText.setFocusableInTouchMode(true);
        courseNameText.requestFocus();

        // The class row appears only when the course belongs to a class. The opening time is
        // formatted from seconds but then hidden, so only the class name shows.
        if(StringUtil.isEmpty(course.getClassId())){
            classLayout.setVisibility(View.GONE);
        }else {
            classLayout.setVisibility(View.VISIBLE);
            classNameText.setText(course.getClassName());
            classTimeText.setText("开班时间: " + CommonTools.formatSimpleDate(new Date(course.getOpenClassDate() * 1000L)));

            classTimeText.setVisibility(View.GONE);
        }
        paoMaDeng.setFocusable(true);
        paoMaDeng.setFocusableInTouchMode(true);
        paoMaDeng.requestFocus();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        //同步最新学分
        if(course != null && !course.getScoreState().isEmpty() && "1".equals(course.getScoreState())) {
            present.getCreditInit(parentId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the resume card reflects the latest progress; guests get no
        // history request. The result arrives in onGetLearnHistory.
        if (User.isLogin(SysCourseSaledActivity.this)) {
            lastStudyPresent.getLearnHistory(parentId, null);
        }
        // Refreshing here keeps the mini player in step with playback that changed on another
        // screen.
        audioMiniView.refresh();
        paoMaDeng.setFocusable(true);
        paoMaDeng.setFocusableInTouchMode(true);
        paoMaDeng.requestFocus();
    }

    @Event(R.id.class_layout)
    private void classEnter(View view) {
        // Each click handler returns early when XClickUtil.isValidClick() is false.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (course != null) {
            SysCourseSaledPresent.gotoClassInfo(this, course.getClassId());
        }
    }

    @Event(R.id.closeTips)
    private void closeTips(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        tipsLayout.setVisibility(View.GONE);
    }

    @Event(R.id.goApply)
    private void goApply(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // The tip is hidden before leaving, so it does not reappear on return unless getCreditInit
        // shows it again.
        tipsLayout.setVisibility(View.GONE);
        CertApplyActivity.startActivity(this, parentId);
    }

    /**
     * 入口
     *
     * @param activity
     */
    public static void startActivity(Context activity,String parentId,String packageName) {
        Intent i = new Intent();
        i.setClass(activity, SysCourseSaledActivity.class);
        i.putExtra("parentId",parentId);
        i.putExtra("packageName",packageName);
        activity.startActivity(i);
    }

    @Event(R.id.taskEnter)
    private void taskEnter(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (course != null && course.isTaskState()) {
            // The class id is stored before the two events are posted: the first asks the main
            // screen for tab index 3, the second carries the class id for the task package. Only
            // then does the app return to the main activity.
            SPO_Utils.getInstance().setObject("STUDYTASKSCLASSID", course.getClassId());
            EventBusUtil.post(new NotificationEvent("type_main_table_num", 3));
            EventBusUtil.post(new NotificationEvent("type_task_package", course.getClassId()));
            returnToMainTableActivity();
        } else {
            CommonTools.alertError(this, "当前课程无任务");
        }
    }

    @Event(R.id.live_enter)
    private void liveEnter(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (course != null && course.isLiveState()) {
            // Live and exam entries open only when the loaded course has the matching state flag;
            // otherwise an error toast is shown.
            LiveListActivity.start(this, course.getPackageId());
        } else {
            CommonTools.alertError(this, "当前课程无直播");
        }
    }

    @Event(R.id.homeWork)
    private void homeWork(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (course != null && course.isExamState()) {
            ExamTotalActivity.start(this,parentId,course.getPackageName());
        } else {
            CommonTools.alertError(this, "当前课程无考试");
        }
    }

    @Event(R.id.myxuefen)
    private void myxuefen(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // Opens the credit page for the parent and package ids of the loaded course. This button
        // is made visible only by initUI.
        CourseCreditActivity.startActivity(this, course.getParentId(), course.getPackageId());
    }


    @Event(R.id.closeLastStudy)
    private void closeLastStudy(View view) {
        // Only hides the card; lastStudyChapter is kept, and the next onResume can show the card
        // again.
        lastLayout.setVisibility(View.GONE);
    }

    @Event(R.id.openLastStudy)
    private void openLastStudy(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        showWaitDialog("加载中...");
        // The card is visible only when onGetLearnHistory received a non-null chapter, so
        // lastStudyChapter is set here. The reply arrives in onGetChapterVideoList.
        lastStudyPresent.getChapterVideoList(lastStudyChapter.getParentId(), lastStudyChapter.getName(),lastStudyChapter.getPackId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }

    /**
     * Every event type other than "type_logout" is ignored.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_logout")) {
            back();
        }
    }

    /**
     * Closes the onCreate dialog and opens another, which onBigCourseList closes once the child
     * list arrives. initUI runs last, after the course field has been stored.
     */
    @Override
    public void onCourseDetail(CoreCourseModel course) {
        closeWaitDialog();
        this.course = course;

        showWaitDialog("加载中...");
        bigCourseListPresent.getBigCourseList(parentId, this.course.getPackageName());

        if(!this.course.getScoreState().isEmpty() && "1".equals(this.course.getScoreState())) {
            present.getCreditInit(parentId);
        }

        initUI();
    }

    @Override
    public void getCreditInit(CourseCreditData creditInit) {
        // The tip stays hidden unless credits apply (scoreState "1") and certReceiveState is "0".
        if(course.getScoreState().isEmpty() || !"1".equals(course.getScoreState()) ||
                !creditInit.getCertReceiveState().equals("0")){
            tipsLayout.setVisibility(View.GONE);
            return;
        }
        double myScore = Double.valueOf(creditInit.getScore());
        // The certificate needs 60% of the total. For example, a total of 50 gives 30, so a score
        // of 32.5 shows the tip, provided certState is not "0".
        double needScore = 0.6 * Double.valueOf(creditInit.getTotalScore());
        //学分达到总分的60%且证书状态不为0时，提示申请证书
        if (myScore >= needScore && !creditInit.getCertState().equals("0")) {
            tipsLayout.setVisibility(View.VISIBLE);

            // Selecting and focusing the view lets its MARQUEE ellipsize actually scroll the long
            // tip text.
            paoMaDeng.setSelected(true);
            paoMaDeng.setFocusable(true);
            paoMaDeng.setFocusableInTouchMode(true);
            paoMaDeng.requestFocus();
            // String.valueOf on a double gives text with a point, such as "32.0", so finite scores
            // go through the formatting helper. If that helper returns "32.0", the replace below
            // shows "32".
            String scoreText = String.valueOf(myScore);
            //如果是小数点数去掉小数点
            if (scoreText.contains(".")) {
                scoreText = NumberUtil.getNumberTwoDecimalone(myScore);
            }
            paoMaDeng.setText("您的课程学分达到了" + scoreText.replace(".0", "") + "分，可以申请证书啦!    ");
            CharSequence tmp = "MARQUEE";
            // The TruncateAt constant is looked up by its name, "MARQUEE".
            paoMaDeng.setEllipsize(TextUtils.TruncateAt.valueOf(tmp.toString()));
        }
    }

    @Override
    public void onGetChapterVideoList(List<ChapterTreeItem> lists,String lastStudyTime) {
        // Looks for the chapter whose id matches the last-studied course id and stops at the first
        // match; if none matches, nothing is opened.
        closeWaitDialog();
        for (ChapterTreeItem item : lists) {
            if (item.getId().equals(lastStudyChapter.getCourseId())) {
                int index = lists.indexOf(item);
                // A videoState of 1 opens the audio player. Otherwise videoChannel picks the
                // player, and the global StudyApplication.isTX flag is set to match before that
                // player starts.
                if (item.getVideoState()==1){
                    CourseAudioActivity.startCourse(this, 1, parentId, lastStudyChapter.getPackId(), lists, index);
                }else {
                    if (lastStudyChapter.getVideoChannel() == 1) {
                        StudyApplication.isTX = true;
                        Log.i("lrf"," lastStudyChapter.getPackId()  "+lastStudyChapter.getPackId());
                        Log.i("lrf"," parentId  "+parentId);
                        TC_CourseVideoActivity.startCourse(this, 0, parentId, lastStudyChapter.getPackId(), lists, index,"课程详情父子课",packageName,lastStudyChapter.getPackId(),lastStudyChapter.getName(),lastStudyTime);
                    } else {
                        StudyApplication.isTX = false;
                        CourseVideoActivity.startCourse(this, 1, parentId, lastStudyChapter.getPackId(), lists, index,"课程详情父子课",packageName,lastStudyChapter.getPackId(),lastStudyChapter.getName(),lastStudyTime);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onGetLearnHistory(LastStudyChapter studyChapter) {
        // Closes any open wait dialog, then shows the resume card only when a chapter exists with
        // its course id, position and duration, and the mini audio player is not already visible.
        closeWaitDialog();
        lastStudyChapter = studyChapter;
        if (lastStudyChapter != null && lastStudyChapter.getCourseId() != null
                && audioMiniView.getVisibility() != View.VISIBLE
                && lastStudyChapter.getPosition() != null && lastStudyChapter.getDuration() != null) {
            lastLayout.setVisibility(View.VISIBLE);
            x.image().bind(lastCourseImg, lastStudyChapter.getDiagramUrl(), ImageUtil.getDefaultImageOptions());
            lastCourseName.setText(lastStudyChapter.getName());
            // Displays progress as the formatted position over the formatted duration.
            lastCourseTime.setText(MyDateUtil.getHourSec(lastStudyChapter.getPosition()) + "/" + MyDateUtil.getHourSec(lastStudyChapter.getDuration()));
        } else {
            lastLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty, so a course-number result has no effect on this screen.
     */
    @Override
    public void onGetCourseNumber(String packageId, String studyNum) {

    }

    /**
     * Left empty; banners are not shown here.
     */
    @Override
    public void onBannerList(List<BannerModel> bannerList) {

    }

    /**
     * 获取大课的课程列表
     */
    @Override
    public void onBigCourseList(List<CoreCourseModel> list) {
        // A null list leaves the screen as it is.
        if (list == null) {
            return;
        }
        closeWaitDialog();

        // Only the first item's stage name decides the layout: an empty list or a blank stage name
        // gives the flat list, anything else gives grouped stages.
        String stageName = list.size() > 0?list.get(0).getStageName():"";
        if (TextUtils.isEmpty(stageName)){

            // Each child inherits the parent's share flag, whatever the child's own data says.
            for (CoreCourseModel coreCourseModel : list){
                coreCourseModel.setCanShare(course.isCanShare());
            }

            listView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);

            QuickAdapter<CoreCourseModel> adapter = new QuickAdapter<CoreCourseModel>(this, R.layout.adapter_list_item_big_course, list) {
                @Override
                protected void convert(BaseAdapterHelper helper, CoreCourseModel item) {
                    int position = helper.getPosition();
                    try {
                        // The "xuan" marker appears only when the child is bought and its
                        // certState is 1.
                        if (item.getBuyState()==1&&item.getCertState()==1){
                            helper.setVisible(R.id.xuan,true);
                        }else {
                            helper.setVisible(R.id.xuan,false);
                        }
                        x.image().bind((ImageView) helper.getView(R.id.course_img), item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                        helper.setText(R.id.course_name, item.getPackageName());
                        helper.setText(R.id.course_teacher, "主讲师资: " + (item.getTeacher() == null ? "无" : item.getTeacher()));
                        // Bought children show "已完成" when done, otherwise their progress
                        // percentage; unbought children show nothing.
                        if (item.isBuyState()) {
                            if (item.getDoneState()==1) {
                                helper.setText(R.id.course_number, "已完成");
                            }else {
                                helper.setText(R.id.course_number, "已学" + item.getRate() + "%");
                            }
                        } else {
                            helper.setText(R.id.course_number, "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (!XClickUtil.isValidClick()) {
                    return;
                }
                // Access depends on the parent course's buy state, not the tapped child's.
                if (course.isBuyState()) {
                    CoreCourseModel item = list.get(position);
                    CourseDetailActivity.startActivity(this, parentId, item.getPackageId(),false,"课程详情父子专业",packageName,item.getPackageId(),course.getPackageName());
                } else {
                    CommonTools.alertSucc(this, "请购买此课程后观看");
                }
            });
            listView.setAdapter(adapter);
            return;
        }else{
            listView.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);

            // Groups children by stage name. nameArr keeps stages in first-seen order, because the
            // HashMap has no order. For example, items 1(A), 2(B), 3(A) give groups [A, B] and
            // children [[1, 3], [2]].
            ArrayList<CourseGroupMode> groupMode = new ArrayList<>();

            ArrayList<String> nameArr = new ArrayList<>();
            HashMap<String,ArrayList<CoreCourseModel>> childMode = new HashMap<>();
            for (CoreCourseModel coreCourseModel : list){
                coreCourseModel.setCanShare(course.isCanShare());
                // Items without a stage name are left out of every group.
                if (TextUtils.isEmpty(coreCourseModel.getStageName())){
                    continue;
                }
                // A group object is created for every item, but only the first item of each stage
                // adds one to groupMode.
                CourseGroupMode courseGroupMode = new CourseGroupMode();
                if (!nameArr.contains(coreCourseModel.getStageName())){
                    courseGroupMode.setStateName(coreCourseModel.getStageName());
                    courseGroupMode.setStageSubName(coreCourseModel.getStageTitle());
                    groupMode.add(courseGroupMode);
                    nameArr.add(coreCourseModel.getStageName());
                }
                ArrayList<CoreCourseModel> coreCourseModels;
                if (childMode.containsKey(coreCourseModel.getStageName())){
                    coreCourseModels =  childMode.get(coreCourseModel.getStageName());
                    // Within one stage, an item equal to one already in its list is not added
                    // twice.
                    if (!coreCourseModels.contains(coreCourseModel)){
                        coreCourseModels.add(coreCourseModel);
                    }
                }else{
                    coreCourseModels = new ArrayList<>();
                    coreCourseModels.add(coreCourseModel);
                }
                childMode.put(coreCourseModel.getStageName(),coreCourseModels);
            }
            // Child lists are built by walking nameArr, so child list i belongs to group i in the
            // adapter.
            ArrayList<ArrayList<CoreCourseModel>> childModes = new ArrayList<>(childMode.size());
            for (String key :nameArr){
                childModes.add(childMode.get(key));
            }
            final IndicatorExpandableListAdapter elAdapter = new IndicatorExpandableListAdapter(groupMode,childModes);
            expandableListView.setAdapter(elAdapter);
            expandableListView.setGroupIndicator(null);
            //展开所有item
            for (int i = 0, count = expandableListView.getCount(); i < count; i++) {
                expandableListView.expandGroup(i);
            }

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    Log.d(TAG, "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);
                    // The indicator is set from the expanded state before the toggle; returning
                    // false lets the list then perform its default expand or collapse.
                    boolean isExpand = parent.isGroupExpanded(groupPosition);
                    elAdapter.setIndicatorState(groupPosition, isExpand);
                    return false;
                }
            });
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {

                    if (!XClickUtil.isValidClick()) {
                        // Returning true consumes the click even when it is rejected, so no
                        // default child handling runs.
                        return true;
                    }
                    if (course.isBuyState()) {
                        CoreCourseModel item = childModes.get(groupPosition).get(childPosition);
                        CourseDetailActivity.startActivity(SysCourseSaledActivity.this, parentId, item.getPackageId(),false,"课程详情父子专业",packageName,item.getPackageId(),course.getPackageName());
                    } else {
                        CommonTools.alertSucc(SysCourseSaledActivity.this, "请购买此课程后观看");
                    }
                    return true;
                }
            });
        }
    }

    @Event(R.id.upToTop)
    private void upToTop(View view) {
        // Scrolling to 0, 0 returns to the top of the page.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onAgreement(AgreementMode agreementMode) {
    }

    @Override
    public void onAgreementAgree() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to UMShareAPI so that Umeng share and auth callbacks can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is cleared after super saves into it, so a recreated activity gets no saved
        // state and reloads everything from its intent extras.
        outState.clear();
    }
}
