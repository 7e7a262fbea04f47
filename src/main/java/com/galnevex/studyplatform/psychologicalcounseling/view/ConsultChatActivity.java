/*
 * Runs a one-to-one counseling chat screen: it hosts the chat fragment from the chat UI kit and
 * keeps the order state that fragment shows. Order data comes from intent extras or from server
 * requests, and is merged into one shared OrderUserInfo that is pushed to the fragment after every
 * change. Events posted on LiveDataBus drive the session: starting and stopping text sessions,
 * voice or video calls, reports, booking and reviews. A text session runs two timers in turn, a
 * remaining-time countdown and then an overtime counter. When the overtime counter reaches its
 * limit, the call is ended and a time-out event is posted that this activity also handles. The
 * role ("student", "consult" or "confide") and pageFrom decide which header text, tips and call
 * direction apply.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.galnevex.consult.ConsultChatRecentInfoBean;
import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.Common.NoBackgroundLinkMovementMethod;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.ReportBean;
import com.galnevex.studyplatform.psychologicalcounseling.present.CallCallBack;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultChat;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoChatPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantCancelOrderActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantReserveActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.PsychoOrderEvaluateActivity;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.TagConstant;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.CallParme;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallKitImpl;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.OrderUserInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.PsychoCallPreModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.TimeSyncUtil;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements IPsychoConsultChat so that PsychoChatPresent can deliver report codes, recent session
 * state and report results back through the overrides at the end of the class.
 */
