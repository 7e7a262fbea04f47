/*
 * Loads a course package's live sessions and shows them in a RecyclerView inside the host
 * course-detail activity. A LiveListPresent fetches the list and calls back onLiveList, which
 * rebuilds the adapter. The book button sends a book or unbook request, and the result callbacks
 * update the tapped row held in currItem. Entering a session opens a web page or, through
 * LivePlayPresent, a live or replay player. The list loads in setCourse once the presenter exists,
 * or in onActivityCreated if a non-empty packId was set earlier.
 */
package com.galnevex.studyplatform.component.coursedetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.Common.NoneDividerItemDecoration;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.present.LiveListPresent;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.syinterface.ILiveListActivity;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickItem;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickRecycleAdapter;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickViewHolder;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：直播列表
 */
@ContentView(R.layout.fragment_livelistlayout)
public class LiveListFragments extends SubFragment implements ILiveListActivity {
    private String TAG = "LiveListGragment";
    @ViewInject(R.id.recyclerviewLive)
    RecyclerView recyclerView;
    /**
     * The host must be a CourseDetailActivity, since the cast in onActivityCreated fails
     * otherwise; this is null until that method runs.
     */
    CourseDetailActivity activity;

    private QuickRecycleAdapter adapter;
    private LiveListPresent present;
    private LiveListPresent liveListPresent;
    CoreCourseModel course;
    /**
     * Starts empty so that onActivityCreated skips loading until setCourse supplies a package id.
     */
    String packId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Debug.d(TAG, "onCreateView");
        // xUtils inflates the layout named in @ContentView and fills @ViewInject fields such as
        // recyclerView.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Debug.d(TAG, "onActivityCreated");
        activity = (CourseDetailActivity) getActivity();

        present = new LiveListPresent(activity, this);
        liveListPresent = new LiveListPresent(activity, this);

        // Covers setCourse being called before the activity was created: liveListPresent was still
        // null then, so the load deferred to this point.
        if (packId != null && !packId.equals("")) {
            liveListPresent.getLiveLists(packId);
        }

