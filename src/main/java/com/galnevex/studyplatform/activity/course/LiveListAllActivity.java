/*
 * Shows a paged list of live sessions and lets the user book or cancel a session, open a replay,
 * or enter a live room. Three header buttons open one shared popup whose RecyclerView is reloaded
 * with course-pack, state or sort tags. Picking a tag stores it as the current filter, closes the
 * popup and reloads page 1 through getLiveList, which turns the non-default filters into request
 * parameters. Booking goes through LiveListPresent and returns to onLiveBookSucc or
 * onLiveUnBookSucc, which update the row saved in currItem. Entering a room first fetches the
 * session details, then either opens a web page or logs in through LivePlayPresent.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.AbstractListActivity;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.question.QuestionSearchActivity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.adapter.CourseSelectAdapter;
import com.galnevex.studyplatform.modelx.CourseBean;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.present.LiveDateListPresent;
import com.galnevex.studyplatform.present.LiveListPresent;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.syinterface.ILiveDateList;
import com.galnevex.studyplatform.syinterface.ILiveListActivity;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.warkiz.widget.SizeUtils;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is bound by xUtils, which is why onCreate calls x.view().inject before
 * super.onCreate.
 */
@ContentView(R.layout.activity_live_new_list)
public class LiveListAllActivity extends AbstractListActivity<PubCourseModel> implements ILiveListActivity, ILiveDateList {


    @ViewInject(R.id.live_all)
    private TextView allTextView;
    @ViewInject(R.id.live_back)
    private TextView backTextView;
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    private List<AreaCodeBean> mList;
    /**
     * Maps a dictionary value to its display name, filled from the cached list in onCreate;
     * convert looks it up with the category number as a string, e.g. category 2 uses key "2".
     */
    private HashMap<String,String> hashMap = new HashMap<>();
    @ViewInject(R.id.clickView)
    View clickView;


    /**
     * Used only to preselect a course pack in onCourseState and onCreate; the list request reads
     * StudyApplication.CoursePackId instead.
     */
    private String packId; // 课程包id
    private LiveListPresent present;
    /**
     * Row whose book button was tapped last; the booking callbacks change this object, so it must
     * be set before the request goes out.
     */
    private PubCourseModel currItem;
    private LiveDateListPresent liveDateListPresent;


    //选择框相关
    private CourseSelectAdapter courseSelectAdapter;
    /**
     * Its visibility doubles as a gate: while the popup is shown, taps on list rows are ignored.
     */
    @ViewInject(R.id.llSelectPop)
    LinearLayout llSelectPop;

    @ViewInject(R.id.selectAllIm)
    ImageView selectAllIm;
    @ViewInject(R.id.selectSortIm)
    ImageView selectSortIm;
    @ViewInject(R.id.selectTateIm)
    ImageView selectTateIm;
    @ViewInject(R.id.selectAllTv)
    TextView selectAllTv;
    @ViewInject(R.id.selectSortTv)
    TextView selectSortTv;
    @ViewInject(R.id.selectTateTv)
    TextView selectTateTv;
    /**
     * One RecyclerView serves all three filters; each init method replaces its adapter and resets
     * its height.
     */
    @ViewInject(R.id.selectAllRv)
    RecyclerView selectAllRv;


    /**
     * Created on the activity's thread, so runnables posted in enterLive run there; handleMessage
     * expects a message whose obj is not null.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(LiveListAllActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
        }
    };

    private List<TagModel> courseSortTags = new ArrayList();  // 课程排序
    List<TagModel> courseStatusTags = new ArrayList();    // 课程状态筛选
    List<TagModel> courseClassPackTypeTags = new ArrayList(); // 课程包状态筛选

    private List<CourseBean> courseList;
    /**
     * A null tag or a tag with id -1 means no filter for that field, see getLiveList.
     */
    private TagModel checkedPackType;  // 选择的课程类型
    private TagModel checkedPackState;  // 选择的课程状态
    private TagModel checkedPackSort;  // 选择的课程排序



