/*
 * Drives the course page in the main screen's tab. It holds a one-page ViewPager with a
 * CourseListFragment, a rotating ad banner, a "continue last study" card, tag filters, a
 * status/sort popup and a mini audio player view. A MyCoursePresent created in onActivityCreated
 * makes the network calls and answers through the callback interfaces this class implements:
 * course counts, banners, learn history, chapter lists and agreement state. Filter choices live in
 * the checkedPack* fields and reach fragment1.query as three ints, where -1 means no filter.
 * Banner taps and the history card lead on to course, live, audio or video activities, and the
 * global agreement flag decides whether the last-studied chapter may be opened. The activity and
 * present fields used by the click and resume paths are assigned in onActivityCreated.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.CourseAudioActivity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.interfaces.ICourseAgreementView;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.activity.main.CourseListInterface;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.question.QuestionSearchActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.adapter.CourseSelectAdapter;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.flutter.activity.FlutterContainerActivity;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.LastStudyChapter;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.present.MyCoursePresent;
import com.galnevex.studyplatform.syinterface.IAdListCallBack;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.syinterface.IMyCourseEmpty;
import com.galnevex.studyplatform.syinterface.IMyCourseFragment;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.MyDateUtil;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.AudioMiniView;
import com.galnevex.studyplatform.view.NetWorkImageHolderView;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mycourse)
public class MyCourseFragment extends BaseFragment implements IMyCourseFragment, IMyCourseEmpty, CourseListInterface, ICourseAgreementView, IAdListCallBack {
    /**
     * Tab underline images; updateTabUI hides both and then shows the one under the selected tab.
     */
    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    //
    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    /**
     * Always reset to the unselected colour by updateTabUI, since currTab is only ever 0 in this
     * class.
     */
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    //
    @ViewInject(R.id.tab1_count)
    private TextView tabCount1;
    //
    @ViewInject(R.id.llSearch)
    private View rightTopBtn;
    //
    @ViewInject(R.id.tab2_layout)
    private ViewGroup tab2Layout;
    //布局
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    //筛选view
    @ViewInject(R.id.filter_layout)
    LinearLayout filterLayout;
    //筛选tags
    @ViewInject(R.id.tag_course_types)
    FlowTagLayout coursTypeLayout;
    /**
     * Tag group built by no init method here, so it stays as the layout defines it.
     */
    @ViewInject(R.id.tag_learn_status)
    FlowTagLayout learnStatusLayout;
    @ViewInject(R.id.tag_course_sort)
    FlowTagLayout coursSortLayout;
    @ViewInject(R.id.tag_live_status)
    FlowTagLayout liveTypeLayout;
    /**
     * Tag group that none of the init methods fill; the status choices are shown in the popup list
     * instead.
     */
    @ViewInject(R.id.tag_course_status)
    FlowTagLayout coursStatusLayout;
    //
    @ViewInject(R.id.filter_layout1)
    LinearLayout courseFilter1;
    /**
     * Course filter rows 1, 2 and 4 are made visible in updateTabUI; row 3 is left as the layout
     * sets it.
     */
    @ViewInject(R.id.filter_layout2)
    LinearLayout courseFilter2;
    @ViewInject(R.id.filter_layout3)
    LinearLayout courseFilter3;
    @ViewInject(R.id.filter_layout4)
    LinearLayout courseFilter4;
    /**
     * Live-status filter row, hidden whenever tab 0 is drawn.
     */
    @ViewInject(R.id.filter_live)
    LinearLayout liveFilter1;
    //banner
    @ViewInject(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    /**
     * Wrapper around the banner; hiding it hides the whole banner area, which onResume and
     * updateData do before each reload.
     */
    @ViewInject(R.id.convenientBannerCl)
    ConstraintLayout convenientBannerCl;
    /**
     * "Continue last study" card, filled by onGetLearnHistory and opened by openLastStudy.
     */
    @ViewInject(R.id.last_course_layout)
    private LinearLayout lastLayout;
    @ViewInject(R.id.last_course_img)
    private ImageView lastCourseImg;
    @ViewInject(R.id.last_course_name)
    private TextView lastCourseName;
    @ViewInject(R.id.last_course_time)
    private TextView lastCourseTime;
    //
    @ViewInject(R.id.audio_mini_layout)
    private AudioMiniView audioMiniView;
    //
    private CourseListFragment fragment1;
    /**
     * Cast from getActivity() in onActivityCreated, so this fragment must be hosted by a
     * MainTableActivity or that cast throws.
     */
    private MainTableActivity activity;
    /**
     * Every assignment in this class sets it to 0, so the currTab == 0 branches are the ones that
     * run.
     */
    private int currTab = 0;
    /**
     * Created in onActivityCreated; its callbacks arrive through the interface methods below.
     */
    private MyCoursePresent present;
    /**
     * Counts come as server strings; onGetCourseNumber compares liveCount with "0" as text, not as
     * a number.
     */
    private String liveCount;
    private String courseCount;
    private CoreCourseModel coreCourseModel;
    /**
     * Null until the first successful history load; a later null result leaves the previous value
     * in place.
     */
    private LastStudyChapter lastStudyChapter;
    /**
     * Kept so onStart can restart rotation and rateOfLearning can act on the first entry.
     */
    private List<BannerModel> bannerList;
    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }
    private boolean isShowTitle = true;
    /**
     * True only when the last history load had all the fields the card needs; updateTabUI uses it
     * to bring the card back.
     */
    private boolean isShowHistory = false;
    /**
     * Bound to the main looper so that network callbacks can post UI work and the delayed
     * live-login failure message.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @ViewInject(R.id.llSelectPop)
    LinearLayout llSelectPop;
    @ViewInject(R.id.clickView)
    View clickView;
    @ViewInject(R.id.selectAllTv)
    TextView selectAllTv;
    @ViewInject(R.id.selectSortTv)
    TextView selectSortTv;
    @ViewInject(R.id.selectAllIm)
    ImageView selectAllIm;
    @ViewInject(R.id.selectSortIm)
    ImageView selectSortIm;
    @ViewInject(R.id.selectAllRv)
    RecyclerView selectAllRv;
    @ViewInject(R.id.rlSelectALL)
    RelativeLayout rlSelectALL;
    @ViewInject(R.id.rlSelectSort)
    RelativeLayout rlSelectSort;
    /**
     * Both popup adapters are built again each time the popup opens, and both share the one
     * selectAllRv list.
     */
    private CourseSelectAdapter courseSelectAdapter;
    private CourseSelectAdapter courseSelectSortAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inject inflates the layout and fills the annotated fields before the view is returned.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unRegister in onDetach; while registered, onEventMainThread receives
        // NotificationEvent posts.
        EventBusUtil.register(this);
        // activity must be set before the presenter and the three filter initialisers, because the
        // QuickAdapters use it as their context.
        activity = (MainTableActivity) getActivity();
        present = new MyCoursePresent(activity, this, this);
        present.setIAdListCallBack(this);
        initCourseTypeFilter();
        initCourseSortFilter();
        initLiveStatusFilter();
        initUI();

        // The answer arrives in onAgreement and sets the global flag that openLastStudy checks.
        present.agreement();
        //课程状态筛选tag
        courseStatusTags.add(new TagModel(-1, "全部状态", true));
        courseStatusTags.add(new TagModel(1, "已开通"));
        courseStatusTags.add(new TagModel(0, "待开通"));
        courseStatusTags.add(new TagModel(4, "已过期"));
        // The default must be set here because filterOk reads checkedPackState's name without a
        // null check.
        checkedPackState=courseStatusTags.get(0);
        selectAllTv.setText(checkedPackState.getTypeTagName());

        // A separate list from the one inside initCourseSortFilter; this assignment replaces the
        // checkedPackSort that method set, so the popup list owns the current sort.
        courseSortTags.add(new TagModel(1, "最近学习", true));
        courseSortTags.add(new TagModel(0, "最近购买"));
        checkedPackSort = courseSortTags.get(0);

    }

    @Override
    public void onGetCourseNumber(String courseCount, String liveCount) {
        // A null liveCount does not equal "0", so the live tab is shown in that case.
        this.courseCount = courseCount;
        this.liveCount = liveCount;
        tabCount1.setText("(" + courseCount + ")");
        if ("0".equals(liveCount)) {
            tab2Layout.setVisibility(View.GONE);
        } else {
            tab2Layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerList(List<BannerModel> bannerList) {
        // The field is kept for later use, while the posted runnable reads the captured parameter.
        this.bannerList = bannerList;
        // Posting delays the setup until the banner's message queue runs it, after any pending
        // layout of the view.
        convenientBanner.post(new Runnable() {

            @Override
            public void run() {
                // A null or empty list hides the whole banner container.
                if (bannerList == null || bannerList.size() == 0) {
                    convenientBannerCl.setVisibility(View.GONE);
                } else {
                    convenientBannerCl.setVisibility(View.VISIBLE);
                }

                // Traced cases: size 0 or 1 stops rotation and hides the dots; size 3 rotates
                // every 4000 ms with dots; a null list fails the first test and takes the rotating
                // branch.
                if (bannerList != null && bannerList.size() < 2) {
                    convenientBanner.stopTurning();
                    convenientBanner.setPointViewVisible(false);
                } else {
                    convenientBanner.startTurning(4000);
                    convenientBanner.setPointViewVisible(true);
                }
                // Each page is built by a NetWorkImageHolderView in the adapter_banner_item_other
                // layout, bound to the matching BannerModel.
                convenientBanner.setPages(
                        new CBViewHolderCreator() {

                            @Override
                            public int getLayoutId() {
                                return R.layout.adapter_banner_item_other;
                            }

                            @Override
                            public NetWorkImageHolderView createHolder(View itemView) {
                                return new NetWorkImageHolderView(itemView);
                            }

                        }, bannerList)
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                        .setPageIndicator(new int[]{R.drawable.bg_ffffff70_rectangle_shape,R.drawable.dot_select_other})
                        .setOnItemClickListener(position -> {
                            // Rapid repeat taps are dropped by XClickUtil before any analytics or
                            // navigation happen.
                            if (!XClickUtil.isValidClick()) return;
                            UmengUtil.eventObjectMaIn(MyCourseFragment.this.getActivity(), "other", "bannar图");
                            BannerModel hotActivity = bannerList.get(position);
                            // adType 0 and 1 both open hrefUrl in the web view, 3 enters a live
                            // room by resourceId, and any other value opens a course by courseId.
                            if (hotActivity.getAdType() == 0) {
                                //点击H5
                                WebViewX5Activity.startWeb(activity, hotActivity.getHrefUrl(), hotActivity.getName());
                            } else if (hotActivity.getAdType() == 1) {
                                //原生页面
                                WebViewX5Activity.startWeb(activity, hotActivity.getHrefUrl(), hotActivity.getName());
                            } else if(hotActivity.getAdType() == 3){
                                enterLive(hotActivity.getResourceId());
                            }else{
                                gotoCourse(activity, hotActivity.getCourseId());
                            }
                        });
                // Relayout is asked for because the container's visibility and the pages may have
                // just changed.
                convenientBanner.requestLayout();
            }
        });

    }

    /**
     * Fetches the live details for resourceId, checks the viewing permission, then opens either a
     * web page for external live platforms or the in-app live or replay player after logging in.
     */
    private void enterLive(String resourceId) {
        // Capacity 1 matches the single liveId parameter.
        Map<String, Object> _param = new HashMap<>(1);
        _param.put("liveId", resourceId);
        ServerNetUtil.request(getContext(), "app/common/live_details", _param, new NetResponseListener(getContext()) {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                PubCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(msg, PubCourseModel.class);
                // An unparsable response ends the tap with no message.
                if (coreCourseModel == null) return;
                //检测权限
                if (coreCourseModel.getCheckState() == 0) {
                    // With no permission the user sees a toast and the main activity moves to its
                    // page 2.
                    ToastUtils.setToastss("您没有权限观看当前直播课程", getActivity());
                    activity.moveToPage(2);
                    return;
                }
                // The UI work is moved onto the main looper's handler before any activity is
                // started.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // For platform 1 the PC URL is preferred, the H5 URL is the fallback, and
                        // a toast shows if both are empty.
                        if (coreCourseModel.getLivePlatform() == 1) {
                            //第三方直播
                            activity.closeWaitDialog();
                            if (!TextUtils.isEmpty(coreCourseModel.getLiveUrlPc())) {
                                WebViewX5Activity.startWeb(activity, coreCourseModel.getLiveUrlPc(), coreCourseModel.getTitle());
                            } else if (!TextUtils.isEmpty(coreCourseModel.getLiveUrlH5())) {
                                WebViewX5Activity.startWeb(activity, coreCourseModel.getLiveUrlH5(), coreCourseModel.getTitle());
                            } else {
                                ToastUtils.setToast("直播间进入异常");
                            }
                            Debug.d("LiveListFragment", "enterLive live");
                        } else {
                            //本地直播
                            LivePlayPresent present = new LivePlayPresent(activity, new ILivePlayView() {
                                @Override
                                public void onLogin() {
                                    Log.i("lrf", "直播登录成功");
                                    activity.closeWaitDialog();
                                    // 登录成功，进入直播间
                                    String uName = User.getUser(activity) == null ? "游客" + StringCheckUtil.getRandonString() : User.getUser(activity).getUserName();

                                    LivePlayActivity.openActivity(activity, false, coreCourseModel.getAccountId(), uName, coreCourseModel.getRoomId(), new LivePlayActivity.Param(coreCourseModel));
                                }

                                @Override
                                public void onLiveReplay() {
                                    Log.i("lrf", "回放登录成功");
                                    activity.closeWaitDialog();
                                    // 登录成功，进入回放
                                    ReplayPlayActivity.openActivity(activity, false, coreCourseModel.getRecordId(), new ReplayPlayActivity.Param(coreCourseModel));
                                }

                                @Override
                                public void onFailed(String msg) {
                                    //登录失败
                                    Log.i("lrf", "登录失败");
                                    activity.closeWaitDialog();
                                    // The error text travels in message.obj with what 0 and is
                                    // delivered through the shared handler 2000 ms later.
                                    Message message = handler.obtainMessage();
                                    message.obj = msg;
                                    message.what = 0;
                                    handler.sendMessageDelayed(message, 2000);
                                }
                            });
                            // The dialog is shown before the login call so that a callback can
                            // close it.
                            activity.showWaitDialog("加载中...");
                            // State 3 goes to the replay login with the record id; every other
                            // state uses the live login.
                            if (coreCourseModel.getState() == 3) {
                                present.doReplayLogin(coreCourseModel);
                            } else {
                                present.doLiveLogin(coreCourseModel);
                            }
                        }


                    }
                });
            }

            // Failures end the banner tap with no further action from this method.
            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Shared between onActivityCreated, which fills it, and the status popup; the checked flags on
     * its items persist between popup openings.
     */
    List<TagModel> courseStatusTags = new ArrayList<>();

    /**
     * Builds the single-choice course-type tags and resets checkedPackType to "all" (-1);
     * filter_reset calls it again to restore that default.
     */
    private void initCourseTypeFilter() {
        final List<TagModel> tagModels = new ArrayList<>();
        tagModels.add(new TagModel(-1, "全部", true));
        tagModels.add(new TagModel(0, "专业课"));
        tagModels.add(new TagModel(2, "精品课"));
        // Default selection, so filterOk always has a type to send.
        checkedPackType = tagModels.get(0);
        final QuickAdapter<TagModel> tagQuickAdapter = new QuickAdapter<TagModel>(activity, R.layout.adapter_tag_course_filter_item, tagModels) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.title, item.getTypeTagName());
                // The checked tag gets the highlight background and red text; all others get the
                // normal style.
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_check);
                    helper.setTextColor(R.id.title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_normal);
                    helper.setTextColor(R.id.title, 0xFF666666);
                }
            }

        };
        coursTypeLayout.setAdapter(tagQuickAdapter);
        // Single selection is kept by clearing every flag and then checking only the tapped tag.
        coursTypeLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tagModel = tagModels.get(position);
            for (TagModel tagModel1 : tagModels) {
                tagModel1.setChecked(false);
            }
            tagModel.setChecked(true);
            checkedPackType = tagModel;
            tagQuickAdapter.notifyDataSetChanged();
        });
        coursTypeLayout.setTagCheckedMode(0);
        // The refresh draws the initial checked state of "all".
        tagQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Rotation restarts only for more than one banner, the same rule onBannerList uses.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (bannerList != null && bannerList.size() > 1) {
            convenientBanner.startTurning(4000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Rotation stops while the fragment is not visible and is restarted by onStart.
        convenientBanner.stopTurning();
    }

    private TagModel checkedPackState;

    //已开通 待开通 已过期
    private void initNewCourseStatusFilter() {
        // Runs on every opening of the status popup and replaces the RecyclerView's adapter, so
        // the list shown is always whichever popup was opened last.
        selectAllRv.setLayoutManager(new LinearLayoutManager(getContext()));
        courseSelectAdapter = new CourseSelectAdapter(getContext());

        courseSelectAdapter.setOnSelectClick(new CourseSelectAdapter.OnSelectClick() {
            @Override
            public void OnSelectItem(int position, TagModel item) {
                // The tag is taken from courseStatusTags by position, so the adapter's list and
                // that field must stay the same list.
                TagModel tagModel = courseStatusTags.get(position);
                for (TagModel tagModel1:courseStatusTags){
                    tagModel1.setChecked(false);
                }
                tagModel.setChecked(true);
                checkedPackState=tagModel;
                selectAllTv.setText(tagModel.getTypeTagName());
                courseSelectAdapter.notifyDataSetChanged();
                // Both buttons go back to normal style, and filterOk then hides the popup and runs
                // the query.
                updateSelectUI(-1);
                filterOk();

            }
        });
        // 弹层打开时拦截下层触摸
        clickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The field list is handed over as is, so checked states set here are seen on the next
        // opening.
        courseSelectAdapter.setList(courseStatusTags);
        selectAllRv.setAdapter(courseSelectAdapter);
    }

    @Event(R.id.rlCourseTools)
    private void goTools(View v) {
        ToastUtils.setToast("正在建设中");
    }

    private List<TagModel> courseSortTags = new ArrayList<>();

    /**
     * Builds the sort tags ("recent study" id 1, "recent purchase" id 0) and also puts a sort
     * adapter on selectAllRv; initNewCourseSortFilter replaces that adapter whenever the sort
     * popup opens.
     */
    private void initCourseSortFilter() {
        final List<TagModel> tagModels = new ArrayList<>();
        tagModels.add(new TagModel(1, "最近学习", true));
        tagModels.add(new TagModel(0, "最近购买"));
        // When called from onActivityCreated this value is soon replaced by the courseSortTags
        // entry.
        checkedPackSort = tagModels.get(0);

        //最近学习/最近购买切换
        final QuickAdapter<TagModel> tagQuickAdapter = new QuickAdapter<TagModel>(activity, R.layout.adapter_tag_course_filter_item, tagModels) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_check);
                    helper.setTextColor(R.id.title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_normal);
                    helper.setTextColor(R.id.title, 0xFF666666);
                }
            }

        };
        coursSortLayout.setAdapter(tagQuickAdapter);
        coursSortLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tagModel = tagModels.get(position);
            for (TagModel tagModel1 : tagModels) {
                tagModel1.setChecked(false);
            }
            tagModel.setChecked(true);
            checkedPackSort = tagModel;
            // A tag tap also updates the sort popup's button label, so the two selectors show the
            // same choice.
            selectSortTv.setText(tagModel.getTypeTagName());
            tagQuickAdapter.notifyDataSetChanged();
        });
        coursSortLayout.setTagCheckedMode(0);
        tagQuickAdapter.notifyDataSetChanged();


        courseSelectSortAdapter = new CourseSelectAdapter(getContext());
        selectAllRv.setLayoutManager(new LinearLayoutManager(getContext()));
        courseSelectSortAdapter.setOnSelectClick(new CourseSelectAdapter.OnSelectClick() {
            @Override
            public void OnSelectItem(int position, TagModel item) {
                // This listener uses the tapped item directly rather than looking it up by
                // position.
                checkedPackSort = item;
                selectSortTv.setText(item.getTypeTagName());
                tagQuickAdapter.notifyDataSetChanged();
                filterOk();

            }
        });
        selectAllRv.setAdapter(courseSelectSortAdapter);
    }

    //最近学习 最近购买
    private void initNewCourseSortFilter() {
        // Runs on each opening of the sort popup and mirrors initNewCourseStatusFilter for
        // courseSortTags, also updating the sort button's label.
        courseSelectSortAdapter = new CourseSelectAdapter(getContext());
        selectAllRv.setLayoutManager(new LinearLayoutManager(getContext()));
        courseSelectSortAdapter.setOnSelectClick(new CourseSelectAdapter.OnSelectClick() {
            @Override
            public void OnSelectItem(int position, TagModel item) {
                // Single selection over courseSortTags: clear all, then check the tapped one.
                TagModel tagModel = courseSortTags.get(position);
                for (TagModel tagModel1:courseSortTags){
                    tagModel1.setChecked(false);
                }
                tagModel.setChecked(true);
                checkedPackSort = tagModel;
                courseSelectSortAdapter.notifyDataSetChanged();
                updateSelectUI(-1);
                selectSortTv.setText(tagModel.getTypeTagName());
                filterOk();

            }
        });
        courseSelectSortAdapter.setList(courseSortTags);
        selectAllRv.setAdapter(courseSelectSortAdapter);

        clickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Builds the live-state tags with ids -1, 2, 1 and 3; unlike the other filters it sets no
     * default, so checkedLiveState stays null until a tag is tapped.
     */
    private void initLiveStatusFilter() {
        final List<TagModel> tagModels = new ArrayList<>();
        tagModels.add(new TagModel(-1, "全部", true));
        tagModels.add(new TagModel(2, "直播中"));
        tagModels.add(new TagModel(1, "可预约"));
        tagModels.add(new TagModel(3, "回放"));
        final QuickAdapter<TagModel> tagQuickAdapter = new QuickAdapter<TagModel>(activity, R.layout.adapter_tag_course_filter_item, tagModels) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_check);
                    helper.setTextColor(R.id.title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_course_filter_normal);
                    helper.setTextColor(R.id.title, 0xFF666666);
                }
            }

        };
        liveTypeLayout.setAdapter(tagQuickAdapter);
        liveTypeLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tagModel = tagModels.get(position);
            for (TagModel tagModel1 : tagModels) {
                tagModel1.setChecked(false);
            }
            tagModel.setChecked(true);
            checkedLiveState = tagModel;
            tagQuickAdapter.notifyDataSetChanged();
        });
        liveTypeLayout.setTagCheckedMode(0);
        tagQuickAdapter.notifyDataSetChanged();
    }

    /**
     * The three filter choices read by filterOk and filter_ok; each holds a TagModel whose id
     * becomes a query argument.
     */
    private TagModel checkedPackType;
    private TagModel checkedStudyState;
    private TagModel checkedPackSort;
    private TagModel checkedLiveState;

    private void initUI() {
        // The search button opens the question search screen with argument 1 and logs which page
        // the search came from.
        rightTopBtn.setOnClickListener(v -> {

            UmengUtil.eventObjectSearchFrom(MyCourseFragment.this.getActivity(), "from", "上课页");
            QuestionSearchActivity.start(getContext(),1);
        });
        // The pager has one page, fragment1, created through the child fragment manager so that it
        // lives inside this fragment.
        List<Fragment> tmpList = initFragementList();
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), tmpList);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Any page selection is forced back to tab 0, which with a single page is the only
            // index.
            @Override
            public void onPageSelected(int index) {
                currTab = 0;

                updateTabUI();
                viewPager.setCurrentItem(currTab);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The first tab is drawn at once, before any page-change callback fires.
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    /**
     * Creates the course list child and passes this fragment to it as its callback target, then
     * returns the one-item page list.
     */
    private List<Fragment> initFragementList() {
        fragment1 = new CourseListFragment();
        fragment1.setParent(this, this);
        fragment1.setMyCourseFragment(this);
        List<Fragment> tmpList = new ArrayList<>();
        tmpList.add(fragment1);
        return tmpList;
    }

    /**
     * Resets both tabs to normal, then for tab 0 highlights tab 1, shows the course filter rows,
     * hides the live row and brings back the history card only when isShowHistory is true.
     */
    private void updateTabUI() {
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        tabBtn1.setTextColor(0xFF999999);
        tabBtn2.setTextColor(0xFF333333);
        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);
        if (currTab == 0) {
            indicatorImage1.setVisibility(View.VISIBLE);
            tabBtn1.setTextColor(0xFF333333);
            tabBtn1.getPaint().setFakeBoldText(true);
            courseFilter1.setVisibility(View.VISIBLE);
            courseFilter2.setVisibility(View.VISIBLE);
            courseFilter4.setVisibility(View.VISIBLE);
            liveFilter1.setVisibility(View.GONE);

            if (isShowHistory) {
                lastLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card is hidden and its flag cleared first, so a card from an earlier session does
        // not stay up when no new history arrives.
        lastLayout.setVisibility(View.GONE);
        isShowHistory = false;
        if (User.isLogin(activity)) {
            // History and counts load only when the main activity is on this fragment's tab
            // (TAB_QUES, slot 1) and the user is logged in.
            if (activity.getmTabNum() == MainTableActivity.TAB_QUES) {
                present.getLearnHistory();
                present.getCourseNumber();
            }
        }
        // The banner is hidden before it is fetched again, and onBannerList shows it if the new
        // list is not empty.
        if (null != convenientBannerCl && present != null) {
            convenientBannerCl.setVisibility(View.GONE);
            present.getBannerList("2");
        }
        // The mini player is refreshed on every resume, whether or not the user is logged in.
        audioMiniView.refresh();
    }

    @Event(R.id.tvRateOfLearning)
    private void rateOfLearning(View v) {
        // Acts on the first banner only; unlike the banner click, adType 3 is not treated as live
        // here and goes to gotoCourse.
        if (bannerList != null && bannerList.size() > 0) {
            UmengUtil.eventObjectMaIn(MyCourseFragment.this.getActivity(), "other", "联盟会员提醒");
            BannerModel hotActivity = bannerList.get(0);
            if (hotActivity.getAdType() == 0) {
                //点击H5
                WebViewX5Activity.startWeb(activity, hotActivity.getHrefUrl(), hotActivity.getName());
            } else if (hotActivity.getAdType() == 1) {
                //原生页面
                WebViewX5Activity.startWeb(activity, hotActivity.getHrefUrl(), hotActivity.getName());
            } else {
                gotoCourse(activity, hotActivity.getCourseId());
            }
        }
    }

    @Override
    public void setRateOfLearning() {
        // Delegates to the public no-argument overload, whose logic matches the click handler
        // above.
        rateOfLearning();
    }

    @Override
    public void setMoveListener(boolean lastCourseMove) {
        // The card is shown or hidden as asked, without changing isShowHistory, so a later
        // updateTabUI may show it again.
        if (lastCourseMove) {
            lastLayout.setVisibility(View.VISIBLE);
        } else {
            lastLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same dispatch as the click handler: adType 0 or 1 opens the web view, and any other value
     * opens the course by courseId.
     */
    public void rateOfLearning() {
        if (bannerList != null && bannerList.size() > 0) {
            UmengUtil.eventObjectMaIn(MyCourseFragment.this.getActivity(), "other", "联盟会员提醒");
            BannerModel hotActivity = bannerList.get(0);
            if (hotActivity.getAdType() == 0) {
                //点击H5
                WebViewX5Activity.startWeb(activity, hotActivity.getHrefUrl(), hotActivity.getName());
            } else if (hotActivity.getAdType() == 1) {
                //原生页面
                WebViewX5Activity.startWeb(activity, hotActivity.getHrefUrl(), hotActivity.getName());
            } else {
                gotoCourse(activity, hotActivity.getCourseId());
            }
        }
    }

    /**
     * Looks up the course by packId and forwards it to the static overload; there is no error
     * override, and a null parse result is dropped without navigating.
     */
    public void gotoCourse(Context context, String packId) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitDialog("加载中...");
        }
        Map<String, Object> _param = new HashMap<>(1);
        _param.put("packId", packId);
        ServerNetUtil.request(context, "app/common/course_details", _param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                CoreCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(msg, CoreCourseModel.class);
                if (coreCourseModel == null) return;
                gotoCourse(context, coreCourseModel);
            }
        });
    }

    /**
     * Routes on buyState: 0 opens course detail with no parent id; 1 opens the purchased view for
     * a parent package, or detail with its parent id otherwise; 2 and 4 open the help-study centre
     * with 1 and 2; other values do nothing.
     */
    public static void gotoCourse(Context context, CoreCourseModel item) {
        switch (item.getBuyState()) {
            case 0:
                //跳转到课程详情页
                CourseDetailActivity.startActivity(context, null, item.getPackageId(), item.isParent(), "首页", item.getPackageName(), item.getPackageId(), "");
                break;
            case 1:
                //跳转到多点我的课程页面
                //需要区分课程的形式，跳转到不同的页面
                if (item.isParent()) {
                    SysCourseSaledActivity.startActivity(context, item.getPackageId(), item.getPackageName());
                } else {
                    CourseDetailActivity.startActivity(context, item.getParentId(), item.getPackageId(), item.isParent(), "首页", item.getPackageName(), item.getPackageId(), "");
                }
                break;
            case 2:
                HelpStudyCenterActivity.startActivity(context, 1);
                //跳转至协助学习卡
                break;
            case 4:
                //跳转到帮助学习卡 续费过期卡界面
                HelpStudyCenterActivity.startActivity(context, 2);

                break;
        }
    }

    /**
     * Selects tab 0, logs the tab event and redraws the tab state.
     */
    @Event(R.id.llLearn)
    private void classExam(View v) {

        currTab = 0;
        UmengUtil.eventObjectCourseStudyTab(MyCourseFragment.this.getActivity(), "name", "课程");
        viewPager.setCurrentItem(currTab);
        updateTabUI();
    }

    @Event(R.id.rlSelectALL)
    private void selectAll(View v) {
        // One popup serves both buttons, so tapping either one while it is open closes it,
        // whichever button opened it.
        if (llSelectPop.getVisibility() == View.VISIBLE) {
            updateSelectUI(-1);
            llSelectPop.setVisibility(View.GONE);
        } else {
            llSelectPop.setVisibility(View.VISIBLE);
            updateSelectUI(0);
            // The status list is rebuilt after the popup is made visible, so each opening shows
            // the current check state of courseStatusTags.
            initNewCourseStatusFilter();
        }
    }

    @Event(R.id.rlSelectSort)
    private void selectSort(View v) {
        // Toggle matching selectAll, except that opening builds the sort list and highlights the
        // sort button.
        if (llSelectPop.getVisibility() == View.VISIBLE) {
            updateSelectUI(-1);
            llSelectPop.setVisibility(View.GONE);
        } else {
            llSelectPop.setVisibility(View.VISIBLE);
            updateSelectUI(1);
            initNewCourseSortFilter();
        }
    }

    /**
     * -1 sets both buttons to normal, 0 highlights the status button, 1 highlights the sort
     * button, and any other value changes nothing.
     */
    private void updateSelectUI(int type) {
        switch (type) {
            case -1:
                rlSelectALL.setBackgroundResource(R.drawable.bg_f5f5f5_4_shape);
                selectAllTv.setTextColor(0xFF666666);
                selectAllIm.setImageResource(R.mipmap.icon_course_select_all_n);
                //
                rlSelectSort.setBackgroundResource(R.drawable.bg_f5f5f5_4_shape);
                selectSortTv.setTextColor(0xFF666666);
                selectSortIm.setImageResource(R.mipmap.icon_course_select_all_n);
                break;
            case 0:
                rlSelectALL.setBackgroundResource(R.drawable.bg_fff3f2_4_shape);
                selectAllTv.setTextColor(0xFFF22019);
                selectAllIm.setImageResource(R.mipmap.course_select_checked);
                //

                rlSelectSort.setBackgroundResource(R.drawable.bg_f5f5f5_4_shape);
                selectSortTv.setTextColor(0xFF666666);
                selectSortIm.setImageResource(R.mipmap.icon_course_select_all_n);

                break;
            case 1:
                rlSelectSort.setBackgroundResource(R.drawable.bg_fff3f2_4_shape);
                selectSortTv.setTextColor(0xFFF22019);
                selectSortIm.setImageResource(R.mipmap.course_select_checked);
                //
                rlSelectALL.setBackgroundResource(R.drawable.bg_f5f5f5_4_shape);
                selectAllTv.setTextColor(0xFF666666);
                selectAllIm.setImageResource(R.mipmap.icon_course_select_all_n);
                break;
        }
    }

    @Event(R.id.llExam)
    private void courseExam(View v) {
    }

    @Event(R.id.llDayi)
    private void capterExam(View v) {
        // Switches the main activity to its page 2, the same page used when live permission is
        // missing.
        activity.moveToPage(2);
    }

    @Event(R.id.llDaYi)
    private void goToDaYi(View v) {
        // An empty or null login string from MMKV counts as logged out.
        if (TextUtils.isEmpty(MMKVUtils.getLoginString())) {
            ToastUtils.setToast("未登录，请稍后重试");
            return;
        }

        // Opens the Flutter container with no extras.
        Intent intent = new Intent();
        intent.setClass(getActivity(), FlutterContainerActivity.class);
        startActivity(intent);
    }

    @Event(2131297928)
    private void click(View v) {
    }

    @Event(R.id.imgFilterClose)
    private void filter(View v) {
        UmengUtil.eventObjectCourseStudyFilter(MyCourseFragment.this.getActivity(), "switch", "关闭");
        // Closing the filter panel logs the close event and applies nothing.
        filterLayout.setVisibility(View.GONE);
    }

    @Event(R.id.tvResetFilter)
    private void filter_reset(View v) {
        // Nothing happens before the child list exists.
        if (fragment1 == null) return;
        UmengUtil.eventObjectCourseStudyFilter(MyCourseFragment.this.getActivity(), "switch", "关闭");
        // Rebuilding the tag groups restores their defaults; initCourseSortFilter also puts its
        // own adapter back on selectAllRv.
        initCourseTypeFilter();
        initCourseSortFilter();
        initLiveStatusFilter();
        filterLayout.setVisibility(View.GONE);
        if (currTab == 0) {
            // -1 for all three arguments is the same "no filter" value that filterOk uses.
            fragment1.query(-1, -1, -1);
        } else {
            checkedLiveState = null;
        }
    }

    /**
     * Maps the choices to query ints: type tag to priceType, status to packType, sort to
     * learnState. Example: status "expired" (4) with the default type (-1) and sort (1) sends
     * query(-1, 4, 1).
     */
    private void filterOk() {
        if (fragment1 == null) return;
        // The popup is hidden first, whatever the tab.
        llSelectPop.setVisibility(View.GONE);
        if (currTab == 0) {
            int priceType = -1;
            if (checkedPackType != null) {
                priceType = checkedPackType.getId();
            }
            int packType = -1;
            if (checkedPackState != null) {
                packType = checkedPackState.getId();
            }
            int learnState = -1;
            if (checkedPackSort != null) {
                learnState = checkedPackSort.getId();
            }
            fragment1.query(priceType, packType, learnState);
        }
        // The analytics call reads all three checked fields without null checks and depends on
        // onActivityCreated having set them.
        if (User.getUser(getActivity()) != null && User.getUser(getActivity()).getUserName() != null) {
            UmengUtil.eventObjectCourseStudyFilterContent(MyCourseFragment.this.getActivity(), checkedPackType.getTypeTagName(), checkedPackState.getTypeTagName(), checkedPackSort.getTypeTagName(), User.getUser(getActivity()).getUserName());
        }
    }

    /**
     * Same query as filterOk, but it closes the filter panel instead of the popup and logs the
     * close event.
     */
    @Event(R.id.tvFilterOk)
    private void filter_ok(View v) {
        if (fragment1 == null) return;
        UmengUtil.eventObjectCourseStudyFilter(MyCourseFragment.this.getActivity(), "switch", "关闭");
        filterLayout.setVisibility(View.GONE);
        if (currTab == 0) {
            int priceType = -1;
            if (checkedPackType != null) {
                priceType = checkedPackType.getId();
            }
            int packType = -1;
            if (checkedPackState != null) {
                packType = checkedPackState.getId();
            }
            int learnState = -1;
            if (checkedPackSort != null) {
                learnState = checkedPackSort.getId();
            }
            fragment1.query(priceType, packType, learnState);
        }
        if (User.getUser(getActivity()) != null && User.getUser(getActivity()).getUserName() != null) {
            UmengUtil.eventObjectCourseStudyFilterContent(MyCourseFragment.this.getActivity(), checkedPackType.getTypeTagName(), checkedPackState.getTypeTagName(), checkedPackSort.getTypeTagName(), User.getUser(getActivity()).getUserName());
        }
    }

    @Event(R.id.imgDel)
    private void closeLastStudy(View view) {
        // Only this view is hidden; the history stays stored, and a later history load or
        // setMoveListener can show the card again.
        lastLayout.setVisibility(View.GONE);
        isShowHistory = false;
    }

    @Event(R.id.last_course_layout)
    private void openLastStudy(View view) {
        // Repeat taps are dropped before any other check.
        if (!XClickUtil.isValidClick()) return;
        if (lastStudyChapter == null) return;
        UmengUtil.event(getActivity(), "course_study_history");
        // Both packId and name are needed for the chapter request and the player title.
        if (null != lastStudyChapter && null != lastStudyChapter.getPackId() && null != lastStudyChapter.getName()) {
            // 未签署协议 && 协议不为空
            if (!StudyApplication.isAgreen && null != MainFragment.mAgreementMode && null != MainFragment.mAgreementMode.getContent()) {
                // When the agreement is not yet signed and its text is known, a dialog is shown
                // whose confirm button sends agreementAgree; the chapter is not opened on this
                // tap.
                DialogUtils.showCurriculumAgreementDialog(getContext(), MainFragment.mAgreementMode.getContent(), () -> {
                    //协议确定
                    present.agreementAgree(MainFragment.mAgreementMode.getAgreementId());
                }, MainFragment.mAgreementMode.getAgreementId()).show();
            } else {
                // The wait dialog is closed in onGetChapterVideoList.
                activity.showWaitDialog("加载中");
                present.getChapterVideoList(lastStudyChapter.getParentId(), lastStudyChapter.getName(), lastStudyChapter.getPackId());
            }
        }
    }

    @Override
    public void onGetChapterVideoList(List<ChapterTreeItem> mList, String name) {
        // Finds where the last-studied course sits in the full chapter list, defaulting to 0 when
        // it is absent, then picks the audio, cloud video or standard video player.
        activity.closeWaitDialog();
        String mCourseId = "";
        int position = 0;
        // mList must be non-null, and each item id is compared with equals, so ids must be
        // non-null.
        for (ChapterTreeItem item : mList) {
            if (lastStudyChapter != null && item.getId().equals(lastStudyChapter.getCourseId())) {
                mCourseId = item.getId();
                position = mList.indexOf(item);
                break;
            }
        }
        // Audio route: only items with videoState 1 are kept, and the index is searched again
        // inside that sublist.
        if (lastStudyChapter != null && lastStudyChapter.getVideoState() == 1) {
            StudyApplication.isTX = false;
            List<ChapterTreeItem> audioList = new ArrayList<>();
            for (ChapterTreeItem item : mList) {
                if (item.getVideoState() == 1) {
                    audioList.add(item);
                }
            }
            int indexs = 0;
            for (int i = 0; i < audioList.size(); i++) {
                if (TextUtils.equals(mCourseId, audioList.get(i).getId())) {
                    indexs = i;
                    break;
                }
            }
            CourseAudioActivity.startCourse(activity, 11, lastStudyChapter.getParentId(), lastStudyChapter.getPackId(), audioList, indexs);
        } else if (lastStudyChapter != null && lastStudyChapter.getVideoChannel() == 1) {
            //腾讯云视频
            List<ChapterTreeItem> videoList = new ArrayList<>();
            // Cloud video route keeps only videoState 0 items. Example: full list [video a, audio
            // b, video c] with c last studied gives videoList [a, c] and index 1, while position
            // in mList was 2.
            for (ChapterTreeItem item : mList) {
                if (item.getVideoState() == 0) {
                    videoList.add(item);
                }
            }
            int indexs = 0;
            for (int i = 0; i < videoList.size(); i++) {
                if (TextUtils.equals(mCourseId, videoList.get(i).getId())) {
                    indexs = i;
                    break;
                }
            }

            StudyApplication.isTX = true;
            Log.i("lrf", " lastStudyChapter.getParentId()  " + lastStudyChapter.getParentId());
            Log.i("lrf", " lastStudyChapter.getPackId()  " + lastStudyChapter.getPackId());
            TC_CourseVideoActivity.startCourse(activity, 11, lastStudyChapter.getParentId(), lastStudyChapter.getPackId(), videoList, indexs, "上课", "", lastStudyChapter.getPackId(), "", name);

        } else {
            // The standard player gets the full list and the index found in it.
            if (lastStudyChapter != null) {
                StudyApplication.isTX = false;
                CourseVideoActivity.startCourse(activity, 11, lastStudyChapter.getParentId(), lastStudyChapter.getPackId(), mList, position, "上课", "", lastStudyChapter.getPackId(), "", name);
            }
        }
    }

    @Override
    public void onGetLearnHistory(LastStudyChapter lastStudyChapter) {
        // A null result is ignored, so the earlier chapter and card stay as they were.
        if (lastStudyChapter == null) return;
        this.lastStudyChapter = lastStudyChapter;
        // The global isTX flag follows the stored chapter's channel even when the card ends up
        // hidden.
        if (lastStudyChapter.getVideoChannel() == 1) {
            StudyApplication.isTX = true;
        } else {
            StudyApplication.isTX = false;
        }
        // The card is hidden when course id, position or duration is missing, or while the mini
        // audio player is visible.
        if (null == lastStudyChapter || null == lastStudyChapter.getCourseId() || audioMiniView.getVisibility() == View.VISIBLE || lastStudyChapter.getPosition() == null || lastStudyChapter.getDuration() == null) {
            lastLayout.setVisibility(View.GONE);
            isShowHistory = false;
            return;
        }
        // The flag is set even when the card is not drawn, so updateTabUI can show it later.
        if (currTab == 0) {
            lastLayout.setVisibility(View.VISIBLE);
        }
        isShowHistory = true;
        x.image().bind(lastCourseImg, lastStudyChapter.getDiagramUrl(), ImageUtil.getDefaultImageOptions());
        lastCourseName.setText(lastStudyChapter.getName());

        // Position and duration are cut to ints by intValue and each is formatted by
        // MyDateUtil.getHourSec, joined with "/".
        lastCourseTime.setText(MyDateUtil.getHourSec(lastStudyChapter.getPosition().intValue()) + "/" + MyDateUtil.getHourSec(lastStudyChapter.getDuration().intValue()));

    }

    @Override
    public void refreshAudioMiniView(boolean exist) {
        // When audio exists the view refreshes itself; otherwise it slides out only if not already
        // GONE, so repeated calls do not replay the animation.
        if (exist) {
            audioMiniView.refresh();
        } else {
            if (audioMiniView.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.audio_top_to_bottom);
                audioMiniView.startAnimation(animation);
                audioMiniView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // History is reloaded after any returning activity, as long as the user is logged in.
        if (User.isLogin(activity)) {
            present.getLearnHistory();
        }
    }

    /**
     * Called by EventBus on the main thread for posted NotificationEvents; only the
     * "type_main_page_refresh" type reloads the course counts.
     */
    public void onEventMainThread(NotificationEvent notificationEvent) {
        if (notificationEvent.getType().equals("type_main_page_refresh")) {
            if (present != null)
                present.getCourseNumber();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the EventBus registration made in onActivityCreated.
        EventBusUtil.unRegister(this);
    }

    /**
     * Public refresh: history and counts reload for a logged-in user, the child list refreshes,
     * and the banner is hidden and fetched again as in onResume.
     */
    public void updateData() {
        if (User.isLogin(activity)) {
            if (present != null) {
                present.getLearnHistory();
                present.getCourseNumber();
            }
        }
        if (fragment1 != null) {
            fragment1.updateData();
        }
        if (null != convenientBannerCl) {

            convenientBannerCl.setVisibility(View.GONE);
            present.getBannerList("2");
        }
    }

    //是否已签署协议
    @Override
    public void onAgreement(AgreementMode mAgreementMode) {
        // The mode is stored in MainFragment's static field, which openLastStudy reads; agreeState
        // 1 means signed, and any other value clears the flag.
        MainFragment.mAgreementMode = mAgreementMode;
        if (MainFragment.mAgreementMode.getAgreeState() == 1) {
            StudyApplication.isAgreen = true;
        } else {
            StudyApplication.isAgreen = false;
        }
    }

    @Override
    public void onAgreementAgree() {
        // After the user confirms, the dialog closes and the flag is set, so the next tap on the
        // history card opens the chapter.
        DialogUtils.disCertificationDialog();
        StudyApplication.isAgreen = true;
    }


}
