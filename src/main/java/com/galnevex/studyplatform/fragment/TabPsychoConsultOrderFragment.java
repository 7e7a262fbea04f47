/*
 * Shows a visitor's consultation orders as a paged list, fetched from the "app/talker_order/list"
 * endpoint with filters taken from the fragment arguments. Each row gets a status label and
 * buttons that depend on its orderState; the buttons open detail, chat, evaluation, info, booking
 * or consultant-list screens. The state-4 call button checks the remaining duration and, when
 * talkerState is 0, the start time; it then asks the presenter to prepare the call and starts it
 * through ConsultCallKitImpl. A TUICallObserver is added in onCreate and removed in onDestroy. It
 * reports call begin and end to the presenter only while the order chosen by the call button is
 * remembered. Presenter callbacks either reload the list or dismiss the confirm dialog.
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
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyVisitorDetailInfoActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantReserveActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.PsychoOrderEvaluateActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.VisitorOrderInfoDetailActivity;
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

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

// 来访者订单列表
@ContentView(R.layout.fragment_common_listview)
public class TabPsychoConsultOrderFragment extends AbstractListFragment<PsychoOrderDetailModel> implements IPsychoConsultMyOrderDetail {

    /**
     * Confirm dialog for state-5 rows, rebuilt on each click of done_conform; only the most recent
     * one is held, and it is dismissed by its own buttons or by onSetCompleteSuccess.
     */
    private Dialog dialog;
    /**
     * Request path handed to ServerNetUtil.request for every page load.
     */
    private String code = "app/talker_order/list";

    /**
     * Filter key read from the arguments; loadData switches on it, so it must be non-null by then,
     * because a switch on a null String throws NullPointerException.
     */
    private String order_type = "";
    /**
     * Sent with every list request; when 0 the call button also enforces the consultation start
     * time, and onObtainOrderChange reloads only when it is 1.
     */
    private int talkerState = 0;

    /**
     * Set to true when a call is requested from a row and reset to false in onCallEnd.
     */
    private boolean isClick;
    /**
     * Order whose call button was pressed; the observer reports call begin and end to the server
     * only while this is non-null, and onCallEnd clears it.
     */
    private PsychoOrderDetailModel currentPsychoMyOrderDetailModel;
    /**
     * Created in onCreate with this fragment as its IPsychoConsultMyOrderDetail callback; it sends
     * call and completion requests and reports back through the on* methods below.
     */
    private PsychoConsultMyOrderDetailPresent present;


    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Field initializers run before onCreate, so observer is already built here; this
        // registration is undone in onDestroy.
        TUICallEngine.createInstance(getContext()).addObserver(observer);
        getArguments();
        // The fragment must be created with arguments; a missing "order_type" yields null, and a
        // missing "talkerState" reads as 0.
        order_type = getArguments().getString("order_type");
        talkerState = getArguments().getInt("talkerState");
        super.onCreate(savedInstanceState);
        // Built after super.onCreate and before any click handler that uses it can fire.
        present = new PsychoConsultMyOrderDetailPresent(getContext(), this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and binds annotated views, so root_ll
        // can only be touched after this call.
        View v = x.view().inject(this, inflater, container);
        root_ll.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));

        return v;
    }


    // 设置数据
    @Override
    void loadData(final int page) {
        Map map = new HashMap();
        map.put("page", page);
        // Only two filters add orderState: "order_wait_consulting" sends 1 and "order_done" sends
        // 2. "order_all", "order_wait_done" and any other value send no state, so the server
        // applies no state filter.
        switch (order_type) {
            case "order_all":
                break;
            case "order_wait_consulting":
                map.put("orderState", 1);
                break;
            case "order_wait_done":
                break;
            case "order_done":
                map.put("orderState", 2);
                break;
        }

        map.put("talkerState", talkerState);
        // talkerState and a fixed orderType of 2 go with every page, whatever the filter.
        map.put("orderType", 2);

        // The response body is parsed as a list of PsychoOrderDetailModel and handed to the base
        // class's addData; a request that gets no response calls onGetFailed instead.
        ServerNetUtil.request(getActivity(), code, map, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                List<PsychoOrderDetailModel> list = JsonUtil.getListObjFromJsonStr(res, PsychoOrderDetailModel.class);
                addData(list);
            }

            @Override
            public void onNoResponseError(String res) {
                super.onNoResponseError(res);
                onGetFailed();
            }
        });
    }


    @Override
    QuickAdapter getAdapter() {
        // Rows are bound from the base class's dataList, with one adapter_consult_order_items view
        // per order.
        return new QuickAdapter<PsychoOrderDetailModel>(getContext(), R.layout.adapter_consult_order_items, dataList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final PsychoOrderDetailModel item) {
                helper.setText(R.id.order_id, "订单编号：" + item.getOrderNo());
                helper.setText(R.id.countant_name, item.getTalkerNickName());

                YWImageLoader.loadCircleCrop(helper.getView(R.id.order_avarter), item.getTalkerAvatarUrl(), R.mipmap.ic_user_default_photo);
                // Opens the order detail screen, passing the id as a string together with the
                // current filter and talkerState.
                helper.getView(R.id.order_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VisitorOrderInfoDetailActivity.class);
                        intent.putExtra("orderId", "" + item.getId());

                        intent.putExtra("detail_type", 1);
                        intent.putExtra("order_type", order_type);
                        intent.putExtra("talkerState", talkerState);
                        getActivity().startActivity(intent);
                    }
                });

                // Every optional control is hidden first, so setState only has to show what a
                // given state needs, whatever a previous bind of these views displayed.
                helper.setVisible(R.id.ll_btns, false);
                helper.setVisible(R.id.tips_tv, false);
                helper.setVisible(R.id.done_conform, false);
                helper.setVisible(R.id.evaluate, false);
                helper.setVisible(R.id.call, false);
                helper.setVisible(R.id.complete_info, false);


                setState(helper, item);

                PsychoOrderDetailModel.Appoint appoint = item.getAppoint();
                String currentDate = "";
                String appointDate = "";
                // With no appointment, appointDate stays the empty string and the time line below
                // is not written.
                if (appoint != null) {
                    appointDate = appoint.getAppointDate();
                }
                currentDate = DateUtil.getSimpDateStr();

                // The appointment date is labelled "今天" when it equals today's date string.
                // Otherwise it becomes a weekday name from DateUtils.week when getDayDiffDay
                // returns 0 to 6, and it keeps its raw form for any other result.
                if (TextUtils.equals(currentDate, appointDate)) {
                    appointDate = "今天";
                } else {
                    long retDay = DateUtils.getDayDiffDay(appointDate);
                    if (retDay < 7 && retDay >= 0) {
                        appointDate = DateUtils.week(appointDate);
                    }
                }
                // When appoint is null, time_tv_info is not set and keeps whatever text the view
                // held before.
                if (appoint != null) {
                    helper.setText(R.id.time_tv_info, appointDate + " " + item.getAppoint().getAppointStartTime() + "-" + item.getAppoint().getAppointEndTime());
                }

                helper.setText(R.id.order_time_tv_info, item.getCreateTime());
                helper.setText(R.id.order_money_tv_info, "" + item.getRealFee());


                // Opens the evaluation screen with the whole order serialized under
                // "PsychoMyOrderDetailModel"; a result code of 101 makes onActivityResult reload
                // page 1.
                helper.getView(R.id.evaluate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PsychoOrderEvaluateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PsychoMyOrderDetailModel", item);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1001);
                    }
                });
                helper.getView(R.id.im_sixin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chat target is the talker, and its id is sent as a string.
                        int orderState = item.getOrderState();

                        Intent intent = new Intent(getActivity(), ConsultChatActivity.class);
                        intent.putExtra("chatId", "" + item.getTalkerId());
                        intent.putExtra("faceUrl", item.getTalkerAvatarUrl());
                        intent.putExtra("chatName", item.getTalkerNickName());
                        intent.putExtra("chatType", 1);
                        //学生还是家长
                        intent.putExtra("identity_info", "student");
                        //聊天是否可以打电话，
                        intent.putExtra("call_pare", orderState);
                        intent.putExtra("orderId", "" + item.getId());
                        intent.putExtra("chat_from", "chat_from_consult");
                        startActivity(intent);
                    }
                });
            }
        };
    }


    /**
     * Maps orderState values 0 through 9 to a label, a colour and the buttons for that state. Any
     * other value leaves the state text as it was, and the optional controls stay hidden from the
     * reset in convert.
     */
    private void setState(final BaseAdapterHelper helper, final PsychoOrderDetailModel item) {
        int orderState = item.getOrderState();
        final int commentState = item.getCommentState();
        switch (orderState) {
            case 0:
                helper.setText(R.id.state, "已失效");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_307DF3));
                break;
            case 1:
                helper.setText(R.id.state, "未支付");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_307DF3));

                break;
            case 2:
                helper.setText(R.id.state, "待完善");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_307DF3));
                helper.setVisible(R.id.ll_btns, true);
                helper.setVisible(R.id.complete_info, true);
                helper.setVisible(R.id.tips_tv, true);
                helper.setText(R.id.tips_tv, "订单个人信息未完善，咨询师无法受理，请完善信息！");
                // The info screen is started and the list reload is requested right away, rather
                // than when that screen returns.
                helper.getView(R.id.complete_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PsychologyVisitorDetailInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("good_at_type", 2);
                        bundle.putInt("order_info_type", 2);
                        bundle.putInt("order_info_visitor_id", item.getStudentId());
                        bundle.putString("order_id", "" + item.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        loadData(0);
                    }
                });
                break;
            case 3:
                helper.setText(R.id.state, "待受理");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_307DF3));
                break;
            case 4:
                helper.setText(R.id.state, "待咨询");
                helper.setVisible(R.id.ll_btns, true);

                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_487EE6));
                helper.setVisible(R.id.call, true);
                helper.setText(R.id.call, "呼叫咨询师");
                helper.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is remembered before the checks below, so the observer can tie
                        // the next call to this order.
                        currentPsychoMyOrderDetailModel = item;
                        // The remaining time is total minus used; with total 3000 and used 3000
                        // the result is 0, so a toast is shown and no call is made.
                        int currentDuration = item.getTotalDuration() - item.getUseDuration();
                        if (currentDuration <= 0) {
                            ToastUtils.setToast("没有通话时间了");
                            return;
                        } else {
                            // For talkerState 0, consultationTime is compared with the current
                            // time to the minute, both as "yyyy-MM-dd HH:mm"; a result of 1
                            // refuses the call with "还未到咨询时间".
                            if (talkerState == 0) {
                                String consultStartTime = item.getConsultationTime();
                                String currentTime = DateUtils.formatDateToString(new Date(DateUtils.curTimeMillis()), "yyyy-MM-dd HH:mm");
                                int ret = DateUtils.dateCompare(consultStartTime, currentTime, "yyyy-MM-dd HH:mm");
                                Debug.e("timeCom", "时间比较 " + consultStartTime + " currentTime " + currentTime + " ret " + ret);
                                if (ret == 1) {
                                    ToastUtils.setToast("还未到咨询时间");
                                    return;
                                }
                            }
                        }

                        isClick = true;
                        // The presenter prepares the call and returns the room id and the
                        // durations used below; a failure shows its message as a toast.
                        present.sendCallPre(item.getId(), new CallCallBack() {
                            @Override
                            public void onSuccess(PsychoCallPreModel model) {
                                // Adds 600 to the surplus and scales by 1000; the 1000l literal
                                // makes the product a long. A surplus of 1800 gives (1800 + 600) *
                                // 1000 = 2,400,000.
                                long hungUpTime = (model.getSurplusDuration() + 600) * 1000l;
                                CallParme callParme = new CallParme();
                                // The student places the call as Caller and the talker receives
                                // it; the display name is prefixed with "咨询师-".
                                callParme.setUserId("" + item.getStudentId());
                                callParme.setReceiverId("" + item.getTalkerId());
                                callParme.setRoomId(model.getRoomId());
                                callParme.setRole(TUICallDefine.Role.Caller);
                                callParme.setFaceUrl(item.getTalkerAvatarUrl());
                                callParme.setUserName("咨询师-" + item.getTalkerNickName());
                                callParme.setCallName(item.getNickname());
                                // The signature for the call is whatever string is stored under
                                // "configUser" in MMKV.
                                String configUser = MMKVUtils.getString("configUser");
                                callParme.setUserSign(configUser);
                                callParme.setTimeOut(hungUpTime);
                                callParme.setSurplusDuration(model.getSurplusDuration());
                                callParme.setUseDuration(model.getUseDuration());
                                callParme.setOrderType("consult");
                                // Both callbacks are empty, so call progress reaches this fragment
                                // only through the TUICallObserver below.
                                ConsultCallKitImpl.createInstance(getContext()).call(callParme, new TUICommonDefine.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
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
                helper.setText(R.id.state, "待确认");
                helper.setVisible(R.id.ll_btns, true);
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_487EE6));

                helper.setText(R.id.done_conform, "确认完成");
                helper.setVisible(R.id.done_conform, true);
                // The evaluate button and the auto-complete hint appear only while the order has
                // not been commented on (commentState 0).
                if (commentState == 0) {
                    helper.setVisible(R.id.tips_tv, true);
                    helper.setText(R.id.tips_tv, "订单在" + item.getEffectiveTimeStr() + "秒后自动完成，请在该时间范围内完成评价哦");
                    helper.setVisible(R.id.evaluate, true);
                } else {
                    helper.setVisible(R.id.evaluate, false);
                }

                helper.getView(R.id.done_conform).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getPosition();
                        // The first listener only closes the dialog; the second confirms
                        // completion.
                        dialog = DialogUtils.showConsultDialogWithContent(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After sending the completion request, only this row's views are
                                // redrawn to look like a finished order. The item's own orderState
                                // is not changed, so a later rebind draws the row from the item
                                // again.
                                present.sendOrderComplete("" + item.getId());
                                helper.setVisible(R.id.done_conform, false);
                                helper.setText(R.id.state, "已完成");
                                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
                                helper.setVisible(R.id.call, true);
                                helper.setText(R.id.call, "再次咨询");
                                // The same rebooking target as the state-8 "再次咨询" button: the
                                // booking screen with fromPage 1, detail_type 1 and this talker's
                                // id.
                                helper.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), PsychologyConsultantReserveActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("fromPage", 1);
                                        bundle.putInt("detail_type", 1);
                                        bundle.putInt("talkerId", item.getTalkerId());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                                helper.setVisible(R.id.tips_tv, false);
                                dialog.dismiss();
                            }
                        }, "请确认是否完成本次咨询（请与咨询师达成一致）");
                        dialog.show();
                    }
                });
                break;
            case 6:
                helper.setText(R.id.state, "已过期");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
                break;
            case 7:
                helper.setText(R.id.state, "取消中");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_666666));
                helper.setVisible(R.id.ll_btns, true);
                // In this state the call button is reused as a link to the consultant list.
                helper.setText(R.id.call, "预约其他咨询师");
                helper.setVisible(R.id.call, true);
                helper.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PsychologyConsultantListActivity.class);
                        startActivity(intent);

                    }
                });
                break;
            case 8:
                helper.setText(R.id.state, "已完成");
                helper.setVisible(R.id.ll_btns, true);
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));

                helper.setVisible(R.id.call, true);
                // As in state 5, evaluation is offered only when commentState is 0.
                if (commentState == 0) {
                    helper.setVisible(R.id.evaluate, true);
                } else {
                    helper.setVisible(R.id.evaluate, false);
                }
                helper.setText(R.id.call, "再次咨询");
                helper.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PsychologyConsultantReserveActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromPage", 1);
                        bundle.putInt("detail_type", 1);
                        bundle.putInt("talkerId", item.getTalkerId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                break;
            case 9:
                helper.setText(R.id.state, "已取消");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
                break;
        }
    }


    @Override
    public void onObtainOrderChange() {
        // Reloads page 1 only when talkerState is 1 and the filter is "order_wait_consulting" or
        // "order_all"; other tabs ignore the change.
        if (talkerState == 1 && (TextUtils.equals(order_type, "order_wait_consulting") || TextUtils.equals(order_type, "order_all"))) {
            loadData(1);
        }
    }

    @Override
    public void onObtainOrderDetail(PsychoDetailModel data) {

    }

    @Override
    public void onSetCompleteSuccess() {
        // Null-checked because no dialog exists until a done_conform button has been clicked.
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public void onSetCompleteFailed() {

    }

    @Override
    protected void onItemClick(PsychoOrderDetailModel data, int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onCreate, so call events stop reaching this fragment once it
        // is destroyed.
        TUICallEngine.createInstance(getContext()).removeObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the filters on each resume, so loads after this point use the current argument
        // values.
        order_type = getArguments().getString("order_type");
        talkerState = getArguments().getInt("talkerState");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before super runs, so the base class's onActivityCreated already sees false.
        freshDataOnResume = false;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; any launched screen that returns 101 triggers a reload
        // of page 1.
        if (resultCode == 101) {
            loadData(1);
        }
    }

    /**
     * Built together with the fragment, so it is non-null by the time onCreate registers it.
     */
    private TUICallObserver observer = new TUICallObserver() {
        @Override
        public void onCallBegin(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType callType, TUICallDefine.Role role) {
            if (currentPsychoMyOrderDetailModel != null) {
                // Reports the room id of a started call only when the call came from a row's call
                // button.
                present.sendCallBegin(roomId.strRoomId);
            }
            // The log shows PsychoCoustant.hungUptime in seconds, not the timeout computed for
            // this call.
            Debug.d("TabPsychoConsultOrderFragment ", " onCallBegin timeOut hangup " + PsychoCoustant.hungUptime / 1000L);
        }

        @Override
        public void onCallEnd(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType callType, TUICallDefine.Role role, long totalTime) {
            if (currentPsychoMyOrderDetailModel != null) {
                // Sends the room id and totalTime, then forgets the order, so events from a later
                // call are not reported against it.
                present.sendCallEnd(roomId.strRoomId, totalTime);
                currentPsychoMyOrderDetailModel = null;
            }
            Debug.d("TabPsychoConsultOrderFragment ", " onCallEnd timeOut hangup");
            isClick = false;
        }


        @Override
        public void onUserNetworkQualityChanged(List<TUICommonDefine.NetworkQualityInfo> list) {
        }
    };


}
