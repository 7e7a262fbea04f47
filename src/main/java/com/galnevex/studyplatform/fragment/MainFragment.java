/*
 * Home screen of the app, shown as a tab inside MainTableActivity, which the code assumes is its
 * host. onActivityCreated builds the presenters with this fragment as their view. It then starts
 * the first loads. Results come back through the IMainFragement, IQuestionView,
 * ICourseAgreementView and IMainConsultView callbacks, and each callback rebuilds one section: the
 * banner, the course grid and list, tests, Q&A, live sessions, and the consult and confide lists.
 * Pull-to-refresh, onResume and updateData repeat the requests. A Handler message ends the refresh
 * animation. Several values are static and shared between instances and the static gotoCourse
 * helpers: the agreement presenter, the cached AgreementMode and StudyApplication.isAgreen.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.CourseTestListActivity;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.course.interfaces.ICourseAgreementView;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.activity.course.present.CourseAgreementPresent;
import com.galnevex.studyplatform.activity.exam.activity.ExamTotalActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.main.MessageActivity;
import com.galnevex.studyplatform.activity.question.QTagListActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.activity.question.QuestionInviteActivity;
import com.galnevex.studyplatform.activity.question.QuestionResponseActivity;
import com.galnevex.studyplatform.activity.question.QuestionSearchActivity;
import com.galnevex.studyplatform.activity.test.TestActivity;
import com.galnevex.studyplatform.activity.test.TestDetailActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.InitParam;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.PrivateMsgList;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.present.MainConsultPresent;
import com.galnevex.studyplatform.present.MainPresent;
import com.galnevex.studyplatform.present.MainTablePresent;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.psychologicalcounseling.PsychologyConsultListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoObtainListParam;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyAdvantagAreaAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.confide.PsychologyConfideDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.confide.PsychologyConfideListActivity;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.syinterface.IMainConsultView;
import com.galnevex.studyplatform.syinterface.IMainFragement;
import com.galnevex.studyplatform.syinterface.IMainTableActivity;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.TouchActionHandle;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.AudioMiniView;
import com.galnevex.studyplatform.view.HorizontalListView;
import com.galnevex.studyplatform.view.NetWorkImageHolderView;
import com.galnevex.studyplatform.view.PtrClassicRefreshLayout;
import com.galnevex.studyplatform.view.ScrollViewHandleHorizontalConflict;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.cos.CosService;
import com.aldatra.xinling.base.cos.CosUploadCallBack;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.debug.FileTime;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.FileUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.NumberUtils;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.GridViewNoScroll;
import com.aldatra.xinling.base.view.ListViewNoScroll;
import com.ixlefen.component.imageloader.YWImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页
 */
