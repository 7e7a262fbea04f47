/*
 * Holds the state and helpers shared by both order-detail screens. onCreate sets the layout and
 * runs initData, which reads the orderId extra and builds the detail presenter. refreshData asks
 * that presenter for the order, and onObtainOrderDetail stores the result and calls the subclass's
 * initView, which calls and extends the update methods here. Countdown, hour-difference and
 * cancel-reason helpers serve the state layouts, and the single countdown stops whenever a state
 * is laid out again or the screen is destroyed.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultItemOrderDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderItemDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderProcessPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.AssistantBottomDialog;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychoPayBottomDialog;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyVisitorDetailInfoActivity;
import com.galnevex.studyplatform.util.TagConstant;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.TimeCountUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * Order detail of one consult order ("orderId" extra), shared by the visitor and the counsellor
 * screens: loads the order on every return to the screen and lays it out through the update
 * steps the two sides fill in (state, order info, function buttons, bottom buttons). The views
 * are bound by the subclass's view injection.
 */
public abstract class AbConsultantOrderInfoDetailActivity extends BaseActivity implements IPsychoConsultItemOrderDetail {

    @ViewInject(R.id.title)
    protected CommonTitleView title;
    @ViewInject(R.id.order_state_tv)
    protected TextView order_state_tv;
    @ViewInject(R.id.consult_tips)
    protected TextView consult_tips;
    @ViewInject(R.id.consultant_time_info)
    protected TextView consultant_time_info;
    @ViewInject(R.id.consult_evaluate_tips)
    protected TextView consult_evaluate_tips;
    @ViewInject(R.id.consult_evaluate_info)
    protected TextView consult_evaluate_info;
    @ViewInject(R.id.order_refund_tv)
    protected TextView order_refund_tv;
    @ViewInject(R.id.consultant_groups)
    protected View consultant_groups;
    @ViewInject(R.id.consultant_avater_info)
    protected ImageView consultant_avater_info;
    @ViewInject(R.id.consultant_name)
    protected TextView consultant_name;
    @ViewInject(R.id.consultant_for_name_info)
    protected TextView consultant_for_name_info;
    @ViewInject(R.id.visitor_contact_groups)
    protected View visitor_contact_groups;
    @ViewInject(R.id.visitor_phone_info)
    protected TextView visitor_phone_info;
    @ViewInject(R.id.order_no_info)
    protected TextView order_no_info;
    @ViewInject(R.id.order_create_time_info)
    protected TextView order_create_time_info;
    @ViewInject(R.id.order_consult_time_info)
    protected TextView order_consult_time_info;
    @ViewInject(R.id.order_amount_info)
    protected TextView order_amount_info;
    @ViewInject(R.id.consultant_my_info)
    protected TextView consultant_my_info;
    @ViewInject(R.id.consultant_contact)
    protected TextView consultant_contact;
    @ViewInject(R.id.consultant_my_tongyishu)
    protected TextView consultant_my_tongyishu;
    @ViewInject(R.id.consultant_sixin)
    protected TextView consultant_sixin;
    @ViewInject(R.id.bottom_groups)
    protected View bottom_groups;
    @ViewInject(R.id.reservation_tv)
    protected TextView reservation_tv;
    @ViewInject(R.id.conform_groups)
    protected View conform_groups;
    @ViewInject(R.id.conform_tv)
    protected TextView conform_tv;
    @ViewInject(R.id.evaluate_tv)
    protected TextView evaluate_tv;

    /**
     * Holds the last order loaded. Every update method and button action reads it, so none of them
     * may run before the first successful load.
     */
    protected PsychoOrderDetailModel psychoOrderDetailModel;
    protected PsychoConsultOrderItemDetailPresent psychoConsultOrderItemDetailPresent;
    /**
     * Left null here; subclasses that send order actions create it in their own initData.
     */
    protected PsychoConsultOrderProcessPresent psychoConsultOrderProcessPresent;
    /**
     * Keeps the dialog last shown by a subclass so that a later callback can dismiss it.
     */
    protected Dialog dialog;
    /** Hang-up time of a call placed from this screen, in milliseconds. */
    protected long hungUptime;
    protected String orderId;
    /**
     * At most one countdown runs at a time; setTimeCount and cancelTimeCount replace or clear this
     * field.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData, so a subclass that binds its views in its own
        // onCreate finds them in this layout. initData itself touches no view.
        setContentView(R.layout.activity_psycho_order_info_detail_layout);
        initData();
    }

    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        psychoConsultOrderItemDetailPresent = new PsychoConsultOrderItemDetailPresent(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its tick and finish callbacks from updating a destroyed screen.
        cancelTimeCount();
    }

    /** Loads the order again; the screen is laid out anew once it comes. */
    public void refreshData() {
        psychoConsultOrderItemDetailPresent.getPsychoConsultantOrderDetail(orderId);
    }

    /** Lays out the screen for the loaded order. */
    public abstract void initView();

    @Override
    public void onObtainOrderDetail(PsychoOrderDetailModel model) {
        // A null order keeps the previously loaded one and the current layout, so the screen stays
        // as it was.
        if (model == null) {
            ToastUtils.setToast("数据获取失败");
            return;
        }
        // The model is stored before initView because the subclass's layout code reads it through
        // this field.
        psychoOrderDetailModel = model;
        title.setTitle("订单详情");
        initView();
    }

    @Override
    public void onGetFailed() {
        ToastUtils.setToast("数据获取失败");
    }

    @Override
    public void onGetDetailFailed() {
    }

    @Override
    public void onObtainDetail(PsychoDetailModel psychoDetailModel) {
    }

