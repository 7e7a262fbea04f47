/*
 * Fills in the shared detail screen for the counsellor. initData adds the order-process presenter,
 * and onResume reloads the order each time the screen returns. initView runs the base update steps
 * overridden here in a fixed order: refund line, bottom buttons, countdown reset, order info,
 * function buttons, state text. Confirming completion goes through a dialog to the process
 * presenter, whose success callback closes the dialog and reloads the order.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultOrderProcess;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultOrderProcessPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.ConsultChatActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantCancelOrderActivity;
import com.galnevex.studyplatform.util.DialogUtils;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.xutils.x;

/**
 * Counsellor-side order detail: the visitor of the order, the visitor's intake form, the chat
 * with the visitor, cancelling the order before the consultation and confirming it complete
 * afterwards.
 */
public class ConsultantOrderInfoDetailActivity extends AbConsultantOrderInfoDetailActivity implements IPsychoConsultOrderProcess {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already set the layout and run initData, so views are bound only
        // after that; initData therefore must not touch any view.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Created alongside the base detail presenter. It sends the completion request from state
        // 5 and reports back through the callbacks at the end of this class.
        psychoConsultOrderProcessPresent = new PsychoConsultOrderProcessPresent(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means a return from the chat or cancel screens shows the
        // order's current state.
        refreshData();
    }