@ContentView(R.layout.fragment_main)
public class MainFragment extends BaseFragment implements IMainFragement, IQuestionView , ICourseAgreementView ,IMainConsultView{
    @ViewInject(R.id.header_title)
    TextView titleView;
    @ViewInject(R.id.grid_myclass)
    GridViewNoScroll coreCourseGridView;
    @ViewInject(R.id.listview_public)
    HorizontalListView publicScrollView;
    @ViewInject(R.id.test_listview)
    ListViewNoScroll testListView;
    @ViewInject(R.id.wd_listview)
    ListViewNoScroll wd_listview;
    @ViewInject(R.id.header_right_button_img)
    ImageView titleRightImage;
    @ViewInject(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @ViewInject(R.id.question_item1)
     LinearLayout questionItemLayout1;
    @ViewInject(R.id.question_item2)
     LinearLayout questionItemLayout2;
    /**
     * Pull-to-refresh container. It is ended only by a message to handler, never by the data
     * callbacks themselves.
     */
    @ViewInject(R.id.ptr_framelayout)
    private PtrClassicRefreshLayout ptrClassicFrameLayout;
    @ViewInject(R.id.audio_mini)
    AudioMiniView audioMiniView;
    @ViewInject(R.id.live_list)
    ListViewNoScroll liveListView;
    @ViewInject(R.id.nav_item_xinli)
    TextView nav_item_xinli;
    @ViewInject(R.id.confide_listview)
    ListViewNoScroll confide_listview;
    @ViewInject(R.id.consult_listview)
    ListViewNoScroll consult_listview;
    @ViewInject(R.id.consult_more)
    TextView consult_more;
    @ViewInject(R.id.confide_more)
    TextView confide_more;
    @ViewInject(R.id.ll_consult)
    LinearLayout ll_consult;
    @ViewInject(R.id.ll_confide)
    LinearLayout ll_confide;
    @ViewInject(R.id.jingpin_listview)
    ListViewNoScroll jingpinListView;
    /**
     * Scroll view that checkCanDoRefresh checks, so a pull only starts a refresh when this view
     * cannot scroll further up.
     */
    @ViewInject(R.id.content_scroll)
    private ScrollViewHandleHorizontalConflict contentScroll;
    /**
     * Last list given to onBannerList. onStart reads it to decide whether automatic page turning
     * should restart.
     */
    private List<BannerModel> bannerList;
    /**
     * Set by casting getActivity() in onActivityCreated. Every method that touches it assumes the
     * host is a MainTableActivity and that onActivityCreated has already run.
     */
    MainTableActivity activity;
    private MainPresent present;
    private QuestionPresent questionPresent;
    private MainConsultPresent mMainConsultPresent;
    /**
     * Last private message that matched the log-request test in OnGetUnreadMessage. The dialog's
     * first button reads it, and the second button overwrites it while it walks the matches.
     */
    private PrivateMsgList privateMsgList;
    QBadgeView qBadgeView;
    /**
     * Static so that the static gotoCourse overloads can call agreementAgree from their dialog. A
     * new instance replaces it on every onActivityCreated, or through setCourseAgreementPresent.
     */
    static CourseAgreementPresent courseAgreementPresent;
    static String mContent;
    /**
     * First element of the latest list passed to onCoreCourseList. An empty or null list leaves
     * the previous value in place.
     */
    private CoreCourseModel course;
    /**
     * Adapter of the live list. The booking click handler inside its own rows calls
     * notifyDataSetChanged on it.
     */
    private QuickAdapter<PubCourseModel> liveAdapter;
    private PubCourseModel currLive;
    /**
     * Latest unread model from OnGetUnreadMessage. The chat unread bus observer reuses it to
     * redraw the badge without a new request.
     */
    private MsgUnreadModel mMsgUnreadModel;

    /**
     * Registers for EventBus delivery before inflating, so onEventMainThread can receive events.
     * onDestroyView undoes this registration, which keeps the two calls paired on every view
     * creation.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusUtil.register(this);
        return x.view().inject(this, inflater, container);
    }

    /**
     * Order matters here. activity must be cast before the presenters are built, because they take
     * it as their context. mMainConsultPresent must exist before refreshData runs, or that method
     * returns without loading anything. The area-code map must be filled before live rows bind,
     * because they read their category labels from it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainTableActivity) getActivity();
        qBadgeView = new QBadgeView(activity);
        present = new MainPresent(activity, this);
        questionPresent = new QuestionPresent(activity, this);
        courseAgreementPresent=new CourseAgreementPresent(activity,this);
        mMainConsultPresent=new MainConsultPresent(getContext(),this);
        refreshData();
        present.sign();

        // JSON list of AreaCodeBean stored in MMKV. A missing or empty value leaves hashMap empty,
        // so every live category label later becomes null text.
        String json_code = MMKVUtils.getString(Constant.MMKV_KEY_ZHIBO_CODE);

        if (!TextUtils.isEmpty(json_code)) {
            mList = JsonUtil.getListObjFromJsonStr(json_code, AreaCodeBean.class);
            // Each entry maps dicValue to dicName. If two beans share a dicValue, the later one
            // overwrites the earlier.
            for (AreaCodeBean codeBean : mList) {
                hashMap.put(codeBean.getDicValue(), codeBean.getDicName());
            }
        }

        Log.w("testversion", CommonTools.getAppVersionCode(activity) + "," + CommonTools.getAppVersionName(activity));
        initUI();
        // Observer bound to the fragment's own lifecycle. Each post on this bus key asks the
        // presenter for fresh unread counts; the posted Integer itself is not used.
        LiveDataBus.get().with("data_bus_key_update_log", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (present!=null){
                    present.getUnreadmessage();
                }
            }
        });
    }

    /**
     * Data reloads only when the host's current tab index is 0, so resuming while another tab is
     * shown skips the requests. The agreement query repeats on every resume while the user is
     * logged in and StudyApplication.isAgreen is still false.
     */
    public void onResume() {
        super.onResume();
        if (present == null) {
            present = new MainPresent(activity, this);
        }
        if (activity.getmTabNum() == 0) {
            present.requestData();
            audioMiniView.refresh();
        }
        if (User.isLogin(activity)&&!StudyApplication.isAgreen){
            courseAgreementPresent.agreement();
        }


    }

    /**
     * Returns early if called before onActivityCreated has built mMainConsultPresent. Loading also
     * depends on the MMKV flag: only the value 1 enables it. It then sends two list requests that
     * differ only in service type, "0" and "1".
     */
    public  void refreshData(){
        if (mMainConsultPresent == null) {
            return;
        }
        if (MMKVUtils.getInt(Constant.MMKV_KEY_MAIN_CONSULT)==1){
            PsychoObtainListParam param1 = new PsychoObtainListParam();
            param1.setServiceType("0");
            mMainConsultPresent.getPsychoConfideList(param1);
            PsychoObtainListParam param2 = new PsychoObtainListParam();
            param2.setServiceType("1");
            mMainConsultPresent.getPsychoConsultList(param2);
        }

    }

    /**
     * The banner height scales with the screen width minus 30 dp of margin. For example, with a
     * width of 1080 px and a density of 3: (1080 − 90) × 0.3884 = 384.5, which is cast to 384 px.
     */
    private void initUI() {
        LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
        layParam.height = (int) ((SystemUtil.getScreenWidths() - SystemUtil.getScreenDensitys() * 30) * 0.3884);
        convenientBanner.setLayoutParams(layParam);

        //消息列表
        titleRightImage.setOnClickListener(v -> {
            // Like every click handler in this class that calls XClickUtil.isValidClick, this one
            // does nothing when that check rejects the click.
            if (!XClickUtil.isValidClick()) {
                return;
            }
            UmengUtil.eventObjectMaIn(getActivity(), "other", "消息列表");
            // Passes the unreadNum computed by the most recent unread callback, so the count can
            // be stale if no callback has arrived yet.
            MessageActivity.startActivity(activity, unreadNum);
        });

        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // scollY2 is only logged. The real decision comes from
                // PtrDefaultHandler.checkContentCanBePulledDown, which is given contentScroll
                // rather than the frame's own content view.
                float scollY2 = contentScroll.getDeltaY();
                Debug.d(TAG, "scollY2=" + scollY2);
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentScroll, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                present.requestData();
                present.getUnreadmessage();
                activity.getInitParanInfo();
                handler.sendEmptyMessageDelayed(0, 1000);
                if (User.isLogin(activity)&&!StudyApplication.isAgreen){
                    courseAgreementPresent.agreement();
                }
                EventBusUtil.post(new NotificationEvent("type_main_page_refresh",0));
            }
        });

        // Returning false consumes nothing, so touches still reach the layout's normal dispatch
        // and the TouchActionHandle below.
        ptrClassicFrameLayout.setOnTouchListener((v, event) -> false);
        // Swipe direction drives the mini audio player. A downward move asks the player to refresh
        // its own visibility. An upward move hides it.
        TouchActionHandle tactionHandle = new TouchActionHandle();
        tactionHandle.setMoveListener(new TouchActionHandle.MoveListener() {
            public void moveDown() {
                audioMiniView.refresh();
            }

            public void moveUp() {
                // The GONE check stops the slide-out animation from restarting on every upward
                // move once the player is already hidden.
                if (audioMiniView.getVisibility() != View.GONE) {
                    //先加载动画资源
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.audio_top_to_bottom);
                    //开启动画
                    audioMiniView.startAnimation(animation);
                    // The view is set to GONE right after the animation starts, rather than in an
                    // animation end listener.
                    audioMiniView.setVisibility(View.GONE);
                }
            }
        });
        ptrClassicFrameLayout.setTouchActionHandle(tactionHandle);

        // Bound to the view lifecycle, so it stops with the view. It redraws the badge from
        // mMsgUnreadModel and ignores the posted count. Before the first unread response arrives,
        // setOnGetUnreadMessage returns without doing anything.
        LiveDataBus.get().with("data_bus_key_chat_unread_number", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer unreadnum) {
                setOnGetUnreadMessage(mMsgUnreadModel);
            }
        });

    }

    /**
     * Any message, whatever its what or obj, ends the pull-to-refresh animation. onRefreshBegin
     * sends one after 1000 ms and the enterLive failure path sends one after 2000 ms. enterLive
     * also uses post on this handler to run its UI work.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ptrClassicFrameLayout.refreshComplete();
        }
    };


    @Event(R.id.search_edit)
    private void searchMain(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // Records the source screen for analytics before opening the search screen with mode 0.
        UmengUtil.eventObjectSearchFrom(getActivity(), "from", "首页");
        QuestionSearchActivity.start(getContext(), 0);
    }


    /*
     * 打开新版安装包的下载地址
     * */
    public static boolean toMarket(Context context, String ar_oldMd5, String ar_newMd5) {
        Uri url = Uri.parse("http://download.example/apk/app-release.apk");
        context.startActivity(new Intent(Intent.ACTION_VIEW, url));
        return true;

    }


    /**
     * The two view ids share one handler. Only the analytics label depends on which view was
     * clicked, and both open the same course list.
     */
    @Event({R.id.nav_item_2,R.id.recommend_more})
    private void navCoreCourse(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if(view.getId() == R.id.nav_item_2){
            UmengUtil.eventObjectMaIn(getActivity(), "navType", "专业课");
        }else if(view.getId() == R.id.recommend_more){
            UmengUtil.eventObjectMaIn(getActivity(), "professionalCourse", "专业课更多");
        }
        CourseTestListActivity.startSysCourseListActivity(activity);
    }

    @Event(R.id.nav_item_3)
    private void navTest(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // Starts no screen itself. It posts an event asking the host to switch its tab to
        // TAB_COURSE.
        EventBusUtil.post(new NotificationEvent("type_main_table_num", MainTableActivity.TAB_COURSE));
    }

    @Event({R.id.confide_more})
    private void goConfide(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        goToConfideList();
    }

    @Event({R.id.consult_more})
    private void goConsult(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        goToConsultList();
    }



    @Event(R.id.nav_item_xinli)
    private void navPsychologicalCounseling(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        UmengUtil.eventObjectMaIn(getActivity(), "navType", "心理咨询");
        // Starts the activity through getContext(). If the fragment is detached, that call returns
        // null.
        Intent intent = new Intent(getContext(), PsychologyConsultListActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * The nav item and the "more" link differ only in the analytics label. Both open TestActivity
     * through the host's go helper.
     */
    @Event({R.id.nav_item_4,R.id.test_more})
    private void navSystemCourse(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if(view.getId()==R.id.nav_item_4){
            UmengUtil.eventObjectMaIn(getActivity(), "navType", "测试");
        }else  if(view.getId()==R.id.test_more){
            UmengUtil.eventObjectMaIn(getActivity(), "test", "测试更多");
        }
        activity.go(TestActivity.class);
    }

    @Event(R.id.nav_item_5)
    private void navQuestionBank(View view) {
        // Unlike the other nav handlers, this one has no click guard. A logged-out user is sent to
        // login instead of the question bank.
        if(User.isLogin(activity)) {
            UmengUtil.eventObjectMaIn(getActivity(), "navType", "题库");
            ExamTotalActivity.start(activity, "","");
        }else{
            LoginActivity.start(activity);
        }
    }

    @Event(R.id.change_question)
    private void questionMore(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // The wait dialog shown here is closed by onQuestionList when the next page arrives.
        activity.showWaitDialog("加载中...");
        questionPage++;
        // Pages cycle back to 1 after the last one. For example, with totalQaPage = 3 and
        // questionPage = 3, the page moves to 4 and then wraps to 1.
        if (questionPage > totalQaPage) questionPage = 1;
        present.getQaList(questionPage);
        UmengUtil.eventObjectMaIn(getActivity(), "answer", "换一批");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto turning, every 4000 ms, resumes only when more than one banner is loaded. It stays
        // paired with stopTurning in onStop.
        if (bannerList != null && bannerList.size() > 1)
            convenientBanner.startTurning(4000);
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止翻页
        convenientBanner.stopTurning();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop arriving once the view is
        // gone.
        EventBusUtil.unRegister(this);
    }

    /**
     * Receives events through EventBusUtil. Only type_new_msg triggers work: an unread reload,
     * with the presenter rebuilt if it is missing. All other event types are ignored here.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_new_msg")) {
            if (present == null) {
                present = new MainPresent(activity, this);
            }
            present.getUnreadmessage();
        }
    }


    /**
     * 查询未读消息数
     */
    public void getUnreadmessage() {
        if (present == null) {
            present = new MainPresent(activity, this);
        }
        present.getUnreadmessage();
    }

    @Override
    public void onBannerList(final List<BannerModel> bannerList) {
        // An empty list hides the banner, but the method still goes on to store the list and
        // configure the pager.
        if(bannerList==null||bannerList.size()==0){
            convenientBanner.setVisibility(View.GONE);
        }
        this.bannerList = bannerList;
       // Fewer than two pages turns off auto turning and the dot indicator. Otherwise the pager
       // turns every 4000 ms with dots shown.
       if(bannerList!=null&&bannerList.size()<2){
           convenientBanner.stopTurning();
           convenientBanner.setPointViewVisible(false);
       }else{
           convenientBanner.startTurning(4000);
           convenientBanner.setPointViewVisible(true);
       }
        // Each page is a NetWorkImageHolderView inflated from adapter_banner_item. The two
        // indicator drawables are passed in unselected, selected order.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public NetWorkImageHolderView createHolder(View itemView) {
                return new NetWorkImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.adapter_banner_item;
            }
        }, bannerList).setPageIndicator(new int[]{R.drawable.dot_unselected, R.drawable.dot_selected}).setOnItemClickListener(position -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            UmengUtil.eventObjectMaIn(getActivity(), "other", "bannar图");
            // Clicks are routed by adType. Types 0 and 1 both open hrefUrl in the web view. Type 3
            // loads live details through enterLive using resourceId. Any other type opens a course
            // by courseId through the network-backed gotoCourse overload.
            BannerModel model = bannerList.get(position);
            if (model.getAdType() == 0) {
                WebViewX5Activity.startWeb(activity, model.getHrefUrl(), model.getName());
            } else if (model.getAdType() == 1) {
                WebViewX5Activity.startWeb(activity, model.getHrefUrl(), model.getName());
            } else if(model.getAdType()==3){
                enterLive(model.getResourceId());
            }else{
                gotoCourse(activity, model.getCourseId());
            }
        });
    }

    /**
     * Entry from a live row. Login is required unless freeState is 2. For platform 1, the PC URL
     * is preferred over the H5 URL, and a toast appears when both are empty. Any other platform
     * goes through LivePlayPresent: state 3 logs in for replay, all other states log in for live.
     * Each callback closes the wait dialog shown before login.
     */
    private void liveEnter(final PubCourseModel live){
        if (!XClickUtil.isValidClick()) {
            return;
        }
        if (live.getFreeState() != 2&&!User.isLogin(activity)) {
            LoginActivity.start(activity);
            return;
        }
        Debug.d("MainFragment", "liveEnter live");
        if(live.getLivePlatform()==1){
            if(!TextUtils.isEmpty(live.getLiveUrlPc())){
                WebViewX5Activity.startWeb(activity, live.getLiveUrlPc(), live.getTitle());
            }else if(!TextUtils.isEmpty(live.getLiveUrlH5())){
                WebViewX5Activity.startWeb(activity, live.getLiveUrlH5(), live.getTitle());
            }else {
                ToastUtils.setToast("直播间进入异常");
            }
            return;
        }

        activity.showWaitDialog("加载中...");
        LivePlayPresent livePlayPresent = new LivePlayPresent(activity, new ILivePlayView() {
            @Override
            public void onLogin() {
                //直播登录成功
                activity.closeWaitDialog();
                // Without a stored user, the player gets a visitor name made of a fixed prefix
                // plus StringCheckUtil.getRandonString().
                String name = User.getUser(activity) == null ? "游客" + StringCheckUtil.getRandonString() : User.getUser(activity).getUserName();
                LivePlayActivity.openActivity(activity, false, live.getAccountId(), name,live.getRoomId(), new LivePlayActivity.Param(live));
            }

            @Override
            public void onLiveReplay() {
                //回放登录成功
                activity.closeWaitDialog();
                ReplayPlayActivity.openActivity(activity, false, live.getRecordId(), new ReplayPlayActivity.Param(live));
            }

            @Override
            public void onFailed(String obj) {
                activity.closeWaitDialog();
            }
        });
        if(live!=null){
            if(live.getState()==3){
                livePlayPresent.doReplayLogin(live);
            }else{
                livePlayPresent.doLiveLogin(live);
            }
        }
    }

    @Override
    public void onGetPromoteLive(List<PubCourseModel> liveList) {
        if (liveList.size() > 0) {
            // A new adapter is built on every callback, so rows always reflect the newest list,
            // and the booking click handler refers to this instance through liveAdapter.
            liveAdapter = new QuickAdapter<PubCourseModel>(activity, R.layout.adapter_list_main_live_item, liveList) {
                @Override
                protected void convert(BaseAdapterHelper helper, final PubCourseModel model) {

                    // An empty image URL hides the image view instead of showing a placeholder.
                    if (!StringUtil.isEmpty(model.getLiveImgExt())) {
                        x.image().bind((ImageView) helper.getView(R.id.live_img), model.getLiveImgExt(), ImageUtil.getDefaultImageOptions());
                        helper.setVisible(R.id.live_img,true);
                    } else {
                        helper.setVisible(R.id.live_img,false);
                    }

                    // A category of -1 hides the label. Any other value is converted to a string
                    // key and looked up in hashMap. A key that is not in the map sets null text.
                    if (model.getLiveCategory() != -1) {
                        helper.setVisible(R.id.live_type,true);
                        helper.setText(R.id.live_type,hashMap.get(model.getLiveCategory()+""));
                    } else {
                        helper.setVisible(R.id.live_type,false);
                    }
                    helper.setText(R.id.live_name, model.getTitle());
                    helper.setText(R.id.live_count, "已有" + model.getAppointmentCount() + "人预约");
                    switch (model.getState()) {
                        case 1: {//未开始
                            // A session that has not started shows the cancel icon when already
                            // booked and the book icon otherwise. States outside 1 to 4 fall to
                            // the invalid icon.
                            if(model.isAppointmentState()){
                                helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_cancel);
                            }else{
                                helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_book);
                            }
                            break;
                        }
                        case 2: {//直播中
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_living);
                            break;
                        }
                        case 3: {//回放
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_back);
                            break;
                        }
                        case 4: {//已结束
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_finish);
                            break;
                        }
                        default: {//失效
                            helper.setImageResource(R.id.live_book, R.mipmap.ic_live_item_invalid);
                            break;
                        }

                    }
                    helper.setText(R.id.live_time, model.getDayOfWeek()+" "+model.getStartTime());
                    x.image().bind((ImageView) helper.getView(R.id.teacher_photo), model.getTeacherAvatarUrl(), ImageUtil.getUserImageOptions());
                    helper.setText(R.id.teacher_name, model.getTeacherName());

                    // Booking needs a login. For a not-started session it sends the booking and
                    // adds one to the local count right away, before any server reply, then
                    // redraws. For example, an appointment count of "12" becomes "13".
                    helper.setOnClickListener(R.id.live_book,v->{
                        if (!XClickUtil.isValidClick()) {
                            return;
                        }
                        if (!User.isLogin(activity)) {
                            LoginActivity.start(activity);
                            return;
                        }
                        if(model!=null){
                            if(model.getState()==1){
                                present.liveBook(model);
                                model.setAppointmentCount(String.valueOf(model.getAppointmentCountInt()+1));
                                liveAdapter.notifyDataSetChanged();
                            }else{
                                liveEnter(null);
                            }
                        }
                    });
                }
            };
            // 刷新数据
            liveListView.setAdapter(liveAdapter);
            // The clicked row is stored in currLive before entering, so currLive always holds the
            // last live the user tapped.
            liveListView.setOnItemClickListener((parent, view, position, id) -> {
                currLive=liveList.get(position);
                UmengUtil.eventObjectMaIn(getActivity(), "other", "直播课");
                liveEnter(currLive);
            });
            liveListView.setVisibility(View.VISIBLE);
        } else {
            liveListView.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a booking. It requests the promoted live list again, so the rows can be rebuilt
     * from the server's data.
     */
    @Override
    public void onLiveBook() {
        if (present == null) {
            present = new MainPresent(activity, this);
        }
        present.getPromoteLive();
    }

    /**
     * Sum of the system and interact counts from the latest unread data. It is also passed to
     * MessageActivity when the title icon is tapped.
     */
    private int unreadNum;
    /**
     * Mirrored into StudyApplication.taskCount on every unread update, so other screens can read
     * the same value.
     */
    public int taskCount = 0;

    /**
     * Redraws the badge from a cached model without the private-message dialog logic. unreadNum is
     * reset to 0 before parsing. If either count string is not numeric, parseInt throws before the
     * assignment and the result stays 0. For example, "3" and "x" give 0 rather than 3.
     */
    private void setOnGetUnreadMessage(MsgUnreadModel data) {
        if (data == null) {
            return;
        }
        unreadNum = 0;
        try {
            unreadNum = Integer.parseInt(data.getSystemCount()) + Integer.parseInt(data.getInteractCount());
        } catch (NumberFormatException e) {

        }
        taskCount = data.getTaskCount();
        StudyApplication.taskCount = taskCount;

        int unreadMessageNum = MMKVUtils.getInt(Constant.UNREADMESSAGECOUNTKEY);
        // The badge shows the server unread count plus the count stored under
        // UNREADMESSAGECOUNTKEY. For example, 2 + 5 shows 7. When both are 0, the badge and the
        // host's message dot are hidden.
        if (unreadNum > 0 || unreadMessageNum > 0) {
            qBadgeView.bindTarget(titleRightImage).setBadgeNumber(unreadNum + unreadMessageNum);
            activity.showMsgDian(true);
        } else {
            qBadgeView.hide(false);
            activity.showMsgDian(false);
        }
        if (taskCount <= 0) {
            activity.showTaskMsgDian(false);
        } else {
            activity.showTaskMsgDian(true);
        }
    }

    /**
     * Same badge and task-dot logic as setOnGetUnreadMessage. It also caches data for later
     * redraws and checks the private messages for log requests.
     */
    @Override
    public void OnGetUnreadMessage(MsgUnreadModel data) {
        unreadNum = 0;
        mMsgUnreadModel = data;
        try {
            unreadNum = Integer.parseInt(data.getSystemCount()) + Integer.parseInt(data.getInteractCount());
        } catch (NumberFormatException e) {

        }
        taskCount = data.getTaskCount();
        StudyApplication.taskCount = taskCount;

        int unreadMessageNum = MMKVUtils.getInt(Constant.UNREADMESSAGECOUNTKEY);
        if (unreadNum > 0 || unreadMessageNum > 0) {
            qBadgeView.bindTarget(titleRightImage).setBadgeNumber(unreadNum + unreadMessageNum);
            activity.showMsgDian(true);
        } else {
            qBadgeView.hide(false);
            activity.showMsgDian(false);
        }
        if (taskCount <= 0) {
            activity.showTaskMsgDian(false);
        } else {
            activity.showTaskMsgDian(true);
        }

        // A message counts as a log request when its messageType is -1 and its id differs from
        // StudyApplication.upLoadLogId. The last match in list order is kept in privateMsgList.
        if (data.getPrivateMsgList() != null) {
            Boolean hasLog = false;
            for (PrivateMsgList privateMsgList : data.getPrivateMsgList()) {
                if ((privateMsgList.getMessageType() == -1)&&!TextUtils.equals(StudyApplication.upLoadLogId,privateMsgList.getMessageId())) {
                    hasLog = true;
                    this.privateMsgList = privateMsgList;
                }
            }
            if (hasLog) {
                // If the host already shows a dialog, the method returns, so repeated unread
                // callbacks never stack a second dialog. The dialog is stored on the host's shared
                // dialog field.
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    return;
                }
                // The first listener asks for message details of the kept message and dismisses
                // the dialog. The second listener dismisses the dialog, then starts a log upload
                // for every matching message.
                activity.dialog = DialogUtils.showConsultDialogLog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (privateMsgList != null) {
                            present.msgDetails(privateMsgList.getMessageId());
                        }
                        activity.dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.dialog.dismiss();
                        // Walks the full list again, not only the kept message. privateMsgList
                        // ends up pointing at the last match.
                        for(PrivateMsgList m:data.getPrivateMsgList()){
                            if ((m.getMessageType()==-1)&&!TextUtils.equals(StudyApplication.upLoadLogId,m.getMessageId())){
                                privateMsgList=m;
                                File file = FileUtil.getCurrentFile();
                                // When FileUtil.getCurrentFile returns null, nothing is uploaded
                                // for this message and no details request is sent.
                                if (file != null) {
                                    //上传完毕 才提交给后台
                                    Debug.d(TAG,"系统消息，触发日志收集");
                                    // Each matching message gets its own background thread, and
                                    // each thread calls CosService.init before its upload.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CosService.init();
                                            CosUploadCallBack mBack = new CosUploadCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    // The MMKV entry keyed by the file name holds a JSON
                                                    // FileTime. After a successful upload its state is
                                                    // set to 1 and it is written back. The message
                                                    // details are requested only when that entry
                                                    // existed. An empty entry skips both steps.
                                                    String fileTime = MMKVUtils.getString(file.getName());
                                                    if(!TextUtils.isEmpty(fileTime)){
                                                        Gson gson=new Gson();
                                                        FileTime fileTime1 = gson.fromJson(fileTime, FileTime.class);
                                                        if(fileTime1!=null){
                                                            fileTime1.setState(1);
                                                        }
                                                        String s = gson.toJson(fileTime1);
                                                        MMKVUtils.putString(file.getName(),s);
                                                        present.msgDetails(m.getMessageId());
                                                    }
                                                }
                                                @Override
                                                public void onFail() {
                                                }
                                            };
                                            // The upload receives the file path, the file name as
                                            // the stored name, the callback and the message id.
                                            // onFail does nothing, so a failed upload leaves the
                                            // FileTime state unchanged.
                                            CosService.INSTANCE.upload(file.getPath(), file.getName(), mBack,m.getMessageId());
                                        }
                                    }).start();
                                }
                            }
                        }
                    }
                });
                activity.dialog.show();
            }
        }
    }

    /**
     * Despite its name, this list binds to jingpinListView, not to the grid. Its first element is
     * also kept in course.
     */
    @Override
    public void onCoreCourseList(final List<CoreCourseModel> coreList) {
        if(coreList!=null&&coreList.size()>0){
            course = coreList.get(0);
        }
        jingpinListView.setAdapter(new QuickAdapter<CoreCourseModel>(activity, R.layout.adapter_list_item_sys_course, coreList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoreCourseModel model) {
                TextView origin= (TextView)helper.getView(R.id.origin_price);
                origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                x.image().bind((ImageView) helper.getView(R.id.course_img), model.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
                helper.setText(R.id.course_name, model.getPackageName());

                helper.setText(R.id.study_number, model.getInitOrderCount());
                // origin_price is hidden at the start of every bind, because list rows are reused.
                // Only the promotion branch below shows it again.
                helper.setVisible(R.id.origin_price,false);
                // Price text, in order: a bought course shows the purchased label. feeState 0
                // shows free. Otherwise the price is shown with the 币 suffix, plus the
                // struck-through scribing price unless isNonPromotionPrice is true.
                if(model.isBuyState()){
                    helper.setText(R.id.actual_price,"已购买");
                }else{
                    if(model.getFeeState()==0){
                        helper.setText(R.id.actual_price,"免费");
                    }else{
                        if(!model.isNonPromotionPrice()){
                            helper.setVisible(R.id.origin_price,true);
                            helper.setText(R.id.origin_price,model.getScribingPrice()+"币");
                        }
                        helper.setText(R.id.actual_price,model.getPrice()+"币");
                    }
                }
            }
        });
        jingpinListView.setOnItemClickListener((parent, view, position, id) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            UmengUtil.eventObjectMaIn(getActivity(), "excellentCourse", "课程详情");
            CoreCourseModel model = coreList.get(position);
            // The detailed analytics event is sent only when a user with a non-empty studentId is
            // stored. Navigation happens in every case.
            if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                UmengUtil.eventObjectMainCourse(getActivity(), model.getPackageName(), model.getPackageId(), model.getPrice(), "精品课",User.getUser(getActivity()).getStudentId());
            }
            gotoCourse(activity, model);
        });
    }

    /**
     * One cached image height shared by every grid cell. The value 0 means no width has been
     * measured yet.
     */
    int fixImageHeight = 0;
    /**
     * Sets the image height to a 16:9 ratio of its width. The first call waits for layout through
     * post and computes width × 9 / 16 with integer division; a width of 320 px gives 180 px.
     * Until that runnable has run, each further call posts its own. Afterwards the cached height
     * is applied at once.
     */
    private void setImagView16rate9(ImageView imagview){
        if(fixImageHeight==0){
            imagview.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG,"imageView h="+imagview.getHeight()+",w="+imagview.getWidth());
                    fixImageHeight = imagview.getWidth()*9/16;
                    ViewGroup.LayoutParams layout=imagview.getLayoutParams();
                    layout.height = fixImageHeight;
                    imagview.setLayoutParams(layout);
                }
            });
        }else{
            ViewGroup.LayoutParams layout=imagview.getLayoutParams();
            layout.height = fixImageHeight;
            imagview.setLayoutParams(layout);
        }
    }

    @Override
    public void onSysCourseList(final List<CoreCourseModel> sysList) {
        // The grid uses Glide with a default icon as placeholder and as fallback for a null URL.
        // course_price has strike-through and holds the original price. promotion_price holds the
        // price actually charged.
        coreCourseGridView.setAdapter(new QuickAdapter<CoreCourseModel>(activity, R.layout.adapter_grid_item_core_course, sysList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoreCourseModel model) {
                TextView coursePrice= (TextView)helper.getView(R.id.course_price);
                coursePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                Glide.with(getContext())
                        .load(model.getApppackBigUrlExt())
                        .placeholder(R.mipmap.ic_common_icon_default)
                        .fallback(R.mipmap.ic_common_icon_default)
                        .into((ImageView) helper.getView(R.id.course_img));
                helper.setText(R.id.course_name, model.getPackageName());
                helper.setText(R.id.course_number, model.getInitOrderCount());
                helper.setText(R.id.course_price, model.getPrice()+"币");
                setImagView16rate9((ImageView)helper.getView(R.id.course_img));
                // course_price is cleared for bought courses, free courses and non-promotion
                // prices. Only a promotion shows the scribing price there. The price set a few
                // lines above is always replaced by one of these branches.
                if(model.isBuyState()){
                    helper.setText(R.id.course_price,"");
                    helper.setText(R.id.promotion_price,"已购买");
                }else{
                    if(model.getFeeState()==0){
                        helper.setText(R.id.course_price,"");
                        helper.setText(R.id.promotion_price,"免费");
                    }else{
                        if(model.isNonPromotionPrice()){
                            helper.setText(R.id.course_price,"");
                        }else{
                            helper.setText(R.id.course_price,model.getScribingPrice()+"币");
                        }
                        helper.setText(R.id.promotion_price,model.getPrice()+"币");
                    }
                }
            }
        });
        coreCourseGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            UmengUtil.eventObjectMaIn(getActivity(), "professionalCourse", "课程详情");
            CoreCourseModel model = sysList.get(position);
            if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                UmengUtil.eventObjectMainCourse(getActivity(), model.getPackageName(), model.getPackageId(), model.getPrice(), "专业课",User.getUser(getActivity()).getStudentId());
            }
            gotoCourse(activity, model);
        });
    }

    @Override
    public void onTestList(List<TestModel> testList) {
        // A new adapter is built for each list. A row click opens TestDetailActivity with the test
        // id. Analytics are sent only for a stored user with a studentId.
        testListView.setAdapter(new QuickAdapter<TestModel>(activity, R.layout.adapter_list_item_test, testList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TestModel model) {
                x.image().bind((ImageView) helper.getView(R.id.test_img), model.getHomeImgUrl(), ImageUtil.getDefaultImageOptions());
                helper.setText(R.id.test_name, model.getTestName());
                helper.setText(R.id.test_number, model.getTestCount());
            }
        });
        testListView.setOnItemClickListener((parent, view, position, id) -> {
            if (!XClickUtil.isValidClick()) {
                return;
            }
            UmengUtil.eventObjectMaIn(getActivity(), "test", "测试详情");
            TestModel model = testList.get(position);
            if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                UmengUtil.eventObjectMainTest(getActivity(), model.getTestName(), model.getId(), "免费", model.getTestCategoryName(),User.getUser(getActivity()).getStudentId());
            }
            TestDetailActivity.start(activity,model.getId());
        });
    }

    /**
     * Measures the view again at its current measured size with EXACTLY specs, then lays it out at
     * the same bounds. This makes its children update at once instead of waiting for the next
     * layout pass.
     */
    private void reLayoutChildren(View viewGroup) {
        viewGroup.measure(
                View.MeasureSpec.makeMeasureSpec(viewGroup.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewGroup.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        viewGroup.layout(viewGroup.getLeft(), viewGroup.getTop(), viewGroup.getRight(), viewGroup.getBottom());
    }

    /**
     * AreaCodeBean list parsed in onActivityCreated. The lookup map below is built from it.
     */
    private List<AreaCodeBean> mList;

    /**
     * Maps dicValue to dicName. Live rows read it to label their category.
     */
    private HashMap<String, String> hashMap = new HashMap<>();

    /**
     * Page of Q&A currently shown. It starts at 1, and questionMore moves it forward and wraps it.
     */
    private int questionPage = 1;
    /**
     * Page count reported by the last onQuestionList. It stays 1 until the first response, so the
     * change button keeps requesting page 1 until then.
     */
    private int totalQaPage = 1;

    @Override
    public void onQuestionList(List<QuestionModel> testList, int totalQaPage) {
        // Closes the wait dialog opened by questionMore. It also runs after the first load, when
        // no dialog was opened.
        activity.closeWaitDialog();
        this.totalQaPage = totalQaPage;
        wd_listview.setAdapter(new QuickAdapter<QuestionModel>(activity, R.layout.adapter_question_item, testList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final QuestionModel model) {
                // careState 0 shows the plain icon with dark text. Any other value shows the
                // selected icon with red text.
                if (model.getCareState() == 0) {
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_n, 0, 0, 0);
                    helper.setTextColor(R.id.baobao, 0xFF333333);
                } else {
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_s, 0, 0, 0);
                    helper.setTextColor(R.id.baobao, 0xFFF65948);
                }
                ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setOnExpandStateChangeListener((textView, isExpanded) -> {
                    // Expanding or collapsing the text changes the row height inside a
                    // non-scrolling list. The refresh layout is laid out again right away so the
                    // page resizes with it.
                    ptrClassicFrameLayout.requestLayout();
                    reLayoutChildren(ptrClassicFrameLayout);
                });
                // Three spaces are appended to the question name. For reward states 1 to 3 an
                // ImageSpan covers the last character. For example, "Why?" becomes length 7 and
                // the icon covers index 6.
                SpannableString q = new SpannableString(model.getQuestionName() + "   ");
                if (model.getRewardState() == 1 || model.getRewardState() == 2 || model.getRewardState() == 3) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_question_reward_tip);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(drawable);
                    q.setSpan(span, q.length() - 1, q.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) helper.getView(R.id.title)).setText(q);
                // All three tag views are cleared first, because rows are reused and may still
                // hold tags from another question.
                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);
                helper.setText(R.id.baobao, "抱抱Ta " + model.getCareCountStr());

                if (model.getTags() != null) {
                    // The cases fall through on purpose. Three tags fill mark3, mark2 and mark1.
                    // Two tags fill mark2 and mark1. One tag fills mark1. Lists longer than three
                    // reach default and show no tags.
                    switch (model.getTags().size()) {
                        case 3: {
                            helper.setText(R.id.mark3, "#" + model.getTags().get(2).getTagName());//标签3
                        }
                        case 2: {
                            helper.setText(R.id.mark2, "#" + model.getTags().get(1).getTagName());//标签2
                        }
                        case 1: {
                            helper.setText(R.id.mark1, "#" + model.getTags().get(0).getTagName());//标签1
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                helper.setClickable(R.id.expandable_text, false);
                helper.setOnClickListener(R.id.expandable_text, v -> {
                    UmengUtil.eventObjectMaIn(getActivity(), "answer", "问答详情");
                    if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                        UmengUtil.eventObjectMainAnswer(getActivity(), model.getQuestionName(), model.getStudentId(),User.getUser(getActivity()).getStudentId(), "查看全文");
                    }
                    QuestionDetailActivity.start(context, model.getId());
                });
                // sameState 0 shows the grey empathy icon and text. Any other value shows the red
                // style. The count text is the same in both cases.
                if (model.getSameState() == 0) {
                    helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy, 0, 0, 0);
                    helper.setTextColor(R.id.empathy, 0xFF999999);
                    helper.setText(R.id.empathy, "有同感 " + model.getSameCountStr());
                } else {
                    helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy_red, 0, 0, 0);
                    helper.setTextColor(R.id.empathy, 0xFFFE6553);
                    helper.setText(R.id.empathy, "有同感 " + model.getSameCountStr());
                }
                helper.setOnClickListener(R.id.empathy, v -> {
                    if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                        UmengUtil.eventObjectMainAnswer(getActivity(), model.getQuestionName(), model.getStudentId(), User.getUser(getActivity()).getStudentId(), "有同感");
                    }
                    // Toggles locally right away without waiting for the server. From state 0 it
                    // sends empathy, sets state 1 and adds one to the count ("5" becomes "6").
                    // Otherwise it sends unEmpathy and subtracts one. Integer.valueOf throws on a
                    // non-numeric count.
                    if (model.getSameState() == 0) {
                        questionPresent.empathy(model.getId());
                        model.setSameState(1);
                        model.setSameCount(String.valueOf(Integer.valueOf(model.getSameCount()) + 1));
                        helper.setText(R.id.empathy, "有同感 " + model.getSameCountStr());
                        helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy_red, 0, 0, 0);
                        helper.setTextColor(R.id.empathy, 0xFFFE6553);
                    } else {
                        questionPresent.unEmpathy(model.getId());
                        model.setSameState(0);
                        model.setSameCount(String.valueOf(Integer.valueOf(model.getSameCount()) - 1));
                        helper.setText(R.id.empathy, "有同感 " + model.getSameCountStr());
                        helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy, 0, 0, 0);
                        helper.setTextColor(R.id.empathy, 0xFF999999);
                    }
                });
                // A tap anywhere else on the row opens the question detail, the same screen as the
                // expandable text.
                helper.getView().setOnClickListener(v -> {
                    UmengUtil.eventObjectMaIn(getActivity(), "answer", "问答详情");
                    if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                        UmengUtil.eventObjectMainAnswer(getActivity(), model.getQuestionName(), model.getStudentId(), User.getUser(getActivity()).getStudentId(), "进入详情");
                    }
                    QuestionDetailActivity.start(context, model.getId());
                });
                ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setText(model.getQuestionDesc());
                // Each tag view opens the tag list only if the question has at least that many
                // tags. A tap on an empty tag view does nothing.
                helper.setOnClickListener(R.id.mark1, v -> {
                    if (model.getTags() != null && model.getTags().size() > 0)
                        QTagListActivity.start(context,model.getTags().get(0));
                });
                helper.setOnClickListener(R.id.mark2, v -> {
                    if (model.getTags() != null && model.getTags().size() > 1)
                        QTagListActivity.start(context,model.getTags().get(1));
                });
                helper.setOnClickListener(R.id.mark3, v -> {
                    if (model.getTags() != null && model.getTags().size() > 2)
                        QTagListActivity.start(context,model.getTags().get(2));
                });
                // Writing a reply needs a login. After login it opens the response screen in mode
                // 0 for this question.
                helper.setOnClickListener(R.id.answer, v -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                        UmengUtil.eventObjectMainAnswer(getActivity(), model.getQuestionName(), model.getStudentId(), User.getUser(getActivity()).getStudentId(), "写回复");
                    }
                    QuestionResponseActivity.startResponseQuestion(getActivity(), 0, model.getId(),model.getQuestionName());
                });
                helper.setOnClickListener(R.id.baobao, v -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    // A hug can only be given once. State 0 sends the request and sets state 1
                    // with the count plus one. Any later tap shows an error alert instead of
                    // undoing it.
                    if (model.getCareState() == 0) {
                        questionPresent.baobao(model.getId());
                        model.setCareState(1);
                        model.setCareCount(String.valueOf(Integer.valueOf(model.getCareCount()) + 1));
                        if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                            UmengUtil.eventObjectMainAnswer(getActivity(), model.getQuestionName(), model.getStudentId(), User.getUser(getActivity()).getStudentId(), "抱抱ta");
                        }
                    } else {
                        CommonTools.alertError(context, "不可取消");
                    }
                });
                // Inviting answerers needs a login. The full question model is passed to the
                // invite screen.
                helper.setOnClickListener(R.id.invite, v -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    if(User.getUser(getActivity()) !=null && !StringUtil.isEmpty(User.getUser(getActivity()).getStudentId())){
                        UmengUtil.eventObjectMainAnswer(getActivity(), model.getQuestionName(), model.getStudentId(), User.getUser(getActivity()).getStudentId(), "邀请回答");
                    }
                    QuestionInviteActivity.start(context, model);
                });
            }
        });
    }

    @Override
    public void onDelQuestion() {

    }

    @Override
    public void onGetChildComment(List<QCommentModel> childCommentList) {

    }

    /**
     * Loads course details by id, then passes them to the CoreCourseModel overload. The wait
     * dialog is shown only when the context is a BaseActivity. A response that does not parse
     * stops without navigating.
     */
    public static void gotoCourse(Context context, String courseId) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitDialog("加载中...");
        }
        // The packId value is the only request parameter, which is why the map is created with
        // capacity 1.
        Map<String, String> params = new HashMap<>(1);
        params.put("packId", courseId);
        ServerNetUtil.request(context,  "app/common/course_details",params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CoreCourseModel model = JsonUtil.getObjFromJsonStr(response, CoreCourseModel.class);
                if (model == null) return;
                gotoCourse(context,model);
            }
        });
    }

    static CoreCourseModel mModel;

    /**
     * Routes by buyState. 0 opens course detail with no parent id. 1, already owned, needs the
     * agreement flag. 2 and 4 open the help study center with 1 and 2. Every other value does
     * nothing. It also stores model in mModel.
     */
    public static void gotoCourse(Context context, CoreCourseModel model) {
        mModel = model;
        switch (model.getBuyState()) {
            case 0: {
                CourseDetailActivity.startActivity(context, null, model.getPackageId(), model.isParent(), "首页", model.getPackageName(), model.getPackageId(),"");
                break;
            }
            case 1: {
                // Without agreement, the dialog uses the cached static mAgreementMode, and its
                // confirm action calls agreementAgree on the static presenter. If no agreement
                // with content has been loaded, the click does nothing visible.
                if(StudyApplication.isAgreen){
                    if (model.isParent()) {
                        SysCourseSaledActivity.startActivity(context, model.getPackageId(), model.getPackageName());
                    } else {
                        CourseDetailActivity.startActivity(context, model.getParentId(), model.getPackageId(), model.isParent(), "首页", model.getPackageName(), model.getPackageId(),"");
                    }
                }else{
                    if(mAgreementMode!=null && mAgreementMode.getContent()!=null){
                        DialogUtils.showCurriculumAgreementDialog(context, mAgreementMode.getContent(),
                                () -> courseAgreementPresent.agreementAgree(mAgreementMode.getAgreementId()),
                                mAgreementMode.getAgreementId()).show();
                    }

                }
                break;
            }
            case 2: {
                HelpStudyCenterActivity.startActivity(context, 1);
                break;
            }
            case 4: {
                HelpStudyCenterActivity.startActivity(context, 2);
                break;
            }
            default: {
                break;
            }
        }
    }
    /**
     * Same routing as the Context overload, except that course detail is started for a result with
     * requestCode. Case 0 also passes the model's parentId instead of null. It does not set
     * mModel.
     */
    public static void gotoCourse(Activity activity,int requestCode, CoreCourseModel model) {
        switch (model.getBuyState()) {
            case 0: {
                CourseDetailActivity.startActivityForResult(activity, requestCode, model.getParentId(), model.getPackageId(), model.isParent(), "首页", model.getPackageName(), model.getPackageId(),"");
                break;
            }
            case 1: {
                if(StudyApplication.isAgreen){
                    if (model.isParent()) {
                        SysCourseSaledActivity.startActivity(activity, model.getPackageId(), model.getPackageName());
                    } else {
                        CourseDetailActivity.startActivityForResult(activity, requestCode, model.getParentId(), model.getPackageId(), model.isParent(), "首页", model.getPackageName(), model.getPackageId(),"");
                    }
                }else{
                    if(mAgreementMode!=null && mAgreementMode.getContent()!=null){
                        DialogUtils.showCurriculumAgreementDialog(activity, mAgreementMode.getContent(),
                                () -> courseAgreementPresent.agreementAgree(mAgreementMode.getAgreementId()),
                                mAgreementMode.getAgreementId()).show();
                    }

                }
                break;
            }
            case 2: {
                HelpStudyCenterActivity.startActivity(activity, 1);
                break;
            }
            case 4: {
                HelpStudyCenterActivity.startActivity(activity, 2);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Last agreement from onAgreement. It is static so that the static gotoCourse overloads can
     * show its content and send back its id.
     */
    static AgreementMode mAgreementMode;
    @Override
    public void onAgreement(AgreementMode agreementMode) {
        mAgreementMode=agreementMode;
        if (agreementMode.getAgreeState()==1){
            StudyApplication.isAgreen=true;
        }else {
            StudyApplication.isAgreen=false;

        }
    }

    @Override
    public void onAgreementAgree() {
        DialogUtils.disCertificationDialog();
        StudyApplication.isAgreen=true;

    }

    /**
     * Static helper that loads live details through a one-off MainTablePresent. Only the live
     * login and failure callbacks do anything: both close the wait dialog shown at the start.
     */
    public static void gotoLive(BaseActivity activity, String liveId) {
        activity.showWaitDialog("加载中...");
        MainTablePresent present = new MainTablePresent(activity, new IMainTableActivity() {
            @Override
            public void onGetFailed() {
            }

            @Override
            public void onObtainUserSign(String result) {
            }

            @Override
            public void onObtainTag(List<TagModel> tagList) {
            }

            @Override
            public void onGetInitParam(InitParam initParam, boolean doAfterExpire) {
            }

            @Override
            public void onGetGuangGao(String adContent) {
            }

            @Override
            public void onLiveLogin() {
                activity.closeWaitDialog();
            }

            @Override
            public void onLiveFailed(String obj) {
                activity.closeWaitDialog();
            }
        });
        present.getLiveDetail(liveId);
    }

    /**
     * Only makes sure the presenter exists. No view state changes for either flag callback.
     */
    @Override
    public void onFlag(String type, String studentId) {
        if (present == null) {
            present = new MainPresent(activity, this);
        }
    }

    @Override
    public void onDelFlag(String type, String studentId) {
        if (present == null) {
            present = new MainPresent(activity, this);
        }
    }

    /**
     * Public reload for the host. Unlike onResume it does not check the current tab, but it does
     * nothing until a presenter exists.
     */
    public void updateData() {
        if (present != null) {
            present.requestData();
            audioMiniView.refresh();
        }
    }

    /**
     * Replaces the shared static presenter that the gotoCourse dialogs use. This affects every
     * MainFragment instance.
     */
    public static void setCourseAgreementPresent(CourseAgreementPresent courseAgreementPresent) {
        MainFragment.courseAgreementPresent = courseAgreementPresent;
    }

    /**
     * Shows the consult nav item unless CONSULT_KEY is 0. It returns early when called before view
     * injection has set nav_item_xinli.
     */
    public void refreshUi() {
        int state = MMKVUtils.getInt(Constant.CONSULT_KEY);
        if (nav_item_xinli == null) {
            return;
        }
        if (state == 0) {
            nav_item_xinli.setVisibility(View.GONE);
        } else {
            nav_item_xinli.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConsultObtainList(List<PsychoListModel1> consultObtainList) {
        // A null or empty list hides the whole consult section. Otherwise a new adapter is bound.
        if (consultObtainList != null && consultObtainList.size() >0) {
            ll_consult.setVisibility(View.VISIBLE);
            QuickAdapter consultAdapter = new QuickAdapter<PsychoListModel1>(getContext(), R.layout.adapter_psychology_consult_item, consultObtainList) {
                @Override
                protected void convert(BaseAdapterHelper helper, PsychoListModel1 model) {
                    helper.setText(R.id.psychoe_name, model.getPersonalName());
                    Glide.with(getContext()).asBitmap().load(model.getPersonalAvatarUrl()).into((ImageView) helper.getView(R.id.psycho_im));
                    helper.setText(R.id.info_tv, model.getPersonalSign());
                    helper.setText(R.id.balance_tv, NumberUtils.convertIfAllZerosAfterDecimal(model.getConsultServicePrice()));
                    if (model.getCouponState()==1){
                        helper.setVisible(R.id.discount_tv,true);
                    }else {
                        helper.setVisible(R.id.discount_tv,false);
                    }

                    // Only the row at position 2, the third row, hides its divider. All other
                    // rows, including later ones, keep it.
                    if (helper.getPosition() ==2){
                        helper.setVisible(R.id.driver_online,false);
                    }else {
                        helper.setVisible(R.id.driver_online,true);
                    }

                    // Joins the good-at values with "/" after a fixed label. For example, [A, B,
                    // C] gives the label followed by A/B/C. An empty or missing list gives the
                    // label with a fixed none text.
                    StringBuilder goodBuilder = new StringBuilder();
                    if (model.getGoodAtAreaList()!=null&&model.getGoodAtAreaList().size()>0){
                        goodBuilder.append("擅长领域：");
                        for (int i=0;i<model.getGoodAtAreaList().size();i++){
                            if (i==model.getGoodAtAreaList().size()-1){
                                goodBuilder.append(model.getGoodAtAreaList().get(i).getV());
                            }else {
                                goodBuilder.append(model.getGoodAtAreaList().get(i).getV());
                                goodBuilder.append("/");
                            }
                        }
                    }else {
                        goodBuilder.append("擅长领域：无");
                    }
                    helper.setText(R.id.speciality_tv,goodBuilder.toString());

                    // The grade icon appears only when the MMKV level flag is 1. The icon is then
                    // picked by setGrade from the consultant's level.
                    int certificateLevel = MMKVUtils.getInt(Constant.TALKERLEVELSTATE);
                    if (certificateLevel == 1) {
                        setGrade((ImageView) helper.getView(R.id.grade_tv), model.getCertificateLevel());
                        helper.setVisible(R.id.grade_tv, true);
                    } else {
                        helper.setVisible(R.id.grade_tv, false);
                    }

                    // This second check decides discount_tv's final visibility, replacing the one
                    // above. The badge shows only when both the MMKV coupon flag and the model's
                    // couponState are 1.
                    if (MMKVUtils.getInt(Constant.TALKERCOUPONSTATE) == 1 && model.getCouponState()==1 ) {
                            helper.setVisible(R.id.discount_tv, true);
                    } else {
                        helper.setVisible(R.id.discount_tv, false);
                    }

                    // Example: a service count of 120 and a practice count of 5 give 120+咨询·从业5年.
                    helper.setText(R.id.number_tv, model.getConsultServiceCount() + "+咨询·从业" + model.getPracticeCount() + "年");
                }
            };
            consult_listview.setAdapter(consultAdapter);
            consult_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Guarded by list size. The detail screen receives the student id as a string
                    // in takerId and detail_type 1 for consult. The confide list uses 2.
                    if (consultObtainList!=null&&consultObtainList.size()>position){
                        PsychoListModel1  psychoListModel1 = consultObtainList.get(position);
                        Intent intent = new Intent(getActivity(), PsychologyConsultantDetailActivity.class);
                        intent.putExtra("takerId", String.valueOf(psychoListModel1.getStudentId()));
                        intent.putExtra("detail_type", 1);
                        startActivity(intent);
                    }
                }
            });
        }else {
            ll_consult.setVisibility(View.GONE);
        }
    }

    /**
     * Levels 3, 2 and 1 each have their own badge. Every other value, including 0 and negatives,
     * gets the default badge.
     */
    private void setGrade(ImageView imageView, int level) {
        switch (level) {
            case 3:
                imageView.setImageResource(R.drawable.img_dengji_zhuanye);
                break;
            case 2:
                imageView.setImageResource(R.drawable.img_dengji_zishen);
                break;
            case 1:
                imageView.setImageResource(R.drawable.img_dengji_xinlizixunshi);
                break;
            default:
                imageView.setImageResource(R.drawable.img_dengji_xinjin);
                break;
        }
    }


    @Override
    public void onConfideObtainList(List<PsychoListModel1> confideObtainList) {
        // Same structure as the consult list: an empty or null list hides the section, and the
        // third row alone drops its divider.
        if (confideObtainList !=null && confideObtainList.size()>0) {
            ll_confide.setVisibility(View.VISIBLE);
            QuickAdapter confideAdapter = new QuickAdapter<PsychoListModel1>(getContext(), R.layout.adapter_psychology_confide_item, confideObtainList) {
                @Override
                protected void convert(BaseAdapterHelper helper, PsychoListModel1 model) {
                    helper.setText(R.id.psychoe_name, model.getPersonalName());
                    YWImageLoader.loadCircleCrop(helper.getView(R.id.psycho_im), model.getPersonalAvatarUrl(), R.mipmap.ic_user_default_photo);
                    helper.setText(R.id.info_tv, model.getPersonalSign());
                    helper.setText(R.id.positive_tv, model.getConsultFavorableRate() + "");
                    setState((TextView) helper.getView(R.id.state_tv), model.getServiceState());

                    if (helper.getPosition()==2){
                        helper.setVisible(R.id.driver_online,false);
                    }else {
                        helper.setVisible(R.id.driver_online,true);
                    }

                    if (model.getGoodAtAreaList()==null||model.getGoodAtAreaList().size() ==0){
                        helper.setVisible(R.id.consult_good_at_tag,false);
                    }else {
                        helper.setVisible(R.id.consult_good_at_tag,true);

                        List<PsychoListModel1.GoodAtAreaList>  mList = model.getGoodAtAreaList();
                        if (mList==null&&mList.size()==0) return;

                        // Each good-at entry becomes a TagModel with its k parsed as an int. A
                        // non-numeric k throws NumberFormatException from parseInt.
                        List<com.galnevex.studyplatform.modelx.TagModel> newList = new ArrayList<>();
                        for (int i=0;i<mList.size();i++){
                            PsychoListModel1.GoodAtAreaList data = mList.get(i);
                            com.galnevex.studyplatform.modelx.TagModel tagModel = new com.galnevex.studyplatform.modelx.TagModel(Integer.parseInt(data.getK()), data.getV());
                            newList.add(tagModel);
                        }

                        // A new horizontal layout manager and adapter are attached to the row's
                        // RecyclerView on every bind.
                        LinearLayoutManager lamager = new LinearLayoutManager(getContext());
                        lamager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        ((RecyclerView) helper.getView(R.id.consult_good_at_tag)).setLayoutManager(lamager);
                        PsychologyAdvantagAreaAdapter areaAdapter = new PsychologyAdvantagAreaAdapter(getContext());
                        areaAdapter.setList(newList);
                        ((RecyclerView) helper.getView(R.id.consult_good_at_tag)).setAdapter(areaAdapter);
                    }

                    helper.setText(R.id.number_tv, model.getServiceCount() + "+");
                    // The call button and the whole item open the same confide detail with
                    // detail_type 2.
                    helper.getView(R.id.call_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), PsychologyConfideDetailActivity.class);
                            intent.putExtra("takerId", String.valueOf(model.getStudentId()));
                            intent.putExtra("detail_type", 2);
                            startActivity(intent);
                        }
                    });
                    helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), PsychologyConfideDetailActivity.class);
                            intent.putExtra("takerId", String.valueOf(model.getStudentId()));
                            intent.putExtra("detail_type", 2);
                            startActivity(intent);
                        }
                    });

                    // A nonzero onlineTipState shows the reminder as already set and disables it.
                    // Otherwise the button sends the tip on tap and restyles itself at once,
                    // before the request's result is known.
                    if (model.getOnlineTipState() != 0) {
                        helper.setText(R.id.online_tv, "已设置提醒");
                        helper.setTextColor(R.id.online_tv, getContext().getResources().getColor(R.color.color_999999));
                        helper.setBackgroundRes(R.id.online_tv, R.drawable.bg_cccccc_14_shape);
                        helper.getView(R.id.online_tv).setClickable(false);
                    } else {
                        helper.setText(R.id.online_tv, "上线提醒");
                        helper.setTextColor(R.id.online_tv, getContext().getResources().getColor(R.color.color_white));
                        helper.setBackgroundRes(R.id.online_tv, R.drawable.bg_fb7c74_f54640_14_shape);
                        helper.getView(R.id.online_tv).setClickable(true);
                        helper.getView(R.id.online_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendOnlineTip((int) model.getStudentId());
                                helper.setText(R.id.online_tv, "已设置提醒");
                                helper.setTextColor(R.id.online_tv, getContext().getResources().getColor(R.color.color_999999));
                                helper.setBackgroundRes(R.id.online_tv, R.drawable.bg_cccccc_14_shape);
                            }
                        });
                    }

                    // serviceState decides which button is visible. 1 shows only the call button.
                    // 3 shows only the reminder button. 2 and any unknown value hide both.
                    switch (model.getServiceState()) {
                        case 1:// 空闲
                            helper.getView(R.id.call_tv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.online_tv).setVisibility(View.INVISIBLE);
                            break;
                        case 2:// 通话
                            helper.getView(R.id.call_tv).setVisibility(View.INVISIBLE);
                            helper.getView(R.id.online_tv).setVisibility(View.INVISIBLE);
                            break;
                        case 3:// 休息
                            helper.getView(R.id.call_tv).setVisibility(View.INVISIBLE);
                            helper.getView(R.id.online_tv).setVisibility(View.VISIBLE);
                            break;
                        default:
                            helper.getView(R.id.call_tv).setVisibility(View.INVISIBLE);
                            helper.getView(R.id.online_tv).setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            };
            confide_listview.setAdapter(confideAdapter);
            confide_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (confideObtainList != null && confideObtainList.size() > position) {
                        PsychoListModel1 psychoListModel1 = confideObtainList.get(position);
                        Intent intent = new Intent(getActivity(), PsychologyConfideDetailActivity.class);
                        intent.putExtra("takerId", String.valueOf(psychoListModel1.getStudentId()));
                        intent.putExtra("detail_type", 2);
                        startActivity(intent);
                    }
                }
            });
        }else {
                ll_confide.setVisibility(View.GONE);
        }
    }

    /**
     * Unknown states get the green background, but their text is not set, so the view keeps
     * whatever text it had before.
     */
    private void setState(TextView stateTv, int state) {
        //1空闲、2通话、3休息
        switch (state) {
            case 1://空闲
                stateTv.setBackground(getResources().getDrawable(R.mipmap.tag_green));
                stateTv.setText("空闲");
                break;
            case 2: //通话
                stateTv.setBackground(getResources().getDrawable(R.mipmap.tag_red));
                stateTv.setText("通话");
                break;
            case 3://休息
                stateTv.setBackground(getResources().getDrawable(R.mipmap.tag_grey));
                stateTv.setText("已休息");
                break;
            default:
                stateTv.setBackground(getResources().getDrawable(R.mipmap.tag_green));
                break;
        }
    }

    /**
     * Posts the consultant id as resourceId. The row has already changed to its set style. This
     * callback only shows a success or failure toast.
     */
    public void sendOnlineTip(final int resId) {
        Map<String, Object> map = new HashMap<>();
        map.put("resourceId", resId);
        ServerNetUtil.requestPost(getContext(), "app/talker/tip", map, new NetResponseListener(getContext()) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                ToastUtils.setToast("设置成功");
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                ToastUtils.setToast("设置失败");
            }
        });
    }

    private void goToConsultList(){
        Intent mIntent =new Intent(getActivity(), PsychologyConsultantListActivity.class);
        startActivity(mIntent);
    }

    private void goToConfideList(){
        Intent intent=new Intent(getActivity(), PsychologyConfideListActivity.class);
        startActivity(intent);
    }

    /**
     * Loads one live session by id, then does the UI work through handler.post. Unlike liveEnter
     * it has no login check. A checkState of 0 shows a no-permission toast and moves the host to
     * page 2. Platform 1 opens the web page. Any other platform logs in through LivePlayPresent,
     * choosing replay for state 3.
     */
    private void enterLive(final String liveId){
        Map<String, String> params = new HashMap<>(1);
        params.put("liveId", liveId);
        ServerNetUtil.request(getContext(), "app/common/live_details",params, new NetResponseListener(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                final PubCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(response, PubCourseModel.class);
                // An unparseable response returns without any message to the user.
                if(coreCourseModel==null){
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if(coreCourseModel.getCheckState() == 0){
                            ToastUtils.setToastss("您没有权限观看当前直播课程",getActivity());
                            activity.moveToPage(2);
                            return;
                        }
                        if (coreCourseModel.getLivePlatform()==1){
                            activity.closeWaitDialog();
                            if(!TextUtils.isEmpty(coreCourseModel.getLiveUrlPc())){
                                WebViewX5Activity.startWeb(activity, coreCourseModel.getLiveUrlPc(), coreCourseModel.getTitle());
                            }else if(!TextUtils.isEmpty(coreCourseModel.getLiveUrlH5())){
                                WebViewX5Activity.startWeb(activity, coreCourseModel.getLiveUrlH5(), coreCourseModel.getTitle());
                            }else {
                                ToastUtils.setToast("直播间进入异常");
                            }
                            Debug.d("LiveListFragment", "enterLive live");
                            return;
                        }
                        LivePlayPresent livePlayPresent=new LivePlayPresent(activity, new ILivePlayView() {
                            @Override
                            public void onLogin() {
                                //直播登录成功
                                Log.i("lrf", "直播登录成功");
                                activity.closeWaitDialog();
                                String name = User.getUser(activity) == null ? "游客" + StringCheckUtil.getRandonString() : User.getUser(activity).getUserName();
                                LivePlayActivity.openActivity(activity, false,coreCourseModel.getAccountId(), name, coreCourseModel.getRoomId(),new LivePlayActivity.Param(coreCourseModel));
                            }

                            @Override
                            public void onLiveReplay() {
                                Log.i("lrf", "回放登录成功");
                                activity.closeWaitDialog();
                                ReplayPlayActivity.openActivity(activity, false,coreCourseModel.getRecordId(),new ReplayPlayActivity.Param(coreCourseModel));
                            }

                            @Override
                            public void onFailed(String obj) {
                                Log.i("lrf", "登录失败");
                                activity.closeWaitDialog();
                                // The failure text is put in obj, but the handler ignores obj. The
                                // only effect 2000 ms later is ending the pull-to-refresh
                                // animation.
                                Message handlerMsg = handler.obtainMessage();
                                handlerMsg.obj = obj;
                                handlerMsg.what = 0;
                                handler.sendMessageDelayed(handlerMsg, 2000);
                            }
                        });
                        activity.showWaitDialog("加载中...");
                        if(coreCourseModel.getState()==3){
                            livePlayPresent.doReplayLogin(coreCourseModel);
                        }else{
                            livePlayPresent.doLiveLogin(coreCourseModel);
                        }
                    }
                });

            }

            // Overrides onError without calling super, so the base listener's error handling is
            // skipped and a failed request shows nothing.
            @Override
            public void onError(String ex) {
            }
        });
    }

    @Override
    public void onLiveDetail(PubCourseModel model) {

    }

}
