/*
 * Renders one consultation-order custom message in the chat list and, as it is bound, drives the
 * order's steps from the message's state number. layoutVariableViews reads the viewer's role and
 * the chat partner's id from the adapter's OrderUserInfo, then picks the bubble text, the button
 * label and which views show for each state. For states 1, 2, 4 and 5 it calls a process method,
 * which mainly posts an order or room id on LiveDataBus. In states 2, 4 and 5 that method also
 * writes confirmSend = 2 back into the custom element's JSON and calls the presenter's
 * modifyMessage, so a later bind of the same message skips the step. In state 1 a "student" can
 * tap the button within ten minutes to set state 2, which on success posts the order id and sends
 * a new state 7 message. The role and chatUserId fields persist on the reused holder between
 * binds.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galnevex.livedatabus.LiveDataBus;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ConsultCustomHelloMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.OrderUserInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ConsultCustomMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.interfaces.ChatMessageSendListener;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.TimeSyncUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list binds a holder for each consultation custom message; the three TextViews it holds are
 * looked up once in the constructor and reused for every message bound to this holder.
 */
public class ConsultCustomMessageHolder extends MessageContentHolder {

    public static final String TAG = "ConsultCustomMessageHolder";

    /**
     * The tag used by every Log and Debug call in this class.
     */
    private static final String LOG_TAG = "ConsultMessageView";

    private TextView textView;
    private TextView timeView;
    private TextView stateView;
    /**
     * Compared against "student" and "confide" throughout. It starts empty, and if the adapter has
     * no OrderUserInfo at bind time it keeps the value from the holder's previous bind.
     */
    private String role = "";
    /**
     * The chat partner's user id, used only in state 4 to choose the end text; it stays null until
     * an OrderUserInfo is present.
     */
    private String chatUserId;

