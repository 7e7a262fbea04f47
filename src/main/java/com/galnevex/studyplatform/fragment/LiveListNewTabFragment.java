/*
 * Shows a month calendar of live lessons, a list of the lessons for the selected day, a banner
 * carousel and a course-pack filter, all fed by two presenters that call back into the
 * ILiveListActivity, ILiveDateList and IAdListCallBack methods below. onActivityCreated builds the
 * presenters, loads the banner and the schedule dictionary, and wires the refresh, touch and
 * calendar listeners; the calendar init, page changes, taps, pull-to-refresh, onResume and the
 * filter dialog then trigger the reloads. The static StudyApplication.CoursePackId is the filter
 * that every list request sends, and packId, checkedPack and courseList keep the filter dialog in
 * step with it. Tapping a lesson fetches its details from the server, then opens a web room or
 * goes through a LivePlayPresent login into a live or replay screen. Booking works on currItem,
 * the last tapped row, which the book callbacks later change in place. Requests that depend on the
 * user go out only while User.isLogin is true.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import calendarview.bean.DateBean;
import calendarview.listener.OnPagerChangeListener;
import calendarview.listener.OnSingleChooseListener;
import calendarview.utils.CalendarContant;
import calendarview.utils.CalendarUtil;
import calendarview.weiget.CalendarView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.LiveListAllActivity;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.main.CourseListInterface;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.question.QuestionSearchActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.CourseBean;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.present.LiveDateListPresent;
import com.galnevex.studyplatform.present.LiveListPresent;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.syinterface.IAdListCallBack;
import com.galnevex.studyplatform.syinterface.ILiveDateList;
import com.galnevex.studyplatform.syinterface.ILiveListActivity;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.syinterface.IMyCourseEmpty;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.TouchActionHandle;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.NetWorkImageHolderView;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.SizeUtils;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 直播课表
 */
@ContentView(R.layout.fragment_tab_live)
public class LiveListNewTabFragment extends BaseFragment implements ILiveListActivity, ILiveDateList, IAdListCallBack {
    /**
     * Parent set through setParent; stays null until then, so the touch callbacks check it before
     * telling the parent to refresh its mini audio view.
     */
    private IMyCourseEmpty myCourseParent;
    /**
     * Also set through setParent; the learning-rate header image in showBanner calls it without a
     * null check, so setParent must run before that header is tapped.
     */
    CourseListInterface mListInterface;

    @ViewInject(R.id.listview) ListView listView;
    @ViewInject(R.id.empty_layout)
    ViewGroup emptyLayout;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in onActivityCreated; query and the banner requests call it, so query must not run
     * before that.
     */
    private LiveListPresent liveListPresent;
    private LiveDateListPresent liveDateListPresent;
    /**
     * Replaced by a new adapter on every onLiveDateList; the book callbacks call
     * notifyDataSetChanged on whichever adapter is current.
     */
    private QuickAdapter<PubCourseModel> adapter;

    @ViewInject(R.id.show_month_view)
    TextView tvMonth;
    @ViewInject(R.id.show_year_view)
    TextView tvYear;
    @ViewInject(R.id.calendar_view)
    CalendarView monthPager;
    @ViewInject(R.id.last_month)
    View lastMonthBtn;
    @ViewInject(R.id.next_month)
    View nextMonthBtn;
    @ViewInject(R.id.expendCalendar)
    TextView expendCalendar;
    @ViewInject(R.id.dateTip)
    LinearLayout dateTipLL;
    @ViewInject(R.id.selectTip)
    LinearLayout selectTip;
    @ViewInject(R.id.selectAllTv)
    TextView selectAllTv;
    @ViewInject(R.id.driver)
    View driver;

