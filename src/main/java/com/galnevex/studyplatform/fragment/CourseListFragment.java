/*
 * Shows the logged-in user's course packages in a paged, pull-to-refresh list, filtered by
 * optional values, with an optional banner header. A CourseListPresent built in onActivityCreated
 * fetches each page, and its callbacks onGetRecentSaleCourseList and onGetFailed fill myCourseList
 * or roll back the page count, then switch between the list, the empty layout and the no-network
 * layout. currPage is shared by refresh, load-more, onResume, query and the callbacks: page 1
 * replaces the list and later pages append to it. Item taps open playback through
 * MainFragment.gotoCourse, and vertical drags on the list are passed to the callbacks set through
 * setParent.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.CourseTestListActivity;
import com.galnevex.studyplatform.activity.main.CourseListInterface;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.enums.BuyStateEnum;
import com.galnevex.studyplatform.enums.PackageTypeEnum;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.CourseListPresent;
import com.galnevex.studyplatform.syinterface.ICourseListFragment;
import com.galnevex.studyplatform.syinterface.IMyCourseEmpty;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.TimeUtil;
import com.galnevex.studyplatform.util.TouchActionHandle;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.CourseProgressView;
import com.aldatra.xinling.base.abstracts.BaseFragment;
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
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_listview)
public class CourseListFragment extends BaseFragment implements ICourseListFragment {

    @ViewInject(R.id.empty_layout)
    ViewGroup emptyLayout;

    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.no_net_layout)
    ViewGroup noNetLayout;

    /**
     * Host activity, cast to BaseActivity in onActivityCreated, so the host must be a
     * BaseActivity; it is used for wait dialogs, the presenter and navigation.
     */
    private BaseActivity activity;

    private CourseListPresent present;

    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll and never reassigned.
     */
    private List<CoreCourseModel> myCourseList = new ArrayList<>();

    private int type = 0;

    private IMyCourseEmpty myCourseParent;

    CourseListInterface mListInterface;

    private QuickAdapter<CoreCourseModel> myCourseAdapter;
    /**
     * Page number of the most recent request, starting at 1; while it is 1 the list holds only the
     * first page, and onResume and updateData reload only in that state.
     */
    private int currPage = 1;

    private MyCourseFragment myCourseFragment;

    /**
     * Filter values sent with every request; they stay at -1 until query replaces them.
     */
    private int packType = -1, packState = -1, latelyState = -1;
    /**
     * Banner header created by showBanner; null means no header has been added to the list yet.
     */
    View headerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout named in @ContentView and fills the @ViewInject fields, which stay
        // null until this call runs.
        View view = x.view().inject(this, inflater, container);
        return view;
    }

    /**
     * While this fragment's llSelectPop is visible, taps on list items are ignored.
     */
    public void setMyCourseFragment(MyCourseFragment myCourseFragment) {
        this.myCourseFragment = myCourseFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for onEventMainThread; onDestroy unregisters, so each register has a matching
        // unregister.
        EventBusUtil.register(this);
        activity = (BaseActivity) getActivity();
        present = new CourseListPresent(activity, this);

        // Binds each course row: cover image, name, done or progress state, validity text,
        // purchase-state styling and progress value, in that order, because later steps overwrite
        // earlier ones.
        myCourseAdapter = new QuickAdapter<CoreCourseModel>(activity,
                R.layout.adapter_list_item_mycourse, myCourseList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoreCourseModel item) {

                x.image().bind((ImageView) helper.getView(R.id.course_img),
                        item.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                CourseProgressView progressView = helper.getView(R.id.progress);

                helper.setText(R.id.course_name, item.getPackageName());

                // A doneState of 1 swaps the progress area for the status label; any other value
                // shows progress instead.
                if (item.getDoneState() == 1) {
                    helper.setVisible(R.id.progress_layout, false);

                    helper.setVisible(R.id.course_status, true);
                } else {
                    helper.setVisible(R.id.progress_layout, true);

                    helper.setVisible(R.id.course_status, false);
                }

                //课程不能播放了得状态
                if (item.getVideoState() == 3) {
                    helper.setVisible(R.id.progress_layout, false);
                }

                // Core packages show no validity text; other packages first reset the normal
                // style, then show either the days left or the expiry date.
                if (item.getPackageType() == PackageTypeEnum.CORE.getValue()) {
                    helper.setText(R.id.course_valid_date, "");
                } else {
                    progressView.setGrayMode(false);
                    helper.setTextColor(R.id.course_valid_date, 0xff999999);
                    helper.setTextSize(R.id.course_valid_date, 12);

                    // The expiry time is in seconds, so it is multiplied by 1000 for millisecond
                    // APIs; if getSeconddd returns 4, second is 5 and the row reads 5 days
                    // remaining, while results outside 1 to 30 show the full expiry date instead.
                    long second = TimeUtil.getSeconddd(item.getExpiryTimeExt() * 1000L) + 1;
                    if (second > 0 && second <= 30) {
                        helper.setText(R.id.course_valid_date, "有效期剩余：" + second + "天");
                    } else {
                        helper.setText(R.id.course_valid_date, "有效期至：" + DateUtil.getSimpDateStr(new Date(item.getExpiryTimeExt() * 1000L)));
                    }
                }

                // Runs after the validity text, so overtime, paused and unopened purchases replace
                // that text with a gray, larger status label; bought courses only clear gray mode
                // and keep the date.
                if(item.getBuyState() == BuyStateEnum.OVERTIME.getValue() || item.getBuyState() == BuyStateEnum.PAUSED.getValue()){
                    progressView.setGrayMode(true);
                    helper.setTextColor(R.id.course_valid_date, 0xff666666);
                    helper.setTextSize(R.id.course_valid_date, 14);

                    helper.setText(R.id.course_valid_date, BuyStateEnum.getEnumDesc(item.getBuyState()));
                }else if(item.getBuyState() == BuyStateEnum.UNBUY.getValue()){
                    progressView.setGrayMode(true);
                    helper.setTextColor(R.id.course_valid_date, 0xff666666);
                    helper.setTextSize(R.id.course_valid_date, 14);

                    helper.setText(R.id.course_valid_date, "待开通");
                }else if(item.getBuyState() == BuyStateEnum.BUYED.getValue()){
                    progressView.setGrayMode(false);
                }

                // The rate is shown as a percent and passed to the progress view times ten, so a
                // rate of 45 displays 45% and sets progress to 450.
                helper.setText(R.id.progress_text, item.getRate() + "%");
                progressView.setProgress((int)(item.getRate() * 10));
            }
        };
        listView.setAdapter(myCourseAdapter);

        // Taps are debounced by XClickUtil and dropped while the parent's selection popup is open.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            if (myCourseFragment != null && myCourseFragment.llSelectPop.getVisibility() == View.VISIBLE) {
                return;
            }
            // A header view takes position 0 once a banner is added, so positions shift down by
            // the number of attached headers; a tap on the header row itself is ignored.
            int kechengId = position - listView.getHeaderViewsCount();
            if (kechengId < 0) {
                return;
            }
            // The corrected index points straight into myCourseList, which the adapter displays in
            // the same order.
            CoreCourseModel item = myCourseList.get(kechengId);

            //埋点
            String coursePackageType = "";
            if (item.getPackageType() == 0 || item.getPackageType() == 1) {
                coursePackageType = "专业课";
            } else if (item.getPackageType() == 2) {
                coursePackageType = "精品课";
            }
            String state = "";
            switch (item.getBuyState()) {
                case 0:
                    state = "待开通";
                    break;
                case 1:
                    if (item.getDoneState() == 1)
                        state = "已学完";
                    else
                        state = "学习中";
                    break;
                case 2:
                case 4:
                    state = "已过期";
                    break;
            }
            // The analytics event is sent only when a user exists and has a non-empty student id.
            if (User.getUser(getActivity()) != null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())) {
                UmengUtil.eventObjectCourseStudyCourse(getActivity(), item.getPackageName(), item.getPackageId(), String.valueOf(item.getRate()), coursePackageType, state, User.getUser(getActivity()).getStudentId());
            }

            // Unopened courses show an error instead of opening; otherwise video channel 1 sets
            // the global StudyApplication.isTX flag to true, any other channel sets it to false,
            // and then playback opens.
            if (item.getBuyState() == BuyStateEnum.UNBUY.getValue()) {
                CommonTools.alertError(getContext(), "课程未开通");
            } else {
                if (item.getVideoChannel() == 1) {
                    StudyApplication.isTX = true;
                } else {
                    StudyApplication.isTX = false;
                }

                MainFragment.gotoCourse(activity, item);
            }
        });

        // Pull-to-refresh goes back to page 1 and requests it with the current filters.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currPage = 1;
            present.getRecentSaleCourseList(packState, packType, latelyState, 1);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request. A failed load undoes it in onGetFailed,
            // so the next load-more asks for the same page again.
            currPage++;
            present.getRecentSaleCourseList(packState, packType, latelyState, currPage);
        });

        // TouchActionHandle turns the list's raw touch events into moveDown and moveUp calls.
        TouchActionHandle action = new TouchActionHandle();
        action.setMoveListener(new TouchActionHandle.MoveListener() {
            @Override
            public void moveDown() {
                // The threshold is the screen height minus 164 dp; on a 1920 px screen at density
                // 3 that is 1920 - 492 = 1428 px, and the mini audio view is toggled only when the
                // list is at least that tall.
                int screenHeight = ScreenUtil.getScreenHeight(activity) - DensityUtil.dip2px(activity, 164);
                Debug.d(TAG, "moveDown " + listView.getMeasuredHeight() + "," + screenHeight);
                if (listView.getMeasuredHeight() >= screenHeight && myCourseParent != null) {
                    myCourseParent.refreshAudioMiniView(true);
                }
                if (mListInterface != null) {
                    mListInterface.setMoveListener(true);
                }
            }

            @Override
            public void moveUp() {
                int screenHeight = ScreenUtil.getScreenHeight(activity) - DensityUtil.dip2px(activity, 164);
                Debug.d(TAG, "moveUp " + listView.getMeasuredHeight() + "," + screenHeight);
                if (listView.getMeasuredHeight() >= screenHeight && myCourseParent != null) {
                    myCourseParent.refreshAudioMiniView(false);
                }

                if (mListInterface != null) {
                    mListInterface.setMoveListener(false);
                }
            }
        });
        // Gestures are only observed here, so the ListView still gets every event for scrolling
        // and clicks.
        listView.setOnTouchListener((v, event) -> {
            action.handle(event);
            return false;//返回true后view在执行actionDown后将不再执行后续的touch操作（处理listview先获取焦点无法执行down问题）
        });
    }

    /**
     * Reloads on return only when logged in and still on page 1, so pages already loaded past the
     * first are kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof MainTableActivity) {
            if (User.isLogin(activity) && currPage == 1)
                present.getRecentSaleCourseList(packState, packType, latelyState, currPage);
        } else {
            if (User.isLogin(activity) && currPage == 1)
                present.getRecentSaleCourseList(packState, packType, latelyState, currPage);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Event(R.id.refresh_btn)
    private void refresh(View view) {
        currPage = 1;
        present.getRecentSaleCourseList(packState, packType, latelyState, currPage);
    }

    @Event(R.id.editCoreICourse)
    private void gotoCoreCourseList(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }

        CourseTestListActivity.startCoreCourseListActivity(activity);
    }

    /**
     * Success callback for a page: closes the wait dialog, ends the refresh, hides the no-network
     * layout, then merges the page into myCourseList.
     */
    @Override
    public void onGetRecentSaleCourseList(List<CoreCourseModel> list) {
        activity.closeWaitDialog();
        // When a user name is present, renames the path built from getHCPaths to the one built
        // from getHCPath for that user.
        if (User.getUser(activity) != null && null != User.getUser(activity).getUserName()) {
            SystemUtil.chageFileName(CommonTools.getHCPaths(activity) + User.getUser(activity).getUserName(), CommonTools.getHCPath(activity) + User.getUser(activity).getUserName());
        }

        refreshLayout.finishRefresh();
        noNetLayout.setVisibility(View.GONE);
        // Page 1 replaces the old contents, and any later page is appended.
        if (currPage <= 1)
            myCourseList.clear();
        // An empty page ends load-more with no more data, so an empty first page leaves the list
        // cleared and the empty layout shows.
        if (list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            myCourseList.addAll(list);
            myCourseAdapter.notifyDataSetChanged();
        }

        // Visibility depends on the whole accumulated list, not only on the page just received.
        if (myCourseList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onGetFailed() {
        activity.closeWaitDialog();
        if (currPage > 1) {
            currPage--;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the callbacks used by the touch handling, the banner click and the mini audio view;
     * both may be null, and each use checks for that.
     */
    public void setParent(IMyCourseEmpty target, CourseListInterface mListInterface) {
        this.myCourseParent = target;
        this.mListInterface = mListInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //卸载onEventMainThread消息订阅者
        EventBusUtil.unRegister(this);
    }

    /**
     * After an account binding succeeds, requests currPage again with the current filters.
     */
    public void onEventMainThread(NotificationEvent notification) {
        if (notification.getType().equals("type_account_binding_succ")) {
            //绑定成功
            present.getRecentSaleCourseList(packState, packType, latelyState, currPage);
        }
    }

    /**
     * New filters reset to page 1. Before onActivityCreated the activity and presenter are null,
     * so the values are only stored and are used by the first later request, such as the one in
     * onResume.
     */
    public void query(int packType, int packState, int latelyState) {
        this.currPage = 1;
        this.packType = packType;
        this.packState = packState;
        this.latelyState = latelyState;
        if (activity != null) activity.showWaitDialog("加载中...");
        if (present != null) present.getRecentSaleCourseList(packState, packType, latelyState, currPage);
    }

    /**
     * Reloads under the same condition as onResume: logged in and still on page 1.
     */
    public void updateData() {
        if (User.isLogin(activity) && currPage == 1) {
            present.getRecentSaleCourseList(packState, packType, latelyState, currPage);
        }
    }

    boolean isShowBanner;
    public void showBanner(boolean b,String imageUrl) {
        isShowBanner = b;
        // The header is added only once. Calling again with false clears isShowBanner but does not
        // remove the header.
        if (b &&headerView ==null){
            // Inflates the banner once, loads the image with Glide using 18 px rounded corners,
            // and sends taps on it to setRateOfLearning when that callback is set.
            headerView = View.inflate(activity, R.layout.mylianmenglayout, null);
            listView.addHeaderView(headerView);
            ImageView imageview = headerView.findViewById(R.id.rateOfLearning);
            Glide.with(activity).asBitmap()
                    .load(imageUrl)
                    .apply(new RequestOptions().transforms(new RoundedCorners(18)))
                    .into(imageview);
            imageview.setOnClickListener(view -> {
                if (mListInterface != null){
                    mListInterface.setRateOfLearning();
                }
            });
        }

    }
}
