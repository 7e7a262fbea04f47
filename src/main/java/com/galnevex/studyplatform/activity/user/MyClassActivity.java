/*
 * Shows the user's classes and the live sessions of the selected class, and lets the user book or
 * cancel a session or enter a live room, replay or web page. onCreate reads an optional class id
 * from the intent into a static field, builds a map from category code to name out of MMKV, wires
 * the buttons and asks the presenter for class details. OnGetClassDetail picks the class, caches
 * the class list for the list screen and requests that class's sessions, which onLiveList binds.
 * The presenter and selected id are static so reStart can reload them, and onDestroy clears both.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.modelx.MyClassModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.present.MyclassPresent;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.syinterface.IMyClassView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_myclass)
public class MyClassActivity extends BaseActivity implements IMyClassView {
    @ViewInject(R.id.course_name)
    TextView courseNameText;
    @ViewInject(R.id.course_name)
    private TextView course_name;
    @ViewInject(R.id.live_all)
    private TextView liveTextView;
    @ViewInject(R.id.study_task)
    private TextView studyTaskText;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.myclassInfo)
    private ConstraintLayout myclassInfo;
    @ViewInject(R.id.screenClass)
    private RelativeLayout screenClass;
    @ViewInject(R.id.kb_Time)
    private TextView kb_Time;
    @ViewInject(R.id.dqbj_btn)
    private LinearLayout dqbj_btn;

    //presnet对象
    private static MyclassPresent present;
    /**
     * The row whose book button was last tapped; onLiveBookSucc and onLiveUnBookSucc update this
     * item.
     */
    private PubCourseModel currItem;
    //进入课程详情传的信息
    private static String cloassId = "";
    private QuickAdapter<PubCourseModel> adapter;
    private List<MyClassModel> myClassList;
    /**
     * True while the class info panel is visible; dqbj_btn flips it, and tapping the panel opens
     * details only while it is true.
     */
    private boolean myClassDisplayState = Boolean.TRUE;

    /**
     * The class currently shown in the header; it stays an empty model until OnGetClassDetail
     * picks one.
     */
    private MyClassModel myClassModelData = new MyClassModel();
    /**
     * Never changed, so when no id is selected the first class in the list is the default.
     */
    private int myClassPosition = 0;

    /**
     * Shows msg.obj as a long toast; enterLive's failure path posts message 0 with a 2 second
     * delay, and onDestroy removes pending ones.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(MyClassActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
        }
    };
    private List<AreaCodeBean> mList;
    /**
     * Maps a category code string to its display name; it is filled once in onCreate and read when
     * each session's type label is bound.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new MyclassPresent(this, this);

        // A missing or empty extra keeps whatever id the static field already holds.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cloassId"))) {
            cloassId = getIntent().getStringExtra("cloassId");
        }
        // The cached dictionary JSON is parsed into AreaCodeBean entries; for example, an entry
        // with dicValue "2" lets a session of category 2 show that entry's dicName.
        String dics = com.aldatra.xinling.base.util.MMKVUtils.getString(Constant.MMKV_KEY_ZHIBO_CODE);
        if (!TextUtils.isEmpty(dics)) {
            mList = com.aldatra.xinling.base.util.JsonUtil.getListObjFromJsonStr(dics, AreaCodeBean.class);
            for (AreaCodeBean bean : mList) {
                hashMap.put(bean.getDicValue(), bean.getDicName());
            }

        }

        ImageView imageView = titleView.getRightTopBtn();
        imageView.setImageResource(R.mipmap.icon_screen);
        imageView.setOnClickListener(v -> {
            // The class list screen opens only after OnGetClassDetail has cached MYCLASSMODES; the
            // current class id is passed so that screen knows the selection.
            if (SPO_Utils.getInstance().getObject("MYCLASSMODES") != null) {
                Intent intent = new Intent(this, MyClassListActivity.class);
                intent.putExtra("MYCLASSMODECLASSID", myClassModelData.getId());
                startActivity(intent);
            }
        });

        // The reply arrives through OnGetClassDetail, which in turn requests the session list.
        present.getClassDetail();
        dqbj_btn.setOnClickListener(v -> {
            // Hides the panel when it is shown and shows it when it is hidden; the flag is flipped
            // afterwards to record the new state.
            if (myClassDisplayState) {
                myclassInfo.setVisibility(View.GONE);
            } else {
                myclassInfo.setVisibility(View.VISIBLE);
            }

            myClassDisplayState = !myClassDisplayState;

        });

        myclassInfo.setOnClickListener(v -> {
            if (myClassDisplayState) {
                MyClassInfoActivity.start(this, myClassModelData);
            }

        });

        screenClass.setOnClickListener(v -> {
            if (SPO_Utils.getInstance().getObject("MYCLASSMODES") != null) {
                Intent intent = new Intent(this, MyClassListActivity.class);
                intent.putExtra("MYCLASSMODECLASSID", myClassModelData.getId());
                startActivity(intent);
            }
        });
        studyTaskText.setOnClickListener(v -> {
            // The class id is stored under STUDYTASKSCLASSID before the analytics event and the
            // type_new_tasks notification, so the stored id is already set when the notification
            // is posted.
            SPO_Utils.getInstance().setObject("STUDYTASKSCLASSID", myClassModelData.getId());
            UmengUtil.eventObjectKey(MyClassActivity.this, "from", "我的班级页面", "task_from");
            EventBusUtil.post(new NotificationEvent("type_new_tasks", this));

        });

    }

    @Override
    public void OnGetClassDetail(List<MyClassModel> myClassList) {
        closeWaitDialog();

        this.myClassList = myClassList;
        // The list is cached even when null or empty; the filter buttons check only that the
        // cached value is non-null.
        SPO_Utils.getInstance().setObject("MYCLASSMODES", myClassList);
        if (myClassList != null && !myClassList.isEmpty()) {
            // With no selected id the class at myClassPosition (always 0 here) is used and its id
            // becomes the static selection.
            if (TextUtils.isEmpty(cloassId)) {
                myClassInfo(this.myClassList.get(myClassPosition));
                myClassModelData = this.myClassList.get(myClassPosition);
                MyClassActivity.cloassId = this.myClassList.get(myClassPosition).getId();
            } else {
                // With a selected id, every class whose id matches is applied; if none matches,
                // myClassModelData and the header keep their previous values.
                for (MyClassModel model : myClassList) {
                    if (model.getId().equals(cloassId)) {
                        myClassInfo(model);
                        myClassModelData = model;

                    }
                }
            }
            // Sessions are requested for the static id, whether it was preset or just taken from
            // the first class.
            present.getMyClassLiveList(MyClassActivity.cloassId);
        } else {
            CommonTools.alertError(this, "您没有加入任何班级!");
        }


    }


    @Override
    public void onLiveList(final List<PubCourseModel> list) {

        // list must be non-null. An empty list still replaces the adapter, so older rows are
        // dropped while the empty layout shows.
        if (list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter = new QuickAdapter<PubCourseModel>(this,
                R.layout.adapter_list_item_live,
                list) {
            @Override

            protected void convert(BaseAdapterHelper helper, final PubCourseModel item) {
                // The photo visibility is set in both branches, so a recycled row never keeps an
                // image flag from another session.
                if (StringUtil.isEmpty(item.getLiveImgExt())) {
                    helper.setVisible(R.id.photo, false);
                } else {

                    helper.setVisible(R.id.photo, true);
                    ImageView photoImg = helper.getView(R.id.photo);
                    x.image().bind(photoImg, item.getLiveImgExt(), ImageUtil.getDefaultImageOptions());
                }
                ImageView teacherImg = helper.getView(R.id.teacher_photo);
                x.image().bind(teacherImg, item.getTeacherAvatarUrl(), ImageUtil.getUserImageOptions());
                helper.setText(R.id.live_name, item.getTitle())
                        .setText(R.id.teacher_name, item.getTeacherName())
                        .setText(R.id.live_date, item.getDayOfWeek() + " " + item.getStartTime())
                        .setText(R.id.book_number, "已有" + item.getAppointmentCount() + "人预约");


                // A category of -1 hides the label. Other codes are looked up as strings, so a
                // code missing from the map yields a null lookup.
                if (item.getLiveCategory() != -1) {
                    helper.setVisible(R.id.live_type, true);
                    helper.setText(R.id.live_type, hashMap.get(item.getLiveCategory() + ""));
                } else {
                    helper.setVisible(R.id.live_type, false);
                }

                switch (item.getState()) {
                    case 1:
                        // 可预约
                        if (item.isAppointmentState()) {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_cancel);
                        } else {
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_book);
                        }
                        break;
                    case 2:
                        // 进行中
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_living);
                        break;
                    case 3:
                        // 回看
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_back);

                        break;
                    case 4:
                        // 已结束
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_finish);

                        break;
                    default:
                        // 已失效
                        helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_invalid);

                        break;
                }
                helper.setOnClickListener(R.id.live_book, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!XClickUtil.isValidClick()) {
                            return;
                        }
                        // The item is saved first so the booking callbacks update this row. State
                        // 3 goes straight to replay, state 1 books or cancels depending on the
                        // current appointment, and other states do nothing.
                        currItem = item;
                        if (item.getState() == 3) {
                            enterLive(item);
                        } else {
                            if (item.getState() == 1) {
                                showWaitDialog("加载中...");

                                if (item.isAppointmentState()) {
                                    present.liveUnBook(String.valueOf(item.getId()));

                                } else {
                                    present.liveBook(String.valueOf(item.getId()));

                                }
                            }
                        }
                    }
                });

                // Tapping the row body enters the session whatever its state; enterLive chooses
                // between the web page, the live room and the replay.
                helper.setOnClickListener(R.id.content_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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


    private void enterLive(PubCourseModel item) {

        Debug.d("MyClassActivity", "enterLive live");

        // 网页直播，直接打开直播地址
        if (item.getLivePlatform() == 1) {
            closeWaitDialog();
            // The PC URL is preferred, and the H5 URL is used only when the PC URL is empty; with
            // neither, a toast reports the failure and nothing opens.
            if (!TextUtils.isEmpty(item.getLiveUrlPc())) {
                WebViewX5Activity.startWeb(MyClassActivity.this, item.getLiveUrlPc(), item.getTitle());
            } else {
                if (!TextUtils.isEmpty(item.getLiveUrlH5())) {
                    WebViewX5Activity.startWeb(MyClassActivity.this, item.getLiveUrlH5(), item.getTitle());
                } else {
                    ToastUtils.setToast("直播间进入异常");
                }

            }
            return;
        }

        // These callbacks receive the result of the login started below, and each one first closes
        // the wait dialog shown before that login.
        ILivePlayView iLivePlayView = new ILivePlayView() {
            @Override
            public void onLogin() {
                // 登录成功，跳转直播课程播放界面
                MyClassActivity.this.closeWaitDialog();
                String userName;

                // Without a stored user, a guest name with a random suffix is used for the live
                // room.
                if (User.getUser(MyClassActivity.this) == null) {
                    userName = "游客" + StringCheckUtil.getRandonString();

                } else {
                    userName = User.getUser(MyClassActivity.this).getUserName();
                }
                LivePlayActivity.openActivity(MyClassActivity.this,
                        false, item.getLiveId(), userName, item.getRoomId(), new LivePlayActivity.Param(item));

            }

            @Override
            public void onLiveReplay() {
                // 回看课程
                MyClassActivity.this.closeWaitDialog();
                ReplayPlayActivity.openActivity(MyClassActivity.this,
                        false, item.getRecordId(), new ReplayPlayActivity.Param(item));
            }

            @Override
            public void onFailed(String errorMsg) {
                // 失败
                MyClassActivity.this.closeWaitDialog();

                // The error is posted as message 0 and shown after 2000 ms, so onDestroy can
                // cancel it if the screen closes first.
                Message message = handler.obtainMessage();
                message.obj = errorMsg;
                message.what = 0;
                handler.sendMessageDelayed(message, 2000);


            }
        };
        LivePlayPresent livePlayPresent = new LivePlayPresent(MyClassActivity.this, iLivePlayView);
        showWaitDialog("加载中...");
        // State 3 uses the replay login and any other state uses the live login; the results come
        // back through the callbacks above.
        if (item.getState() == 3) {
            livePlayPresent.doReplayLogin(item);
        } else {
            livePlayPresent.doLiveLogin(item);
        }
    }


    /**
     * Formats epoch milliseconds as month, day and 24-hour time in the device's default time zone.
     */
    private String formatDate(long data) {
        java.util.Date date = new java.util.Date(data);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }


    @Override
    public void onLiveBookSucc() {
        closeWaitDialog();
        // The count is stored as a string, so a count of 5 becomes "6"; setting the flag makes the
        // redrawn row show the cancel image.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() + 1));
        currItem.setAppointmentState(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLiveUnBookSucc() {
        closeWaitDialog();
        // Mirrors booking: a count of 6 becomes "5", and the row goes back to the book image.
        currItem.setAppointmentCount(String.valueOf(currItem.getAppointmentCountInt() - 1));
        currItem.setAppointmentState(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point that passes the class to select; onCreate ignores an empty id.
     */
    public static void start(Context context, String cloassId) {
        Intent intent = new Intent();
        intent.setClass(context, MyClassActivity.class);
        intent.putExtra("cloassId", cloassId);
        context.startActivity(intent);
    }

    public static void reStart(String cloassIds) {
        // Changes the selection from outside and reloads both the sessions and the class details.
        // Because the id is now non-empty, OnGetClassDetail matches it and requests the sessions a
        // second time.
        cloassId = cloassIds;
        present.getMyClassLiveList(cloassId);
        present.getClassDetail();
    }


    private void myClassInfo(MyClassModel item) {
        // Fills the header with the class name and the start date formatted by
        // DateUtil.formatYear.
        course_name.setText(item.getName());
        kb_Time.setText("开班时间：" + DateUtil.formatYear(item.getStartDate()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        present = null;
        // Clearing the static id makes the next launch without an extra fall back to the first
        // class; removing message 0 drops any error toast still pending.
        cloassId = null;
        handler.removeMessages(0);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Discards all framework-saved state after super, so a recreated screen reloads the
        // classes from onCreate.
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
