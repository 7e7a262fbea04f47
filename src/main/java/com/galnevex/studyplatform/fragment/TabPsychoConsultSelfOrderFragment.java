/*
 * Shows a paged list of consultation orders for the consultant side, drawing each row with a
 * status label and the actions its order state allows, and starts calls from a row to the order's
 * student. The order_type and talkerState arguments choose the filter loadData sends and whether
 * order-change notices reload the list. Row actions go through PsychoConsultMyOrderDetailPresent.
 * Calling first asks the presenter for call preparation and then starts ConsultCallKitImpl. A
 * TUICallObserver, registered in onCreate and removed in onDestroy, reports the start and end of
 * that call back to the presenter. Confirming completion sends the request and updates the row in
 * place without reloading.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.PsychoCoustant;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.CallCallBack;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultMyOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultMyOrderDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.ConsultChatActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.ConsultantOrderInfoDetailActivity;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallObserver;
import com.tencent.qcloud.tuikit.tuicallkit.CallParme;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallKitImpl;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.PsychoCallPreModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class TabPsychoConsultSelfOrderFragment extends AbstractListFragment<PsychoOrderDetailModel> implements IPsychoConsultMyOrderDetail {

    /**
     * Endpoint path passed to ServerNetUtil.request for every page load.
     */
    private String code = "app/talker_order/list";
    private Dialog dialog;
    private boolean isClick;
    private String order_type = "";
    private int talkerState = 0;
    /**
     * Order whose call button was last pressed; it stays null until a call is attempted, which
     * keeps call events from orders never called here out of the presenter.
     */
    private PsychoOrderDetailModel currentPsychoMyOrderDetailModel;
    private PsychoConsultMyOrderDetailPresent present;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Observer on the shared call engine; begin and end events are forwarded only after a row's
     * call button has set currentPsychoMyOrderDetailModel.
     */
    private TUICallObserver observer = new TUICallObserver() {
        @Override
        public void onCallBegin(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType mediaType, TUICallDefine.Role role) {
            // The room id from the engine identifies the call to the server.
            if (currentPsychoMyOrderDetailModel != null) {
                present.sendCallBegin(roomId.strRoomId);
            }

            Debug.d("TabMyPsychoConsultFragment ", " onCallBegin timeOut hangup " + PsychoCoustant.hungUptime / 1000);
        }

        @Override
        public void onCallEnd(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType mediaType
                , TUICallDefine.Role role, long totalTime) {
            // totalTime comes straight from the engine and is passed on unchanged as the call
            // length.
            if (currentPsychoMyOrderDetailModel != null) {
                present.sendCallEnd(roomId.strRoomId, totalTime);
            }

            Debug.d("TabMyPsychoConsultFragment ", " onCallEnd timeOut hangup");

            isClick = false;
        }

        @Override
        public void onUserNetworkQualityChanged(List<TUICommonDefine.NetworkQualityInfo> networkQualityList) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The observer is added before any list work so that no call event is missed; onDestroy
        // removes the same instance, and the fragment outlives no call engine reference.
        TUICallEngine.createInstance(getContext()).addObserver(observer);
        Bundle bundle = getArguments();
        // Arguments are read before super.onCreate, so the filter fields are set before base-class
        // setup runs; talkerState falls back to 0 when absent.
        order_type  = bundle.getString("order_type");
        talkerState = bundle.getInt("talkerState",0);
        super.onCreate(savedInstanceState);

        // The presenter is built after super.onCreate and reports back through this fragment's
        // IPsychoConsultMyOrderDetail callbacks.
        present = new PsychoConsultMyOrderDetailPresent(getContext(),this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and binds the inherited views, root_ll
        // among them, before it is styled.
        View view = x.view().inject(this,inflater,container);
        root_ll.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TUICallEngine.createInstance(getContext()).removeObserver(observer);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Clears the inherited freshDataOnResume flag before the base setup is delegated.
        freshDataOnResume = false;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the arguments on every resume so the filter used by loadData and
        // onObtainOrderChange follows any updated bundle.
        Bundle bundle = getArguments();
        order_type  = bundle.getString("order_type");
        talkerState = bundle.getInt("talkerState",0);
    }

    @Override
    QuickAdapter getAdapter() {
        // Binds each PsychoOrderDetailModel in dataList to an order row; the row click opens the
        // order detail screen with detail_type 1 and the current filter values.
        QuickAdapter adapter = new QuickAdapter<PsychoOrderDetailModel>(getContext(),R.layout.adapter_consult_order_items,dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PsychoOrderDetailModel item) {
                helper.setText(R.id.order_id,"订单编号："+item.getOrderNo());
                helper.setText(R.id.countant_name,item.getNickname());
                YWImageLoader.loadCircleCrop(helper.getView(R.id.order_avarter), item.getAvatarUrl(), R.mipmap.ic_user_default_photo);
                helper.getView(R.id.order_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ConsultantOrderInfoDetailActivity.class);
                        intent.putExtra("orderId", ""+item.getId());
                        intent.putExtra("detail_type", 1);
                        intent.putExtra("order_type", order_type);
                        intent.putExtra("talkerState", talkerState);
                        getActivity().startActivity(intent);
                    }
                });
                // Every optional view is hidden first, so each row starts from the same baseline
                // and setState then shows only what the item's state needs.
                helper.setVisible(R.id.ll_btns,false);
                helper.setVisible(R.id.tips_tv,false);
                helper.setVisible(R.id.done_conform,false);
                helper.setVisible(R.id.evaluate,false);
                helper.setVisible(R.id.call,false);
                helper.setVisible(R.id.complete_info,false);
                setState(helper,item);

                PsychoOrderDetailModel.Appoint appoint = item.getAppoint();
                // Today's date string is compared as text with the appointment date; a null
                // appoint leaves appointDate empty, which never equals today.
                String todayStr = DateUtil.getSimpDateStr();
                //判断订单是否是今天，是显示今天
                String appointDate = "";
                if (appoint != null) {
                    appointDate = appoint.getAppointDate();
                }
                boolean b = TextUtils.equals(todayStr,appointDate);
                if (b) {
                    appointDate = "今天";
                } else {
                    //显示周
                    long dayDiffDay = DateUtils.getDayDiffDay(appointDate);
                    // Dates 0 to 6 days away show a weekday name, for example a date 3 days ahead;
                    // a date 7 or more days away, or one already past, keeps its raw date text.
                    if (dayDiffDay < 7 && dayDiffDay >= 0) {
                        appointDate = DateUtils.week(appointDate);
                    }
                }
                // The time text is set only when an appointment exists, as label plus start and
                // end time, for example a weekday name followed by a start time, a dash and an end
                // time.
                if (appoint != null) {
                    helper.setText(R.id.time_tv_info,appointDate+item.getAppoint().getAppointStartTime()+"-"+item.getAppoint().getAppointEndTime());
                }
                helper.setText(R.id.order_time_tv_info,item.getCreateTime());
                helper.setText(R.id.order_money_tv_info,""+item.getRealFee());
                // The message icon opens a chat with the student and passes the whole order plus
                // its state under call_pare, whatever the state.
                helper.getView(R.id.im_sixin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int state = item.getOrderState();
                        Intent intent = new Intent(getActivity(), ConsultChatActivity.class);
                        intent.putExtra("chatId", ""+item.getStudentId());
                        intent.putExtra("faceUrl", item.getAvatarUrl());
                        intent.putExtra("chatName", item.getNickname());
                        intent.putExtra("chatType", 1);
                        intent.putExtra("order_info", item);
                        intent.putExtra("call_pare", state);
                        intent.putExtra("identity_info", "consult");
                        intent.putExtra("orderId", ""+item.getId());
                        intent.putExtra("chat_from", "chat_from_consult");

                        startActivity(intent);
                    }
                });
            }
        };
        return adapter;
    }

    /**
     * Sets the status label, its color and the action buttons from orderState 0 to 9; any other
     * value leaves the text as it was and shows no buttons. commentState is read but does not
     * affect the row.
     */
    private void setState(BaseAdapterHelper helper,PsychoOrderDetailModel item) {
        int state = item.getOrderState();
        int commentState = item.getCommentState();
        switch (state) {
            case 0:
                helper.setText(R.id.state,"已失效");
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_307DF3));
                break;
            case 1:
                helper.setText(R.id.state,"未支付");
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_307DF3));
                break;
            // State 2 shows a tip and a button that opens a chat with the student; unlike the icon
            // handler, this intent sends no order object or orderId.
            case 2:
                helper.setText(R.id.state,"待完善");
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_307DF3));
                helper.setVisible(R.id.tips_tv,true);
                helper.setText(R.id.tips_tv,"订单个人信息未完善，咨询师无法受理，请完善信息！");
                helper.setVisible(R.id.ll_btns,true);
                helper.setVisible(R.id.complete_info,true);
                helper.setText(R.id.complete_info,"私信来访者");
                helper.getView(R.id.complete_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ConsultChatActivity.class);
                        intent.putExtra("chatId", ""+item.getStudentId());
                        intent.putExtra("faceUrl", item.getAvatarUrl());
                        intent.putExtra("chatName", item.getNickname());
                        intent.putExtra("chatType", 1);
                        intent.putExtra("call_pare", state);
                        intent.putExtra("chat_from", "chat_from_consult");
                        intent.putExtra("identity_info", "consult");

                        startActivity(intent);
                    }
                });
                break;
            case 3:
                helper.setText(R.id.state,"待受理");
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_307DF3));
                break;
            // State 4 is the only state that shows the call button.
            case 4:
                helper.setText(R.id.state,"待咨询");
                helper.setVisible(R.id.ll_btns,true);
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_487EE6));
                helper.setVisible(R.id.call,true);
                helper.setText(R.id.call,"呼叫来访者");
                helper.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before any check so that the observer's begin and end callbacks
                        // know an order call is under way.
                        currentPsychoMyOrderDetailModel = item;

                        //本地先判断剩余时长，没有时长则提示
                        int useDuration = item.getUseDuration(); //已用时长
                        int totalDuration  = item.getTotalDuration(); //总时长
                        // Remaining time is checked locally before any request: with total 60 and
                        // used 60, lastTime is 0, a toast appears and no preparation request is
                        // sent.
                        int lastTime = totalDuration - useDuration;
                        if (lastTime - 0 <= 0) {
                            ToastUtils.setToast("没有通话时间了");
                            return;
                        }

                        isClick = true;
                        // The call starts only from the preparation callback, so roomId and
                        // durations come from the server, not from the cached row.
                        present.sendCallPre(item.getId(), new CallCallBack() {
                            @Override
                            public void onSuccess(PsychoCallPreModel psychoCallPreModel) {
                                // Timeout is the server's surplus duration plus 600, times 1000; a
                                // surplus of 1800 gives (600 + 1800) * 1000 = 2,400,000.
                                long timeOut = (600 + psychoCallPreModel.getSurplusDuration())*1000L;

                                CallParme parme = new CallParme();

                                // The consultant (talkerId) is the caller and the student is the
                                // receiver, and the role is fixed to Caller to match.
                                parme.setUserId(""+item.getTalkerId());//主叫ID，调用放的ID
                                parme.setReceiverId(""+item.getStudentId());//被叫ID，接受方ID
                                parme.setRoomId(psychoCallPreModel.getRoomId());
                                parme.setRole(TUICallDefine.Role.Caller);//调用方主被
                                parme.setFaceUrl(item.getAvatarUrl());//头像图片
                                parme.setUserName(item.getNickname());//自己的昵称，这里是调用方
                                parme.setCallName(item.getTalkerNickName());//呼叫方昵称，展示呼叫名字
                                parme.setReceiverName("咨询师-"+item.getTalkerNickName());//接受方昵称
                                // The signature is read from the MMKV key configUser; it must have
                                // been stored before a call is made.
                                parme.setUserSign(MMKVUtils.getString("configUser"));//从缓存读取签名
                                parme.setTimeOut(timeOut);//超时时间
                                parme.setSurplusDuration(psychoCallPreModel.getSurplusDuration());//剩余时长
                                parme.setUseDuration(psychoCallPreModel.getUseDuration());//已用时长
                                parme.setOrderType("consult");//订单类型

                                // Both result callbacks are empty, so a failed call start shows
                                // nothing here; only onFail of the preparation request shows a
                                // toast.
                                ConsultCallKitImpl.createInstance(getContext()).call(parme, new TUICommonDefine.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                    }
                                });
                            }

                            @Override
                            public void onFail(String message) {
                                ToastUtils.setToast(message);
                            }
                        });
                    }
                });
                break;
            case 5:
                helper.setText(R.id.state,"待确认");
                helper.setVisible(R.id.ll_btns,true);
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_487EE6));
                helper.setText(R.id.done_conform,"确认完成");
                helper.setVisible(R.id.done_conform,true);
                // State 5 confirmation opens a dialog; the dialog field keeps the latest one so
                // the buttons and onSetCompleteSuccess can dismiss it.
                helper.getView(R.id.done_conform).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = helper.getPosition();
                        dialog = DialogUtils.showConsultDialogWithContent(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is sent and the row is switched to the completed
                                // look at once, before the server answers; dataList still holds
                                // the old state until the next load.
                                present.sendOrderComplete(""+item.getId());

                                helper.setVisible(R.id.done_conform,false);
                                helper.setText(R.id.state,"已完成");
                                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_999999));
                                dialog.dismiss();
                            }
                        },"请确认是否完成本次咨询（请与来访者达成一致)");

                        dialog.show();
                    }
                });
                break;
            case 6:
                helper.setText(R.id.state,"已过期");
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_999999));
                break;
            case 7:
                helper.setText(R.id.state,"取消中");
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_666666));
                break;
            case 8:
                helper.setText(R.id.state,"已完成");
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_999999));
                break;
            case 9:
                helper.setText(R.id.state,"已取消");
                helper.setTextColor(R.id.state,getContext().getResources().getColor(R.color.color_999999));
                break;

        }

    }

    @Override
    void loadData(int page) {
        // Query map for one page; order_type adds an orderState filter of 1 for waiting orders or
        // 2 for done orders, and other values such as order_all send no filter.
        Map map = new HashMap();
        map.put("page",page);
        switch (order_type) {
            case "order_wait_consulting":
                map.put("orderState", 1);
                break;
            case "order_done":
                map.put("orderState", 2);
                break;
        }
        //传参数
        map.put("talkerState", 1);
        map.put("orderType", 2);

        // The response is parsed as a list of PsychoOrderDetailModel and handed to the base class
        // through addData; a failure with no response goes to onGetFailed.
        ServerNetUtil.request(getActivity(), code, map, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<PsychoOrderDetailModel> tempList = JsonUtil.getListObjFromJsonStr(response, PsychoOrderDetailModel.class);
                addData(tempList);
            }
            @Override
            public void onNoResponseError(String errorMsg) {
                super.onNoResponseError(errorMsg);
                onGetFailed();
            }
        });
    }

    @Override
    protected void onItemClick(PsychoOrderDetailModel data, int position) {

    }

    @Override
    public void onObtainOrderChange() {
        if (talkerState == 1 && (TextUtils.equals(order_type, "order_wait_consulting") || TextUtils.equals(order_type, "order_all"))) {
            loadData(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onObtainOrderDetail(PsychoDetailModel psychoDetailModel) {

    }

    @Override
    public void onSetCompleteSuccess() {
        // The guard covers a completion result that arrives before any confirmation dialog was
        // created.
        if(dialog == null) return;
        dialog.dismiss();
    }

    @Override
    public void onSetCompleteFailed() {

    }

}