    /**
     * Last list given to onBannerList; onStart restarts auto-turning only when it holds more than
     * one entry.
     */
    private List<BannerModel> bannerList;
    @ViewInject(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @ViewInject(R.id.convenientBannerCl)
    ConstraintLayout convenientBannerCl;
    // 是否展开完整日历
    private boolean isExpend = false;
    private boolean initiated = false;
    /**
     * Handler built without a Looper argument, so it uses the Looper of the thread that constructs
     * the fragment. Runnables given to post or postDelayed run directly; only real messages reach
     * handleMessage, which shows obj as a long Toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj must be non-null because toString is called on it; onFailed below is the only
            // sender in this class and stores the failure text there.
            Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Last state passed to query; kept here alongside the request.
     */
    private int liveState = -1;
    View headerView;
    private MainTableActivity activity;
    /**
     * Empty text stands for no pack chosen, as set by the all-courses entry in showEditDialog;
     * onResume uses the empty case to decide the value of isSwitchPickId.
     */
    private String packId = "";
    /**
     * Row whose book button was last tapped; onLiveBookSucc and onLiveUnBookSucc change its count
     * and state, so it must be set before either callback arrives.
     */
    private PubCourseModel currItem;
    private boolean isInit = false;
    private List<AreaCodeBean> mList;
    /**
     * Maps each dictionary dicValue to its dicName; the adapter looks up a row's getLiveCategory
     * as text here, and an absent key gives null text.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private boolean isSwitchPickId;
    /**
     * Entry shown as selected in the filter dialog; null after the all-courses entry is chosen.
     */
    private CourseBean checkedPack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and, in the same call, fills the
        // @ViewInject fields and binds the @Event methods.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainTableActivity, otherwise this cast throws; the wait dialogs and
        // screen launches below all go through this reference.
        activity = ((MainTableActivity)getActivity());
        liveListPresent = new LiveListPresent(activity, this);
        // Banner results come back through the IAdListCallBack implementation, onBannerList.
        liveListPresent.setIAdListCallBack(this);
        //创建完成直播列表时 获取广告列表
        liveListPresent.getBannerList("6");

        liveDateListPresent = new LiveDateListPresent(activity, this);

        // 排期专用字典
        String dicCode = MMKVUtils.getString(Constant.MMKV_KEY_ZHIBO_CODE);
        // Without a stored dictionary, hashMap stays empty. With one, a repeated dicValue keeps
        // the last dicName because put overwrites.
        if (!TextUtils.isEmpty(dicCode)) {
            mList = JsonUtil.getListObjFromJsonStr(dicCode, AreaCodeBean.class);
            for (AreaCodeBean item : mList) {
                hashMap.put(item.getDicValue(), item.getDicName());
            }
        }
        if (User.isLogin(activity)) {
            liveDateListPresent.getRecentSaleCourseList(1,0);
        }
        // Only pull-to-refresh is active; the load-more listener below merely logs.
        refreshLayout.setEnableLoadMore(false);
        // 刷新
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Refresh reloads the lesson list for the selected day and current pack;
            // onLiveDateList then calls finishRefresh.
            DateBean date = monthPager.getSingleDate();
            if (User.isLogin(activity)) {
                liveDateListPresent.getLiveList(StudyApplication.CoursePackId, getDate(date));
            }
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            Log.i("lrf", "onLoadMore");
        });
        driver.setVisibility(View.GONE);
        // The shared TouchActionHandle turns raw list touches into the moveDown and moveUp calls
        // defined here.
        TouchActionHandle touchActionHandle = new TouchActionHandle();
        touchActionHandle.setMoveListener(new TouchActionHandle.MoveListener() {
            @Override
            public void moveDown() {
                // Screen height minus 164 dp. For example, a 1920 px screen at density 3 gives
                // 1920 - 492 = 1428 px, and the parent is told only when the list is measured at
                // least that tall.
                int threshold = ScreenUtil.getScreenHeight(activity) - DensityUtil.dip2px(activity, 164);
                Debug.d(TAG, "moveDown " + listView.getMeasuredHeight() + "," + threshold);
                if(listView.getMeasuredHeight() >= threshold) {
                    if(myCourseParent != null) {
                        // A move down passes true and a move up passes false, each only when the
                        // height test above holds.
                        myCourseParent.refreshAudioMiniView(true);
                    }
                }
            }

            @Override
            public void moveUp() {
                int threshold = ScreenUtil.getScreenHeight(activity) - DensityUtil.dip2px(activity, 164);
                Debug.d(TAG, "moveUp " + listView.getMeasuredHeight() + "," + threshold);
                if(listView.getMeasuredHeight() >= threshold) {
                    if(myCourseParent != null) {
                        myCourseParent.refreshAudioMiniView(false);
                    }
                }
            }
        });
        // Returning false leaves the event unconsumed so the ListView still scrolls; the handle
        // only observes the touch.
        listView.setOnTouchListener((v, event) -> {
            touchActionHandle.handle(event);
            return false;
        });

        // initCalendarView must come first: it sets the selected date that initCurrentDate reads
        // for the year and month labels.
        initCalendarView();
        initToolbarClickListener();
        initCurrentDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the day list is reloaded with the current CoursePackId, so a pack
        // changed elsewhere in the static field is picked up.
        if (User.isLogin(activity)){
            DateBean date = monthPager.getSingleDate();
            liveDateListPresent.getLiveList(StudyApplication.CoursePackId, getDate(date));
            loginLl.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Syncs the label, packId and checkedPack with the entry whose getK, as text, equals
            // CoursePackId. A match sets isSwitchPickId true when packId was empty and false
            // otherwise; with no match, the earlier values stay.
            if (courseList != null) {
                for (CourseBean c : courseList) {
                    if (TextUtils.isEmpty(packId)) {
                        if (TextUtils.equals(String.valueOf(c.getK()), StudyApplication.CoursePackId)) {
                            isSwitchPickId = true;
                            selectAllTv.setText(c.getV());
                            packId = String.valueOf(c.getK());
                            checkedPack = c;
                        }
                    } else {
                        if (TextUtils.equals(String.valueOf(c.getK()), StudyApplication.CoursePackId)) {
                            isSwitchPickId = false;
                            selectAllTv.setText(c.getV());
                            packId = String.valueOf(c.getK());
                            checkedPack = c;
                        }
                    }
                }
            }
        } else {
            // Logged-out state: the list is hidden behind a login prompt, and the click listener
            // is set again on each resume.
            loginLl.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.start(activity);
                }
            });

        }
    }

    @ViewInject(R.id.loginLl)
    View loginLl;
    @ViewInject(R.id.login)
    View login;

    /**
     * Asks for calendar marks over the visible page, from its first to its last DateBean, with the
     * flag false; a null page list skips the request.
     */
    public void getData(){
        if (User.isLogin(activity)){
            List<DateBean> data = monthPager.getCurrentList();
            if (data != null) {
                DateBean start = data.get(0);
                DateBean end = data.get(data.size() - 1);
                liveDateListPresent.getLiveDateList(getDate(start), getDate(end), false);
            }
        }
    }

    /**
     * Builds yyyy-MM-dd text from the solar array of year, month and day; for example, month 3 and
     * day 7 become "-03-07", while month 11 and day 25 stay "-11-25".
     */
    private String getDate(DateBean date) {
        StringBuilder builder = new StringBuilder();
        builder.append(date.getSolar()[0]);
        builder.append("-");
        int doubleStartM = date.getSolar()[1];
        // Values 1 to 9 get one leading zero; the day below follows the same rule.
        if (doubleStartM <= 9) {
            builder.append("0");
            builder.append("" + doubleStartM);
        } else {
            builder.append("" + doubleStartM);
        }
        builder.append("-");
        int doubleStartD = date.getSolar()[2];
        if (doubleStartD <= 9) {
            builder.append("0");
            builder.append("" + doubleStartD);
        } else {
            builder.append("" + doubleStartD);
        }
        return builder.toString();
    }


    /**
     * 下面的"<"和">"点击事件监听
     */
    private void initToolbarClickListener() {
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPager.nextMonth();
            }
        });

        lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPager.lastMonth();
            }
        });


        expendCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between a collapsed header 80 dp tall, with the select tip and divider
                // hidden, and an expanded one 210 dp tall with both shown. In both branches the
                // flag is copied to the static CalendarContant.isExpend before setExpendMonthView
                // and requestLayout run.
                if(isExpend) {
                    isExpend = false;
                    dateTipLL.getLayoutParams().height = SizeUtils.dp2px(getContext(),80);
                    selectTip.setVisibility(View.GONE);
                    driver.setVisibility(View.GONE);
                    expendCalendar.setText("完整日历");
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_xjiantou_red_10);
                    expendCalendar.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable ,null);
                    CalendarContant.isExpend = isExpend;
                    monthPager.setExpendMonthView();
                    monthPager.requestLayout();
                } else {
                    isExpend = true;
                    dateTipLL.getLayoutParams().height = SizeUtils.dp2px(getContext(),210);
                    selectTip.setVisibility(View.VISIBLE);
                    driver.setVisibility(View.VISIBLE);
                    expendCalendar.setText("收起日历");
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_sjiantou_red_10);
                    expendCalendar.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable ,null);
                    CalendarContant.isExpend = isExpend;
                    monthPager.setExpendMonthView();
                    monthPager.requestLayout();
                }
            }
        });

    }

    /**
     * 初始化当期日期
     */
    private void initCurrentDate() {
        // The year label gets a 年 suffix, and the month goes through getMouth for two-digit text.
        DateBean date = monthPager.getSingleDate();
        tvYear.setText(date.getSolar()[0] + "年");
        tvMonth.setText(getMouth(date.getSolar()[1]) + "");
    }

    /**
     * Pads to two digits: 3 gives "03", and 12 gives "12".
     */
    private String getMouth(int month) {
        if (month >= 10) {
            return month + "";
        }
        return "0" + month;
    }

    /**
     * Captured once when the fragment object is constructed; initMonthPager reads index 0 as year,
     * 1 as month and 2 as day.
     */
    private int[] cDate = CalendarUtil.getCurrentDate();


    /**
     * 初始化日历控件
     */
    private void initCalendarView() {
        initListener();
        initMonthPager();
    }


    /**
     * 监听事件的设置
     */
    private void initListener() {
        // A page change updates the labels, then reloads the marks for the whole page and the
        // lesson list for the page's first day, not for the selected day.
        monthPager.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                //年月日
                tvYear.setText(date[0] + "年");
                tvMonth.setText("" + getMouth(date[1]));
                List<DateBean> data = monthPager.getCurrentList();
                if (data != null) {
                    DateBean start =  data.get(0);
                    DateBean end = data.get(data.size() - 1);
                    if (User.isLogin(activity)) {
                        liveDateListPresent.getLiveDateList(getDate(start), getDate(end), false);
                        liveDateListPresent.getLiveList(StudyApplication.CoursePackId, getDate(start));
                    }
                }
            }
        });

        // Tapping a day reloads the lesson list for that day only; the marks are left as they are.
        monthPager.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                if (User.isLogin(activity)) {
                    liveDateListPresent.getLiveList(StudyApplication.CoursePackId, getDate(date));
                }
            }
        });
    }

    /**
     * 初始化月视图
     */
    private void initMonthPager() {
        // The calendar takes dot-separated, unpadded text: "year.month" for the first page and
        // "year.month.day" for the selected date.
        monthPager.setInitDate(cDate[0] + "." + cDate[1])
                .setSingleDate(cDate[0] + "." + cDate[1] + "." + cDate[2]).init();
        // The first data load runs 100 ms later on the handler rather than inline. It uses the
        // same page range and start date as onPagerChanged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<DateBean> data = monthPager.getCurrentList();
                if (data != null) {
                    DateBean start =  data.get(0);
                    DateBean end = data.get(data.size() - 1);
                    if (User.isLogin(activity)) {
                        liveDateListPresent.getLiveDateList(getDate(start), getDate(end), false);
                        liveDateListPresent.getLiveList(StudyApplication.CoursePackId, getDate(start));
                    }
                }
            }
        }, 100);
    }

    /**
     * Entry used by banner items of ad type 3. It fetches the lesson by id and drives every step
     * from the fetched model, with the checkState test done before anything is posted to the
     * handler.
     */
    private  void  enterLive(String liveId){
        Map<String, String> map = new HashMap<>(1);
        map.put("liveId", liveId);
        ServerNetUtil.request(getContext(), "app/common/live_details", map, new NetResponseListener(getContext()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PubCourseModel liveModel = JsonUtil.getObjFromJsonStr(result, PubCourseModel.class);
                if (liveModel == null) {
                    return;
                }
                // A checkState of 0 shows the no-permission toast and stops before any screen
                // opens.
                if (liveModel.getCheckState() == 0) {
                    ToastUtils.setToastss("您没有权限观看当前直播课程",getActivity());
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Platform 1 opens a web room, preferring the PC URL, then the H5 URL, and
                        // otherwise showing an error toast. Any other platform goes through the
                        // LivePlayPresent login flow.
                        if (liveModel.getLivePlatform() == 1) {
                            activity.closeWaitDialog();
                            // 进入网页直播间
                            if (!TextUtils.isEmpty(liveModel.getLiveUrlPc())) {
                                WebViewX5Activity.startWeb(activity, liveModel.getLiveUrlPc(), liveModel.getTitle());
                            } else if (!TextUtils.isEmpty(liveModel.getLiveUrlH5())) {
                                WebViewX5Activity.startWeb(activity, liveModel.getLiveUrlH5(), liveModel.getTitle());
                            } else {
                                ToastUtils.setToast("直播间进入异常");
                            }
                            Debug.d("LiveListFragment", "enterLive live");
                        } else {
                            //直播登录
                            ILivePlayView livePlay = new ILivePlayView() {
                                @Override
                                public void onLogin() {
                                    Log.i("lrf", "直播登录成功");
                                    activity.closeWaitDialog();
                                    String userName = "";
                                    if (User.getUser(activity) == null) {
                                        // With no stored user, the live room gets 游客 followed by a
                                        // random string as the display name.
                                        userName = "游客" + StringCheckUtil.getRandonString();
                                    } else {
                                        userName = User.getUser(activity).getUserName();
                                    }
                                    //进入直播
                                    LivePlayActivity.openActivity(activity, false, liveModel.getAccountId(), userName, liveModel.getRoomId(),
                                            new LivePlayActivity.Param(liveModel));
                                }

                                @Override
                                public void onLiveReplay() {
                                    Log.i("lrf", "回放登录成功");
                                    activity.closeWaitDialog();
                                    //回放播放
                                    ReplayPlayActivity.openActivity(activity, false, liveModel.getRecordId(), new ReplayPlayActivity.Param(liveModel));
                                }

                                @Override
                                public void onFailed(String info) {
                                    Log.i("lrf", "登录失败");
                                    activity.closeWaitDialog();
                                    // The failure text reaches handleMessage 2000 ms later as a
                                    // Toast; what is 0, so onDestroy's removeMessages(0) can drop
                                    // it if it is still pending.
                                    Message msg = handler.obtainMessage();
                                    msg.obj = info;
                                    msg.what = 0;
                                    handler.sendMessageDelayed(msg, 2000);
                                }
                            };
                            LivePlayPresent presenter = new LivePlayPresent(activity, livePlay);
                            // Shown before login starts; each of the three ILivePlayView callbacks
                            // closes it.
                            activity.showWaitDialog("加载中...");
                            // State 3 takes the replay login, and every other state takes the live
                            // login.
                            if (liveModel.getState() == 3) {
                                presenter.doReplayLogin(liveModel);
                            } else {
                                presenter.doLiveLogin(liveModel);
                            }
                        }
                    }
                });
            }

            // Request errors are ignored, and nothing is opened.
            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 进入直播
     */
    private void enterLive(PubCourseModel item) {
        Map<String, String> map = new HashMap<>(1);
        map.put("liveId", item.getId()+"");
        ServerNetUtil.request(getContext(), "app/common/live_details", map, new NetResponseListener(getContext()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PubCourseModel liveModel = JsonUtil.getObjFromJsonStr(result, PubCourseModel.class);
                if (liveModel == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (liveModel.getCheckState() == 0) {
                            ToastUtils.setToastss("您没有权限观看当前直播课程",getActivity());
                            return;
                        }
                        if (liveModel.getLivePlatform() == 1) {
                            activity.closeWaitDialog();
                            // 进入网页直播间
                            if (!TextUtils.isEmpty(item.getLiveUrlPc())) {
                                WebViewX5Activity.startWeb(activity, item.getLiveUrlPc(), item.getTitle());
                            } else if (!TextUtils.isEmpty(item.getLiveUrlH5())) {
                                WebViewX5Activity.startWeb(activity, item.getLiveUrlH5(), item.getTitle());
                            } else {
                                ToastUtils.setToast("直播间进入异常");
                            }
                            Debug.d("LiveListFragment", "enterLive live");
                        } else {
                            //直播登录
                            ILivePlayView livePlay = new ILivePlayView() {
                                @Override
                                public void onLogin() {
                                    Log.i("lrf", "直播登录成功");
                                    activity.closeWaitDialog();
                                    String userName = "";
                                    if (User.getUser(activity) == null) {
                                        userName = "游客" + StringCheckUtil.getRandonString();
                                    } else {
                                        userName = User.getUser(activity).getUserName();
                                    }
                                    //进入直播
                                    LivePlayActivity.openActivity(activity, false, item.getAccountId(), userName, item.getRoomId(),
                                            new LivePlayActivity.Param(liveModel));
                                }

                                @Override
                                public void onLiveReplay() {
                                    Log.i("lrf", "回放登录成功");
                                    activity.closeWaitDialog();
                                    //回放播放
                                    ReplayPlayActivity.openActivity(activity, false, item.getRecordId(), new ReplayPlayActivity.Param(liveModel));
                                }

                                @Override
                                public void onFailed(String info) {
                                    Log.i("lrf", "登录失败");
                                    activity.closeWaitDialog();
                                    Message msg = handler.obtainMessage();
                                    msg.obj = info;
                                    msg.what = 0;
                                    handler.sendMessageDelayed(msg, 2000);
                                }
                            };
                            LivePlayPresent presenter = new LivePlayPresent(activity, livePlay);
                            activity.showWaitDialog("加载中...");
                            if (liveModel.getState() == 3) {
                                presenter.doReplayLogin(liveModel);
                            } else {
                                presenter.doLiveLogin(liveModel);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * The argument goes to Date(long), which reads it as milliseconds since the epoch; the pattern
     * uses the default time zone and locale.
     */
    private String formatDate(long microSeconds) {
        Date date = new Date(microSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(date);
    }

    /**
     * Has no body; rows reach the list only through onLiveDateList.
     */
    @Override
    public void onLiveList(List<PubCourseModel> list) {
    }

    /**
     * Closes the wait dialog, ends any refresh, and shows the empty layout only when the list is
     * empty and a user is logged in. list must be non-null because isEmpty is called on it.
     */
    @Override
    public void onLiveDateList(List<PubCourseModel> list) {
        activity.closeWaitDialog();
        refreshLayout.finishRefresh();
        if (list.isEmpty() && User.isLogin(getContext())) {
            emptyLayout.setVisibility(View.VISIBLE);
            // 空数据
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // 课程列表
        adapter = new QuickAdapter<PubCourseModel>(activity, R.layout.adapter_list_item_live, list) {
            @Override
            protected void convert(final BaseAdapterHelper helper, PubCourseModel item) {
                final PubCourseModel model = item;
                // Rows without an image URL hide the photo view entirely instead of showing a
                // placeholder.
                if(StringUtil.isEmpty(model.getLiveImgExt())){
                    helper.setVisible(R.id.photo, false);
                } else {
                    helper.setVisible(R.id.photo, true);
                    x.image().bind((ImageView) helper.getView(R.id.photo), model.getLiveImgExt(), ImageUtil.getDefaultImageOptions());
                }

                // Category -1 hides the label; any other value is looked up in the dictionary map.
                if (model.getLiveCategory() != -1) {
                    helper.setVisible(R.id.live_type, true);
                    helper.setText(R.id.live_type, hashMap.get("" + model.getLiveCategory()));
                } else {
                    helper.setVisible(R.id.live_type, false);
                }
                x.image().bind((ImageView)helper.getView(R.id.teacher_photo), model.getTeacherAvatarUrl(), ImageUtil.getUserImageOptions());
                helper.setText(R.id.live_name, model.getTitle());
                helper.setText(R.id.teacher_name, model.getTeacherName());
                // A null start date becomes empty text, so the cell then starts with a space
                // followed by the start time.
                helper.setText(R.id.live_date,( model.getStartDate()!=null?model.getStartDate():"")+" "+model.getStartTime());
                helper.setText(R.id.book_number, "已有" + model.getAppointmentCount() + "人预约");
                // State 1 shows either the cancel or the book icon, depending on the appointment
                // flag. States 2, 3 and 4 each have their own icon, and any other value shows the
                // invalid icon.
                switch (model.getState()) {
                    case 1:
                        if (model.isAppointmentState()) {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_cancel);
                        } else {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_book);
                        }

                        break;
                    case 2:
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_living);
                        break;
                    case 3:
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_back);
                        break;
                    case 4:
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_finish);
                        break;
                    default:
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_invalid);
                        break;
                }

                // currItem is set before any request so the book callbacks know which row to
                // change. State 3 enters the replay flow, state 1 books or unbooks behind a wait
                // dialog, and any other state does nothing.
                helper.setOnClickListener(R.id.live_book, view -> {
                    if (! XClickUtil.isValidClick()) {
                        return;
                    }
                    Log.i("lrf", "name is  " + model.getName());
                    currItem = model;
                    if(model.getState() == 3) {
                        enterLive(model);
                    } else if (model.getState() == 1) {
                        activity.showWaitDialog("加载中...");
                        if (model.isAppointmentState()) {
                            liveListPresent.liveUnBook(String.valueOf(model.getId()));
                        } else {
                            liveListPresent.liveBook(String.valueOf(model.getId()));
                        }
                    }
                });

                // A tap anywhere on the row enters the lesson whatever its state; XClickUtil
                // filters rapid repeat taps here and on the button.
                helper.setOnClickListener(R.id.content_layout, view -> {
                    if (! XClickUtil.isValidClick()) {
                        return;
                    }
                    Log.i("lrf", "name is  " + model.getName());
                    enterLive(model);
                });

            }
        };
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilt by onCourseState with a leading all-courses entry, and read by onResume and the
     * filter dialog.
     */
    private List<CourseBean> courseList = new ArrayList<>();
    @Override
    public void onCourseState(List<CourseBean> courseBeans){
        // Synthetic first entry with key 0 and label 全部课程; showEditDialog treats key 0 as clearing
        // the pack filter.
        CourseBean allCourse = new CourseBean();
        allCourse.setK(0);
        allCourse.setV("全部课程");
        courseList.clear();
        courseList.add(allCourse);
        courseList.addAll(courseBeans);
    }

    /**
     * A null or empty list clears the shared mark map and redraws. Otherwise each yyyy-MM-dd
     * string is reparsed and keyed as yyyy-M-d, so "-03-07" becomes "-3-7", with "0" when
     * CalendarUtil.isAfter is true and "1" otherwise.
     */
    @Override
    public void onMonthLiveDateList(List<String> list,boolean p) {
        if (list == null || list.size() == 0) {
            CalendarUtil.loadMarkData().clear();
            if (monthPager != null) {
                monthPager.refreshMonthView();
            }
            return;
        }
        // With p true, the shared map from loadMarkData is cleared and refilled in place; with p
        // false, a new map is handed to setMarkData instead.
        if (p) {
            HashMap<String, String> values = CalendarUtil.loadMarkData();
            values.clear();
            for (String s : list) {
                SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
                try {
                    String id = sdf1.format(sdf.parse(s));
                    boolean isAt = CalendarUtil.isAfter(s);
                    values.put(id, isAt ? "0" : "1");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            monthPager.refreshMonthView();
        } else {
            HashMap<String, String> values = new HashMap<>();
            for (String s : list) {
                SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
                try {
                    String id = sdf1.format(sdf.parse(s));
                    boolean isAt = CalendarUtil.isAfter(s);
                    values.put(id, isAt ? "0" : "1");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            CalendarUtil.setMarkData(values);
            monthPager.refreshMonthView();
        }
    }

    @Override
    public void onLiveBookSucc() {
        activity.closeWaitDialog();
        // The count is stored as text; for example, a count of 12 becomes "13", and unbooking
        // turns it back into "12".
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() + 1));
        currItem.setAppointmentState(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLiveUnBookSucc() {
        activity.closeWaitDialog();
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() - 1));
        currItem.setAppointmentState(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Must be called before the learning-rate header is tapped, because that click uses
     * mListInterface directly.
     */
    public void setParent(MyCourseFragment fragment, CourseListInterface listInterface) {
        myCourseParent = fragment;
        mListInterface = listInterface;
    }

    /**
     * Requests the live list with a null first argument and the given state. The wait dialog shows
     * only once an activity is attached, but liveListPresent must already exist.
     */
    public void query(int state) {
        this.liveState = state;
        if (activity != null) {
            activity.showWaitDialog("加载中...");
        }
        this.liveListPresent.getLiveList(null, state);
    }

    /**
     * Reloads the marks and the day list only after onActivityCreated and only for a logged-in
     * user. The banner container is hidden until onBannerList decides whether to show it again.
     */
    public void updateData() {
        if (liveListPresent != null && User.isLogin(activity)) {
            getData();
            DateBean date = monthPager.getSingleDate();
            liveDateListPresent.getLiveList(StudyApplication.CoursePackId, getDate(date));
        }
        if(convenientBannerCl != null) {
            if(liveListPresent != null) {
                liveListPresent.getBannerList("6");
                convenientBannerCl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending messages with what 0, which covers the delayed login-failure toast.
        handler.removeMessages(0);
    }

    boolean isShowBanner;
    /**
     * The header is inflated and added only once, while headerView is null; passing false only
     * records the flag and leaves an existing header in place. Glide rounds the image corners with
     * an 18-pixel radius.
     */
    public void showBanner(boolean show,String rateUrl) {
        isShowBanner = show;
        if (isShowBanner) {
            if(headerView == null) {
                headerView = View.inflate(activity, R.layout.mylianmenglayout, null);
                listView.addHeaderView(headerView);
                ImageView rateOfLearning = headerView.findViewById(R.id.rateOfLearning);

                Glide.with(activity)
                        .asBitmap()
                        .load(rateUrl)
                        .apply(new RequestOptions().transforms(new RoundedCorners(18)))
                        .into(rateOfLearning);

                rateOfLearning.setOnClickListener(v -> {
                    mListInterface.setRateOfLearning();
                });
            }
        }
    }


    @Event(R.id.selectTip)
    private void goSelectCourse(View view) {
        showEditDialog();
    }

    @Event(R.id.searchTv)
    private void goSearch(View view) {
        // Logs a search event with source 直播页, then opens the search screen with mode 2.
        UmengUtil.eventObjectSearchFrom(getActivity(), "from","直播页");
        QuestionSearchActivity.start(getContext(), 2);
    }
    @Event(R.id.toolTv)
    private void goTools(View view) {
        // Has no screen yet; it only shows a toast.
        ToastUtils.setToast("正在建设中");
    }

    @Event(R.id.allTv)
    private void goAllConsult(View view) {
        if (! XClickUtil.isValidClick()) {
            return;
        }
        // Opens the full lesson list filtered by the current static pack id.
        LiveListAllActivity.start(getContext(), StudyApplication.CoursePackId);
    }


    /**
     * 开始轮播图切换
     */
    @Override
    public void onStart() {
        super.onStart();
        // Auto-turning every 4000 ms resumes only when more than one banner exists, matching the
        // rule in onBannerList.
        if(bannerList != null && bannerList.size() > 1) {
            convenientBanner.startTurning(4000);
        }
    }

    /**
     * 停止轮播图切换
     */
    @Override
    public void onStop() {
        super.onStop();
        // Turning is stopped unconditionally, even when no banner was loaded.
        convenientBanner.stopTurning();
    }

    /**
     * Opens the filter dialog with courseList and the current entry. The selection writes
     * StudyApplication.CoursePackId, which onResume, refresh and the calendar listeners also read.
     */
    public void showEditDialog() {
        SelectCourseFragment selectCourseFragment = new SelectCourseFragment();
        selectCourseFragment.setList(courseList);
        selectCourseFragment.setCurrent(checkedPack);
        selectCourseFragment.setSelectCallback(new SelectCourseFragment.SelectCallback() {
            @Override
            public void onSelect(CourseBean bean) {
                selectAllTv.setText(bean.getV());
                // Key 0 clears the filter everywhere. isSwitchPickId becomes true only if a pack
                // had been set before this choice.
                if (bean.getK() == 0) {
                    if (!TextUtils.isEmpty(StudyApplication.CoursePackId)) {
                        isSwitchPickId = true;
                    } else {
                        isSwitchPickId = false;
                    }
                    StudyApplication.CoursePackId = "";
                    packId = "";
                    checkedPack = null;
                } else {
                    // Picking a pack different from packId sets isSwitchPickId; re-picking the
                    // same pack leaves it unchanged.
                    if (!TextUtils.equals(String.valueOf(bean.getK()), packId)) {
                        isSwitchPickId = true;
                    }
                    checkedPack = bean;
                    packId = String.valueOf(bean.getK());
                    StudyApplication.CoursePackId = packId;
                }

                // After any choice, the marks for the visible page and the list for the selected
                // day are reloaded with the new filter.
                if (User.isLogin(activity)) {
                    List<DateBean> data = monthPager.getCurrentList();
                    if (data != null) {
                        DateBean date =  data.get(0);
                        liveDateListPresent.getLiveDateList(getDate(date), getDate(data.get(data.size() - 1)), false);

                    }
                    DateBean date = monthPager.getSingleDate();
                    liveDateListPresent.getLiveList(StudyApplication.CoursePackId, getDate(date));
                }
            }
        });
        selectCourseFragment.show(getActivity().getSupportFragmentManager(), "qidong");
    }

    @Override
    public void onBannerList(List<BannerModel> list) {
        // The container is visible only when at least one banner exists.
        if(list == null || list.size() == 0) {
            convenientBannerCl.setVisibility(View.GONE);
        } else {
            convenientBannerCl.setVisibility(View.VISIBLE);
        }
        bannerList = list;

        // Fewer than two banners stop turning and hide the page dots; otherwise turning starts
        // every 4000 ms with dots shown.
        if(list != null && list.size()<2){//如果只有一条数据时禁用滚动和取消指示器
            convenientBanner.stopTurning();
            convenientBanner.setPointViewVisible(false);
        }else {
            convenientBanner.startTurning(4000);
            convenientBanner.setPointViewVisible(true);
        }

        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public NetWorkImageHolderView createHolder(View itemView) {
                        return new NetWorkImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.adapter_banner_item_other;
                    }
                }, list);
        convenientBanner.setPageIndicator(new int[]{R.drawable.bg_ffffff70_rectangle_shape, R.drawable.dot_select_other})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Ad types 0 and 1 open hrefUrl in the web view, type 3 enters the live lesson by resource
        // id, and every other type opens a course by course id. Each click looks up the list
        // captured in this call.
        convenientBanner.setOnItemClickListener(position -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            UmengUtil.eventObjectMaIn(getActivity(),"other","bannar图");
            BannerModel adItem = list.get(position);
            if (adItem.getAdType() == 0) {
                WebViewX5Activity.startWeb(activity, adItem.getHrefUrl(), adItem.getName());
            } else if (adItem.getAdType() == 1) {
                WebViewX5Activity.startWeb(activity, adItem.getHrefUrl(), adItem.getName());
            } else if (adItem.getAdType() == 3) {
                this.enterLive(adItem.getResourceId());
            } else {
                String itemCourseId = adItem.getCourseId();
                gotoCourse(activity, itemCourseId);
            }
        });
    }

    /**
     * Shows a wait dialog only when the context is a BaseActivity, fetches course details with the
     * id sent as packId, and hands a parsed model to the static overload; a null model ends the
     * flow there.
     */
    public void gotoCourse(Context context, String courseId) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitDialog("加载中...");
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("packId", courseId);
        ServerNetUtil.request(context, "app/common/course_details", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CoreCourseModel model = JsonUtil.getObjFromJsonStr(result, CoreCourseModel.class);
                if (model == null) {
                    return;
                }
                gotoCourse(context, model);
            }
        });

    }

    /**
     * Routes by buy state. State 0 opens the detail screen with a null parent id. State 1 opens
     * the sold-course screen for a parent, otherwise the detail screen with its parent id. States
     * 2 and 4 open the help center with 1 and 2, and any other value does nothing.
     */
    public static void gotoCourse(Context context, CoreCourseModel model) {
        switch (model.getBuyState()) {
            case 0:
                // 购买课程
                CourseDetailActivity.startActivity(context, null, model.getPackageId(), model.isParent(), "首页", model.getPackageName(), model.getPackageId(), "");
                break;
            case 1:
                // 进入课程
                if (model.isParent()) {
                    SysCourseSaledActivity.startActivity(context, model.getPackageId(), model.getPackageName());
                } else {
                    CourseDetailActivity.startActivity(context, model.getParentId(), model.getPackageId(), model.isParent(), "首页", model.getPackageName(), model.getPackageId(), "");
                }
                break;
            case 2:
                HelpStudyCenterActivity.startActivity(context, 1);
                break;
            case 4:
                HelpStudyCenterActivity.startActivity(context, 2);
                break;
            default:
                break;
        }
    }

}