    @Override
    public QuickAdapter<PubCourseModel> getAdapter() {
        return new QuickAdapter<PubCourseModel>(this, R.layout.adapter_list_item_live, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final PubCourseModel item) {

                // Hides the cover when the row has no image URL, so a recycled row keeps no stale
                // picture.
                if (StringUtil.isEmpty(item.getLiveImgExt())) {
                    helper.setVisible(R.id.photo, false);
                } else {
                    helper.setVisible(R.id.photo, true);
                    x.image().bind((ImageView) helper.getView(R.id.photo), item.getLiveImgExt(), ImageUtil.getDefaultImageOptions());
                }

                // Category -1 hides the badge; any other value shows the dictionary name, and a
                // category missing from the map is passed to setText as null.
                if (item.getLiveCategory()==-1){

                    helper.setVisible(R.id.live_type,false);

                }else {
                    helper.setVisible(R.id.live_type,true);

                    helper.setText(R.id.live_type,hashMap.get(item.getLiveCategory()+""));

                }


                x.image().bind((ImageView) helper.getView(R.id.teacher_photo), item.getTeacherAvatarUrl(), ImageUtil.getUserImageOptions());

                helper.setText(R.id.live_name, item.getTitle());
                helper.setText(R.id.teacher_name, item.getTeacherName());
                helper.setText(R.id.live_date, (item.getStartDate() != null ? item.getStartDate() : "") + " " + item.getStartTime());
                helper.setText(R.id.book_number, "已有" + item.getAppointmentCount() + "人预约");

                // State codes match the status filter ids: 1 bookable, 2 live, 3 replay, 4
                // finished; any other value gets the invalid icon.
                switch (item.getState()) {
                    case 1:  //可预约
                        if (item.isAppointmentState()) {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_cancel);
                        } else {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_book);
                        }
                        break;
                    case 2:  // 直播中
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_living);
                        break;
                    case 3:  // 开始回放
                        // 去回放了
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_back);
                        break;
                    case 4:  //已结束
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_finish);
                        break;
                    default:
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_invalid);
                }

                // 预约
                helper.setOnClickListener(R.id.live_book, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Debounces repeated taps so that one tap cannot send two book requests.
                        if (!XClickUtil.isValidClick()) {
                            return;
                        }

                        if (llSelectPop.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        currItem = item;

                        // 预约
                        if (item.getState() == 1) {
                            showWaitDialog("加载中...");

                            if (item.isAppointmentState()) {
                                present.liveUnBook(String.valueOf(item.getId()));
                            } else {
                                present.liveBook(String.valueOf(item.getId()));
                            }
                        } else if (item.getState() == 3) {
                            enterLive(item);
                        }
                    }
                });

                // 详情
                helper.setOnClickListener(R.id.content_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!XClickUtil.isValidClick()) {
                            return;
                        }
                        if (llSelectPop.getVisibility() == View.VISIBLE) {
                            return;
                        }

                        enterLive(item);
                    }
                });
            }
        };
    }

    @Override
    public void loadData(int pageNum) {
        // currPage is stored before the request so the base list class knows which page the reply
        // belongs to.
        currPage = pageNum;

        getLiveList(pageNum);
    }

    /**
     * Builds the page request: a fixed size of 10 plus only the filters that are set. Example:
     * state "直播中" (id 2) with default sort sends pageNum, pageSize=10 and liveState=2, with no
     * orderByField.
     */
    public void getLiveList(int mCurrPage) {

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + mCurrPage);
        params.put("pageSize", "" + 10);

        // The pack comes from the static field on StudyApplication, which the pack filter writes,
        // so a choice made here carries over to later requests.
        if (!TextUtils.isEmpty(StudyApplication.CoursePackId)){
            params.put("packId", StudyApplication.CoursePackId);

        }
        if (checkedPackState != null && checkedPackState.getId() != -1) {
            params.put("liveState",String.valueOf(checkedPackState.getId()));
        }

        if (checkedPackSort != null && checkedPackSort.getId() != -1) {
            params.put("orderByField",String.valueOf(checkedPackSort.getId()));
        }

        ServerNetUtil.request(this, "app/live/page", params, new NetResponseListener(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The page items are read from the "list" field of the response object.
                String jsonStr = JsonUtil.parseJsonObject(response).get("list");
                List<PubCourseModel> retList = JsonUtil.getListObjFromJsonStr(jsonStr, PubCourseModel.class);

                addData(retList);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be injected before the base onCreate runs, and freshDataOnResume is set first
        // so the base class sees it.
        x.view().inject(this);
        freshDataOnResume = false;
        super.onCreate(savedInstanceState);

        // Category names come from a dictionary cached as JSON in MMKV; with no cache the map
        // stays empty and badges get no text.
        String code=MMKVUtils.getString(Constant.MMKV_KEY_ZHIBO_CODE);
        if (!TextUtils.isEmpty(code)) {
            mList = JsonUtil.getListObjFromJsonStr(code, AreaCodeBean.class);
            for (AreaCodeBean codeBean : mList) {
                hashMap.put(codeBean.getDicValue(), codeBean.getDicName());
            }
        }

        packId = getIntent().getStringExtra("packId");

        ImageView rightImg = titleView.getRightTopBtn();
        rightImg.setImageResource(R.mipmap.search_btn);
        rightImg.setOnClickListener(v -> {
            QuestionSearchActivity.start(LiveListAllActivity.this,2);
        });

        present = new LiveListPresent(this, this);

        // 状态
        courseStatusTags.add(new TagModel(-1, "全部状态", true));
        // Ids 1 to 3 are the same state codes that convert switches on; -1 is the checked "all"
        // entry.
        courseStatusTags.add(new TagModel(2, "直播中"));
        courseStatusTags.add(new TagModel(1, "可预约"));
        courseStatusTags.add(new TagModel(3, "回放"));
        // Starting on the "all" tag keeps liveState out of the first request.
        checkedPackState = courseStatusTags.get(0);

        courseSortTags.add(new TagModel(-1, "默认排序", true));
        // Ids 0 and 1 are sent as orderByField; -1 sends nothing.
        courseSortTags.add(new TagModel(0, "按开始时间倒序"));
        courseSortTags.add(new TagModel(1, "按直播中优先排序"));

        liveDateListPresent = new LiveDateListPresent(this, this);
        // Course packs are fetched only for a logged-in user; without login the pack filter lists
        // only the "all" entry.
        if (User.isLogin(this)) {
            liveDateListPresent.getRecentSaleCourseList(1,0);

        }

        checkedPackSort = courseSortTags.get(0);

        // Placeholder "all" entry; onCourseState clears and rebuilds this list.
        courseClassPackTypeTags.add(new TagModel(-1, "全部课程", -1, true));

        // With a packId extra, checkedPackType stays null until onCourseState finds the matching
        // pack.
        if (TextUtils.isEmpty(packId)) {
            checkedPackType = courseClassPackTypeTags.get(0);
        }

        updateSelectUI(-1);

        // Tapping this view closes the popup and resets all three headers.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelectUI(-1);
                llSelectPop.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the session details and passes the parsed model to the player screens, while the
     * choice of platform and state still uses the list row. A reply that does not parse returns
     * silently, and onError is empty, so a failed call gives no feedback.
     */
    private void enterLive(PubCourseModel item) {

        Map<String, String> params = new HashMap<>(1);
        params.put("liveId", "" + item.getId());
        Debug.d("LiveListActivity","enterLive live");
        ServerNetUtil.request(this, "app/common/live_details", params, new NetResponseListener(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                PubCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(response, PubCourseModel.class);

                if (coreCourseModel == null) {
                    return;
                }

                // The UI work is posted to the handler so it runs on the activity's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Platform 1 opens in a web view, with the PC URL tried before the H5 URL;
                        // a toast is shown when both are empty.
                        if (item.getLivePlatform() == 1){
                            closeWaitDialog();
                            if(!TextUtils.isEmpty(item.getLiveUrlPc())){
                                WebViewX5Activity.startWeb(LiveListAllActivity.this, item.getLiveUrlPc(), item.getTitle());
                            } else if(!TextUtils.isEmpty(item.getLiveUrlH5())){
                                WebViewX5Activity.startWeb(LiveListAllActivity.this, item.getLiveUrlH5(), item.getTitle());
                            } else {
                                ToastUtils.setToast("直播间进入异常");
                            }
                            return;
                        }

                        // Each of the three callbacks closes the wait dialog that is opened just
                        // below.
                        LivePlayPresent present = new LivePlayPresent(LiveListAllActivity.this, new ILivePlayView() {
                            @Override
                            public void onLogin() {
                                closeWaitDialog();

                                // Without a signed-in user, a guest name is built from "游客" plus a
                                // random string.
                                String nickName = User.getUser(LiveListAllActivity.this) == null ? "游客" + StringCheckUtil.getRandonString() : User.getUser(LiveListAllActivity.this).getUserName();


                                LivePlayActivity.openActivity(LiveListAllActivity.this, false, item.getLiveId(), nickName,
                                        item.getRoomId(),new LivePlayActivity.Param(coreCourseModel));
                            }

                            @Override
                            public void onLiveReplay() {
                                closeWaitDialog();

                                ReplayPlayActivity.openActivity(LiveListAllActivity.this, false, item.getRecordId(), new ReplayPlayActivity.Param(coreCourseModel));
                            }

                            @Override
                            public void onFailed(String msg) {
                                closeWaitDialog();
                            }
                        });

                        showWaitDialog("加载中...");

                        // State 3 logs in for a replay; every other state goes through the live
                        // login.
                        if (item.getState() == 3) {
                            present.doReplayLogin(item);
                        } else {
                            present.doLiveLogin(item);
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Any of the three header buttons closes an open popup, whichever filter it shows; only a
     * closed popup opens with this button's list.
     */
    @Event(R.id.selectAll)
    private void selectAll(View v) {

        if (llSelectPop.getVisibility() == View.VISIBLE) {
            updateSelectUI(-1);
            llSelectPop.setVisibility(View.GONE);
            return;
        }
        llSelectPop.setVisibility(View.VISIBLE);
        updateSelectUI(0);
        initNewCoursePackFilter();

    }

    /**
     * Opens the state filter and highlights header 2.
     */
    @Event(R.id.stateSort)
    private void stateSort(View v) {
        if (llSelectPop.getVisibility() == View.VISIBLE) {
            updateSelectUI(-1);
            llSelectPop.setVisibility(View.GONE);
            return;
        }
        llSelectPop.setVisibility(View.VISIBLE);
        updateSelectUI(2);
        initNewCourseStatusFilter();
    }

    @Event(R.id.selectSort)
    private void selectSort(View v) {

        if (llSelectPop.getVisibility() == View.VISIBLE) {
            updateSelectUI(-1);
            llSelectPop.setVisibility(View.GONE);
            return;
        }
        llSelectPop.setVisibility(View.VISIBLE);
        updateSelectUI(1);
        initNewCourseSortFilter();
    }


    @Event(R.id.close)
    private void close(View v) {
        if (llSelectPop.getVisibility() == View.VISIBLE) {
            updateSelectUI(-1);
            llSelectPop.setVisibility(View.GONE);
        }
    }

    /**
     * -1 greys all three headers; 0, 1 and 2 turn one header red and grey the other two; any other
     * value leaves them unchanged.
     */
    private void updateSelectUI(int selectType) {
        switch (selectType) {
            case -1:
                selectAllTv.setTextColor(0xFF666666);
                selectAllIm.setImageResource(R.mipmap.icon_course_select_all_n);

                selectSortTv.setTextColor(0xFF666666);
                selectSortIm.setImageResource(R.mipmap.icon_course_select_all_n);

                selectTateTv.setTextColor(0xFF666666);
                selectTateIm.setImageResource(R.mipmap.icon_course_select_all_n);

                break;
            case 0:
                selectAllTv.setTextColor(0xFFF22019);
                selectAllIm.setImageResource(R.mipmap.course_select_checked);

                selectSortTv.setTextColor(0xFF666666);
                selectSortIm.setImageResource(R.mipmap.icon_course_select_all_n);

                selectTateTv.setTextColor(0xFF666666);
                selectTateIm.setImageResource(R.mipmap.icon_course_select_all_n);
                break;
            case 1:
                selectSortTv.setTextColor(0xFFF22019);
                selectSortIm.setImageResource(R.mipmap.course_select_checked);

                selectAllTv.setTextColor(0xFF666666);
                selectAllIm.setImageResource(R.mipmap.icon_course_select_all_n);

                selectTateTv.setTextColor(0xFF666666);
                selectTateIm.setImageResource(R.mipmap.icon_course_select_all_n);
                break;
            case 2:
                selectTateTv.setTextColor(0xFFF22019);
                selectTateIm.setImageResource(R.mipmap.course_select_checked);

                selectAllTv.setTextColor(0xFF666666);
                selectAllIm.setImageResource(R.mipmap.icon_course_select_all_n);

                selectSortTv.setTextColor(0xFF666666);
                selectSortIm.setImageResource(R.mipmap.icon_course_select_all_n);

                break;
        }
    }

    /**
     * A new adapter is made on each opening. The list height wraps its content because there are
     * only three sort entries.
     */
    private void initNewCourseSortFilter() {
        courseSelectAdapter = new CourseSelectAdapter(this);
        selectAllRv.setLayoutManager(new LinearLayoutManager(this));

        ((LinearLayout.LayoutParams) selectAllRv.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;

        courseSelectAdapter.setOnSelectClick(new CourseSelectAdapter.OnSelectClick() {
            @Override
            public void OnSelectItem(int position, TagModel tagModel) {
                // The tag is taken from the position in the activity's own list. All flags are
                // cleared before one is set, so exactly one sort is checked.
                TagModel classPackTypeTag = courseSortTags.get(position);
                for (TagModel tag : courseSortTags) {
                    tag.setChecked(false);
                }

                classPackTypeTag.setChecked(true);
                checkedPackSort = classPackTypeTag;

                courseSelectAdapter.notifyDataSetChanged();
                updateSelectUI(-1);
                llSelectPop.setVisibility(View.GONE);

                // A new filter restarts from page 1.
                loadData(1);
            }
        });

        courseSelectAdapter.setList(courseSortTags);
        selectAllRv.setAdapter(courseSelectAdapter);

    }

    private void initNewCourseStatusFilter() {
        selectAllRv.setLayoutManager(new LinearLayoutManager(this));
        ((LinearLayout.LayoutParams) selectAllRv.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;

        courseSelectAdapter = new CourseSelectAdapter(this);
        courseSelectAdapter.setOnSelectClick(new CourseSelectAdapter.OnSelectClick() {
            @Override
            public void OnSelectItem(int position, TagModel tagModel) {
                TagModel classPackTypeTag = courseStatusTags.get(position);
                for (TagModel tag : courseStatusTags) {
                    tag.setChecked(false);
                }

                classPackTypeTag.setChecked(true);
                checkedPackState = classPackTypeTag;

                // The state header shows the chosen name, while the sort header keeps its fixed
                // text.
                selectTateTv.setText(classPackTypeTag.getTypeTagName());

                courseSelectAdapter.notifyDataSetChanged();
                updateSelectUI(-1);
                llSelectPop.setVisibility(View.GONE);

                loadData(1);
            }
        });

        courseSelectAdapter.setList(courseStatusTags);
        selectAllRv.setAdapter(courseSelectAdapter);

    }

    /**
     * The pack list can be long, so its height is fixed at 204 dp and it scrolls.
     */
    private void initNewCoursePackFilter() {
        selectAllRv.setLayoutManager(new LinearLayoutManager(this));
        ((LinearLayout.LayoutParams) selectAllRv.getLayoutParams()).height = SizeUtils.dp2px(this, 204.0F);

        courseSelectAdapter = new CourseSelectAdapter(this);
        courseSelectAdapter.setOnSelectClick(new CourseSelectAdapter.OnSelectClick() {
            @Override
            public void OnSelectItem(int position, TagModel tagModel) {
                TagModel classPackTypeTag = courseClassPackTypeTags.get(position);
                for (TagModel tag : courseClassPackTypeTags) {
                    tag.setChecked(false);
                }

                classPackTypeTag.setChecked(true);
                checkedPackType = classPackTypeTag;
                // The pack id is written to the static field as a string, so any value, even a
                // negative id, becomes non-empty and getLiveList sends it.
                StudyApplication.CoursePackId=classPackTypeTag.getPackId()+"";

                selectAllTv.setText(classPackTypeTag.getTypeTagName());

                courseSelectAdapter.notifyDataSetChanged();
                updateSelectUI(-1);
                llSelectPop.setVisibility(View.GONE);

                loadData(1);
            }
        });

        courseSelectAdapter.setList(courseClassPackTypeTags);
        selectAllRv.setAdapter(courseSelectAdapter);
    }

    @Override
    public void onLiveBookSucc() {
        // The count is kept as a string, so it is read as an int, increased by one and stored
        // back; the refresh then redraws the row with the cancel icon.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() + 1));
        currItem.setAppointmentState(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLiveUnBookSucc() {
        // Decreases the count by one in the same way and restores the book icon.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() - 1));
        currItem.setAppointmentState(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows are handled by the click listeners set in convert.
     */
    @Override
    public void onItemClick(PubCourseModel item, int pos) {

    }


    /**
     * The packId extra may be null or empty, which leaves the "all" pack selected.
     */
    public static void start(Context context,String packId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveListAllActivity.class);
        intent.putExtra("packId",packId);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Clearing the bundle after super drops all saved state, so a recreated activity starts
        // fresh.
        outState.clear();
    }

    @Override
    public void onLiveList(List<PubCourseModel> list) {

    }

    @Override
    public void onLiveDateList(List<PubCourseModel> list) {

    }

    @Override
    public void onMonthLiveDateList(List<String> list, boolean selectYesterday) {

    }

    //选择的课程类型
    @Override
    public void onCourseState(List<CourseBean> courseList) {

        // Rebuilds the pack tags from the server list. Ids are numbered from 1 in list order, with
        // K as the pack id and V as the name. Example: with packId "12" and a second course whose
        // K is 12, that tag (id 2) becomes checkedPackType and its name appears in the header.
        this.courseList = courseList;

        courseClassPackTypeTags.clear();
        courseClassPackTypeTags.add(new TagModel(-1, "全部课程", -1, true));

        int i = 1;
        for (CourseBean courseBean : courseList) {
            TagModel tag = new TagModel(i, courseBean.getV(), courseBean.getK());
            courseClassPackTypeTags.add(tag);


            if (TextUtils.equals(packId, "" + courseBean.getK())) {
                checkedPackType = tag;
                selectAllTv.setText(checkedPackType.getTypeTagName());
            }
            i++;
        }

        // With no packId, "all" stays checked as built; otherwise only tags whose pack id matches
        // the extra are checked.
        if (TextUtils.isEmpty(packId)) {
            checkedPackType = courseClassPackTypeTags.get(0);
        } else {
            for (TagModel tag : courseClassPackTypeTags) {
                if (TextUtils.equals(packId, "" + tag.getPackId())) {
                    tag.setChecked(true);
                } else {
                    tag.setChecked(false);
                }
            }
        }
    }
}