        initUI();
    }

    /**
     * Shows msg.obj as a long toast; onFailed posts here with a 2-second delay.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Row whose book button was tapped last; onLiveBookSucc and onLiveUnBookSucc change this row,
     * so they rely on a tap having set it.
     */
    private PubCourseModel currItem;

    private void initUI() {
    }

    /**
     * Exposes the list so the parent can handle nested scrolling.
     */
    @Override
    public View getNestChildView() {
        return recyclerView;
    }

    /**
     * Loads right away if onActivityCreated already built the presenter; otherwise the load waits
     * until then.
     */
    public void setCourse(CoreCourseModel model, String packId) {
        this.course = model;
        this.packId = packId;

        if (liveListPresent != null) {
            liveListPresent.getLiveLists(packId);
        }
    }

    @Override
    public void onLiveList(List<PubCourseModel> data) {
        // Each new list builds a fresh adapter instead of updating the old one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addItemDecoration(new NoneDividerItemDecoration(getActivity(), 0));
        activity.closeWaitDialog();
        List<QuickItem> items = new ArrayList<>();
        // Each model goes under the key "course", which matches the view holder registered below;
        // empty data gives an empty list.
        for (PubCourseModel model : data) {
            items.add(new QuickItem<>("course", model));
        }
        adapter = new QuickRecycleAdapter(getContext(), items);
        adapter.addViewHolder("course", R.layout.item_livelistlayout, new QuickViewHolder.BindView<PubCourseModel>() {
            @Override
            public void onBindViewHolder(BaseAdapterHelper helper, PubCourseModel item) {
                ImageView iv = helper.getView(R.id.teacher_photo);
                x.image().bind(iv, item.getTeacherAvatarUrl(), ImageUtil.getUserImageOptions());
                helper.setText(R.id.live_name, item.getTitle());
                helper.setText(R.id.teacher_name, item.getTeacherName());
                helper.setText(R.id.live_date, item.getDayOfWeek() + " " + item.getStartTime());
                // Only a purchased course shows the action icon; otherwise a lock icon replaces
                // it.
                if (course.isBuyState()) {
                    helper.setVisible(R.id.live_book, true);
                    helper.setVisible(R.id.live_lock, false);
                    // The state picks the icon: 1 gives book, or cancel if already booked; 2
                    // living, 3 back, 4 finish, anything else invalid. For example, state 1 with
                    // appointmentState true shows ic_live_item_cancel.
                    switch (item.getState()) {
                        case 1:
                            if (item.isAppointmentState()) {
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
                } else {
                    helper.setVisible(R.id.live_book, false);
                    helper.setVisible(R.id.live_lock, true);
                }
                // The listener is attached even when the button is hidden. State 3 enters the
                // session, state 1 toggles the booking, and other states do nothing here. currItem
                // is set before the request so the callbacks know which row to update.
                helper.setOnClickListener(R.id.live_book, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isValidClick()) return;
                        currItem = item;
                        if (item.getState() == 3) {
                            enterLive(item);
                        } else if (item.getState() == 1) {
                            activity.showWaitDialog("加载中...");
                            if (item.isAppointmentState()) {
                                liveListPresent.liveUnBook(String.valueOf(item.getId()));
                            } else {
                                liveListPresent.liveBook(String.valueOf(item.getId()));
                            }
                        }

                    }
                });
                // A tap on the row enters the session in any state once the course is bought;
                // otherwise it shows an alert.
                helper.setOnClickListener(R.id.content_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isValidClick()) return;
                        if (course.isBuyState()) {
                            enterLive(item);
                        } else {
                            CommonTools.alertError(getActivity(), "请购买后学习");
                        }

                    }
                });
            }
        });
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLiveBookSucc() {
        // Integer addition runs before the string concatenation: a count of 5 gives 5 + 1 + "" =
        // "6".
        currItem.setAppointmentCount(currItem.getAppointmentCountInt() + 1 + "");
        currItem.setAppointmentState(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLiveUnBookSucc() {
        // Same order as booking: a count of 5 gives 5 - 1 + "" = "4".
        currItem.setAppointmentCount(currItem.getAppointmentCountInt() - 1 + "");
        currItem.setAppointmentState(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 进入直播
     *
     * @param item
     */
    private void enterLive(PubCourseModel item) {
        Debug.d("LiveListFragments", "enterLive live=== " + item.getTitle());
        // Platform 1 opens in a web view and prefers the PC address over the H5 one; with neither
        // set it only shows a toast.
        if (item.getLivePlatform() == 1) {
            activity.closeWaitDialog();
            if (!TextUtils.isEmpty(item.getLiveUrlPc())) {
                WebViewX5Activity.startWeb(activity, item.getLiveUrlPc(), item.getTitle());
            } else if (!TextUtils.isEmpty(item.getLiveUrlH5())) {
                WebViewX5Activity.startWeb(activity, item.getLiveUrlH5(), item.getTitle());
            } else {
                ToastUtils.setToast("直播间进入异常");
            }
        } else {
            // Every callback closes the wait dialog opened below. onLogin opens the live player,
            // onLiveReplay opens the replay player, and onFailed posts the message to the handler.
            LivePlayPresent present = new LivePlayPresent(activity, new ILivePlayView() {
                @Override
                public void onLogin() {
                    activity.closeWaitDialog();
                    String nickName;
                    // Without a stored user, the viewer joins under "游客" plus a random string.
                    if (User.getUser(activity) == null) {
                        nickName = "游客" + StringCheckUtil.getRandonString();
                    } else {
                        nickName = User.getUser(activity).getUserName();
                    }
                    LivePlayActivity.openActivity(activity, false, item.getLiveId(), nickName, item.getRoomId(), new LivePlayActivity.Param(item));
                }

                @Override
                public void onLiveReplay() {
                    activity.closeWaitDialog();
                    ReplayPlayActivity.openActivity(activity, false, item.getRecordId(), new ReplayPlayActivity.Param(item));
                }

                @Override
                public void onFailed(String message) {
                    activity.closeWaitDialog();
                    Message msg = handler.obtainMessage();
                    msg.obj = message;
                    msg.what = 0;
                    handler.sendMessageDelayed(msg, 2000);
                }
            });
            // Shown before the login request and closed by whichever callback fires.
            activity.showWaitDialog("加载中...");

            // State 3, the same state that shows the back icon, uses replay login; all other
            // states use live login.
            if (item.getState() == 3) {
                present.doReplayLogin(item);
            } else {
                present.doLiveLogin(item);
            }
        }
    }

}