    @Override
    public void initView() {
        int orderState = psychoOrderDetailModel.getOrderState();
        updateOrderRefund(orderState);
        updateOrderBottomBtn(orderState);
        // setOrderState only stops the countdown, and nothing in this class starts a new one.
        setOrderState(orderState);
        updateOrderInfo();
        updateFunctionBottomBtn(orderState);
        updateOrderState(orderState);
        // The listener is set again on each reload, replacing the previous one rather than adding
        // to it.
        consultant_my_tongyishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBuyInfo();
            }
        });
    }

    @Override
    public void updateOrderState(int orderState) {
        super.updateOrderState(orderState);
        // The optional lines are hidden first so that each state shows only its own. States
        // outside the switch, such as 1 or 6, keep the state and tip texts left from the previous
        // layout.
        consultant_time_info.setVisibility(View.GONE);
        consult_evaluate_tips.setVisibility(View.GONE);
        consult_evaluate_info.setVisibility(View.GONE);
        switch (orderState) {
            case 2:
                order_state_tv.setText("待完善");
                consult_tips.setText("来访者尚未完善信息");
                break;
            case 3:
                order_state_tv.setText("待受理");
                consult_tips.setText("请查看来访者信息，了解咨询内容");
                break;
            case 4:
                order_state_tv.setText("待咨询");
                consult_tips.setText("请在预约时间联系来访者");
                break;
            case 5:
                order_state_tv.setText("待确认");
                consult_tips.setText("本次咨询时间为：");
                consultant_time_info.setVisibility(View.VISIBLE);
                // Integer division by 60, so a duration of 150 shows as 2分钟.
                consultant_time_info.setText(psychoOrderDetailModel.getUseDuration() / 60 + "分钟");
                break;
            case 7:
                order_state_tv.setText("取消中");
                consult_tips.setText("订单已取消，退款处理中");
                break;
            case 8:
                order_state_tv.setText("已完成");
                consult_tips.setText("本次咨询时间为：");
                consultant_time_info.setVisibility(View.VISIBLE);
                consultant_time_info.setText(psychoOrderDetailModel.getUseDuration() / 60 + "分钟");
                break;
            case 9:
                order_state_tv.setText("已取消");
                consult_tips.setText("订单已取消");
                break;
        }
    }

    @Override
    public void updateOrderInfo() {
        super.updateOrderInfo();
        YWImageLoader.loadCircleCrop(consultant_avater_info, psychoOrderDetailModel.getAvatarUrl());
        consultant_name.setText(psychoOrderDetailModel.getNickname());
        consultant_groups.setVisibility(View.VISIBLE);
        consultant_for_name_info.setText(psychoOrderDetailModel.getRealName());
        visitor_contact_groups.setVisibility(View.VISIBLE);
        visitor_phone_info.setText(psychoOrderDetailModel.getStudentPhone());
    }

    @Override
    public void updateFunctionBottomBtn(int orderState) {
        super.updateFunctionBottomBtn(orderState);
        consultant_my_info.setText("来访者信息");
        consultant_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterSelfInfo(1);
            }
        });
        // States 2 to 4 let the counsellor cancel; every other state offers the assistant instead,
        // so the same button changes role on reload.
        if (orderState >= 2 && orderState <= 4) {
            consultant_contact.setText("取消订单");
            consultant_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder();
                }
            });
        } else {
            consultant_contact.setText("联系助理");
            consultant_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    assistant();
                }
            });
        }
        consultant_sixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderState goes to the chat screen as call_pare, so the chat sees the state of
                // this load rather than a later one.
                chatWithVisitor(orderState);
            }
        });
    }

    @Override
    public void updateOrderBottomBtn(int orderState) {
        super.updateOrderBottomBtn(orderState);
        // The bottom bar is shown first and hidden again in the last branch, so only states 4 and
        // 5 keep it.
        bottom_groups.setVisibility(View.VISIBLE);
        reservation_tv.setVisibility(View.GONE);
        if (orderState == 4) {
            reservation_tv.setVisibility(View.VISIBLE);
            reservation_tv.setText("联系来访者");
            reservation_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chatWithVisitor(orderState);
                }
            });
        } else if (orderState == 5) {
            // In state 5 the confirm group is shown with its evaluate button hidden, leaving only
            // the confirm action.
            conform_groups.setVisibility(View.VISIBLE);
            evaluate_tv.setVisibility(View.GONE);
            conform_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is stored in the field so that onSetCompleteSuccess can close it.
                    // The first listener only dismisses it; the second sends the order id as a
                    // string and leaves the dialog open until the reply.
                    dialog = DialogUtils.showConsultDialogWithContent(ConsultantOrderInfoDetailActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            psychoConsultOrderProcessPresent.sendOrderComplete(psychoOrderDetailModel.getId() + "");
                        }
                    }, "请确认是否完成本次咨询（请与来访者达成一致）");
                    dialog.show();
                }
            });
        } else {
            bottom_groups.setVisibility(View.GONE);
        }
    }

    private void chatWithVisitor(int orderState) {
        Intent intent = new Intent(this, ConsultChatActivity.class);
        // The visitor's id is sent as a string chatId, together with their avatar and nickname,
        // and the whole order goes along as order_info.
        intent.putExtra("chatId", psychoOrderDetailModel.getStudentId() + "");
        intent.putExtra("faceUrl", psychoOrderDetailModel.getAvatarUrl());
        intent.putExtra("chatName", psychoOrderDetailModel.getNickname());
        intent.putExtra("chatType", 1);
        intent.putExtra("identity_info", "consult");
        intent.putExtra("order_info", psychoOrderDetailModel);
        intent.putExtra("call_pare", orderState);
        intent.putExtra("chat_from", "chat_from_consult");
        startActivity(intent);
    }

    private void cancelOrder() {
        Intent intent = new Intent(this, PsychologyConsultantCancelOrderActivity.class);
        intent.putExtra("talkerState", 1);
        intent.putExtra("order_id", psychoOrderDetailModel.getId());
        intent.putExtra("order_type", 1);
        // Starts the cancel screen for a result with request code 1008; the reload afterwards
        // comes from onResume.
        startActivityForResult(intent, 1008);
    }

    @Override
    public void onSetCompleteSuccess() {
        // The dialog is dismissed only if one was shown, and then the order is reloaded to show
        // its new state.
        if (dialog != null) {
            dialog.dismiss();
        }
        refreshData();
    }

    @Override
    public void onSetCompleteFailed() {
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
}
