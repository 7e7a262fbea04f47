/*
 * Shows the live sessions of one course pack, passed in as the "packId" extra, and lets the user
 * book, cancel or enter each one. onCreate builds a category-name map from a stored dictionary and
 * asks LiveListPresent for the list. The presenter answers through onLiveList, which builds the
 * adapter and its click handlers. A click records the row in currItem before any book or unbook
 * request, because onLiveBookSucc and onLiveUnBookSucc update whatever row currItem holds.
 * Entering a session either opens a web page or logs in through LivePlayPresent and then opens the
 * live or replay player. The five filter tabs only recolor their labels.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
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
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_live_list)
public class LiveListActivity extends BaseActivity implements ILiveListActivity {

    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.live_all)
    private TextView allTextView;
    @ViewInject(R.id.live_back)
    private TextView backTextView;
    @ViewInject(R.id.live_today)
    private TextView todayTextView;
    @ViewInject(R.id.live_item_f1)
    private TextView f1ItemTextView;
    @ViewInject(R.id.live_item_f2)
    private TextView f2ItemTextView;

    /**
     * Replaced on every onLiveList call; the booking callbacks redraw through it.
     */
    private QuickAdapter<PubCourseModel> adapter;
    private LiveListPresent present;
    private List<AreaCodeBean> mList;
    /**
     * Category dictionary mapping dicValue to dicName. It stays empty when no dictionary is
     * stored, and then category labels come out null.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private String packId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        titleView.setTitle("直播列表");
        // Read from MMKV as a JSON array of AreaCodeBean; an empty value leaves mList null and
        // hashMap empty.
        String zhiboCode = MMKVUtils.getString(Constant.MMKV_KEY_ZHIBO_CODE);
        if (!TextUtils.isEmpty(zhiboCode)) {
            mList = JsonUtil.getListObjFromJsonStr(zhiboCode, AreaCodeBean.class);
            for (AreaCodeBean bean : mList) {
                hashMap.put(bean.getDicValue(), bean.getDicName());
            }
        }

        packId = getIntent().getStringExtra("packId");
        present = new LiveListPresent(this, this);
        // Results arrive asynchronously in onLiveList.
        present.getLiveList(packId, -1);
    }

    @Event(R.id.live_all)
    private void liveAll(View view) {
        // Of the five tab handlers, only this one filters repeated clicks.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // Grays all five tabs, then darkens the chosen one; the list itself is not reloaded.
        resetItemBtn();
        allTextView.setTextColor(0xFF333333);
    }

    @Event(R.id.live_back)
    private void liveBack(View view) {
        resetItemBtn();
        backTextView.setTextColor(0xFF333333);
    }

    @Event(R.id.live_today)
    private void liveToday(View view) {
        resetItemBtn();
        todayTextView.setTextColor(0xFF333333);

    }

    @Event(R.id.live_item_f1)
    private void liveItemF1(View view) {
        resetItemBtn();
        f1ItemTextView.setTextColor(0xFF333333);

    }

    @Event(R.id.live_item_f2)
    private void liveItemF2(View view) {
        resetItemBtn();
        f2ItemTextView.setTextColor(0xFF333333);
    }

    /**
     * Sets every tab label to the unselected gray, 0xFF999999.
     */
    private void resetItemBtn() {
        allTextView.setTextColor(0xFF999999);
        backTextView.setTextColor(0xFF999999);
        todayTextView.setTextColor(0xFF999999);
        f1ItemTextView.setTextColor(0xFF999999);
        f2ItemTextView.setTextColor(0xFF999999);
    }

    @Override
    public void onLiveList(List<PubCourseModel> arrayList) {
        // The empty placeholder toggles, but the adapter is still set, even with zero items.
        if (arrayList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter = new QuickAdapter<PubCourseModel>(LiveListActivity.this,
                R.layout.adapter_list_item_live,
                arrayList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final PubCourseModel item) {
                // Hides the cover image when the item has no image URL, rather than showing a
                // placeholder.
                if (StringUtil.isEmpty(item.getLiveImgExt())) {
                    helper.setVisible(R.id.photo, false);
                } else {
                    helper.setVisible(R.id.photo, true);
                    x.image().bind((ImageView) helper.getView(R.id.photo), item.getLiveImgExt(),
                            ImageUtil.getDefaultImageOptions());
                }
                x.image().bind((ImageView) helper.getView(R.id.teacher_photo),
                        item.getTeacherAvatarUrl(),
                        ImageUtil.getUserImageOptions());
                helper.setText(R.id.live_name, item.getTitle());
                helper.setText(R.id.teacher_name, item.getTeacherName());
                helper.setText(R.id.live_date, item.getDayOfWeek() + " " + item.getStartTime());
                helper.setText(R.id.book_number, "已有" + item.getAppointmentCount() + "人预约");
                // A category of -1 hides the tag. Otherwise the int is turned into a string to
                // match the dictionary keys; for example, category 2 looks up "2".
                if (item.getLiveCategory() != - 1) {
                    helper.setVisible(R.id.live_type, true);
                    helper.setText(R.id.live_type, hashMap.get(item.getLiveCategory() + ""));
                } else {
                    helper.setVisible(R.id.live_type, false);
                }

                // State 1 shows book or cancel depending on whether the user has already booked.
                // States 2, 3 and 4 each have their own icon, and any other state shows the
                // invalid icon.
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

                helper.setOnClickListener(R.id.live_book, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isValidClick()) {
                            return;
                        }
                        // Must be set before the presenter call, since the success callbacks act
                        // on currItem, not on a captured row.
                        currItem = item;
                        // State 3 enters the replay and state 1 toggles the booking. In any other
                        // state, this button does nothing on click.
                        if (item.getState() == 3) {
                            enterLive(item);
                        } else if (item.getState() == 1) {
                            // Shown while the book or unbook request runs.
                            showWaitDialog("加载中...");
                            if (item.isAppointmentState()) {
                                present.liveUnBook(String.valueOf(item.getId()));
                            } else {
                                present.liveBook(String.valueOf(item.getId()));
                            }
                        }
                    }
                });

                // Tapping the row body enters the session whatever its state; enterLive chooses
                // replay or live from the state.
                helper.setOnClickListener(R.id.content_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isValidClick()) {
                            return;
                        }
                        enterLive(item);
                    }
                });

            }
        };
        listView.setAdapter(adapter);
    }

    private PubCourseModel currItem;

    /**
     * Live platform 1 is played in a web view; every other platform goes through the
     * LivePlayPresent login flow.
     */
    private void enterLive(final PubCourseModel item) {
        Debug.d("LiveListActivity", "enterLive live");
        if (item.getLivePlatform() == 1) {
            // Dismisses any wait dialog still showing, because this branch leaves without a
            // network call.
            closeWaitDialog();
            // The PC URL wins over the H5 URL; if both are empty, a toast is shown and nothing
            // opens.
            if (! TextUtils.isEmpty(item.getLiveUrlPc())) {
                WebViewX5Activity.startWeb(this, item.getLiveUrlPc(), item.getTitle());
            } else if (! TextUtils.isEmpty(item.getLiveUrlH5())) {
                WebViewX5Activity.startWeb(this, item.getLiveUrlH5(), item.getTitle());
            } else {
                ToastUtils.setToast("直播间进入异常");
            }
            return;
        }
        LivePlayPresent present = new LivePlayPresent(this, new ILivePlayView() {
            @Override
            public void onLogin() {
                closeWaitDialog();
                // With no logged-in user, the viewer name is "游客" followed by a random string.
                String name = User.getUser(LiveListActivity.this) == null ? "游客" + StringCheckUtil.getRandonString() : User.getUser(
                        LiveListActivity.this).getUserName();
                LivePlayActivity.openActivity(LiveListActivity.this, false, item.getLiveId(), name, item.getRoomId(),
                        new LivePlayActivity.Param(item));
            }

            @Override
            public void onLiveReplay() {
                closeWaitDialog();
                // A replay is identified by recordId, while the live path uses liveId and roomId.
                ReplayPlayActivity.openActivity(LiveListActivity.this, false, item.getRecordId(),
                        new ReplayPlayActivity.Param(item));
            }

            @Override
            public void onFailed(String msg) {
                closeWaitDialog();
            }
        });
        // Shown before the login request; each of the three callbacks closes it.
        showWaitDialog("加载中...");
        // State 3 means a replay, so it takes the replay login; every other state takes the live
        // login.
        if (item.getState() == 3) {
            // 回放
            present.doReplayLogin(item);
        } else {
            // 直播
            present.doLiveLogin(item);
        }
    }

    /**
     * Formats epoch milliseconds as two-digit month and day with Chinese suffixes, then 24-hour
     * time, in the device's default time zone.
     */
    private String formatDate(long date) {
        Date date1 = new Date(date);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date1);
    }

    @Override
    public void onLiveBookSucc() {
        // The count is kept as a string, so it is parsed, incremented and stored back; for
        // example, "12" becomes "13". The redraw then shows the cancel icon for that row.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() + 1));
        currItem.setAppointmentState(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLiveUnBookSucc() {
        // Mirror of booking: "13" becomes "12", and the row goes back to the book icon.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() - 1));
        currItem.setAppointmentState(false);
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context, String packId) {
        Intent intent = new Intent();
        intent.setClass(context, LiveListActivity.class);
        // onCreate reads this extra and passes it to getLiveList.
        intent.putExtra("packId", packId);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Discards the saved state, so a recreated screen restores no view state and fetches the
        // list again in onCreate.
        outState.clear();
    }
}
