/*
 * Shows the visitor's side of one counseling order and wires up its actions, reading every value
 * from psychoOrderDetailModel, which the parent activity holds. initView reads the order's integer
 * state once and passes it to a chain of update methods. Each override here first runs the parent
 * version and then sets labels, tips, visibility and click listeners for that state. Buttons open
 * other screens: chat, completing the visitor's info, cancellation, evaluation and the consultant
 * list. One button places a voice call after a pre-call request returns a room and the remaining
 * time. refreshData runs on every resume, when a countdown ends, after the order is marked
 * complete, and when a started screen returns result code 101.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.CallCallBack;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultOrderProcess;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderProcessPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.ConsultChatActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyVisitorDetailInfoActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantCancelOrderActivity;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.CallParme;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallKitImpl;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.PsychoCallPreModel;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.TimeCountUtil;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.Date;

import org.xutils.x;

/**
 * Implements IPsychoConsultOrderProcess so that the presenter created in initData can report its
 * results back to this screen.
 */
public class VisitorOrderInfoDetailActivity extends AbConsultantOrderInfoDetailActivity implements IPsychoConsultOrderProcess {

    @Override
    public void initView() {
        // The state is read once so every update step below uses the same value.
        // psychoOrderDetailModel must already be set when initView runs, because this line
        // dereferences it.
        int orderState = psychoOrderDetailModel.getOrderState();
        updateOrderRefund(orderState);
        updateOrderBottomBtn(orderState);

        setOrderState(orderState);

        updateOrderInfo();

        updateFunctionBottomBtn(orderState);

        updateOrderState(orderState);

        // This listener is set for every state. It calls the inherited showBuyInfo.
        consultant_my_tongyishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showBuyInfo();
            }
        });
    }

    /**
     * The xUtils view injection runs on this activity only after the parent's onCreate has
     * finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    /**
     * The parent's data setup runs first. This activity is then passed as both constructor
     * arguments of the presenter. Because the class implements IPsychoConsultOrderProcess, results
     * such as onSetCompleteSuccess come back here.
     */
    @Override
    public void initData() {
        super.initData();
        psychoConsultOrderProcessPresent = new PsychoConsultOrderProcessPresent(this, this);
    }



    /**
     * Chat, info completion and the consultant list are started without a result code. Reloading
     * on each resume is what makes the screen show the latest order after the user returns from
     * any of them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onGetDetailFailed() {

    }

    @Override
    public void onObtainDetail(PsychoDetailModel psychoDetailModel) {

    }

    @Override
    public void onSetAcceptSuccess() {

    }

    @Override
    public void onSetAcceptFailed() {

    }

    @Override
    public void onSetCancelSuccess() {

    }

    @Override
    public void onSetCancelFailed() {

    }

    /**
     * The presenter calls this after sendOrderComplete, which the confirm dialog in state 5
     * triggers, succeeds. The order is then reloaded.
     */
    @Override
    public void onSetCompleteSuccess() {
        // dialog is assigned only when the confirm button is tapped, so it can be null here.
        if(dialog!=null){
            dialog.dismiss();
        }
        refreshData();
    }

    @Override
    public void onSetCompleteFailed() {

    }

    /**
     * Sets the status label, the tip text and which of consultant_time_info, consult_evaluate_tips
     * and consult_evaluate_info are shown for each state. A state the switch doesn't list, such as
     * 6, leaves these views as the parent left them.
     */
    @Override
    public void updateOrderState(int orderState) {
        super.updateOrderState(orderState);
        // These are the default texts placed before and after the refund time in states 7 and 9.
        // In the finishType branches, prefixStr is kept only for finishType 3 and endStr only for
        // finishType 2.
        String prefixStr = "您申请了取消，订单已取消并发起退款，于";
        String endStr = "前退回支付账户。退款原因：待咨询过期";
                switch (orderState) {
                    case 2:
                        order_state_tv.setText("待完善");
                        consult_tips.setText("请及时完善信息，否则将影响咨询师受理咨询");

                        consultant_time_info.setVisibility(View.GONE);
                        consult_evaluate_tips.setVisibility(View.GONE);
                        consult_evaluate_info.setVisibility(View.GONE);

                        break;
                    case 3: {
                        order_state_tv.setText("待受理");
                        // The 3-6小时 phrase is spliced into the text so that indexOf can find it
                        // for both spans.
                        String tipsStr = "咨询师需要了解您的基本信息和咨询内容，这个过程需要" + "3-6小时" + "，请耐心等待咨询师受理你的预约";

                        SpannableStringBuilder style = new SpannableStringBuilder(tipsStr);
                        // Each span starts at indexOf of the phrase and ends that index plus its 5
                        // characters. So only the phrase is bold and coloured #333333.
                        style.setSpan(new StyleSpan(Typeface.BOLD), tipsStr.indexOf("3-6小时"), tipsStr.indexOf("3-6小时") + "3-6小时".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 粗体
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), tipsStr.indexOf("3-6小时"), tipsStr.indexOf("3-6小时") + "3-6小时".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        consult_tips.setText(style);

                        consultant_time_info.setVisibility(View.GONE);
                        consult_evaluate_tips.setVisibility(View.GONE);
                        consult_evaluate_info.setVisibility(View.GONE);
                        break;
                    }

                    case 4:
                        order_state_tv.setText("待咨询");

                        // The current time is formatted with the same seconds pattern that the
                        // compare call parses.
                        String currentTime = DateUtils.formatDateToString(new Date(DateUtils.curTimeMillis()), "yyyy-MM-dd HH:mm:ss");
                        // Only a result of 1 starts the countdown. Any other result shows the
                        // fixed tip. callNow refuses to place a call on the same result of 1.
                        int timeCom = DateUtils.dateCompare(psychoOrderDetailModel.getConsultationTime(), currentTime, "yyyy-MM-dd HH:mm:ss");
                        Debug.e("timeCom","时间比较 " + psychoOrderDetailModel.getConsultationTime() + " currentTime " + currentTime + " ret " + timeCom);
                        if (timeCom == 1) {
                            // processCurrentTime1 and setTimeCount are inherited. The OverTime
                            // callback gets updateTime with a time string on each tick and
                            // overTime once at the end, and overTime reloads the order.
                            long setTime = processCurrentTime1(psychoOrderDetailModel.getConsultationTime());

                            setTimeCount(setTime, new TimeCountUtil.OverTime() {
                                @Override
                                public void overTime() {
                                    refreshData();
                                }

                                @Override
                                public void updateTime(String time) {
                                    String consultTips = "距离预约的咨询时间还剩" + time + "请提前5-10分钟打开App，等待咨询师联系您";

                                    SpannableStringBuilder style = new SpannableStringBuilder(consultTips);

                                    // The lead text is 11 characters. Example with an 8-character
                                    // time: the grey span covers 0 to 10, the blue span covers the
                                    // time at 11 to 19, and the second grey span runs from 20 to
                                    // one before the end of the 42-character text.
                                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, "距离预约的咨询时间还剩".length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#2C9AFF")), "距离预约的咨询时间还剩".length(), ("距离预约的咨询时间还剩" + time).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ("距离预约的咨询时间还剩" + time).length() + 1, (consultTips).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    consult_tips.setText(style);
                                }
                            });
                        } else {
                            // Without a countdown, only the fixed advice is shown.
                            consult_tips.setText("请提前5-10分钟打开App，等待咨询师联系您");
                        }
                        consultant_time_info.setVisibility(View.GONE);
                        consult_evaluate_tips.setVisibility(View.GONE);
                        consult_evaluate_info.setVisibility(View.GONE);

                        break;
                    case 5:
                        order_state_tv.setText("待确认");
                        // In this state and state 8 the tip is followed by the minutes shown in
                        // consultant_time_info.
                        consult_tips.setText("本次咨询时间为：");


                        consultant_time_info.setVisibility(View.VISIBLE);

                        // The use duration is divided by 60 as a whole number, so partial minutes
                        // are dropped. For example, 150 shows 2分钟.
                        consultant_time_info.setText(psychoOrderDetailModel.getUseDuration() / 60 + "分钟");


                        consult_evaluate_tips.setVisibility(View.VISIBLE);
                        consult_evaluate_info.setVisibility(View.GONE);

                        // Counts down to the order's effective time instead of the consultation
                        // time. Each tick writes into consult_evaluate_tips, which this state has
                        // just made visible. When the countdown ends, the order is reloaded.
                        long setTime = processCurrentTime1(psychoOrderDetailModel.getEffectiveTime());
                        setTimeCount(setTime, new TimeCountUtil.OverTime() {
                            @Override
                            public void overTime() {
                                refreshData();
                            }

                            @Override
                            public void updateTime(String time) {
                                Debug.d("devtag","updateTime " + time);
                                String consultTips = "请确认是否完成本次咨询（请与来访者达成一致）" + time + "后订单将自动完成";

                                SpannableStringBuilder style = new SpannableStringBuilder(consultTips);

                                // The lead text is 22 characters and the trailing text is 8.
                                // Example with an 8-character time in a 38-character string: grey
                                // covers 0 to 21, blue covers 22 to 30, and grey covers 31 to 37.
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, "请确认是否完成本次咨询（请与来访者达成一致）".length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#2C9AFF")), "请确认是否完成本次咨询（请与来访者达成一致）".length(), (consultTips).length() - "后订单将自动完成".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (consultTips).length() - "后订单将自动完成".length() + 1, (consultTips).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                consult_evaluate_tips.setText(style);
                            }
                        });
                        break;
                    case 7:
                        order_state_tv.setText("取消中");
                        String prefixOrderState7Str = prefixStr;
                        String endOrderState7Str = endStr;


                            // finishType sets the wording. 1 and 5 replace both parts, 2 replaces
                            // only the prefix, 3 only the suffix, and 4 both. Any other value
                            // empties both, so the text is just the receipt time.
                            if (psychoOrderDetailModel.getFinishType() == 1) {
                                prefixOrderState7Str = "待完善过期，订单已取消并发起退款，于";
                                endOrderState7Str = "前退回支付账户。退款原因：待完善过期";
                            } else if (psychoOrderDetailModel.getFinishType() == 2) {
                                prefixOrderState7Str = "待咨询过期，订单已取消并发起退款，于";
                                endOrderState7Str = endStr;
                            } else if (psychoOrderDetailModel.getFinishType() == 3) {
                                // The cancel type is a string parsed with Integer.parseInt before
                                // getRefundReason maps it to text. A non-numeric value throws
                                // NumberFormatException here.
                                endOrderState7Str = "前退回支付账户。退款原因：" + "" + getRefundReason(Integer.parseInt(psychoOrderDetailModel.getOrderDetail().getOrderCancelType()));
                            } else if (psychoOrderDetailModel.getFinishType() == 4) {
                                endOrderState7Str = "前退回支付账户。退款原因：" + "" + getRefundReason(Integer.parseInt(psychoOrderDetailModel.getOrderDetail().getOrderCancelType()));

                                prefixOrderState7Str = "咨询师申请了取消，订单已取消并发起退款，于";
                            } else if (psychoOrderDetailModel.getFinishType() == 5) {
                                prefixOrderState7Str = "咨询师未受理订单，订单已取消并发起退款，于";
                                endOrderState7Str = "前退回支付账户。退款原因：咨询师未受理订单";
                            } else {
                                prefixOrderState7Str = "";
                                endOrderState7Str = "";
                            }

                        // The receipt time sits between the two parts and is the blue run. A null
                        // time would be concatenated as the four characters null.
                        String refundTime = psychoOrderDetailModel.getReceiptTime();
                        String consultTips = prefixOrderState7Str + refundTime + endOrderState7Str;

                        SpannableStringBuilder style = new SpannableStringBuilder(consultTips);

                        // An empty prefix (unknown finishType) would give an end of -1, so the grey
                        // span is only set when there is a prefix.
                        if (prefixOrderState7Str.length() > 0) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, (prefixOrderState7Str.length() - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // With an empty prefix, this blue span starts at 0. Example with
                        // finishType 5: the prefix is 21 characters, so a 10-character receipt
                        // time is blue from 21 to 31.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#2C9AFF")), prefixOrderState7Str.length(), (prefixOrderState7Str + refundTime).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        // The start skips one character after the refund time, and the end drops
                        // the last character, so the span is only set for a suffix of at least
                        // two characters.
                        if (endOrderState7Str.length() > 1) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (prefixOrderState7Str + refundTime).length() + 1, (consultTips).length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        consult_tips.setText(style);

                        consultant_time_info.setVisibility(View.GONE);
                        consult_evaluate_tips.setVisibility(View.GONE);
                        consult_evaluate_info.setVisibility(View.GONE);
                        break;
                    case 8:
                        order_state_tv.setText("已完成");
                        // The completed state repeats the used-minutes display from state 5.
                        consult_tips.setText("本次咨询时间为：");
                        consultant_time_info.setVisibility(View.VISIBLE);
                        consultant_time_info.setText(psychoOrderDetailModel.getUseDuration() / 60 + "分钟");
                        // A comment state of 0 shows the evaluate tip and link, which matches the
                        // 去评价 button in updateOrderBottomBtn. Any other value hides both.
                        if (psychoOrderDetailModel.getCommentState() == 0) {
                            consult_evaluate_tips.setVisibility(View.VISIBLE);
                            consult_evaluate_info.setVisibility(View.VISIBLE);
                            consult_evaluate_info.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    evaluate();
                                }
                            });
                        } else {
                            consult_evaluate_tips.setVisibility(View.GONE);
                            consult_evaluate_info.setVisibility(View.GONE);
                        }
                        break;
                    case 9:
                        order_state_tv.setText("已取消");

                        String prefixOrderState9Str = prefixStr;
                        String endOrderState9Str = endStr;

                            // Same finishType mapping as state 7. For finishType 2 the suffix
                            // stays endStr because the variable already holds it.
                            if (psychoOrderDetailModel.getFinishType() == 1) {
                                prefixOrderState9Str = "待完善过期，订单已取消并发起退款，于";
                                endOrderState9Str = "前退回支付账户。退款原因：待完善过期";
                            } else if (psychoOrderDetailModel.getFinishType() == 2) {
                                prefixOrderState9Str = "待咨询过期，订单已取消并发起退款，于";

                            } else if (psychoOrderDetailModel.getFinishType() == 3) {
                                endOrderState9Str = "前退回支付账户。退款原因：" + "" + getRefundReason(Integer.parseInt(psychoOrderDetailModel.getOrderDetail().getOrderCancelType()));

                            } else if (psychoOrderDetailModel.getFinishType() == 4) {
                                endOrderState9Str = "前退回支付账户。退款原因：" + "" + getRefundReason(Integer.parseInt(psychoOrderDetailModel.getOrderDetail().getOrderCancelType()));

                                prefixOrderState9Str = "咨询师申请了取消，订单已取消并发起退款，于";
                            } else if (psychoOrderDetailModel.getFinishType() == 5) {
                                prefixOrderState9Str = "咨询师未受理订单，订单已取消并发起退款，于";
                                endOrderState9Str = "前退回支付账户。退款原因：咨询师未受理订单";
                            } else {
                                prefixOrderState9Str = "";
                                endOrderState9Str = "";
                            }

                        // The receipt time is again the middle, blue part of the text.
                        String refundTime9 = psychoOrderDetailModel.getReceiptTime();
                        String consultTips9 = prefixOrderState9Str + refundTime9 + endOrderState9Str;

                        SpannableStringBuilder style9 = new SpannableStringBuilder(consultTips9);

                        // These are the same span offsets as in state 7, but every span is
                        // EXCLUSIVE_EXCLUSIVE. The grey spans are skipped the same way for an
                        // empty prefix or a too-short suffix.
                        if (prefixOrderState9Str.length() > 0) {
                            style9.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, (prefixOrderState9Str.length() - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        style9.setSpan(new ForegroundColorSpan(Color.parseColor("#2C9AFF")), prefixOrderState9Str.length(), (prefixOrderState9Str + refundTime9).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (endOrderState9Str.length() > 1) {
                            style9.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (prefixOrderState9Str + refundTime9).length() + 1, (consultTips9).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        consult_tips.setText(style9);

                        consultant_time_info.setVisibility(View.GONE);
                        consult_evaluate_tips.setVisibility(View.GONE);
                        consult_evaluate_info.setVisibility(View.GONE);
                        break;
                }
    }


    /**
     * After the parent's version runs, the counterpart's avatar is loaded as a circle next to
     * their nickname. The order's own nickname goes into consultant_for_name_info, and the visitor
     * contact rows are hidden.
     */
    @Override
    public void updateOrderInfo() {
        super.updateOrderInfo();

        YWImageLoader.loadCircleCrop(consultant_avater_info, psychoOrderDetailModel.getTalkerAvatarUrl());
        consultant_name.setText(psychoOrderDetailModel.getTalkerNickName());

        consultant_groups.setVisibility(View.VISIBLE);
        consultant_for_name_info.setText(psychoOrderDetailModel.getNickname());

        visitor_contact_groups.setVisibility(View.GONE);
    }

    /**
     * Every listed state gives consultant_my_info the same label and the same top icon. The states
     * differ in consultant_contact: in 2, 3 and 4 it is a cancel button, and in 5 to 9 it contacts
     * the assistant. A state that isn't listed keeps the contact button visible with its earlier
     * text and listener.
     */
    @Override
    public void updateFunctionBottomBtn(int orderState) {
        super.updateFunctionBottomBtn(orderState);
        // Both views are reset to visible before the switch. Otherwise a refresh into a new state
        // would keep them hidden from an earlier state, since states 2 to 4 may hide the contact
        // button and state 6 hides consultant_my_tongyishu.
        consultant_my_tongyishu.setVisibility(View.VISIBLE);
        consultant_contact.setVisibility(View.VISIBLE);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_psycho_xiaoxi_l);
        consultant_my_info.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        switch (orderState) {
            case 2:
                consultant_my_info.setText("我的信息");
                consultant_contact.setText("取消订单");

                // getHourDifference is inherited. Cancelling is offered only when its result for
                // the consultation time is greater than 24, so a value of exactly 24 hides the
                // button. States 3 and 4 use the same test.
                if(getHourDifference(psychoOrderDetailModel.getConsultationTime()) > 24){
                    consultant_contact.setVisibility(View.VISIBLE);
                }else {
                    consultant_contact.setVisibility(View.GONE);
                }
                Drawable drawableL = getResources().getDrawable(R.drawable.icon_psycho_guanbi_l);
                consultant_contact.setCompoundDrawablesWithIntrinsicBounds(null, drawableL, null, null);

                consultant_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        cancelOrder();
                    }
                });

                consultant_my_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // enterSelfInfo gets 2 only in this state and 1 in every other state.
                        enterSelfInfo(2);
                    }
                });
                break;
            case 3:
                consultant_my_info.setText("我的信息");
                consultant_contact.setText("取消订单");


                if(getHourDifference(psychoOrderDetailModel.getConsultationTime()) > 24){
                    consultant_contact.setVisibility(View.VISIBLE);
                }else {
                    consultant_contact.setVisibility(View.GONE);
                }

                Drawable drawableL3 = getResources().getDrawable(R.drawable.icon_psycho_guanbi_l);
                consultant_contact.setCompoundDrawablesWithIntrinsicBounds(null, drawableL3, null, null);

                consultant_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder();
                    }
                });

                consultant_my_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterSelfInfo(1);
                    }
                });
                break;

            case 4:
                consultant_my_info.setText("我的信息");
                consultant_contact.setText("取消订单");

                if(getHourDifference(psychoOrderDetailModel.getConsultationTime()) > 24){
                    consultant_contact.setVisibility(View.VISIBLE);
                }else {
                    consultant_contact.setVisibility(View.GONE);
                }
                Drawable drawableL4 = getResources().getDrawable(R.drawable.icon_psycho_guanbi_l);
                consultant_contact.setCompoundDrawablesWithIntrinsicBounds(null, drawableL4, null, null);

                consultant_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        cancelOrder();
                    }
                });

                consultant_my_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterSelfInfo(1);
                    }
                });
                break;
            case 5:
                consultant_my_info.setText("我的信息");
                consultant_contact.setText("联系助理");

                Drawable drawableL5 = getResources().getDrawable(R.drawable.icon_psycho_lianxi_l);
                consultant_contact.setCompoundDrawablesWithIntrinsicBounds(null, drawableL5, null, null);

                consultant_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        assistant();
                    }
                });

                consultant_my_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterSelfInfo(1);
                    }
                });
                break;
            case 6:
                consultant_my_info.setText("我的信息");
                consultant_contact.setText("联系助理");

                // State 6 is the only one that hides consultant_my_tongyishu. The reset above
                // shows it again on the next refresh.
                consultant_my_tongyishu.setVisibility(View.GONE);
                Drawable drawableL6 = getResources().getDrawable(R.drawable.icon_psycho_lianxi_l);
                consultant_contact.setCompoundDrawablesWithIntrinsicBounds(null, drawableL6, null, null);

                consultant_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        assistant();
                    }
                });

                consultant_my_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterSelfInfo(1);
                    }
                });
                break;
            case 7:
            case 9:
                consultant_my_info.setText("我的信息");
                consultant_contact.setText("联系助理");

                Drawable drawableL7 = getResources().getDrawable(R.drawable.icon_psycho_lianxi_l);
                consultant_contact.setCompoundDrawablesWithIntrinsicBounds(null, drawableL7, null, null);


                consultant_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        assistant();
                    }
                });


                consultant_my_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterSelfInfo(1);
                    }
                });
                break;
            case 8:
                consultant_my_info.setText("我的信息");
                consultant_contact.setText("联系助理");

                Drawable drawableL8 = getResources().getDrawable(R.drawable.icon_psycho_lianxi_l);
                consultant_contact.setCompoundDrawablesWithIntrinsicBounds(null, drawableL8, null, null);

                consultant_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        assistant();
                    }
                });

                consultant_my_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterSelfInfo(1);
                    }
                });
                break;
        }

        // Set for every state, including ones the switch doesn't list. The orderState parameter is
        // captured and sent as call_pare. The whole model is sent as order_info, which putExtra
        // accepts because the model is Serializable, as evaluate's putSerializable shows.
        consultant_sixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.Intent intent = new android.content.Intent(VisitorOrderInfoDetailActivity.this, ConsultChatActivity.class);
                intent.putExtra("chatId", psychoOrderDetailModel.getTalkerId() + "");
                intent.putExtra("faceUrl", psychoOrderDetailModel.getTalkerAvatarUrl());
                intent.putExtra("chatName", psychoOrderDetailModel.getTalkerNickName());
                intent.putExtra("chatType", 1);
                intent.putExtra("identity_info", "student");
                intent.putExtra("order_info", psychoOrderDetailModel);
                intent.putExtra("call_pare", orderState);
                intent.putExtra("chat_from", "chat_from_consult");
                startActivity(intent);
            }
        });
    }

    /**
     * reservation_tv's background and visibility, and bottom_groups' visibility, are reset before
     * the switch. Without this, state 3's other background or the hiding done in states 5, 6 and 8
     * would carry into the next refresh.
     */
    @Override
    public void updateOrderBottomBtn(int orderState) {
        super.updateOrderBottomBtn(orderState);
        reservation_tv.setBackground(getResources().getDrawable(R.drawable.bg_f64943_22_shape));

        reservation_tv.setVisibility(View.VISIBLE);
        bottom_groups.setVisibility(View.VISIBLE);
        switch (orderState) {
            case 2:
                reservation_tv.setVisibility(View.VISIBLE);
                reservation_tv.setText("立即完善");
                conform_groups.setVisibility(View.GONE);

                reservation_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the visitor info screen for this order. It passes the talker id,
                        // the student id as order_info_visitor_id, the order id as a string, and
                        // fixed type values of 2.
                        Intent intent = new Intent(VisitorOrderInfoDetailActivity.this,
                                PsychologyVisitorDetailInfoActivity.class);
                        Bundle args = new Bundle();
                        args.putInt("talkerId", psychoOrderDetailModel.getTalkerId());
                        args.putInt("good_at_type", 2);
                        args.putInt("order_info_type",  2);
                        args.putInt("order_info_visitor_id",  psychoOrderDetailModel.getStudentId());
                        args.putString("order_id",  ""+psychoOrderDetailModel.getId());
                        intent.putExtras(args);

                        VisitorOrderInfoDetailActivity.this.startActivity(intent);
                    }
                });
                break;
            case 3:
                reservation_tv.setVisibility(View.VISIBLE);
                // The 催一下 button opens the same chat, with the same extras, as consultant_sixin.
                reservation_tv.setText("催一下");
                bottom_groups.setVisibility(View.VISIBLE);
                reservation_tv.setVisibility(View.VISIBLE);
                reservation_tv.setBackground(getResources().getDrawable(R.drawable.bg_3c84f3_22_shape));

                conform_groups.setVisibility(View.GONE);


                reservation_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VisitorOrderInfoDetailActivity.this, ConsultChatActivity.class);
                        intent.putExtra("chatId", psychoOrderDetailModel.getTalkerId() + "");
                        intent.putExtra("faceUrl", psychoOrderDetailModel.getTalkerAvatarUrl());
                        intent.putExtra("chatName", psychoOrderDetailModel.getTalkerNickName());
                        intent.putExtra("chatType", 1);
                        intent.putExtra("identity_info", "student");
                        intent.putExtra("order_info", psychoOrderDetailModel);
                        intent.putExtra("chat_from", "chat_from_consult");
                        intent.putExtra("call_pare", orderState);
                        VisitorOrderInfoDetailActivity.this.startActivity(intent);
                    }
                });
                break;
            case 4:
                reservation_tv.setVisibility(View.VISIBLE);
                reservation_tv.setText("联系咨询师");
                conform_groups.setVisibility(View.GONE);
                reservation_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button is always shown in this state. callNow itself checks the
                        // remaining duration and the appointment time.
                        callNow();
                    }
                });
                break;
            case 5:
                // This state swaps the single button for the confirm and evaluate group.
                conform_groups.setVisibility(View.VISIBLE);
                reservation_tv.setVisibility(View.GONE);

                conform_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dialog is kept in a field so that onSetCompleteSuccess can dismiss it.
                        // The confirm handler only sends the order id as a string, so the dialog
                        // stays open until the success callback closes it.
                        dialog = DialogUtils.showConsultDialogWithContent(VisitorOrderInfoDetailActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                psychoConsultOrderProcessPresent.sendOrderComplete(psychoOrderDetailModel.getId() + "");
                            }
                        }, "请确认是否完成本次咨询（请与咨询师达成一致）");
                        dialog.show();
                    }
                });


                evaluate_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluate();
                    }
                });
                break;
            case 6:
                // State 6 hides the whole bottom bar, not just its buttons.
                bottom_groups.setVisibility(View.GONE);
                conform_groups.setVisibility(View.GONE);
                reservation_tv.setVisibility(View.GONE);

                break;
            case 7:
            case 9:
                reservation_tv.setVisibility(View.VISIBLE);
                // Both cancelled states offer a new booking by opening the consultant list. No
                // order data is passed along.
                reservation_tv.setText("预约其他咨询师");
                conform_groups.setVisibility(View.GONE);
                reservation_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(VisitorOrderInfoDetailActivity.this, PsychologyConsultantListActivity.class);
                        VisitorOrderInfoDetailActivity.this.startActivity(intent);
                    }
                });
                break;
            case 8:
                // Same comment-state test as in updateOrderState. Once a comment exists, the whole
                // bottom bar is hidden.
                if (psychoOrderDetailModel.getCommentState() == 0) {
                    reservation_tv.setVisibility(View.VISIBLE);

                    reservation_tv.setText("去评价");
                    reservation_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            evaluate();
                        }
                    });
                } else {
                    reservation_tv.setVisibility(View.GONE);
                    bottom_groups.setVisibility(View.GONE);

                }
                conform_groups.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * A reload happens only for result code 101, whatever the request code: 1001 from evaluate or
     * 1008 from cancelOrder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 101){
            refreshData();
        }
    }

    /**
     * Sends a new model that holds only the talker avatar, the talker nickname and the order id,
     * not the whole order. It goes under the key PsychoMyOrderDetailModel and is started with
     * request 1001.
     */
    private void evaluate(){
        Intent intent = new Intent(this, PsychoOrderEvaluateActivity.class);
        Bundle args = new Bundle();

        PsychoOrderDetailModel psychoMyOrderDetailModel  = new PsychoOrderDetailModel();
        psychoMyOrderDetailModel.setTalkerAvatarUrl(psychoOrderDetailModel.getTalkerAvatarUrl());
        psychoMyOrderDetailModel.setTalkerNickName(psychoOrderDetailModel.getTalkerNickName());
        psychoMyOrderDetailModel.setId(psychoOrderDetailModel.getId());
        args.putSerializable("PsychoMyOrderDetailModel", psychoMyOrderDetailModel);
        intent.putExtras(args);
        startActivityForResult(intent,1001);
    }


    private void callNow() {

        // Returns with no message when no model is set.
        if (psychoOrderDetailModel == null) {
            return;
        }

        // Remaining time is total minus used. Zero or less stops with a toast before any request
        // is made.
        int surplusDurationCal = psychoOrderDetailModel.getTotalDuration() - psychoOrderDetailModel.getUseDuration();
        if (surplusDurationCal <= 0) {
            ToastUtils.setToast("没有通话时间了");
            return;
        }
        String consultTime = psychoOrderDetailModel.getConsultationTime();
        // Both times use the minute pattern, so seconds are ignored. Unlike updateOrderState, a
        // call is only refused when the compare returns 1.
        String currentTime = DateUtils.formatDateToString(new Date(DateUtils.curTimeMillis()) , "yyyy-MM-dd HH:mm");

        int timeCom = DateUtils.dateCompare(consultTime , currentTime, "yyyy-MM-dd HH:mm");


        Debug.e("timeCom","时间比较 " + consultTime + " currentTime " + currentTime + " ret " + timeCom );


        if(timeCom == 1){
            ToastUtils.setToast("还未到咨询时间");
            return;
        }

        // The call is placed only from the success callback of the inherited
        // psychoConsultOrderItemDetailPresent. Failure shows the returned message as a toast.
        psychoConsultOrderItemDetailPresent.sendCallPre(psychoOrderDetailModel.getId(), new CallCallBack() {
            @Override
            public void onSuccess(PsychoCallPreModel psychoCallPreModel) {
                // 剩余时长再加10分钟，单位毫秒
                hungUptime = (psychoCallPreModel.getSurplusDuration() + 10 * 60) * 1000;
                // Example: a surplus of 1800 gives (1800 + 600) × 1000 = 2,400,000 as the timeout.
                // The raw surplus and use durations are also passed on separately.
                CallParme callParme = new CallParme();
                // The visitor is the caller: the user id is the student id and the receiver is the
                // talker. The call name is the order's nickname, and the user name is the talker
                // nickname prefixed with 咨询师-.
                callParme.setUserId(psychoOrderDetailModel.getStudentId() + "");
                callParme.setReceiverId(psychoOrderDetailModel.getTalkerId() + "");
                callParme.setRoomId(psychoCallPreModel.getRoomId());
                callParme.setRole(TUICallDefine.Role.Caller);
                callParme.setCallName(psychoOrderDetailModel.getNickname());
                callParme.setFaceUrl(psychoOrderDetailModel.getTalkerAvatarUrl());
                callParme.setUserName("咨询师-" + psychoOrderDetailModel.getTalkerNickName());
                // The user sign is read from the MMKV key configUser.
                callParme.setUserSign(MMKVUtils.getString("configUser"));
                callParme.setTimeOut(hungUptime);
                callParme.setSurplusDuration(psychoCallPreModel.getSurplusDuration());
                callParme.setUseDuration(psychoCallPreModel.getUseDuration());
                callParme.setOrderType("consult");
                // A call kit instance is created with this activity. It runs the call with the
                // parameters built above and the role set to Caller.
                ConsultCallKitImpl instance = ConsultCallKitImpl.createInstance(VisitorOrderInfoDetailActivity.this);
                instance.call(callParme, new TUICommonDefine.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.setToast(msg);
            }
        });
    }


    /**
     * Opens the cancel screen with talkerState 0, the order id and order_type 1, using request
     * 1008. When it finishes, onActivityResult reloads only if the result code is 101.
     */
    private void cancelOrder() {
        Intent intent = new Intent(this, PsychologyConsultantCancelOrderActivity.class);
        intent.putExtra("talkerState", 0);
        intent.putExtra("order_id", psychoOrderDetailModel.getId());
        intent.putExtra("order_type", 1);
        startActivityForResult(intent,1008);
    }
}
