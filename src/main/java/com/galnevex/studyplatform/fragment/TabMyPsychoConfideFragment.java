/*
 * Lists the user's confide (talk) orders page by page and gives each row a status label, tip text
 * and action buttons chosen from its order state, talk type and whether the viewer is the listener
 * (talkerState 1) or the confiding user (0). loadData builds the request from the fragment
 * arguments, and the adapter's convert passes each row to setState. Text orders open a chat
 * through PsychoUtils.chatNow. Voice orders first ask the presenter for a pre-call (sendCallPre)
 * and then place the call through ConsultCallKitImpl. A TUICallEngine observer is added in
 * onCreate and removed in onDestroy, and it reports call begin and end to the presenter only once
 * a row click has set currentPsychoMyOrderDetailModel. A finished order triggers
 * onSetCompleteSuccess, which reloads the first page.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.CallCallBack;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultMyOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultMyOrderDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.utils.PsychoUtils;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantOrderDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.MyConsultantOrderItemDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.PsychoOrderEvaluateActivity;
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
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.NumberUtils;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class TabMyPsychoConfideFragment extends AbstractListFragment<PsychoOrderDetailModel> implements IPsychoConsultMyOrderDetail {
    /**
     * Request path sent to ServerNetUtil.request by loadData.
     */
    private String code = "app/talker_order/list";
    /**
     * Order whose call or chat button was clicked last; it is set only in those click handlers and
     * never cleared, and the call observer reports begin and end to the presenter only while it is
     * non-null.
     */
    private PsychoOrderDetailModel currentPsychoMyOrderDetailModel;
    /**
     * Set when a text chat is opened from a row, so onResume reloads page 0 once when the user
     * comes back.
     */
    private boolean isRefresh;
    /**
     * Taken from the "order_type" argument; "order_wait_consulting" and "order_done" map to an
     * orderState filter in loadData, and any other value adds no filter.
     */
    private String order_type = "";
    /**
     * 1 renders rows from the listener's side (the student's name and avatar, "listen" labels, the
     * listener as caller), while 0 renders them from the confiding user's side and shows the
     * listener's service-state badge.
     */
    private int talkerState = 0;
    private PsychoConsultMyOrderDetailPresent present;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true just before a pre-call request and reset in onCallEnd; in the code shown it is
     * read only by the log line in onCallBegin.
     */
    private boolean isClick;

    /**
     * Receives call lifecycle events from the shared TUICallEngine instance for as long as the
     * fragment lives between onCreate and onDestroy.
     */
    private TUICallObserver observer = new TUICallObserver() {
        @Override
        public void onCallBegin(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType mediaType, TUICallDefine.Role role) {
            // 用户开始通话,通话开始的时间
            if (currentPsychoMyOrderDetailModel != null) {
                // Passes the engine's string room id so the server can record when this call
                // started.
                present.sendCallBegin(roomId.strRoomId);
            }
            Debug.d("TabMyPsychoConfideFragment ", " onCallBegin callRole " + role + " isClick " + isClick);
        }

        @Override
        public void onCallEnd(TUICommonDefine.RoomId roomId, TUICallDefine.MediaType mediaType, TUICallDefine.Role role, long totalTime) {
            //通话结束时调用
            if (currentPsychoMyOrderDetailModel != null) {
                // Reports the end of the call together with the engine's totalTime so the server
                // can account for the duration used.
                present.sendCallEnd(roomId.strRoomId, totalTime);
            }
            // Clears the pre-call marker so that the next call attempt starts fresh.
            isClick = false;
            Debug.d("TabMyPsychoConfideFragment ", " onCallEnd timeOut hangup ");
        }


        @Override
        public void onUserNetworkQualityChanged(List<TUICommonDefine.NetworkQualityInfo> networkQualityList) {
            // 通话过程中用户的网络质量变化

        }
    };
    protected Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The observer is registered on the engine instance returned for this context, and
        // onDestroy must remove it from the same engine so that the anonymous observer does not
        // keep this fragment reachable.
        TUICallEngine.createInstance(getContext()).addObserver(observer);
        Bundle arguments = getArguments();
        // getArguments() is dereferenced directly, so the fragment has to be created with an
        // arguments Bundle that holds "order_type" and, optionally, "talkerState" (default 0).
        order_type = arguments.getString("order_type");
        talkerState = arguments.getInt("talkerState", 0);
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate, and the observer and the click handlers
        // use it for call begin/end, pre-call and order completion.
        present = new PsychoConsultMyOrderDetailPresent(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments are read again on every resume, so any change to the Bundle shows up in
        // the next loadData request.
        Bundle arguments = getArguments();
        order_type = arguments.getString("order_type");
        talkerState = arguments.getInt("talkerState", 0);
        // This reload happens only after a text chat was opened from a row, and the flag is
        // cleared at once so that later resumes do not reload again.
        if (isRefresh) {
            loadData(0);
            isRefresh = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // x.view().inject inflates the layout named in @ContentView and binds annotated views, so
        // root_ll can be used right after this call.
        View parentView = x.view().inject(this, inflater, container);
        root_ll.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The flag is cleared before super.onActivityCreated runs, so it is already false when the
        // base class executes; this fragment reloads through isRefresh instead.
        freshDataOnResume = false;
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Left empty because row taps are wired in the adapter's convert through the order_root click
     * listener.
     */
    @Override
    protected void onItemClick(final PsychoOrderDetailModel model, final int postion) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in onCreate, so that engine callbacks stop reaching this
        // fragment and its presenter after it is destroyed.
        TUICallEngine.createInstance(getContext()).removeObserver(observer);
    }

    @Override
    QuickAdapter getAdapter() {
        // The adapter binds dataList, and each call to convert fills one recycled row view, which
        // is why every branch below sets visibility explicitly.
        return new QuickAdapter<PsychoOrderDetailModel>(getContext(), R.layout.adapter_my_confide_order_items, dataList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final PsychoOrderDetailModel item) {
                // The label prefix becomes part of the TextView text, which the copy button reads
                // back later.
                helper.setText(R.id.order_id, "订单编号：" + item.getOrderNo());
                // The listener sees the confiding user's nickname and avatar; the confiding user
                // sees the listener's talker nickname and avatar.
                if (talkerState == 1) {
                    helper.setText(R.id.countant_name, item.getNickname());
                    YWImageLoader.loadCircleCrop(helper.getView(R.id.order_avarter), item.getAvatarUrl(), R.mipmap.ic_user_default_photo);
                } else {
                    helper.setText(R.id.countant_name, item.getTalkerNickName());
                    YWImageLoader.loadCircleCrop(helper.getView(R.id.order_avarter), item.getTalkerAvatarUrl(), R.mipmap.ic_user_default_photo);
                }
                // talkType 1 is a text order and any other value is labelled as a voice order;
                // setState uses the same split to choose chat or call.
                helper.setText(R.id.order_type, item.getTalkType() == 1 ? "图文倾诉:" : "语音倾诉:");
                int serviceState = item.getServiceState();
                // The service-state badge appears only for the confiding user: serviceState 3
                // shows a grey "resting" label, 2 shows an orange "in call" label, and every other
                // value, as well as the listener side, hides the badge.
                if (talkerState == 0) {
                    if (serviceState == 3) {
                        helper.setText(R.id.consult_state, "已休息");
                        helper.setTextColor(R.id.consult_state, getContext().getResources().getColor(R.color.color_999999));
                        helper.getView(R.id.consult_state).setBackground(context.getResources().getDrawable(R.drawable.bg_999999_2_shape));
                        helper.setVisible(R.id.consult_state, true);
                    } else if (serviceState == 2) {
                        helper.setTextColor(R.id.consult_state, getContext().getResources().getColor(R.color.color_FF551D));
                        helper.setText(R.id.consult_state, "通话中");
                        helper.getView(R.id.consult_state).setBackground(context.getResources().getDrawable(R.drawable.bg_ff551d_2_shape));
                        helper.setVisible(R.id.consult_state, true);
                    } else {
                        helper.setVisible(R.id.consult_state, false);
                    }
                } else {
                    helper.setVisible(R.id.consult_state, false);
                }
                // Sets the order-state label, tip text and action buttons after the header fields
                // are filled.
                setState(helper, item);
                helper.setText(R.id.time_tv, item.getCreateTimeStr());
                // The fee text is produced by NumberUtils.convertIfAllZerosAfterDecimal from the
                // real fee value.
                helper.setText(R.id.balance_tv, NumberUtils.convertIfAllZerosAfterDecimal(item.getRealFee()));
                (helper.getView(R.id.order_root)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyConsultantOrderItemDetailActivity.class);
                        intent.putExtra("orderId", item.getId() + "");
                        intent.putExtra("detail_type", 2);
                        intent.putExtra("talkerState", talkerState);
                        getActivity().startActivity(intent);
                    }
                });

                // Starts the evaluation screen with the whole order model as a Serializable extra;
                // because it uses the activity's startActivityForResult, request code 101 comes
                // back to the host activity's onActivityResult.
                helper.getView(R.id.evaluate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PsychoOrderEvaluateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PsychoMyOrderDetailModel", item);
                        intent.putExtras(bundle);
                        requireActivity().startActivityForResult(intent,101);
                    }
                });

                // Copies the full text of the order_id view, which includes the label prefix set
                // above, not just the order number.
                helper.getView(R.id.im_orderId_copy_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PsychoUtils.copy(getContext(), ((TextView) helper.getView(R.id.order_id)).getText().toString());
                    }
                });
            }
        };
    }

    /**
     * Configures a row's status label, tip and buttons from orderState (8 done, 5 in progress, 0
     * expired, 1 unpaid, 4 waiting, 7 and 9 cancelled) and commentState; it hides the tip,
     * continue and end views first so a recycled row does not keep them from an earlier order.
     */
    private void setState(BaseAdapterHelper helper, PsychoOrderDetailModel item) {
        int orderState = item.getOrderState();
        int commentState = item.getCommentState();
        helper.setVisible(R.id.all_tip_info, false);
        helper.setVisible(R.id.continueAndDetail, false);
        helper.setVisible(R.id.endImageText, false);
        // Default call button label for the viewer's side; the completed branch relabels it later.
        helper.setText(R.id.call, talkerState == 1 ? "开始倾听" : "开始倾诉");
        switch (orderState) {
            // For orderState 8, commentState 0 means the order still waits for a review, and any
            // other value is treated as already reviewed.
            case 8: // 完成
                //评论状态（0：待评论，1：已评论）
                if (commentState == 0) {
                    helper.setText(R.id.state, "待评价");
                    helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_307DF3));
                    // Only the confiding user gets the evaluate button and the review prompt, and
                    // the listener only sees the "awaiting evaluation" status.
                    if (talkerState == 1) {
                        helper.setVisible(R.id.evaluate, false);
                        helper.setVisible(R.id.all_tip_info, false);
                    } else {
                        helper.setVisible(R.id.evaluate, true);
                        helper.setVisible(R.id.all_tip_info, true);
                        if (talkerState == 1) {
                            helper.setText(R.id.all_tip_info, "您的倾诉服务已经结束。请耐心等待倾诉者的");
                        } else {
                            helper.setText(R.id.all_tip_info, "您对本次倾诉满意吗？请给倾听师留下您的宝贵评价！");
                        }
                    }
                    // A completed order waiting for review never offers a call button, whichever
                    // side is viewing it.
                    helper.setVisible(R.id.call, false);
                } else {
                    helper.setText(R.id.state, "已完成");
                    helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
                    // After the review, only the confiding user gets the button, relabelled
                    // "confide again" below.
                    if (talkerState == 1) {
                        helper.setVisible(R.id.call, false);
                    } else {
                        helper.setVisible(R.id.call, true);
                    }
                    helper.setVisible(R.id.all_tip_info, true);
                    if (talkerState == 1) {
                        helper.setText(R.id.all_tip_info, "本次倾诉订单已完成，感谢您的服务");
                    } else {
                        helper.setText(R.id.all_tip_info, "您已完成本次倾诉，如有需要，欢迎再次联系倾听师。");
                    }
                    helper.setText(R.id.call, "再次倾诉");
                    helper.setVisible(R.id.evaluate, false);
                    // "Confide again" opens the consultant detail page with fromPage 2,
                    // detail_type 2 and this order's talkerId, so a new order can be started with
                    // the same listener.
                    helper.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PsychologyConsultantOrderDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("fromPage", 2);
                            bundle.putInt("detail_type", 2);
                            bundle.putInt("talkerId", item.getTalkerId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
                break;
            // For an order in progress, the tip shows minutes used and minutes remaining, and the
            // call and evaluate buttons are hidden; what comes next depends on the talk type.
            case 5://进行中
                helper.setText(R.id.state, "进行中");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_307DF3));
                helper.setVisible(R.id.evaluate, false);
                helper.setVisible(R.id.call, false);
                helper.setVisible(R.id.all_tip_info, true);
                if (talkerState == 1) {
                    String user_use_time = item.getUseDurationMin() + "";
                    String user_surplus_time = item.getSurplusDurationMin() + "";
                    String str = "您已与倾诉者沟通" + user_use_time + "分钟,剩余" + user_surplus_time + "分钟,可继续提供倾听服务。";
                    SpannableString mSpannableString = new SpannableString(str);
                    StyleSpan mStyleSpan_b = new StyleSpan(Typeface.BOLD);//粗体
                    // The bold range starts at 7 and ends one character before the end of the
                    // prefix plus the used minutes; with 12 minutes used the prefix is 8
                    // characters, the end index is 8 + 2 - 1 = 9, and the range is 7 to 9.
                    mSpannableString.setSpan(mStyleSpan_b, 7, ("您已与倾诉者沟通" + user_use_time).length() - 1
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//粗体
                    mSpannableString.setSpan(mStyleSpan_b, ("您已与倾诉者沟通" + user_use_time + "分钟,剩余").length() - 1,
                            ("您已与倾诉者沟通" + user_use_time + "分钟,剩余" + user_surplus_time).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only the plain string from toString() is given to setText.
                    helper.setText(R.id.all_tip_info, mSpannableString.toString());
                } else {
                    String user_use_time = item.getUseDurationMin() + "";
                    String user_surplus_time = item.getSurplusDurationMin() + "";
                    String str = "本次倾诉已使用" + user_use_time + "分钟,剩余" + user_surplus_time + "分钟,可与该老师继续倾诉。";
                    SpannableString mSpannableString = new SpannableString(str);
                    StyleSpan mStyleSpan_b = new StyleSpan(Typeface.BOLD);//粗体
                    // Same calculation on a prefix 7 characters long: with 30 minutes used the
                    // range is 6 to 7 + 2 - 1 = 8.
                    mSpannableString.setSpan(mStyleSpan_b, 6, ("本次倾诉已使用" + user_use_time).length() - 1
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//粗体
                    mSpannableString.setSpan(mStyleSpan_b, ("本次倾诉已使用" + user_use_time + "分钟,剩余").length() - 1,
                            ("本次倾诉已使用" + user_use_time + "分钟,剩余" + user_surplus_time).length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.all_tip_info, mSpannableString.toString());
                }
                // Text orders always show both "end" and "continue"; continue opens the chat again
                // through PsychoUtils.chatNow with the current talkerState.
                if (item.getTalkType() == 1) {
                    helper.setVisible(R.id.endImageText, true);
                    helper.setText(R.id.endImageText, talkerState == 1 ? "结束倾听" : "结束倾诉");
                    helper.setVisible(R.id.continueAndDetail, true);
                    helper.setText(R.id.continueAndDetail, talkerState == 1 ? "继续倾听" : "继续倾诉");
                    (helper.getView(R.id.continueAndDetail)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PsychoUtils.chatNow(getActivity(), item, talkerState);
                        }
                    });

                    // Ending asks for confirmation first, and the warning text depends on the
                    // viewer's side.
                    helper.getView(R.id.endImageText).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String orderCompleteTips = "您确定要结束本次服务吗？结束后无法继续倾听，请确保已提供充分的支持和帮助。感谢您的付出和努力！";
                            if (talkerState != 1) {
                                orderCompleteTips = "您确定要结束本次倾诉吗？结束后将无法继续与倾听师沟通，订单将进入待评价状态。";
                            }
                            // The dialog is stored in a field so the button listeners can dismiss
                            // it; each new confirmation overwrites the earlier reference.
                            dialog = DialogUtils.showConsultDialogWithContent1(getActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming asks the presenter to complete the order by its
                                    // id as a String; on success the presenter calls
                                    // onSetCompleteSuccess, which reloads page 0.
                                    present.sendOrderComplete(item.getId() + "");
                                    dialog.dismiss();
                                }
                            }, orderCompleteTips);
                            dialog.show();
                        }
                    });
                } else {
                    //语音订单
                    helper.setVisible(R.id.call, false);
                    // A voice order shows "continue" and "end" only when some call time has
                    // already been used; with a use duration of 0, both stay hidden from the reset
                    // at the top of setState.
                    if (item.getUseDuration() > 0) {
                        helper.setVisible(R.id.evaluate, false);
                        helper.setText(R.id.continueAndDetail, talkerState == 1 ? "继续倾听" : "继续倾诉");
                        helper.setVisible(R.id.endImageText, true);
                        helper.setText(R.id.endImageText, talkerState == 1 ? "结束倾听" : "结束倾诉");
                        helper.setVisible(R.id.continueAndDetail, true);

                        helper.getView(R.id.endImageText).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String orderCompleteTips = "您确定要结束本次服务吗？结束后无法继续倾听，请确保已提供充分的支持和帮助。感谢您的付出和努力！";
                                if (talkerState != 1) {
                                    orderCompleteTips = "您确定要结束本次倾诉吗？结束后将无法继续与倾听师沟通，订单将进入待评价状态。";
                                }
                                dialog = DialogUtils.showConsultDialogWithContent1(getActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        present.sendOrderComplete(item.getId() + "");
                                        dialog.dismiss();
                                    }
                                }, orderCompleteTips);
                                dialog.show();
                            }
                        });


                        // In this voice branch talkType is never 1, so the chat path is skipped
                        // and the pre-call path runs.
                        helper.getView(R.id.continueAndDetail).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recording the order here lets the call observer report the begin
                                // and end of the call that follows.
                                currentPsychoMyOrderDetailModel = item;
                                if (item.getTalkType() == 1) {
                                    isRefresh = true;
                                    PsychoUtils.chatNow(getActivity(), item, talkerState);
                                } else {
                                    // Remaining time is total minus used, so with a total of 1800
                                    // and 1800 used the result is 0, a "no call time left" toast
                                    // appears, and no pre-call request is sent.
                                    if ((item.getTotalDuration() - item.getUseDuration()) <= 0) {
                                        ToastUtils.setToast("没有通话时间了");
                                        return;
                                    }
                                    isClick = true;
                                    // The pre-call request returns the room id, the remaining and
                                    // used durations and the listener's service state, and the
                                    // call is placed only from its onSuccess.
                                    present.sendCallPre(item.getId(), new CallCallBack() {
                                        @Override
                                        public void onSuccess(PsychoCallPreModel psychoCallPreModel) {
                                            // Timeout is the remaining duration plus 600, times
                                            // 1000; with 300 remaining that gives (300 + 600) *
                                            // 1000 = 900000.
                                            long timeOut = (psychoCallPreModel.getSurplusDuration() + 600) * 1000;

                                            // The confiding user checks the listener's state from
                                            // the pre-call response first: 3 gives an "offline"
                                            // toast, 2 gives a "busy, call later" toast, and in
                                            // both cases no call is made.
                                            if (talkerState == 0) {
                                                if (TextUtils.equals("" + psychoCallPreModel.getServiceState(), "3")) {
                                                    ToastUtils.setToast("倾听师" + item.getTalkerNickName() + "未在线");
                                                    return;
                                                } else if (TextUtils.equals("" + psychoCallPreModel.getServiceState(), "2")) {
                                                    ToastUtils.setToast("倾听师" + item.getTalkerNickName() + "在通话中，请稍后再拨");
                                                    return;
                                                } else {
                                                    // The student is the caller and the listener is the
                                                    // receiver; the listener's avatar and a name
                                                    // prefixed with the listener label are shown on the
                                                    // call screen.
                                                    CallParme callParme = new CallParme();
                                                    callParme.setUserId(item.getStudentId() + "");
                                                    callParme.setReceiverId(item.getTalkerId() + "");
                                                    callParme.setRoomId(psychoCallPreModel.getRoomId());
                                                    callParme.setRole(TUICallDefine.Role.Caller);
                                                    callParme.setFaceUrl(item.getTalkerAvatarUrl());
                                                    callParme.setUserName("倾听师-" + item.getTalkerNickName());
                                                    callParme.setCallName(item.getNickname());
                                                    // The user signature passed to the call kit is read
                                                    // from MMKV under the key "configUser".
                                                    callParme.setUserSign(MMKVUtils.getString("configUser"));
                                                    callParme.setTimeOut(timeOut);
                                                    callParme.setSurplusDuration(psychoCallPreModel.getSurplusDuration());
                                                    callParme.setUseDuration(psychoCallPreModel.getUseDuration());
                                                    callParme.setOrderType("confide");
                                                    ConsultCallKitImpl.createInstance(getContext()).call(callParme, new TUICommonDefine.Callback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onError(int errorCode, String errorMessage) {

                                                        }
                                                    });
                                                }
                                            } else {
                                                // The listener side calls without any service-state
                                                // check; the user and receiver ids are swapped, so
                                                // the talker calls the student and the student's
                                                // avatar and nickname are used.
                                                CallParme callParme = new CallParme();
                                                callParme.setUserId(item.getTalkerId() + "");
                                                callParme.setReceiverId(item.getStudentId() + "");
                                                callParme.setRoomId(psychoCallPreModel.getRoomId());
                                                callParme.setRole(TUICallDefine.Role.Caller);
                                                callParme.setFaceUrl(item.getAvatarUrl());
                                                callParme.setUserName(item.getNickname());
                                                callParme.setCallName(item.getTalkerNickName());
                                                callParme.setReceiverName("倾听师-" + item.getTalkerNickName());
                                                callParme.setUserSign(MMKVUtils.getString("configUser"));
                                                callParme.setTimeOut(timeOut);
                                                callParme.setSurplusDuration(psychoCallPreModel.getSurplusDuration());
                                                callParme.setUseDuration(psychoCallPreModel.getUseDuration());
                                                callParme.setOrderType("confide");
                                                ConsultCallKitImpl.createInstance(getContext()).call(callParme, new TUICommonDefine.Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError(int errorCode, String errorMessage) {

                                                    }
                                                });
                                            }


                                        }

                                        @Override
                                        public void onFail(String errorStr) {
                                            // The server's error text is shown as a toast and no
                                            // call is started.
                                            ToastUtils.setToast(errorStr);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
            // Expired order: only a grey status label; call and evaluate are hidden.
            case 0:
                helper.setText(R.id.state, "已失效");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
                helper.setVisible(R.id.evaluate, false);
                helper.setVisible(R.id.call, false);
                break;
            // Unpaid order: a grey status label with no actions.
            case 1://待支付
                helper.setText(R.id.state, "未支付");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
                helper.setVisible(R.id.evaluate, false);
                helper.setVisible(R.id.call, false);
                break;
            // Waiting order: the call button starts the session, and the tip asks the viewer to
            // contact the other side.
            case 4://待倾诉
                helper.setText(R.id.state, "待倾诉");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_307DF3));
                helper.setVisible(R.id.call, true);
                helper.setVisible(R.id.all_tip_info, true);
                if (talkerState == 1) {
                    helper.setText(R.id.all_tip_info, "本次倾诉还未开始， 请及时联系倾诉者");
                } else {
                    helper.setText(R.id.all_tip_info, "本次倾诉还未开始， 请及时联系倾听师。");
                }
                (helper.getView(R.id.call)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored so the call observer will report this order's call begin and end
                        // to the presenter.
                        currentPsychoMyOrderDetailModel = item;
                        if (item.getTalkType() == 1) {
                            // Marks the list for a reload when the user returns from the chat,
                            // because the order state may have changed there.
                            isRefresh = true;
                            PsychoUtils.chatNow(getActivity(), item, talkerState);
                        } else {
                            // Remaining voice time is checked before any network request: zero or
                            // negative remaining ends here with a toast.
                            if ((item.getTotalDuration() - item.getUseDuration()) <= 0) {
                                ToastUtils.setToast("没有通话时间了");
                                return;
                            }
                            isClick = true;
                            present.sendCallPre(item.getId(), new CallCallBack() {
                                @Override
                                public void onSuccess(PsychoCallPreModel psychoCallPreModel) {
                                    // Same timeout rule as the continue button: the remaining
                                    // duration plus 600, times 1000.
                                    long timeOut = (psychoCallPreModel.getSurplusDuration() + 600) * 1000;

                                    // Confiding user: the call is blocked when the listener is
                                    // offline (3) or already in a call (2).
                                    if (talkerState == 0) {
                                        if (TextUtils.equals("" + psychoCallPreModel.getServiceState(), "3")) {
                                            ToastUtils.setToast("倾听师" + item.getTalkerNickName() + "未在线");
                                            return;
                                        } else if (TextUtils.equals("" + psychoCallPreModel.getServiceState(), "2")) {
                                            ToastUtils.setToast("倾听师" + item.getTalkerNickName() + "在通话中，请稍后再拨");
                                            return;
                                        } else {
                                            CallParme callParme = new CallParme();
                                            callParme.setUserId(item.getStudentId() + "");
                                            callParme.setReceiverId(item.getTalkerId() + "");
                                            callParme.setRoomId(psychoCallPreModel.getRoomId());
                                            callParme.setRole(TUICallDefine.Role.Caller);
                                            callParme.setFaceUrl(item.getTalkerAvatarUrl());
                                            callParme.setUserName("倾听师-" + item.getTalkerNickName());
                                            callParme.setCallName(item.getNickname());
                                            callParme.setUserSign(MMKVUtils.getString("configUser"));
                                            callParme.setTimeOut(timeOut);
                                            callParme.setSurplusDuration(psychoCallPreModel.getSurplusDuration());
                                            callParme.setUseDuration(psychoCallPreModel.getUseDuration());
                                            callParme.setOrderType("confide");
                                            ConsultCallKitImpl.createInstance(getContext()).call(callParme, new TUICommonDefine.Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMessage) {

                                                }
                                            });
                                        }
                                    } else {
                                        // Listener side: the talker calls the student with no
                                        // service-state check.
                                        CallParme callParme = new CallParme();
                                        callParme.setUserId(item.getTalkerId() + "");
                                        callParme.setReceiverId(item.getStudentId() + "");
                                        callParme.setRoomId(psychoCallPreModel.getRoomId());
                                        callParme.setRole(TUICallDefine.Role.Caller);
                                        callParme.setFaceUrl(item.getAvatarUrl());
                                        callParme.setUserName(item.getNickname());
                                        callParme.setCallName(item.getTalkerNickName());
                                        callParme.setReceiverName("倾听师-" + item.getTalkerNickName());
                                        callParme.setUserSign(MMKVUtils.getString("configUser"));
                                        callParme.setTimeOut(timeOut);
                                        callParme.setSurplusDuration(psychoCallPreModel.getSurplusDuration());
                                        callParme.setUseDuration(psychoCallPreModel.getUseDuration());
                                        callParme.setOrderType("confide");
                                        ConsultCallKitImpl.createInstance(getContext()).call(callParme, new TUICommonDefine.Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMessage) {

                                            }
                                        });
                                    }


                                }

                                @Override
                                public void onFail(String errorStr) {
                                    // A failed pre-call only shows the server's message.
                                    ToastUtils.setToast(errorStr);
                                }
                            });
                        }
                    }
                });
                // Waiting orders never show the evaluate button.
                helper.setVisible(R.id.evaluate, false);
                break;
            // Cancelled (7): grey label and cancellation tip, with a "view details" button that
            // opens the same detail screen as a row tap.
            case 7://已取消
                helper.setText(R.id.state, "已取消");
                helper.setVisible(R.id.all_tip_info, true);
                helper.setText(R.id.all_tip_info, "本次倾诉订单已取消");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
                helper.setVisible(R.id.call, false);
                helper.setVisible(R.id.evaluate, false);
                helper.setVisible(R.id.continueAndDetail, true);
                helper.setText(R.id.continueAndDetail, "查看详情");
                (helper.getView(R.id.continueAndDetail)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyConsultantOrderItemDetailActivity.class);
                        intent.putExtra("orderId", item.getId() + "");
                        intent.putExtra("detail_type", 2);
                        intent.putExtra("talkerState", talkerState);
                        getActivity().startActivity(intent);
                    }
                });
                break;
            // State 9 uses the same cancelled label and tip as 7 but offers no detail button.
            case 9:
                helper.setText(R.id.state, "已取消");
                helper.setVisible(R.id.evaluate, false);
                helper.setVisible(R.id.call, false);
                helper.setVisible(R.id.all_tip_info, true);
                helper.setText(R.id.all_tip_info, "本次倾诉订单已取消");
                helper.setTextColor(R.id.state, getContext().getResources().getColor(R.color.color_999999));
                break;
        }
    }

    /**
     * Builds the list request from the page index, the optional orderState filter, talkerState and
     * a fixed orderType of 1, then hands the parsed rows to the base list through addData or
     * signals failure through onGetFailed.
     */
    @Override
    void loadData(int page) {
        Map map = new HashMap();
        map.put("page", page);
        // Only these two order_type values add an orderState filter (1 and 2); any other value
        // requests every state.
        switch (order_type) {
            case "order_wait_consulting":
                map.put("orderState", 1);
                break;
            case "order_done":
                map.put("orderState", 2);
                break;
        }

        map.put("talkerState", talkerState);
        map.put("orderType", 1);
        ServerNetUtil.request(getActivity(), code, map, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                // The response body is parsed as a JSON array of PsychoOrderDetailModel before it
                // is appended.
                List<PsychoOrderDetailModel> list = JsonUtil.getListObjFromJsonStr(res, PsychoOrderDetailModel.class);
                adapter.setIsNo(true);
                addData(list);
            }

            @Override
            public void onNoResponseError(String res) {
                super.onNoResponseError(res);
                // Lets the base list fragment handle a request that got no response.
                onGetFailed();
            }
        });
    }

    @Override
    public void onObtainOrderChange() {
    }

    @Override
    public void onObtainOrderDetail(PsychoDetailModel model) {
    }

    @Override
    public void onSetCompleteSuccess() {
        // After the presenter reports that an order was completed, the first page is reloaded so
        // that the row shows its new state.
        loadData(0);
    }

    @Override
    public void onSetCompleteFailed() {
    }

    /**
     * Adds nothing beyond the default handling; the evaluation result with request code 101 goes
     * to the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
