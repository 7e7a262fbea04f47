/*
 * Helpers for the confiding chat: chatNow builds an intent for ConsultChatActivity and picks the
 * peer from the order by role, while chatEnd closes a session in two independent steps. chatEnd
 * first asks the server for the order's most recent call through getPsychoRecentChatOrderDetail,
 * whose callback passes the room id to sendCallEnd. Meanwhile chatEnd builds a JSON custom message
 * for the peer and sends it through sendCustomMessage, which wraps the IM SDK's C2C send and
 * reports success or failure as TUICore events. The network steps are asynchronous, so the custom
 * message can leave before the stop request does. getLimitNumberString and copy are small
 * standalone helpers.
 */
package com.galnevex.studyplatform.psychologicalcounseling.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.galnevex.consult.ConsultChatRecentInfoBean;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.ReportBean;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultChat;
import com.galnevex.studyplatform.psychologicalcounseling.view.ConsultChatActivity;
import com.tencent.imsdk.v2.V2TIMManagerImpl;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.TimeSyncUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心理倾诉工具类
 */
public class PsychoUtils {


    /**
     * 跳转倾诉聊天页面
     *
     * @param activity
     * @param orderDetailModel
     */
    public static void chatNow(Activity activity, PsychoOrderDetailModel orderDetailModel, int state) {

        // When state is 0, the chat opens with the order's talker as peer and identity "student".
        // Any other value, not just 1, takes the else branch, with the student as peer and
        // identity "confide". Both branches put the same extra keys; only the order differs, and
        // that does not matter to an Intent.
        if(state == 0){  //倾诉者
            int orderState = orderDetailModel.getOrderState();
            Intent intent = new Intent(activity, ConsultChatActivity.class);
            // Prefixing an empty string turns the numeric id into a String extra, so a talker id
            // of 42 is sent as "42". A receiver must read chatId as a String.
            intent.putExtra("chatId", "" + orderDetailModel.getTalkerId());
            intent.putExtra("faceUrl", orderDetailModel.getTalkerAvatarUrl());
            intent.putExtra("chatName", orderDetailModel.getTalkerNickName());
            intent.putExtra("chatType", 1);
            intent.putExtra("identity_info", "student");
            // The whole order model travels in the intent, and call_pare carries the order state
            // read above.
            intent.putExtra("order_info", orderDetailModel);
            intent.putExtra("call_pare", orderState);
            intent.putExtra("chat_confide_online_state", orderDetailModel.getServiceState());
            intent.putExtra("chat_from", "chat_from_confide");
            intent.putExtra("talk_direction", orderDetailModel.getTalkDirectionStr());
            intent.putExtra("talk_type", orderDetailModel.getTalkType());
            activity.startActivity(intent);

        }else{  //倾听者
            int orderState = orderDetailModel.getOrderState();
            Intent intent = new Intent(activity, ConsultChatActivity.class);
            // This uses the same string conversion as the other branch, but with the student's id,
            // and the student's avatar and nickname below.
            intent.putExtra("chatId", "" + orderDetailModel.getStudentId());
            intent.putExtra("faceUrl", orderDetailModel.getAvatarUrl());
            intent.putExtra("chatName", orderDetailModel.getNickname());
            intent.putExtra("chatType", 1);
            intent.putExtra("identity_info", "confide");
            intent.putExtra("order_info", orderDetailModel);
            intent.putExtra("call_pare", orderState);
            intent.putExtra("chat_confide_online_state", orderDetailModel.getServiceState());
            intent.putExtra("chat_from", "chat_from_confide");
            intent.putExtra("talk_type", orderDetailModel.getTalkType());
            intent.putExtra("talk_direction", orderDetailModel.getTalkDirectionStr());
            activity.startActivity(intent);
        }
    }

    /**
     * Caps a count for display: 98 gives "98", while 99, 100 or 500 all give "99+". Negative
     * numbers pass through unchanged, so -3 gives "-3".
     */
    public static String getLimitNumberString(int number){

        return (number < 99 ? String.valueOf(number) : "99+");
    }

