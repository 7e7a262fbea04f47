/*
 * Shows a list of live sessions, filtered by `liveState`, inside the main tab activity.
 * `LiveListPresent` fetches the list on pull-to-refresh, on resume, on `query` and on
 * `updateData`, then calls back `onLiveList`, which rebuilds the adapter. Tapping a row enters the
 * session. Platform 1 opens a web page; other platforms log in through `LivePlayPresent`, then
 * open the live or replay player. The book button on a state 1 item books or unbooks through the
 * presenter, and the success callbacks update the remembered `currItem` in place. Vertical swipes
 * on a tall enough list toggle the parent's audio mini view.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.main.CourseListInterface;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.present.LiveListPresent;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.syinterface.ILiveListActivity;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.syinterface.IMyCourseEmpty;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.TouchActionHandle;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_live)
public class LiveListFragment extends BaseFragment implements ILiveListActivity {

    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Assigned in onActivityCreated by casting the host, so it is null while the fragment is
     * unattached.
     */
    MainTableActivity activity;

    LiveListPresent liveListPresent;

    /**
     * Shows a failure message as a long toast; onFailed posts to it with what 0 and a two-second
     * delay, and onDestroy removes pending messages of that kind.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
        }
    };

    @ViewInject(R.id.listview)
    ListView listView;

    private QuickAdapter<PubCourseModel> adapter;

    private PubCourseModel currItem;

    @ViewInject(R.id.empty_layout)
    ViewGroup emptyLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView and fills the @ViewInject fields in one call.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes the host is a MainTableActivity; any other host throws ClassCastException here.
        activity = (MainTableActivity) getActivity();

        liveListPresent = new LiveListPresent(activity, this);

        // Only pull-to-refresh reloads data, and it reuses the last state passed to query.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            liveListPresent.getLiveList(null,liveState);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            Log.i("lrf", "onLoadMore");
        });


        // TouchActionHandle turns raw touch events into moveUp and moveDown calls.
        TouchActionHandle handle = new TouchActionHandle();
        handle.setMoveListener(new TouchActionHandle.MoveListener() {

            @Override
            public void moveDown() {
                // The threshold is the screen height less DensityUtil.dip2px for 164; if that
                // gives 492 on a 1920 px screen, the list must measure at least 1428 px before the
                // mini view is toggled.
                int top = ScreenUtil.getScreenHeight(activity) -
                        DensityUtil.dip2px(activity,164);
                Debug.d(TAG,"moveDown " + listView.getMeasuredHeight()+","+top);
                // myCourseParent stays null until setParent is called, so gestures do nothing
                // before then.
                if(listView.getMeasuredHeight()>=top && myCourseParent != null) {
                    myCourseParent.refreshAudioMiniView(true);
                }
            }
            @Override
            public void moveUp() {
                int top = ScreenUtil.getScreenHeight(activity) -
                        DensityUtil.dip2px(activity,164);
                Debug.d(TAG,"moveUp " + listView.getMeasuredHeight()+","+top);
                if(listView.getMeasuredHeight()>=top && myCourseParent != null) {
                    myCourseParent.refreshAudioMiniView(false);
                }
            }
        });
        listView.setOnTouchListener((v, ev) -> {
            handle.handle(ev);
            // Returning false leaves the event unconsumed, so the ListView still scrolls and
            // handles clicks.
            return false;
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only for a logged-in user while the host reports tab number 2.
        if (User.isLogin(activity) && activity.getmTabNum() == 2) {
            liveListPresent.getLiveList(null, liveState);
        }
    }

    @Override
    public void onLiveList(List<PubCourseModel> dataList) {
        // Closes the wait dialog opened by query before the list is shown.
        activity.closeWaitDialog();
        refreshLayout.finishRefresh();

        // An empty result shows the empty layout but still installs an empty adapter.
        if (dataList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // Each result builds a fresh adapter over the given list, replacing the previous one, so
        // rows always reflect the latest response.
        adapter = new QuickAdapter<PubCourseModel>(activity, R.layout.adapter_list_item_live, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PubCourseModel item) {

                // Rows without an image URL hide the picture instead of showing a placeholder.
                if (StringUtil.isEmpty(item.getLiveImgExt())) {
                    helper.setVisible(R.id.photo, false);
                } else {
                    helper.setVisible(R.id.photo, true);
                    x.image().bind((ImageView) helper.getView(R.id.photo), item.getLiveImgExt(), ImageUtil.getDefaultImageOptions());
                }
                x.image().bind((ImageView) helper.getView(R.id.teacher_photo), item.getTeacherAvatarUrl(), ImageUtil.getUserImageOptions());
                helper.setText(R.id.live_name, item.getTitle());
                helper.setText(R.id.teacher_name, item.getTeacherName());
                helper.setText(R.id.live_date, item.getDayOfWeek() + " " + item.getStartTime());
                helper.setText(R.id.book_number, "已有" + item.getAppointmentCount() + "人预约");
                // The button icon depends on state alone, except state 1, which also checks
                // whether the user already holds an appointment; unlisted states get the invalid
                // icon.
                switch (item.getState()) {
                    default:
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_invalid);
                        break;
                    case 1://预约
                        if (item.isAppointmentState()) {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_cancel);
                        } else {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_book);
                        }
                        break;
                    case 2://进行中
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_living);
                        break;
                    case 3://已结束
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_back);
                        break;

                    case 4://已结束
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_finish);
                        break;
                }

                // The book button enters the session for state 3 and toggles the booking for state
                // 1; taps in other states do nothing.
                helper.setOnClickListener(R.id.live_book, v -> {
                    if (!XClickUtil.isValidClick()) {
                        return;
                    }
                    Log.i("lrf", "name is  " + item.getName());
                    // Remembered so the booking callbacks know which item to update; a second tap
                    // before a reply arrives replaces it.
                    currItem = item;
                    if (item.getState() == 3) {
                        enterLive(item);
                    } else  if (item.getState() == 1) {
                        activity.showWaitDialog("加载中...");
                        if (item.isAppointmentState()) {
                            liveListPresent.liveUnBook(String.valueOf(item.getId()));
                        } else {
                            liveListPresent.liveBook(String.valueOf(item.getId()));
                        }
                    }
                });
                helper.setOnClickListener(R.id.content_layout, v -> {
                    if (!XClickUtil.isValidClick()) {
                        return;
                    }
                    Log.i("lrf", "name is  " + item.getName());
                    enterLive(item);
                });

            }
        };
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void enterLive(PubCourseModel item) {
        Debug.d("LiveListFragment", "enterLive live");
        // Platform 1 skips the login and opens a web view, preferring the PC URL over the H5 URL;
        // with neither, only a toast is shown.
        if (item.getLivePlatform() == 1) {
            activity.closeWaitDialog();
            if (!TextUtils.isEmpty(item.getLiveUrlPc())) {
                WebViewX5Activity.startWeb(activity, item.getLiveUrlPc(), item.getTitle());
            } else if (!TextUtils.isEmpty(item.getLiveUrlH5())) {
                WebViewX5Activity.startWeb(activity, item.getLiveUrlH5(), item.getTitle());
            } else {
                ToastUtils.setToast("直播间进入异常");
            }
            return;
        }

        // Other platforms log in first; each callback closes the wait dialog shown below and opens
        // the matching player.
        LivePlayPresent present = new LivePlayPresent(activity,
                new ILivePlayView() {

            @Override
            public void onLogin() {
                Log.i("lrf", "直播登录成功");
                activity.closeWaitDialog();
                // With no stored user, a random guest nickname is built from a fixed prefix plus a
                // random string.
                String nickName = User.getUser(activity) == null ? "游客" + StringCheckUtil.getRandonString() :
                        User.getUser(activity).getUserName();
                LivePlayActivity.openActivity(
                        activity, false, item.getAccountId(), nickName, item.getRoomId(), new LivePlayActivity.Param(item));
            }

            @Override
            public void onLiveReplay() {
                Log.i("lrf", "回放登录成功");
                activity.closeWaitDialog();
                ReplayPlayActivity.openActivity(
                        activity, false, item.getRecordId(), new ReplayPlayActivity.Param(item));
            }

            @Override
            public void onFailed(String msg) {
                Log.i("lrf", "登录失败");
                activity.closeWaitDialog();
                // what is set to 0 so the removeMessages(0) in onDestroy drops a toast still
                // waiting out its two seconds.
                Message msgf = handler.obtainMessage();
                msgf.obj = msg;
                msgf.what = 0;
                handler.sendMessageDelayed(msgf, 2000);
            }
        });
        activity.showWaitDialog("加载中...");
        // State 3 takes the replay login, which ends in onLiveReplay; every other state takes the
        // live login.
        if (item.getState() == 3) {
            present.doReplayLogin(item);
        } else {
            present.doLiveLogin(item);
        }
    }


    private String formatDate(long time) {
        java.util.Date date = new Date(time);
        // Pattern gives month, day, hour and minute, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * 预约成功
     */
    @Override
    public void onLiveBookSucc() {
        activity.closeWaitDialog();
        // The count is kept as a string, so it is parsed, incremented and written back; "5"
        // becomes "6", and redrawing switches the icon to cancel.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() + 1));
        currItem.setAppointmentState(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 取消预约成功
     */
    @Override
    public void onLiveUnBookSucc() {
        activity.closeWaitDialog();
        // Mirrors the booking case: "6" becomes "5", and the icon returns to book.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() - 1));
        currItem.setAppointmentState(false);
        adapter.notifyDataSetChanged();
    }


    /**
     * Sent with every list request; it stays -1 until query sets a state.
     */
    private int liveState = -1;

    IMyCourseEmpty myCourseParent;

    /**
     * The parent receives the gesture callbacks, and the list interface handles banner taps.
     */
    public void setParent(MyCourseFragment myCourseFragment, CourseListInterface listInterface) {
        myCourseParent = myCourseFragment;
        mListInterface = listInterface;
    }

    /**
     * Saves the state so that refresh, onResume and updateData reuse it. The presenter is created
     * in onActivityCreated, so this needs that step to have run.
     */
    public void query(int state) {
        liveState = state;
        if(activity != null) {
            activity.showWaitDialog("加载中...");
        }
        liveListPresent.getLiveList(null, liveState);
    }

    public void updateData() {
        // Does nothing before onActivityCreated has created the presenter, or when the user is
        // logged out.
        if (liveListPresent != null && User.isLogin(activity)) {
            liveListPresent.getLiveList(null,liveState);
        }
    }

    /**
     * Stays null until the banner is first shown, which keeps the list to a single header.
     */
    View headerView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    CourseListInterface mListInterface;

    boolean isShowBanner;

    public void showBanner(boolean isShow,String url) {
        isShowBanner = isShow;
        // The header is added only once: later calls with a new URL do not reload the image, and
        // passing false does not remove an existing header.
        if ( isShowBanner && headerView == null) {
            headerView = View.inflate(activity,R.layout.mylianmenglayout,null);
            listView.addHeaderView(headerView);
            ImageView rateOfLearning = headerView.findViewById(R.id.rateOfLearning);
            Glide.with(activity).asBitmap().load(url)
                    .apply(new RequestOptions().transforms(new RoundedCorners(18))).into(rateOfLearning);
            rateOfLearning.setOnClickListener(view -> mListInterface.setRateOfLearning());
        }
    }
}