    /** A new state is being laid out: the countdown of the previous one stops. */
    public void setOrderState(int orderState) {
        // Cancelling first means that a subclass starting a countdown for the new state never
        // leaves the old one ticking beside it.
        cancelTimeCount();
    }

    public void updateOrderState(int orderState) {
        order_state_tv.setVisibility(View.VISIBLE);
    }

    /** The refund of a cancelled order (states 7 and 9). */
    public void updateOrderRefund(int orderState) {
        // Only states 7 and 9 show the refund line. Every other state hides it, so a reload after
        // a state change clears a stale refund.
        if (orderState == 7 || orderState == 9) {
            order_refund_tv.setVisibility(View.VISIBLE);
            order_refund_tv.setText("退款金额：￥" + psychoOrderDetailModel.getRefundFee());
        } else {
            order_refund_tv.setVisibility(View.GONE);
        }
    }

    /** The order's number, times and amount. */
    public void updateOrderInfo() {
        order_no_info.setText("订单编号：" + psychoOrderDetailModel.getOrderNo());
        order_create_time_info.setText("下单时间：" + psychoOrderDetailModel.getCreateTime());
        order_consult_time_info.setText("咨询时间：" + psychoOrderDetailModel.getConsultationTime());
        order_amount_info.setText("实付金额：￥" + psychoOrderDetailModel.getRealFee());
    }

    public void updateFunctionBottomBtn(int orderState) {
        // The base only makes the private-message button visible; subclasses set its text and
        // click action.
        consultant_sixin.setVisibility(View.VISIBLE);
    }

    public void updateOrderBottomBtn(int orderState) {
        // The base hides the confirm group so that a reload out of a state that showed it does not
        // leave it on screen; subclasses show it where needed.
        conform_groups.setVisibility(View.GONE);
    }

    /**
     * The visitor's intake form of this order: type 2 edits it, type 1 shows it.
     */
    public void enterSelfInfo(int type) {
        // The order id is turned into a string by concatenation, while the talker and visitor ids
        // go as ints. good_at_type is always 2 from this screen.
        Intent intent = new Intent(this, PsychologyVisitorDetailInfoActivity.class);
        Bundle args = new Bundle();
        args.putInt("talkerId", psychoOrderDetailModel.getTalkerId());
        args.putInt("good_at_type", 2);
        args.putInt("order_info_type", type);
        args.putInt("order_info_visitor_id", psychoOrderDetailModel.getStudentId());
        args.putString("order_id", "" + psychoOrderDetailModel.getId());
        intent.putExtras(args);
        startActivity(intent);
    }

    /** The service assistant's contact sheet. */
    public void assistant() {
        new AssistantBottomDialog(this).show();
    }

    /** The consent of the order between visitor and counsellor. */
    public void showBuyInfo() {
        PsychoPayBottomDialog buyInfoDialog = new PsychoPayBottomDialog(this);
        buyInfoDialog.setVisiTv("来访者：" + psychoOrderDetailModel.getNickname());
        buyInfoDialog.setConsultant("咨询师：" + psychoOrderDetailModel.getTalkerNickName());
        buyInfoDialog.show();
    }

    /** The name of a cancel reason, from the cached dictionary ("" when unknown). */
    public String getRefundReason(int orderCancelType) {
        try {
            // Reads the cached tag JSON, takes the cancel-reason entry and returns the name of the
            // first child whose value equals orderCancelType. Any exception on the way, such as a
            // missing cache or a null entry, is caught and logged. The caller then gets the empty
            // string, as it also does when no child matches, for example type 3 against children
            // valued 1 and 2.
            Map<String, String> tags = JsonUtil.parseJsonObject(new JSONObject(MMKVUtils.getString(Constant.TAG_KEY)));
            TagModel tagModel = JsonUtil.getObjFromJsonStr(tags.get(TagConstant.CANELRESEANID), TagModel.class);
            for (TagModel.ChildList child : tagModel.getChildList()) {
                if (child.getDicValue() == orderCancelType) {
                    return child.getDicName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** Whole hours from now until a time of the form yyyy-MM-dd HH:mm:ss (negative once past). */
    public long getHourDifference(String time) {
        // Division truncates toward zero, so a time 90 minutes ahead gives 1 and one 30 minutes
        // past gives 0. An unreadable time also gives 0.
        return processCurrentTime1(time) / (3600 * 1000L);
    }

    /** Milliseconds from now until a time of the form yyyy-MM-dd HH:mm:ss (0 when unreadable). */
    public long processCurrentTime1(String time) {
        try {
            // The pattern is parsed in the device's default time zone. A parse failure or a null
            // time lands in the catch and returns 0, which callers cannot tell apart from a time
            // equal to now.
            long target = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            return target - DateUtils.curTimeMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Counts down the given milliseconds each second, as h小时m分s秒, then calls overTime. */
    public void setTimeCount(long millis, final TimeCountUtil.OverTime overTime) {
        // Any running countdown is stopped first, and a zero or negative span starts nothing, so
        // overTime is not called for a time already past.
        cancelTimeCount();
        if (millis <= 0) {
            return;
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining milliseconds become whole seconds, then hours, minutes and
                // seconds: 3,723,000 ms gives 3723 s, shown as 1小时2分3秒.
                long seconds = millisUntilFinished / 1000;
                overTime.updateTime(seconds / 3600 + "小时" + seconds % 3600 / 60 + "分" + seconds % 60 + "秒");
            }

            @Override
            public void onFinish() {
                overTime.overTime();
            }
        }.start();
    }

    /**
     * Nulling the field after cancelling lets a later call, from onDestroy or setOrderState, do
     * nothing.
     */
    private void cancelTimeCount() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