    /**
     * The layout returned by getVariableLayout must contain these three ids, or the fields stay
     * null and the first setText in layoutVariableViews throws.
     */
    public ConsultCustomMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.consult_custom_message_tv);

        stateView = itemView.findViewById(R.id.confirm_tv);
        timeView = itemView.findViewById(R.id.time_tv);
    }


    /**
     * The layout inflated into the message bubble that holds the message text, state button and
     * time views.
     */
    @Override
    public int getVariableLayout() {
        return R.layout.consult_custom_message_layout;
    }

    // state: 1 待确认, 2 已确认, 4 结束倾诉, 5 超时, 6 待评价, 7 准备就绪
    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {

        // Both casts assume this holder lives in a MessageRecyclerView whose adapter is a
        // MessageAdapter; any other list throws ClassCastException here.
        MessageAdapter messageAdapter = (MessageAdapter) ((MessageRecyclerView) getRecyclerView()).getAdapter();
        OrderUserInfo orderUserInfo = messageAdapter.getOrderUserInfo();

        if (orderUserInfo != null) {
            role = orderUserInfo.getRole();
            chatUserId = orderUserInfo.getUserId();
        }


        // These defaults apply to any message that is not a ConsultCustomMessageBean: state -1
        // falls through to the default branch and the text is empty. Because the state can only be
        // set from the bean, the casts inside the numbered cases are reached only with a bean.
        String msgText = "";
        int state = -1;
        long time = -1;

        if (msg instanceof ConsultCustomMessageBean) {
            ConsultCustomMessageBean customMessage = (ConsultCustomMessageBean) msg;
            msgText = customMessage.getText();
            state = customMessage.state();
            time = customMessage.time();
        }


        if (!msg.isSelf()) {
            textView.setTextColor(textView.getResources().getColor(TUIThemeManager.getAttrResId(textView.getContext(), com.tencent.qcloud.tuikit.tuichat.R.attr.chat_other_custom_msg_text_color)));
        } else {
            textView.setTextColor(textView.getResources().getColor(TUIThemeManager.getAttrResId(textView.getContext(), com.tencent.qcloud.tuikit.tuichat.R.attr.chat_self_custom_msg_text_color)));
        }

        // The formatted start time is prepared for every state, but timeView is hidden here. Only
        // states 4 and 7 show it, and state 4 replaces the text with the end time.
        String timeStr = DateUtils.formatDateToString(new Date(time), "yyyy-MM-dd HH:mm");

        timeView.setText("开始时间: " + timeStr);
        timeView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);

        // These resets are needed because holders are reused: state 5 hides msgArea and the text
        // and shows tip_tv, and without this block a later message bound to the same holder would
        // keep that look.
        textView.setVisibility(View.VISIBLE);
        msgArea.setVisibility(View.VISIBLE);
        tip_tv.setVisibility(View.GONE);
        if (msg.isSelf()) {
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.VISIBLE);
        } else {
            leftUserIcon.setVisibility(View.VISIBLE);
            rightUserIcon.setVisibility(View.GONE);
        }

        Log.d(LOG_TAG, "layoutVariableViews getSender " + msg.getSender() + " useid " + msg.getUserId());
        Log.d(LOG_TAG, "layoutVariableViews state " + state + " role " + role);
        Log.d(LOG_TAG, "layoutVariableViews megid " + msg.getV2TIMMessage().getMsgID());

        switch (state) {
            case 1:

                // The hello payload carries its own creation time, which is compared with the
                // server-synced clock, not with time().
                ConsultCustomMessageBean consultMessage = (ConsultCustomMessageBean) msg;
                ConsultCustomHelloMessage consultCustomHelloMessage = consultMessage.getMsg();
                long curTime = TimeSyncUtil.getSyncedTime();
                long orderTime = consultCustomHelloMessage.time;
                // Example: hello time 12:00:00 and synced now 12:10:01 gives 601000 ms, which is
                // over 600000, so the label reads expired. A hello time more than ten minutes in
                // the future also counts, since the difference is absolute.
                if (isDifferenceGreaterThanTenMinutes(curTime, orderTime)) {
                    stateView.setBackgroundResource(R.drawable.bg_999999_4_shape);
                    stateView.setText("已过期");
                    stateView.setTextColor(stateView.getContext().getResources().getColor(R.color.consult_font_white_color));
                } else {
                    // Only the student gets the filled, actionable button; every other role sees
                    // an outlined pending label that the click handler below ignores.
                    if ("student".equals(role)) {

                        stateView.setBackgroundResource(R.drawable.bg_0070f5_4_shape);
                        stateView.setText("开始确认");
                        stateView.setTextColor(stateView.getContext().getResources().getColor(R.color.consult_font_white_color));
                    } else {
                        stateView.setBackgroundResource(R.drawable.bg_round_0070f5_4_shape);
                        stateView.setText("待确认");
                        stateView.setTextColor(stateView.getContext().getResources().getColor(R.color.consult_font_color));
                    }
                }

                // Runs on every bind of a state 1 message, so its bus posts can repeat as the list
                // scrolls.
                processConfideStartMessage(consultMessage);

                // The state is captured at bind time. A later click also checks the message's
                // current state, which a confirm has set to 2 (the modify reads it in again).
                int finalState = state;
                // Expiry is checked again at tap time, because the bubble may have been shown
                // before the ten minutes ran out. The confirm then needs all three conditions: the
                // role is student, the state at bind time was 1, and the payload state is still 1.
                stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConsultCustomMessageBean clickedMessage = (ConsultCustomMessageBean) msg;
                        clickedMessage.state();
                        Log.d(LOG_TAG, "setOnClickListener megid " + msg.getV2TIMMessage().getMsgID() + " finalState " + finalState);
                        Log.d(LOG_TAG, "setOnClickListener ((ConsultCustomMessageBean) msg) "
                                + (clickedMessage.getMsg() == null ? "" : clickedMessage.getMsg().toString()));
                        ConsultCustomHelloMessage helloMessage = clickedMessage.getMsg();
                        // 超过10分钟的确认请求不再处理
                        if (isDifferenceGreaterThanTenMinutes(TimeSyncUtil.getSyncedTime(), helloMessage.time)) {
                            return;
                        }
                        if (role.equals("student") && finalState == 1 && helloMessage.getState() == 1) {
                            V2TIMMessage v2TIMMessage = clickedMessage.getV2TIMMessage();
                            if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                                ConsultCustomHelloMessage confirmMessage = clickedMessage.getMsg();
                                // The payload object is changed and serialized into the custom
                                // element's data before modifyMessage, so the modified message
                                // carries state 2 in its JSON.
                                confirmMessage.setState(2);
                                String data = new Gson().toJson(confirmMessage);
                                v2TIMMessage.getCustomElem().setData(data.getBytes());
                                MessageRecyclerView messageRecyclerView = (MessageRecyclerView) getRecyclerView();
                                // confirmSend is set before the asynchronous modify starts, so a
                                // second tap before the callback finds 2 and does not modify
                                // again.
                                if (confirmMessage.confirmSend != 2) {
                                    confirmMessage.confirmSend = 2;
                                    messageRecyclerView.getPresenter().modifyMessage(clickedMessage, new ChatMessageSendListener() {
                                        @Override
                                        public void onMessageSuccess() {
                                            // Only after the modify succeeds are the order id
                                            // posted and the state 7 start message sent, so the
                                            // partner's start message follows a confirmed change.
                                            LiveDataBus.get().with("data_bus_key_graphics_visitor_confirm_start").setValue(clickedMessage.getMsg().orderId);
                                            sendStartConfideMessage();
                                        }

                                        @Override
                                        public void onMessageFail() {

                                        }
                                    });
                                    Debug.d(LOG_TAG, "onClick getSender " + clickedMessage.getSender() + " useid " + clickedMessage.getUserId());
                                }
                            }
                        }
                    }
                });
                break;

            // The click listener is cleared because this holder may have carried a state 1
            // listener from an earlier bind.
            case 2:
                stateView.setBackgroundResource(R.drawable.bg_999999_4_shape);
                stateView.setText("已确认");
                stateView.setTextColor(stateView.getContext().getResources().getColor(R.color.consult_font_white_color));
                stateView.setOnClickListener(null);
                processConfide2Message((ConsultCustomMessageBean) msg);
                break;

            // In state 4 the state button is hidden and the time view shows the end time taken
            // from the payload's time field.
            case 4:
                stateView.setBackgroundResource(R.drawable.bg_0070f5_4_shape);
                stateView.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);


                msgText = "你好，我已结束本次倾诉~";
                
                ConsultCustomMessageBean message1 = (ConsultCustomMessageBean) msg;
                String strTime1 = DateUtils.formatDateToString(new Date(message1.getMsg().time), "yyyy-MM-dd HH:mm");
                timeView.setText("结束时间: " + strTime1);

                String endText;
                // The short line is chosen when the partner sent the message and the viewer's role
                // is "confide"; every other case gets the long closing text.
                if (msg.getSender().equals(chatUserId) && "confide".equals(role)) {
                    endText = "你好，我已结束本次倾诉~";
                } else {
                    endText = "你好，本次倾诉订单已结束，非常感谢你的信任。如果你有任何其他问题或需要进一步的支持，请随时联系咨询助理。祝你一切顺利！";
                }
                // msgText keeps the short line set above only when the sender equals the locally
                // stored userId and the role is student. Example: a student viewing their own end
                // message sees the short line, while a "confide" viewer of any message sees
                // endText.
                String id = MMKVUtils.getString("userId");
                if (!msg.getSender().equals(id) || !"student".equals(role)) {
                    msgText = endText;
                }
                processStopMessage(message1);
                break;

            // State 5 becomes a centred tip: the text, state, time, msgArea and both avatars are
            // hidden, and the outer bubble gets the tip background.
            case 5:
                stateView.setBackgroundResource(R.drawable.bg_0070f5_4_shape);

                consultMessage = (ConsultCustomMessageBean) msg;

                stateView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);


                tip_tv.setVisibility(View.VISIBLE);
                processTimeOutMessage(consultMessage);

                tip_tv.setText("订单已超时10分钟，本次倾诉服务已自动结束。如果需要继续倾诉，可以随时再次下单哦。");
                msgArea.setVisibility(View.GONE);
                msgAreaAndReply.setBackgroundResource(TUIThemeManager.getAttrResId(itemView.getContext(), R.attr.chat_bubble_tip_bg));

                leftUserIcon.setVisibility(View.GONE);
                rightUserIcon.setVisibility(View.GONE);

                break;

            // Only a student gets the evaluate button, whose tap posts an empty string on the
            // evaluate key; for other roles the button is hidden and only the fixed text shows.
            case 6:
                if ("student".equals(role)) {
                    stateView.setBackgroundResource(R.drawable.bg_0070f5_4_shape);
                    stateView.setText("去评价");
                    stateView.setTextColor(stateView.getContext().getResources().getColor(R.color.consult_font_white_color));
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveDataBus.get().with("data_bus_key_evaluate", String.class).setValue("");
                        }
                    });

                } else {
                    stateView.setVisibility(View.GONE);
                }
                msgText = "亲爱的朋友，如果您对本次倾听服务满意的话，不如给我一个好评吧！您的鼓励就是我前进的动力哦！";


                break;

            // State 7 shows the start time formatted earlier from time() and replaces the bubble
            // text with a fixed line.
            case 7:
                stateView.setBackgroundResource(R.drawable.bg_0070f5_4_shape);
                stateView.setVisibility(View.GONE);
                timeView.setVisibility(View.VISIBLE);

                msgText = "你好！我现在已经准备了。谢谢您的耐心等待，请随时开始对话吧！";

                break;


            // Unknown states, including -1 for messages that are not beans, keep the visibility
            // set above and run no process method.
            default:
                break;
        }


        // The text is set last, so each case can override msgText before it is applied.
        textView.setText(msgText);
    }

    private void checkIsSelf() {

    }


    /**
     * Acts only when the viewer's role is "confide"; a student's confirm goes through the state 1
     * click instead. The first bind with confirmSend not 2 posts the order id, writes confirmSend
     * = 2 into the element data and modifies the message, so a bind of the modified message finds
     * 2 and posts nothing more.
     */
    private void processConfide2Message(ConsultCustomMessageBean msg) {
        // 处理2同意倾诉
        // 保存发送状态,防止多次发送
        V2TIMMessage customMessage = msg.getV2TIMMessage();
        Debug.d(LOG_TAG, "processMessage getSender " + msg.getSender() + " useid " + msg.getUserId());
        if (customMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            MessageRecyclerView messageRecyclerView = (MessageRecyclerView) getRecyclerView();
            ConsultCustomHelloMessage consultCustomHelloMessage = msg.getMsg();
            Debug.d(LOG_TAG, "processMessage confirmSend " + consultCustomHelloMessage.confirmSend);
            if ("confide".equals(role)) {

                if (consultCustomHelloMessage.confirmSend != 2) {
                    // 修改发送状态
                    consultCustomHelloMessage.confirmSend = 2;

                    ConsultCustomHelloMessage message = msg.getMsg();
                    LiveDataBus.get().with("data_bus_key_graphics_receive_confirm_start").setValue(message.orderId);
                    String data = new Gson().toJson(consultCustomHelloMessage);
                    customMessage.getCustomElem().setData(data.getBytes());


                    messageRecyclerView.getPresenter().modifyMessage(msg, new ChatMessageSendListener() {
                        @Override
                        public void onMessageSuccess() {

                        }

                        @Override
                        public void onMessageFail() {

                        }
                    });

                    Debug.d(LOG_TAG, "processMessage modifyMessage " + data);
                }
            }
        }
    }

    // 收到4结束倾诉，处理确认结束
    private void processStopMessage(ConsultCustomMessageBean msg) {
        // 保存发送状态,防止多次发送
        V2TIMMessage customMessage = msg.getV2TIMMessage();
        Debug.d(LOG_TAG, "processStopMessage getSender " + msg.getSender() + " useid " + msg.getUserId() + " selfId " + selfId);

        if (customMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // Messages sent by the logged-in user are skipped, so only the receiving side posts
            // the stop event and marks it handled.
            if (TextUtils.equals(msg.getSender(), selfId)) {
                return;
            }

            MessageRecyclerView messageRecyclerView = (MessageRecyclerView) getRecyclerView();
            ConsultCustomHelloMessage customStartHelloMessage = msg.getMsg();
            Debug.d(LOG_TAG, "processStopMessage confirmSend " + customStartHelloMessage.confirmSend);

            // The state is checked again against the payload itself, not the value the switch
            // used, before the one-time stop handling runs.
            if (customStartHelloMessage.getState() == 4
                    && customStartHelloMessage.confirmSend != 2) {
                // 修改发送状态
                customStartHelloMessage.confirmSend = 2;

                LiveDataBus.get().with("data_bus_key_graphics_send_receive__stop").setValue(msg.getMsg().orderId);

                String data = new Gson().toJson(customStartHelloMessage);
                customMessage.getCustomElem().setData(data.getBytes());


                messageRecyclerView.getPresenter().modifyMessage(msg, new ChatMessageSendListener() {
                    @Override
                    public void onMessageSuccess() {

                    }

                    @Override
                    public void onMessageFail() {

                    }
                });
                Debug.d(LOG_TAG, "processStopMessage modifyMessage " + data);

            }
        }
    }

    /**
     * Follows processStopMessage step for step: the same sender skip, the same state 4 and
     * confirmSend checks, the same bus key and the same modify. Only its log text differs.
     */
    private void processEvaluateMessage(ConsultCustomMessageBean msg) {
        // 保存发送状态,防止多次发送
        V2TIMMessage customMessage = msg.getV2TIMMessage();
        Debug.d(LOG_TAG, "processEvaluateMessage getSender " + msg.getSender() + " useid " + msg.getUserId() + " selfId " + selfId);

        if (customMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            if (TextUtils.equals(msg.getSender(), selfId)) {
                return;
            }

            MessageRecyclerView messageRecyclerView = (MessageRecyclerView) getRecyclerView();
            ConsultCustomHelloMessage customStartHelloMessage = msg.getMsg();

            Debug.d(LOG_TAG, "processEvaluateMessage confirmSend " + customStartHelloMessage.confirmSend);

            if (customStartHelloMessage.getState() == 4
                    && customStartHelloMessage.confirmSend != 2) {
                // 修改发送状态
                customStartHelloMessage.confirmSend = 2;

                LiveDataBus.get().with("data_bus_key_graphics_send_receive__stop").setValue(msg.getMsg().orderId);

                String data = new Gson().toJson(customStartHelloMessage);
                customMessage.getCustomElem().setData(data.getBytes());


                messageRecyclerView.getPresenter().modifyMessage(msg, new ChatMessageSendListener() {
                    @Override
                    public void onMessageSuccess() {

                    }

                    @Override
                    public void onMessageFail() {

                    }
                });
                Debug.d(LOG_TAG, "processStopMessage modifyMessage " + data);

            }
        }
    }

    // 收到5时间过期处理
    private void processTimeOutMessage(ConsultCustomMessageBean msg) {
        // 保存发送状态,防止多次发送
        V2TIMMessage customMessage = msg.getV2TIMMessage();
        // Like the stop handler, except that it requires payload state 5 and posts the room id
        // instead of the order id.
        Debug.d(LOG_TAG, "processTimeOutMessage getSender " + msg.getSender() + " useid " + msg.getUserId() + " selfId " + selfId);

        if (customMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            if (TextUtils.equals(msg.getSender(), selfId)) {
                return;
            }

            MessageRecyclerView messageRecyclerView = (MessageRecyclerView) getRecyclerView();
            ConsultCustomHelloMessage customStartHelloMessage = msg.getMsg();
            Debug.d(LOG_TAG, "processTimeOutMessage confirmSend " + customStartHelloMessage.confirmSend);

            if (customStartHelloMessage.getState() == 5
                    && customStartHelloMessage.confirmSend != 2) {
                // 修改发送状态
                customStartHelloMessage.confirmSend = 2;

                // The timeout event carries roomId, whereas the stop and confirm events carry
                // orderId.
                LiveDataBus.get().with("data_bus_key_graphics_confirm_time_out").setValue(msg.getMsg().roomId);

                String data = new Gson().toJson(customStartHelloMessage);
                customMessage.getCustomElem().setData(data.getBytes());


                messageRecyclerView.getPresenter().modifyMessage(msg, new ChatMessageSendListener() {
                    @Override
                    public void onMessageSuccess() {

                    }

                    @Override
                    public void onMessageFail() {

                    }
                });
                Debug.d(LOG_TAG, "processTimeOutMessage modifyMessage " + data);

            }
        }
    }


    /**
     * While the hello is within ten minutes it posts a waiting-start OrderUserInfo. For a student
     * whose payload still has confirmSend not 2 it also posts room info. Neither branch sets
     * confirmSend, so both posts repeat on each bind until a confirm stores 2.
     */
    private void processConfideStartMessage(ConsultCustomMessageBean msg) {
        // 处理1开始倾诉
        V2TIMMessage customMessage = msg.getV2TIMMessage();
        Debug.d(LOG_TAG, "processConfideStartMessage getSender " + msg.getSender() + " useid " + msg.getUserId());
        if (customMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            ConsultCustomHelloMessage consultCustomHelloMessage = msg.getMsg();
            long curTime = TimeSyncUtil.getSyncedTime();
            long orderTime = consultCustomHelloMessage.time;
            if (!isDifferenceGreaterThanTenMinutes(curTime, orderTime)) {

                OrderUserInfo orderUserInfo = new OrderUserInfo();
                orderUserInfo.setOrderId(msg.getMsg().orderId);
                // The wait time uses the device clock, while the expiry check above uses the
                // synced clock. Example: hello time 12:00:00 and device time 12:03:00 give a wait
                // time of 180000.
                orderUserInfo.setWaitTime(System.currentTimeMillis() - consultCustomHelloMessage.time);
                orderUserInfo.setRoomId(msg.getMsg().roomId);
                orderUserInfo.setSurplusDuration(msg.getMsg().surplusDuration);
                LiveDataBus.get().with("graphics_confide_confide_waiting_start").setValue(orderUserInfo);
            }

            if (consultCustomHelloMessage.confirmSend != 2) {
                if ("student".equals(role)) {
                    Debug.d(LOG_TAG, "processConfideStartMessage confirmSend " + consultCustomHelloMessage.confirmSend);

                    OrderUserInfo orderUserInfo = new OrderUserInfo();
                    orderUserInfo.setRoomId(msg.getMsg().roomId);
                    orderUserInfo.setSurplusDuration(msg.getMsg().surplusDuration);
                    LiveDataBus.get().with("graphics_confide_visitor_receive_start").setValue(orderUserInfo);

                }
            }
        }
    }

    /**
     * Uses the absolute difference, so order does not matter. Exactly 600000 ms returns false, and
     * one more millisecond returns true.
     */
    public boolean isDifferenceGreaterThanTenMinutes(long currentTime, long createTime) {
        long difference = Math.abs(currentTime - createTime); // 计算时间差值
        long tenMinutes = 10 * 60 * 1000; // 10分钟的毫秒数

        if (difference > tenMinutes) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Field initializers run before the constructor body, so this is read once when the holder is
     * created and not updated if the login user changes later.
     */
    private String selfId = V2TIMManager.getInstance().getLoginUser();

    /**
     * Builds the start notice as JSON with type 5, state 7, the order id, a service label and the
     * synced time. It sends this as a custom message with the given description text and no
     * completion listener.
     */
    private void sendStartConfideMessage() {

        MessageRecyclerView messageRecyclerView = (MessageRecyclerView) getRecyclerView();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 5);
            jsonObject.put("state", 7);

            // The order id comes from the adapter's OrderUserInfo, not from the confirmed
            // message's payload. It is empty when no OrderUserInfo is set.
            OrderUserInfo orderUserInfo = ((MessageAdapter) messageRecyclerView.getAdapter()).getOrderUserInfo();

            jsonObject.put("orderId", orderUserInfo != null ? orderUserInfo.getOrderId() : "");
            jsonObject.put("msgType", "倾诉服务");
            jsonObject.put("time", TimeSyncUtil.getSyncedTime());
            Debug.d(LOG_TAG, "sendStartConfideMessage 发送开始消息 " + jsonObject);

            messageRecyclerView.getPresenter().sendCustomMessage(ChatMessageBuilder.buildCustomMessage(jsonObject.toString(), "开始倾诉", null), false, false, null);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