    /**
     * 聊天界面结束聊天
     *
     * @param context
     * @param orderDetailModel
     */
    public static void chatEnd(Context context, PsychoOrderDetailModel orderDetailModel, int state) {
        //结束聊天
        getPsychoRecentChatOrderDetail(context, orderDetailModel.getId(), new IPsychoConsultChat() {
            @Override
            public void onObtainOrderDetail(PsychoDetailModel model) {
            }

            // This is the only callback that does work: it reports the call stopped, with a total
            // time of 0, for the room the server returned. getPsychoRecentChatOrderDetail calls
            // only this method, even when its request fails, so the other overrides stay empty.
            @Override
            public void onObtainRecentInfoOrderDetail(ConsultChatRecentInfoBean model) {
                // If the fallback bean carries a null room id, sendCallEnd sends the literal text
                // "null" as roomId because of its string concatenation.
                sendCallEnd(context, model.getRoomId(), 0);
            }

            @Override
            public void onGetFailed() {

            }

            @Override
            public void onGetRecentInfoFailed() {

            }

            @Override
            public void onSendReportSuccess() {

            }

            @Override
            public void onSendReportFailed() {

            }

            @Override
            public void onObtainOrderChange() {

            }

            @Override
            public void onSetCompleteSuccess() {

            }

            @Override
            public void onSetCompleteFailed() {

            }

            @Override
            public void onAreaCodeSuccess(List<ReportBean> list) {

            }
        });

        //发送结束的自定义消息
        ChatInfo chatInfo;
        // The end message goes to the same peer that chatNow opened for this role: the talker when
        // state is 0, and the student otherwise.
        if(state == 0){  //倾诉者
            chatInfo = new ChatInfo();
            chatInfo.setId(orderDetailModel.getTalkerId() + "");
        }else{
            chatInfo = new ChatInfo();
            chatInfo.setId(orderDetailModel.getStudentId() + "");
        }

        // This part runs as soon as the request above is queued and does not wait for it, so the
        // end message and the stop request have no fixed order.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 5);
            jsonObject.put("state", 4);
            jsonObject.put("orderId", orderDetailModel.getId());
            jsonObject.put("msgType", "倾诉服务");
            jsonObject.put("time", TimeSyncUtil.getSyncedTime());

            jsonObject.put("confirmSend", 0);
            String data = jsonObject.toString();

            // The JSON text becomes the custom element's data, which sendCustomMessage reads back
            // through getCustomElem().getData(). A null callback is passed, so chatEnd learns
            // nothing of the outcome, though a failure still fires the TUICore failure event.
            TUIMessageBean messageBean = ChatMessageBuilder.buildCustomMessage(data, "", null);
            sendCustomMessage(messageBean, chatInfo, false, null);
        } catch (JSONException e) {
            // A JSONException here only skips the end message; the stop request above has already
            // been started.
            e.printStackTrace();
        }
    }


    /**
     * 获取倾诉详情数据
     *
     * @param orderId
     */
    public static void getPsychoRecentChatOrderDetail(Context context, int orderId, IPsychoConsultChat iPsychoConsultChat) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", String.valueOf(orderId));

        ServerNetUtil.request(context, "app/talker_order/recently_call_info",
                paramsMap, new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        // An exact body of "{}" is not parsed; a new empty bean is passed on
                        // instead. The comparison is exact, so "{ }" or any other text goes to the
                        // parser.
                        if (TextUtils.equals(result, "{}")) {
                            ConsultChatRecentInfoBean pmd = new ConsultChatRecentInfoBean();
                            iPsychoConsultChat.onObtainRecentInfoOrderDetail(pmd);
                        } else {
                            ConsultChatRecentInfoBean pmd = JsonUtil.getObjFromJsonStr(result, ConsultChatRecentInfoBean.class);
                            iPsychoConsultChat.onObtainRecentInfoOrderDetail(pmd);
                        }

                    }

                    // A missing response is reported through the same callback with an empty bean,
                    // not through onGetRecentInfoFailed, so a caller cannot tell it apart from an
                    // empty reply.
                    @Override
                    public void onNoResponseError(String error) {
                        super.onNoResponseError(error);

                        ConsultChatRecentInfoBean pmd = new ConsultChatRecentInfoBean();
                        iPsychoConsultChat.onObtainRecentInfoOrderDetail(pmd);
                    }
                });
    }

    /**
     * 发送通话结束
     *
     * @param roomId
     * @param total_time
     */
    public static void sendCallEnd(Context context, String roomId, long total_time) {

        // roomId + "" turns a null room id into "null". totalTime is the decimal text of
        // total_time, so chatEnd's 0 is sent as "0".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("roomId", roomId + "");
        paramsMap.put("totalTime", total_time + "");

        Debug.d("PsychoChatPresent ", "通话开始 roomId " + roomId);
        // This request is a POST, unlike the recent-call lookup. Both overrides only defer to the
        // base listener, so the caller never hears the result.
        ServerNetUtil.requestPost(context, "app/talker/stop", paramsMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

            }


            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);

            }

        });
    }

    /**
     * 复制到粘贴板上
     * @param context
     * @param text
     */
    public static void copy(Context context,String text) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        //将文本内容放到系统剪贴板里。
        ClipData clip = ClipData.newPlainText("Label",text);
        // The text replaces the current primary clip, and the success alert follows without any
        // check of the result.
        cmb.setPrimaryClip(clip);
        CommonTools.alertSucc(context, "复制成功");
    }

    /**
     * 发送自定义消息
     *
     * @param message      待发送的自定义消息
     * @param chatInfo     会话基本信息
     * @param needTyping   是否需要发送typing消息
     * @param iUIKitCallBack 发送消息回调函数
     */
    public static String sendCustomMessage(@NonNull TUIMessageBean message, @NonNull ChatInfo chatInfo, boolean needTyping,
                                           IUIKitCallback<TUIMessageBean> iUIKitCallBack) {
        // Without an underlying IM message there is nothing to send, so null is returned in place
        // of a message id.
        V2TIMMessage v2TIMMessage = message.getV2TIMMessage();
        if (v2TIMMessage == null) {
            return null;
        }

        String msgID = null;
        // 群会话不设置单聊接收者
        String receiver = "";
        // Only non-group chats get a receiver. For groups the receiver stays empty, but the C2C
        // send call below is still used.
        if (chatInfo.getType() != ChatInfo.TYPE_GROUP) {
            receiver = chatInfo.getId();
        }
        TUIChatConfigs.getConfigs();
        // Both flags are copied from the general chat config onto the message before sending, so a
        // config change affects only messages sent after it.
        v2TIMMessage.setExcludedFromUnreadCount(TUIChatConfigs.getGeneralConfig().isExcludedFromUnreadCount());
        TUIChatConfigs.getConfigs();
        v2TIMMessage.setExcludedFromLastMessage(TUIChatConfigs.getGeneralConfig().isExcludedFromLastMessage());
        // Only the custom element's data is passed, so the SDK builds a fresh message from those
        // bytes. The returned id is available at once, while the outcome arrives later on one of
        // the two callbacks.
        msgID = V2TIMManagerImpl.getInstance().sendC2CCustomMessage(v2TIMMessage.getCustomElem().getData(), receiver,
                new V2TIMValueCallback<V2TIMMessage>() {

                   @Override
                  public void onSuccess(V2TIMMessage sentMessage) {
                    // The message object the SDK reports as sent replaces the one in the bean
                    // before the caller is told, so the callback receives the sent copy.
                    message.setV2TIMMessage(sentMessage);
                    TUIChatUtils.callbackOnSuccess(iUIKitCallBack,message);
                          //需要通知一下会话界面，刷新会话列表
                          Map<String,Object> param = new HashMap<>();
                          param.put("chatId",chatInfo.getId());
                          param.put("v2TIMMessage",sentMessage);
                          TUICore.notifyEvent("eventKeyMessageEvent","eventSubKeySendMessageSuccess",param);

                  }
                  // The failure path puts the pre-send message in the event and never calls
                  // iUIKitCallBack, so the caller's callback hears only of success.
                  @Override
                  public void onError(int code, String desc) {
                      //需要通知一下会话界面，刷新会话列表
                      Map<String,Object> param = new HashMap<>();
                      param.put("v2TIMMessage",v2TIMMessage);
                      TUICore.notifyEvent("eventKeyMessageEvent","eventSubKeySendMessageFailed",param);
                  }
                });
        Log.d("PsychoUtils" ,"ChatProviderTest1111111111 msgID " + msgID);

        return msgID;
    }
}