@ContentView(R.layout.activity_psycho_consultant_chat_layout)
public class ConsultChatActivity extends BaseLightActivity implements IPsychoConsultChat {
    private final static String TAG=ConsultChatActivity.class.getSimpleName();
    @ViewInject(R.id.header_avater_img)
    private ImageView header_avater_img;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.adavtent_tv)
    private TextView adavtent_tv;
    @ViewInject(R.id.tips_tv)
    private TextView tips_tv;
    @ViewInject(R.id.tips_tittle_tv)
    private TextView tips_tittle_tv;
    @ViewInject(R.id.ll_tips_tv)
    private LinearLayout ll_tips_tv;
    @ViewInject(R.id.tips_control)
    private TextView tips_control;
    @ViewInject(R.id.tips_confide)
    private TextView tips_confide;
    /**
     * The report dialog is built on the first report event and kept here, so later events can show
     * it again and onSendReportSuccess can dismiss it.
     */
    private Dialog dialog;
    /**
     * Filled from the "identity_info" extra and overwritten in getPsychoConsultantMyOrderDetail
     * once the latest order shows which side of the order this user is on.
     */
    private String role="";
    /**
     * The chat partner's id from the "chatId" extra; it is also the talker id for the profile
     * request and the resourceId for the online and busy reminders.
     */
    private String id="";
    private String pageFrom="";
    /**
     * Stays -1 when the extra is absent; only 2 and 3 produce tip text in setHead and setRichText.
     */
    private int confide_service_state=-1;
    private String confide_deraction="";
    private TUIC2CChatFragment tuic2CChatFragment;
    private C2CChatPresenter presenter;
    private PsychoChatPresent psychoChatPresent;
    //内涵展示数据
    private PsychoOrderDetailModel psychoOrderDetailModel;
    /**
     * Tag dictionary parsed from the MMKV cache in getTagInfo; it stays null when the cache is
     * empty, and setStudent then falls into its catch and returns "".
     */
    private Map<String, String> hashMap;
    /**
     * Report reasons delivered to onAreaCodeSuccess; the report dialog shows them and reads the
     * selection back from them.
     */
    private List<ReportBean> list;
    /******倒计时********/
    protected long hungUptime = 10 * 60 * 1000;  //结束通话 挂断 倒计时
    /**
     * In seconds; it is both the overtime tick limit in startTimeOut and the extra allowance added
     * to a call's timeout.
     */
    private int TIME_OUT = 600; // 未接听结束通话 挂断 倒计时 10分钟
    /**
     * Counts overtime seconds; onFinish resets it to 0 before the overtime counter starts.
     */
    private int startTime = 0;
    private Handler timeOut;
    private Runnable runnable;
    /**
     * The running remaining-time countdown; stop() cancels it and sets it to null, so at most one
     * countdown is held here.
     */
    private CountDownTimer time;
    @ViewInject(R.id.graphics_countdown_tv)
    private TextView graphics_countdown_tv;
    private ConsultChatRecentInfoBean mConsultChatRecentInfoBean;
    /**
     * The single order snapshot shared with the chat fragment; every handler changes it and then
     * calls setOrderUserInfo so the fragment sees the change.
     */
    private OrderUserInfo mOrderUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View injection has to run before any @ViewInject field is used; setHead and the avatar
        // load below depend on it.
        x.view().inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mOrderUserInfo = new OrderUserInfo();
        // The presenter is created before any handler can need it; getReportCode fills list early
        // so the report dialog has reasons to show.
        psychoChatPresent=new PsychoChatPresent(this,this);
        psychoChatPresent.getReportCode();
        getTagInfo();
        ChatInfo chatInfo = new ChatInfo();
        // The chat id is the partner's id; it goes into the fragment's ChatInfo and is kept in id
        // and mOrderUserInfo for later requests.
        chatInfo.setId(getIntent().getStringExtra("chatId"));
        id=getIntent().getStringExtra("chatId");
        mOrderUserInfo.setUserId(id);
        pageFrom=getIntent().getStringExtra("chat_from");
        role=getIntent().getStringExtra("identity_info");
        Debug.d(TAG, "onCreate userid "+id+" pageFrom "+pageFrom+" role "+role);
        mOrderUserInfo.setRole(role);
        mOrderUserInfo.setPageFrom(pageFrom);
        confide_service_state=getIntent().getIntExtra("chat_confide_online_state",-1);
        mOrderUserInfo.setConfide_service_state(confide_service_state);
        // If the extra is not a PsychoOrderDetailModel, the cast failure is swallowed and the
        // model stays null, which leads to the fetch branch below.
        try {
            this.psychoOrderDetailModel = (PsychoOrderDetailModel) getIntent().getSerializableExtra("order_info");
        }catch (Exception e){

        }
        confide_deraction=getIntent().getStringExtra("talk_direction");
        // setHead needs pageFrom to choose a layout; without it the header is set later, once
        // getPsychoConsultantMyOrderDetail has worked out the page type.
        if(!TextUtils.isEmpty(pageFrom)) {
            setHead();
        }
        Bundle bdl = new Bundle();
        String faceUrl = getIntent().getStringExtra("faceUrl");
        chatInfo.setFaceUrl(faceUrl);
        YWImageLoader.loadCircleCrop(header_avater_img, faceUrl, R.mipmap.ic_user_default_photo);
        name_tv.setText(getIntent().getStringExtra("chatName"));
        // Extras are copied into the fragment's arguments; "call_pare" and "talk_type" default to
        // -1 when missing.
        bdl.putSerializable("chatInfo", chatInfo);
        bdl.putString("identity_info",getIntent().getStringExtra("identity_info"));
        bdl.putInt("call_pare",getIntent().getIntExtra("call_pare",-1));
        bdl.putString("chat_from",getIntent().getStringExtra("chat_from"));
        bdl.putInt("talk_type",getIntent().getIntExtra("talk_type",-1));
        mOrderUserInfo.setTalkType(getIntent().getIntExtra("talk_type",-1));
        // The presenter is set up and attached before the fragment is added, so the fragment
        // already has it when it starts.
        tuic2CChatFragment = new TUIC2CChatFragment();
        presenter = new C2CChatPresenter();
        presenter.initListener();
        presenter.setContext(this);
        tuic2CChatFragment.setPresenter(presenter);
        fragment=tuic2CChatFragment;
        // With no order in the extras, an explicit orderId is fetched directly; otherwise the
        // latest order with this chat partner is looked up by partner id.
        if(psychoOrderDetailModel==null){
            if(TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
                getPsychoConsultantMyOrderDetail(chatInfo.getId());
                Debug.d(TAG,"onCreate chatInfo.getId() "+chatInfo.getId());
            }else {
                Debug.d(TAG,"onCreate ORDER_ID "+getIntent().getStringExtra("orderId"));
                getPsychoConsultantOrderDetail(getIntent().getStringExtra("orderId"));
            }
        }else {
            mOrderUserInfo.setUseDuration(psychoOrderDetailModel.getUseDuration());
            mOrderUserInfo.setOrderId(psychoOrderDetailModel.getId());
            mOrderUserInfo.setCommentState(psychoOrderDetailModel.getCommentState());
            mOrderUserInfo.setState(psychoOrderDetailModel.getOrderState());
            mOrderUserInfo.setConfide_service_state(psychoOrderDetailModel.getServiceState());
            // Only this branch puts the order info into the fragment's arguments; the fetch
            // branches deliver it later through setOrderUserInfo.
            bdl.putSerializable("identity_order_user_info", mOrderUserInfo);
            if(psychoOrderDetailModel.getTalkType()==1) {
                // Text sessions (talkType 1) also need the live session state; it arrives in
                // onObtainRecentInfoOrderDetail.
                psychoChatPresent.getPsychoRecentChatOrderDetail(psychoOrderDetailModel.getId());
            }
        }
        tuic2CChatFragment.setArguments(bdl);
        // commitAllowingStateLoss lets the add go through even when the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_fragment_container,fragment).commitAllowingStateLoss();
        // A student chatting with a known partner also loads the partner's profile, whose
        // specialty line then fills the header.
        if ("student".equals(role) && !TextUtils.isEmpty(id)) {
            getPsychoConsultantDetail(id);
        }
        initLivaDate();
    }
    /**
     * Subscribes every LiveDataBus key this screen reacts to, passing this activity as the owner.
     * Most handlers update mOrderUserInfo, push it to the fragment, and start or stop the timers.
     */
    private void initLivaDate() {
        //订单确认开始
        LiveDataBus.get().with("data_bus_key_graphics_visitor_confirm_start", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer finish_order) {
                // With no room yet, the visitor's confirmation first requests a pre-call for the
                // order to obtain one; otherwise it begins on the stored room.
                if(TextUtils.isEmpty(mOrderUserInfo.getRoomId())) {
                    // The pre-call request needs the order id, so nothing is sent until the order
                    // detail has loaded.
                    if(psychoOrderDetailModel==null){
                        return;
                    }
                    psychoChatPresent.sendCallPre(psychoOrderDetailModel.getId(), new CallCallBack() {
                        @Override
                        public void onSuccess(PsychoCallPreModel callPreModel) {
                            // The room id is stored before sendCallBegin, so a later confirmation
                            // takes the else branch and reuses it.
                            mOrderUserInfo.setRoomId(callPreModel.getRoomId());
                            psychoChatPresent.sendCallBegin(callPreModel.getRoomId());
                            // The countdown runs only for text sessions; it starts from the
                            // surplus seconds last stored by the order detail or the session
                            // state.
                            if(psychoOrderDetailModel!=null&&psychoOrderDetailModel.getTalkType()==1&&mOrderUserInfo!=null){
                                graphics_countdown_tv.setVisibility(View.VISIBLE);
                                graphics_countdown_tv.setText("剩余时间："+mOrderUserInfo.getSurplusDuration());
                                mOrderUserInfo.getConsultChatRecentInfoBean().setFinishState(0);
                                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                                start(mOrderUserInfo.getSurplusDuration());
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            ToastUtils.setToast(message);
                        }
                    });
                }else {
                    // Same start sequence as the success callback above, reusing the stored room.
                    psychoChatPresent.sendCallBegin(mOrderUserInfo.getRoomId());
                    if(psychoOrderDetailModel!=null&&psychoOrderDetailModel.getTalkType()==1&&mOrderUserInfo!=null){
                        graphics_countdown_tv.setVisibility(View.VISIBLE);
                        graphics_countdown_tv.setText("剩余时间："+mOrderUserInfo.getSurplusDuration());
                        mOrderUserInfo.getConsultChatRecentInfoBean().setFinishState(0);
                        tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                        start(mOrderUserInfo.getSurplusDuration());
                    }
                }
            }
        });
        //订单接受开始
        LiveDataBus.get().with("data_bus_key_graphics_receive_confirm_start",Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The receiving side starts the same countdown as the visitor, but only for text
                // sessions with a loaded order.
                if(psychoOrderDetailModel==null||psychoOrderDetailModel.getTalkType()!=1||mOrderUserInfo==null){
                    return;
                }
                graphics_countdown_tv.setVisibility(View.VISIBLE);
                mOrderUserInfo.getConsultChatRecentInfoBean().setFinishState(0);
                graphics_countdown_tv.setText("剩余时间："+mOrderUserInfo.getSurplusDuration());
                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                start(mOrderUserInfo.getSurplusDuration());
                // Clears the fragment after it has been told the session is running.
                tuic2CChatFragment.clearn();
            }
        });
        LiveDataBus.get().with("data_bus_key_graphics_confide_stop",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String chatInfo) {
                // Marks the session finished, stops both timers, and for text sessions re-fetches
                // the session state so the fragment shows the final numbers.
                if(psychoOrderDetailModel==null){
                    return;
                }
                graphics_countdown_tv.setVisibility(View.GONE);
                mOrderUserInfo.getConsultChatRecentInfoBean().setFinishState(1);
                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                stop();
                stopTimeOut();
                if(psychoOrderDetailModel.getTalkType()==1){
                    psychoChatPresent.getPsychoRecentChatOrderDetail(psychoOrderDetailModel.getId());
                }
            }
        });
        //订单通话结束
        LiveDataBus.get().with("data_bus_key_graphics_send_receive__stop",Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer chatInfo) {
                if(psychoOrderDetailModel==null||psychoOrderDetailModel.getTalkType()!=1){
                    return;
                }
                mOrderUserInfo.getConsultChatRecentInfoBean().setFinishState(1);
                        // The hide is posted to the view's queue, so it runs on the main thread
                        // after the current work.
                        graphics_countdown_tv.post(new Runnable() {
                            @Override
                            public void run() {
                                graphics_countdown_tv.setVisibility(View.GONE);
                            }
                        });
                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                stop();
                stopTimeOut();
                if(psychoOrderDetailModel.getTalkType()==1){
                    psychoChatPresent.getPsychoRecentChatOrderDetail(psychoOrderDetailModel.getId());
                }
            }
        });
        LiveDataBus.get().with("data_bus_key_graphics_time_out",Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer orderId) {
                if(psychoOrderDetailModel==null||psychoOrderDetailModel.getTalkType()!=1){
                    return;
                }
                // Ends the call with 0 and zeroes the surplus, so the fragment treats the session
                // as finished with no time left.
                psychoChatPresent.sendCallEnd(mOrderUserInfo.getRoomId(),0L);
                graphics_countdown_tv.setVisibility(View.GONE);
                mOrderUserInfo.getConsultChatRecentInfoBean().setFinishState(1);
                mOrderUserInfo.setSurplusDuration(0);
                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                // Sends a custom chat message that carries type 5, state 5, the order id and the
                // synced time; confirmSend 0 goes in the payload.
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("type", 5);
                    jsonObject.put("state", 5);
                    jsonObject.put("orderId", mOrderUserInfo.getOrderId());
                    jsonObject.put("msgType", "倾诉服务");
                    jsonObject.put("confirmSend", 0);
                    jsonObject.put("time", TimeSyncUtil.getSyncedTime());
                    presenter.sendCustomMessage(ChatMessageBuilder.buildCustomMessage(jsonObject.toString(),"",null),false, false, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The posted value is the order id, so the order detail is fetched again to
                // refresh the header and the durations.
                getPsychoConsultantOrderDetail(orderId+"");
                stop();
                stopTimeOut();
            }
        });
        LiveDataBus.get().with("data_bus_key_graphics_confide_start", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String roomId) {
                if(mOrderUserInfo!=null) {
                    mOrderUserInfo.setRoomId(roomId);
                }
            }
        });

        LiveDataBus.get().with("graphics_confide_visitor_receive_start",OrderUserInfo.class).observe(this, new Observer<OrderUserInfo>() {
            @Override
            public void onChanged(OrderUserInfo orderUserInfo) {
                mOrderUserInfo.setRoomId(orderUserInfo.getRoomId());
                mOrderUserInfo.setSurplusDuration(orderUserInfo.getSurplusDuration());
            }
        });
        //倾诉时长等待
        LiveDataBus.get().with("graphics_confide_confide_waiting_start",OrderUserInfo.class).observe(this, new Observer<OrderUserInfo>() {
            @Override
            public void onChanged(OrderUserInfo orderUserInfo) {
                // Order ids are compared as strings, and only the confide side on a confide page
                // shows the wait prompt for this order.
                if (TextUtils.equals(mOrderUserInfo.getOrderId() + "", orderUserInfo.getOrderId() + "")&&TextUtils.equals(role,"confide")&&TextUtils.equals(pageFrom,"chat_from_confide")){
                    tuic2CChatFragment.waitConfirm(orderUserInfo.getWaitTime());
                    mOrderUserInfo.setRoomId(orderUserInfo.getRoomId());
                    mOrderUserInfo.setSurplusDuration(orderUserInfo.getSurplusDuration());
                }
            }
        });
        LiveDataBus.get().with("data_bus_key_graphics_confirm_time_out", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String time) {
                // Ends the call and zeroes the surplus both in mOrderUserInfo and in its
                // recent-info bean, then stops both timers.
                psychoChatPresent.sendCallEnd(mOrderUserInfo.getRoomId(),0L);
                mOrderUserInfo.getConsultChatRecentInfoBean().setFinishState(1);
                mOrderUserInfo.setSurplusDuration(0);
                mOrderUserInfo.getConsultChatRecentInfoBean().setSurplusDuration(0);
                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                graphics_countdown_tv.setVisibility(View.GONE);
                stop();
                stopTimeOut();
            }
        });
        //访客拨打视频通话
        LiveDataBus.get().with("data_bus_key_visitor", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String roomId) {
                callVisitorNow();
            }
        });
        //举报数据
        LiveDataBus.get().with("data_bus_key_report", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An existing hidden dialog is shown again as it is, keeping the reasons already
                // selected.
                if(dialog!=null&&!dialog.isShowing()){
                    dialog.show();
                    return;
                }
                dialog=DialogUtils.showConsultReportDialog(ConsultChatActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set once a selected reason has been handled, including when sending it
                        // throws, so the prompt to pick a reason appears only when nothing is
                        // selected.
                        boolean noSelect=false;
                        for(int i=0;list!=null&&i<list.size();i++){
                            ReportBean reportBean=list.get(i);
                            if(reportBean.isSelect()){
                                try {
                                    // Only the first selected reason is sent; the loop breaks
                                    // after it.
                                    psychoChatPresent.sendReport(reportBean.getDicValue(),reportBean.getDicName());
                                    noSelect=true;
                                    break;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    noSelect=true;
                                }
                            }
                        }
                        if(!noSelect){
                            ToastUtils.setToast("请选择理由");
                        }
                    }
                },list);
                dialog.show();
            }
        });
        //预约咨询师
        LiveDataBus.get().with("data_bus_key_reserve", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A consult page opens the reserve screen (fromPage 1, detail_type 1); any other
                // page opens the order detail screen (fromPage 2, detail_type 2). Both parse the
                // partner id as an int.
                if(TextUtils.equals(pageFrom,"chat_from_consult")) {
                    Intent intent = new Intent(ConsultChatActivity.this, PsychologyConsultantReserveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromPage", 1);
                    bundle.putInt("detail_type", 1);
                    bundle.putInt("talkerId", Integer.valueOf(mOrderUserInfo.getUserId()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ConsultChatActivity.this, PsychologyConsultantOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromPage", 2);
                    bundle.putInt("detail_type", 2);
                    bundle.putInt("talkerId",Integer.valueOf(mOrderUserInfo.getUserId()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                Debug.d(TAG, "预约发送请求 ");
            }
        });
        //视频通话
        LiveDataBus.get().with("data_bus_key_chat_call", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String roomId) {
                callNow();
            }
        });
        //评价
        LiveDataBus.get().with("data_bus_key_evaluate", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String chatInfo) {
                Intent intent = new Intent(ConsultChatActivity.this, PsychoOrderEvaluateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PsychoMyOrderDetailModel", psychoOrderDetailModel);
                intent.putExtras(bundle);
                // Request code 1001; the result is handled in onActivityResult by resultCode 101.
                startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops push notifications being posted while this chat is in the foreground; onPause
        // turns them back on.
        TIMPushManager.getInstance().disablePostNotificationInForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TIMPushManager.getInstance().disablePostNotificationInForeground(false);
    }

    private void getTagInfo() {
        // An empty cache returns early and leaves hashMap null.
        String tagStr = MMKVUtils.getString(Constant.TAG_KEY);
        if (TextUtils.isEmpty(tagStr)) return;
        try {
            JSONObject jsonObject = new JSONObject(tagStr);
            hashMap = JsonUtil.parseJsonObject(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the header and tips for the page type. A consult page shows the profile line only to
     * the consult role, subscribes to cancel events, and shows the tips that setView folds and
     * unfolds. A confide page shows direction text and, for students, the status link.
     */
    private void setHead(){
        if(TextUtils.equals(pageFrom,"chat_from_consult")){
           String text=setStudent();
           if ("consult".equals(role) && !TextUtils.isEmpty(text)) {
                adavtent_tv.setText(text);
            }
            // Cancel events lead to cancelOrder, which does nothing until an order is loaded.
            LiveDataBus.get().with("data_bus_key_cancel_order", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String back) {
                    cancelOrder();
                }
            });
            tips_control.setVisibility(View.VISIBLE);
            tips_confide.setVisibility(View.GONE);
            ll_tips_tv.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(pageFrom,"chat_from_confide")) {
            if(TextUtils.equals(role,"student")) {
                // Both the offline state (3) and the busy state (2) make the tip visible;
                // setRichText then fills it, and gives empty text for any other state.
                if(confide_service_state==3) {
                    tips_confide.setVisibility(View.VISIBLE);
                }else if(confide_service_state==2){
                    tips_confide.setVisibility(View.VISIBLE);
                }
                setRichText(confide_service_state);
            }
            // A direction passed in the intent wins; otherwise the direction from the loaded order
            // is shown to the consult role.
            if(!TextUtils.isEmpty(confide_deraction)) {
                adavtent_tv.setText("倾诉方向：" + confide_deraction);
            }else {
                String text=setConfideStudent();
                if ("consult".equals(role) && !TextUtils.isEmpty(text)) {
                    adavtent_tv.setText(text);
                }
            }
            tips_control.setVisibility(View.GONE);
            ll_tips_tv.setVisibility(View.GONE);
        }
    }
    /**
     * Set in onCreate to the chat fragment, then added to the container.
     */
    Fragment fragment;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled here, so no countdown or overtime ticks reach this screen
        // after it is destroyed.
        stop();
        stopTimeOut();
    }
    @Event(R.id.tips_control)
    private void setView(View view){
        // Toggles the tip body and title together and swaps the control's icon to match.
        if(tips_tv.getVisibility()==View.VISIBLE){
            tips_tv.setVisibility(View.GONE);
            tips_tittle_tv.setVisibility(View.GONE);
            tips_control.setBackground(getResources().getDrawable(R.drawable.img_sixin_zhankai));
        }else {
            tips_tv.setVisibility(View.VISIBLE);
            tips_tittle_tv.setVisibility(View.VISIBLE);
            tips_control.setBackground(getResources().getDrawable(R.drawable.img_sixin_shouqi));
        }
    }
    @Event(R.id.back_iv)
    private void back(View view){
        finish();
    }
    /**
     * Loads the first page of orders with this partner and uses the first entry. If that order's
     * talker is the chat partner, this user is the student: the profile is loaded as well, and
     * pageFrom comes from orderType (1 confide, 2 consult). Otherwise this user is the talker, and
     * the role is set to confide or consult. Both branches then push the result to the fragment
     * and rebuild the header.
     */
    public void getPsychoConsultantMyOrderDetail(String id) {
        Debug.d(TAG," 获取最新订单信息 getPsychoConsultantMyOrderDetail id "+ id);
        Map<String, String> param = new HashMap();
        param.put("page", String.valueOf(1));
        param.put("otherId", id);
        ServerNetUtil.request(this, "app/talker_order/list", param, new NetResponseListener(this) {
            @Override
            public void onSuccess(String success) {
                super.onSuccess(success);
                List<PsychoOrderDetailModel> models = JsonUtil.getListObjFromJsonStr(success, PsychoOrderDetailModel.class);
                if (models != null && models.size() > 0) {
                    PsychoOrderDetailModel psychoMyOrderDetailModel = models.get(0);
                    // Parses the chat id as an int to compare it with the order's talker id.
                    if(psychoMyOrderDetailModel.getTalkerId()==Integer.parseInt(presenter.getChatInfo().getId())) {
                        getPsychoConsultantDetail(presenter.getChatInfo().getId());
                        // Only fetches the full order detail if none has arrived yet, so a detail
                        // loaded by another request is not refetched.
                        if(ConsultChatActivity.this.psychoOrderDetailModel==null) {
                            getPsychoConsultantOrderDetail(psychoMyOrderDetailModel.getId() + "");
                        }
                        // View and fragment updates are wrapped in runOnUiThread, so they run on
                        // the main thread whatever thread the callback uses.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(psychoMyOrderDetailModel.getOrderType()==1){
                                    pageFrom="chat_from_confide";
                                }else if(psychoMyOrderDetailModel.getOrderType()==2){
                                    pageFrom="chat_from_consult";
                                }
                                role="student";
                                confide_service_state=psychoMyOrderDetailModel.getServiceState();

                                mOrderUserInfo.setRole(role);
                                mOrderUserInfo.setState(psychoMyOrderDetailModel.getOrderState());
                                mOrderUserInfo.setPageFrom(pageFrom);
                                mOrderUserInfo.setConfide_service_state(confide_service_state);
                                mOrderUserInfo.setUseDuration(psychoMyOrderDetailModel.getUseDuration());
                                mOrderUserInfo.setCommentState(psychoMyOrderDetailModel.getCommentState());
                                mOrderUserInfo.setOrderId(psychoMyOrderDetailModel.getId());
                                mOrderUserInfo.setTalkType(psychoMyOrderDetailModel.getTalkType());
                                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                                setHead();
                            }
                        });
                    }else {
                        // The full detail is fetched in this branch too, so the timers and header
                        // get durations whichever side this user is on.
                        getPsychoConsultantOrderDetail(psychoMyOrderDetailModel.getId() + "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(psychoMyOrderDetailModel.getOrderType()==1){
                                    pageFrom="chat_from_confide";
                                    role="confide";
                                }else if(psychoMyOrderDetailModel.getOrderType()==2){
                                    pageFrom="chat_from_consult";
                                    role="consult";
                                }
                                mOrderUserInfo.setRole(role);
                                mOrderUserInfo.setPageFrom(pageFrom);
                                mOrderUserInfo.setTalkType(psychoMyOrderDetailModel.getTalkType());
                                mOrderUserInfo.setCommentState(psychoMyOrderDetailModel.getCommentState());
                                mOrderUserInfo.setOrderId(psychoMyOrderDetailModel.getId());
                                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                                setHead();
                            }
                        });
                    }
                }
            }

            @Override
            public void onNoResponseError(String msg) {
                super.onNoResponseError(msg);
            }
        });
    }
    public C2CChatPresenter getPresenter() {
        return presenter;
    }
    /**
     * Builds "年龄: X 性别: Y 咨询问题: Z" from the order's intake details. It returns "" when there is no
     * order detail, when the age is 0, or on any exception, such as a missing tag dictionary.
     */
    private String setStudent(){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if(psychoOrderDetailModel!=null) {
                if(psychoOrderDetailModel.getOrderDetail()==null)
                    return "";
                String birthday = psychoOrderDetailModel.getOrderDetail().getDateOfBirth();
                String age = psychoChatPresent.age(birthday) + "";
                if (psychoChatPresent.age(birthday) == 0) {
                    return "";
                }
                String gender = "";
                // Gender 2 maps to 女; any other value maps to 男.
                if (psychoOrderDetailModel.getOrderDetail().getGender() == 2) {
                    gender = "女";
                } else {
                    gender = "男";
                }
                int troublesTyoe = psychoOrderDetailModel.getOrderDetail().getTroublesType();
                String tag = "";
                // The tag list is read from the cached dictionary under ADATAGEMENTAREAID; the
                // entry whose dicValue equals troublesType gives the label, and with duplicates
                // the last match wins.
                List<TagModel.ChildList> childList = JsonUtil.getObjFromJsonStr(hashMap.get(TagConstant.ADATAGEMENTAREAID), TagModel.class).getChildList();
                if (childList != null) {
                    for (TagModel.ChildList mChildList : childList) {
                        if (mChildList.getDicValue() == troublesTyoe) {
                            tag = mChildList.getDicName();
                        }
                    }
                }
                stringBuilder.append("年龄: ").append(age).append(" 性别: ").append(gender).append(" 咨询问题: ").append(tag);
            }
        }catch (Exception e){
            return "";
        }
        return stringBuilder.toString();
    }
    private String setConfideStudent(){
        StringBuilder stringBuilder = new StringBuilder();
        if(psychoOrderDetailModel!=null){
            String talkDirectionStr = psychoOrderDetailModel.getTalkDirectionStr();
            stringBuilder.append("倾诉方向: ").append(talkDirectionStr);
        }
        return stringBuilder.toString();
    }
    /**
     * Places a call from the student to the talker. On consult pages it first checks the remaining
     * minutes and the booked time. Then it requests a pre-call to get a room and the durations,
     * and starts the call kit.
     */
    private void callNow(){
        if(psychoOrderDetailModel==null)
            return;
        if(TextUtils.equals(pageFrom,"chat_from_consult")) {
            // Remaining time is total minus used; for example, 3600 total and 3600 used gives 0,
            // which blocks the call.
            int surplusTime=psychoOrderDetailModel.getTotalDuration() - psychoOrderDetailModel.getUseDuration();
            if(surplusTime<=0){
                ToastUtils.setToast("没有通话时间了");
                return;
            }
            String booktime = psychoOrderDetailModel.getConsultationTime();
            // The current time is formatted to the minute in the same pattern as the booked time;
            // a compare result of 1 blocks the call with the not-yet-time message.
            String currentTime = DateUtils.formatDateToString(new Date(DateUtils.curTimeMillis()), "yyyy-MM-dd HH:mm");
            int ret = DateUtils.dateCompare(booktime, currentTime, "yyyy-MM-dd HH:mm");
            Debug.e("timeCom", "时间比较 " + booktime + " currentTime " + currentTime + " ret " + ret);
            if (ret == 1) {
                ToastUtils.setToast("还未到咨询时间");
                return;
            }
        }
        psychoChatPresent.sendCallPre(psychoOrderDetailModel.getId(), new CallCallBack() {
            @Override
            public void onSuccess(PsychoCallPreModel callPreModel) {
                // For example, 300 surplus seconds gives (300 + 600) * 1000 = 900000 ms as the
                // call timeout.
                hungUptime = (callPreModel.getSurplusDuration() + TIME_OUT) * 1000;
                CallParme callParme=new CallParme();
                // The student is the caller and the talker the receiver; callVisitorNow swaps
                // these ids.
                callParme.setUserId(""+psychoOrderDetailModel.getStudentId());
                callParme.setReceiverId(""+psychoOrderDetailModel.getTalkerId());
                callParme.setRoomId(callPreModel.getRoomId());
                callParme.setRole(TUICallDefine.Role.Caller);
                callParme.setFaceUrl(psychoOrderDetailModel.getTalkerAvatarUrl());
                callParme.setSurplusDuration(callPreModel.getSurplusDuration());
                callParme.setUseDuration(callPreModel.getUseDuration());
                if(TextUtils.equals(pageFrom,"chat_from_consult")) {
                    callParme.setOrderType("consult");
                    callParme.setUserName("咨询师-"+psychoOrderDetailModel.getTalkerNickName());
                }else {
                    callParme.setOrderType("confide");
                    callParme.setUserName("倾听师-"+psychoOrderDetailModel.getTalkerNickName());
                }
                // On confide pages the talker's state from the pre-call decides: 3 shows the
                // offline message, 2 the in-call message, and either stops before dialing.
                if(callPreModel.getServiceState()==3&&TextUtils.equals(pageFrom,"chat_from_confide")) {
                    ToastUtils.setToast("倾听师"+psychoOrderDetailModel.getTalkerNickName()+"未在线");
                    return;
                }
                if(callPreModel.getServiceState()==2&&TextUtils.equals(pageFrom,"chat_from_confide")) {
                    ToastUtils.setToast("倾听师"+psychoOrderDetailModel.getTalkerNickName()+"在通话中，请稍后再拨");
                    return;
                }
                callParme.setUserSign(MMKVUtils.getString("configUser"));
                callParme.setTimeOut(hungUptime);
                callParme.setCallName(psychoOrderDetailModel.getNickname());
                // The call is started through a new call kit instance for this activity; its
                // callbacks are empty.
                ConsultCallKitImpl.createInstance(ConsultChatActivity.this).call(callParme, new TUICommonDefine.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                ToastUtils.setToast(errorMessage);
            }
        });
    }
    /**
     * Same pre-call and call flow as callNow with the roles reversed: the talker calls the
     * student. There are no duration or booked-time checks here.
     */
    private void callVisitorNow(){
        if(psychoOrderDetailModel==null)
            return;
        psychoChatPresent.sendCallPre(psychoOrderDetailModel.getId(), new CallCallBack() {
            @Override
            public void onSuccess(PsychoCallPreModel callPreModel) {
                hungUptime = (callPreModel.getSurplusDuration() + TIME_OUT) * 1000;
                CallParme callParme=new CallParme();
                callParme.setUserId(""+psychoOrderDetailModel.getTalkerId());
                callParme.setReceiverId(""+psychoOrderDetailModel.getStudentId());
                callParme.setRoomId(callPreModel.getRoomId());
                callParme.setRole(TUICallDefine.Role.Caller);
                callParme.setFaceUrl(psychoOrderDetailModel.getAvatarUrl());
                callParme.setUserName(psychoOrderDetailModel.getNickname());
                // Names swap as well: the student's nickname becomes the user name and the
                // talker's the call name, with the receiver named by role prefix.
                callParme.setCallName(psychoOrderDetailModel.getTalkerNickName());
                callParme.setSurplusDuration(callPreModel.getSurplusDuration());
                callParme.setUseDuration(callPreModel.getUseDuration());
                if(TextUtils.equals(pageFrom,"chat_from_consult")) {
                    callParme.setOrderType("consult");
                    callParme.setReceiverName("咨询师-"+psychoOrderDetailModel.getTalkerNickName());
                }else {
                    callParme.setOrderType("confide");
                    callParme.setReceiverName("倾听师-"+psychoOrderDetailModel.getTalkerNickName());
                }
                if(callPreModel.getServiceState()==3&&TextUtils.equals(pageFrom,"chat_from_confide")) {
                    ToastUtils.setToast("倾听师"+psychoOrderDetailModel.getTalkerNickName()+"未在线");
                    return;
                }
                if(callPreModel.getServiceState()==2&&TextUtils.equals(pageFrom,"chat_from_confide")) {
                    ToastUtils.setToast("倾听师"+psychoOrderDetailModel.getTalkerNickName()+"在通话中，请稍后再拨");
                    return;
                }
                callParme.setUserSign(MMKVUtils.getString("configUser"));
                callParme.setTimeOut(hungUptime);
                ConsultCallKitImpl.createInstance(ConsultChatActivity.this).call(callParme, new TUICommonDefine.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                ToastUtils.setToast(errorMessage);
            }
        });
    }
    //咨询简介
    public void getPsychoConsultantDetail(String id) {
        // Loads the talker's profile and, if it lists specialty areas, replaces the header with
        // them.
        Map<String, String> param = new HashMap(1);
        param.put("talkerId", id);
        ServerNetUtil.request(this, "app/talker2/details", param,new NetResponseListener(this) {

            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                String data = JsonUtil.parseJsonObject(response).get("data");
                try {
                    PsychoDetailModel psychoPosterInfoBean = JsonUtil.getObjFromJsonStr(data, PsychoDetailModel.class);
                    if (psychoPosterInfoBean != null &&psychoPosterInfoBean.getGoodAtAreaList()!=null&& psychoPosterInfoBean.getGoodAtAreaList().size() > 0) {
                        StringBuilder goodAtAreaListStr = new StringBuilder();
                        int i = 0;
                        goodAtAreaListStr.append("擅长领域：");
                        // Joins the areas' getV values after the label, with "|" between them; for
                        // example A, B, C gives 擅长领域：A|B|C, and a single area gets no separator.
                        for (; i < psychoPosterInfoBean.getGoodAtAreaList().size(); i++) {
                            if (i == 0) {
                                goodAtAreaListStr.append(psychoPosterInfoBean.getGoodAtAreaList().get(i).getV());
                            } else if (i == psychoPosterInfoBean.getGoodAtAreaList().size() - 1) {
                                goodAtAreaListStr.append("|").append(psychoPosterInfoBean.getGoodAtAreaList().get(i).getV());
                            } else {
                                goodAtAreaListStr.append("|").append(psychoPosterInfoBean.getGoodAtAreaList().get(i).getV());
                            }
                        }
                        // The header text is set through runOnUiThread so it runs on the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adavtent_tv.setText(goodAtAreaListStr.toString());
                            }
                        });
                    }
                } catch (Exception ex) {
                    Debug.e("PsychoConsultDetailPresent", Log.getStackTraceString(ex));
                }
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
            }
        });
    }
    //订单详情
    public void getPsychoConsultantOrderDetail(String id) {
        // Loads an order by id and replaces psychoOrderDetailModel with the result, then rebuilds
        // the header line for the page type and copies the durations and states into the
        // fragment's order info.
        Map<String, String> param = new HashMap(1);
        param.put("orderId", id);
        ServerNetUtil.request(this, "app/talker_order/details", param, new NetResponseListener(this) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                String data = JsonUtil.parseJsonObject(response).get("data");
                try {
                    // A null result leaves no UI change, and a parse failure is only logged.
                    psychoOrderDetailModel = JsonUtil.getObjFromJsonStr(data, PsychoOrderDetailModel.class);
                    if (psychoOrderDetailModel != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(TextUtils.equals(pageFrom,"chat_from_confide")) {
                                    String text = setConfideStudent();
                                    if (!TextUtils.isEmpty(text)) {
                                        adavtent_tv.setText(text);
                                    }
                                }else{
                                    String text = setStudent();
                                    if(!TextUtils.isEmpty(text)){
                                        adavtent_tv.setText(text);
                                    }
                                }
                                // Surplus is clamped at zero; for example, 1800 total and 2000
                                // used gives 0, not -200.
                                mOrderUserInfo.setSurplusDuration(Math.max(psychoOrderDetailModel.getTotalDuration() - psychoOrderDetailModel.getUseDuration(),0));
                                mOrderUserInfo.setUseDuration(psychoOrderDetailModel.getUseDuration());
                                mOrderUserInfo.setCommentState(psychoOrderDetailModel.getCommentState());
                                mOrderUserInfo.setState(psychoOrderDetailModel.getOrderState());
                                mOrderUserInfo.setOrderId(psychoOrderDetailModel.getId());
                                tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                                //获取订单的状态信息
                                if(psychoOrderDetailModel.getTalkType()==1) {
                                    psychoChatPresent.getPsychoRecentChatOrderDetail(psychoOrderDetailModel.getId());
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    Debug.e("PsychoConsultDetailPresent", Log.getStackTraceString(ex));
                }
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
            }
        });
    }
    /**
     * Opens the cancel screen for the loaded order with request code 1008; the reply is matched by
     * resultCode in onActivityResult.
     */
    private void cancelOrder(){
        if(psychoOrderDetailModel==null)
            return;
        Intent intent1 = new Intent(ConsultChatActivity.this, PsychologyConsultantCancelOrderActivity.class);
        intent1.putExtra("talkerState", 1);
        intent1.putExtra("order_id", psychoOrderDetailModel.getId());
        intent1.putExtra("order_type", 1);
        startActivityForResult(intent1, 1008);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches test resultCode rather than requestCode: 1008 updates only the order
        // state, and 101 also sets the comment state, before the fragment is refreshed.
        if(resultCode==1008){
            mOrderUserInfo.setState(7);
            tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
        }
        if(resultCode==101){
            mOrderUserInfo.setState(7);
            mOrderUserInfo.setCommentState(1);
            tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
        }
    }

    /**
     * The clickable link covers only linkText, from the end of tipText to the end. For types other
     * than 2 and 3, both parts are empty and the view gets empty text.
     */
    private void setRichText(int type) {
        String tipText = "";
        String linkText = "";
        // Any type other than 3 or 2 leaves both strings empty, so the span covers no characters.
        if (type == 3) {
            tipText = "该倾听师暂时不在线，您可以留言，上线后第一时间回复您，";
            linkText = "喊TA上线";
        } else if (type == 2) {
            tipText = "该倾听师正在服务中，可能无法及时回复，您可以留言，";
            linkText = "空闲时提醒我";
        }
        // 创建富文本对象
        SpannableString spannableString = new SpannableString(tipText + linkText);

        // 创建点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(type==3) {
                    sendOnlineTip();
                }else if(type==2){
                    sendBusyTip();
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.color_0273FF));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, tipText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A link movement method lets the TextView pass taps to the ClickableSpan; onClick is not
        // called without it.
        tips_confide.setMovementMethod(NoBackgroundLinkMovementMethod.getInstance());
        tips_confide.setText(spannableString);
    }

    /**
     * Asks the server to notify this user when the talker comes online, with the partner id as the
     * resource; a toast reports either result.
     */
    public void sendOnlineTip() {
        Map<String, String> param = new HashMap();
        param.put("resourceId", id);
        ServerNetUtil.requestPost(this, "app/talker/tip", param, new NetResponseListener(this) {
            @Override
            public void onSuccess(String success) {
                super.onSuccess(success);
                ToastUtils.setToast("已添加上线通知");
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtils.setToast("设置失败");
            }
        });
    }

    /**
     * Same request pattern as sendOnlineTip, for the busy reminder, with feeTipState fixed at "1".
     */
    public void sendBusyTip() {
        Map<String, String> param = new HashMap();
        param.put("resourceId", id);
        param.put("feeTipState", "1");
        ServerNetUtil.requestPost(this, "app/talker/tip_free", param, new NetResponseListener(this) {
            @Override
            public void onSuccess(String success) {
                super.onSuccess(success);
                ToastUtils.setToast("已添加提醒");
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtils.setToast("设置失败");
            }
        });
    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onObtainOrderDetail(PsychoDetailModel psychoPosterInfo) {

    }

    @Override
    public void onSetCompleteSuccess() {

    }

    @Override
    public void onSetCompleteFailed() {

    }

    @Override
    public void onObtainRecentInfoOrderDetail(ConsultChatRecentInfoBean consultChatRecentInfoBean) {
        // Keeps the latest session state before applying it, so it is available to later handlers.
        mConsultChatRecentInfoBean=consultChatRecentInfoBean;
        processChatOrderDetail(consultChatRecentInfoBean);
    }

    @Override
    public void onObtainOrderChange() {

    }

    @Override
    public void onGetRecentInfoFailed() {

    }

    @Override
    public void onSendReportSuccess() {
        if(dialog!=null)
            dialog.dismiss();
        ToastUtils.setToast("举报已提交，我们将尽快处理");
    }

    @Override
    public void onSendReportFailed() {

    }

    @Override
    public void onAreaCodeSuccess(List<ReportBean> reportBeans) {
        list=reportBeans;
    }

    /**
     * Copies the session's surplus and room into the shared order info and refreshes the fragment.
     * The countdown restarts only for an unfinished session with time left. For text sessions that
     * are still running, the confide tip is hidden.
     */
    private void processChatOrderDetail(ConsultChatRecentInfoBean successData){
     if(mOrderUserInfo!=null) {
         Debug.d(TAG,"聊天订单状态信息 processChatOrderDetail "+successData);
         mOrderUserInfo.setConsultChatRecentInfoBean(successData);
         mOrderUserInfo.setSurplusDuration(successData.getSurplusDuration());
         mOrderUserInfo.setRoomId(successData.getRoomId());
         if(tuic2CChatFragment!=null) {
             tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
             // A finished session or zero surplus leaves the timers as they are; for example,
             // finishState 0 with 120 s restarts the countdown at 120.
             if (successData.getFinishState() == 0&&mOrderUserInfo!=null&&successData.getSurplusDuration()>0) {
                 graphics_countdown_tv.setVisibility(View.VISIBLE);
                 graphics_countdown_tv.setText("剩余时间："+mOrderUserInfo.getSurplusDuration());
                 start(mOrderUserInfo.getSurplusDuration());
             }
         }
         if (psychoOrderDetailModel.getTalkType() == 1 && successData.getFinishState() == 0) {
             tips_confide.setVisibility(View.GONE);
         }
     }
 }
    /**
     * Starts the remaining-time countdown for a text session; surplusTime is in seconds and ticks
     * once a second. For example, 125 s shows "剩余时间: 2分5秒", then "2分4秒", and so on. When it
     * reaches zero, onFinish switches to the overtime counter. A second call cancels the earlier
     * timer before starting a new one.
     */
    private void start(int surplusTime) {
        // Cancels any running countdown first, so repeated calls do not stack timers.
        stop();
        time = new CountDownTimer(surplusTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(graphics_countdown_tv!=null) {
                    // Splits the remaining milliseconds into minutes and seconds; for example,
                    // 61000 gives 1 and 1, and the minutes part is left out when it is 0.
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    StringBuilder time = new StringBuilder();
                    if (minutes > 0) {
                        time.append(minutes + "分");
                    }
                    if (seconds >= 0) {
                        time.append(seconds + "秒");
                    }
                    graphics_countdown_tv.setText("剩余时间: " + time.toString());
                    graphics_countdown_tv.setTextColor(getResources().getColor(R.color.color_09BB07));
                }
            }

            @Override
            public void onFinish() {
                Log.i("lrf", "onFinish");
                // Overtime always counts from zero when the countdown ends.
                startTime=0;
                startTimeOut();
            }
        }.start();
    }

    /********超时敲定开始时间**********/
    private void startTimeOut() {
        // Creates a fresh Handler and ticker each time; stopTimeOut removes this ticker and clears
        // both fields.
        timeOut = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                startTime++;
                // After TIME_OUT ticks (600, about ten minutes) it ends the call, zeroes the
                // surplus and stops rescheduling itself.
                if (startTime >= TIME_OUT) {
                    Log.i("lrf", "onFinish");
                    psychoChatPresent.sendCallEnd(mOrderUserInfo.getRoomId(),0L);
                    mOrderUserInfo.getConsultChatRecentInfoBean().setFinishState(1);
                    mOrderUserInfo.setSurplusDuration(0);
                    mOrderUserInfo.getConsultChatRecentInfoBean().setSurplusDuration(0);
                    tuic2CChatFragment.setOrderUserInfo(mOrderUserInfo);
                    graphics_countdown_tv.setVisibility(View.GONE);
                    // Students post the time-out event after a 5 s delay, and other roles post it
                    // at once; this activity's own time-out observer then sends the end message
                    // and re-fetches the order.
                    if ("student".equals(role)) {
                        timeOut.postDelayed(timeOutSendRunnable, 5000);
                    } else {
                        LiveDataBus.get().with("data_bus_key_graphics_time_out").setValue(mOrderUserInfo.getOrderId());
                    }
                    return;
                }
                if(graphics_countdown_tv!=null) {
                    int seconds = startTime;
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    StringBuilder time = new StringBuilder();
                    if (minutes > 0) {
                        time.append(minutes + "分");
                    }
                    if (seconds >= 0) {
                        time.append(seconds + "秒");
                    }
                    graphics_countdown_tv.setText("已超时: " + time.toString());
                    graphics_countdown_tv.setTextColor(getResources().getColor(R.color.color_F24A4A));
                }
                // Reschedules itself every second until the limit is reached or stopTimeOut
                // removes it.
                timeOut.postDelayed(runnable, 1000);
            }
        };
        // Shows "已超时: 0秒" at once, so the label changes as soon as the countdown finishes instead
        // of a second later.
        if(graphics_countdown_tv!=null) {
            int seconds = startTime;
            int minutes = seconds / 60;
            seconds = seconds % 60;
            StringBuilder time = new StringBuilder();
            if (minutes > 0) {
                time.append(minutes + "分");
            }
            if (seconds >= 0) {
                time.append(seconds + "秒");
            }
            graphics_countdown_tv.setText("已超时: " + time.toString());
            graphics_countdown_tv.setTextColor(getResources().getColor(R.color.color_F24A4A));
        }
        timeOut.postDelayed(runnable, 1000);
    }
    /**
     * Posts the order id on the time-out key for the delayed student path.
     */
    private final Runnable timeOutSendRunnable = new Runnable() {

        @Override
        public void run() {
            LiveDataBus.get().with("data_bus_key_graphics_time_out").setValue(mOrderUserInfo.getOrderId());
        }
    };
    /**
     * Safe to call repeatedly; the null check makes extra calls do nothing.
     */
    private void stop(){
        if(time!=null) {
            time.cancel();
            time=null;
        }
    }
    /**
     * Removes the pending tick and clears the fields, so a later startTimeOut begins with a new
     * Handler and ticker.
     */
    private void stopTimeOut(){
        if(timeOut!=null) {
            timeOut.removeCallbacks(runnable);
            runnable = null;
            timeOut = null;
        }
    }
}
