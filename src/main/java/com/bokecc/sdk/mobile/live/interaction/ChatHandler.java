/*
 * Connects chat-related socket events on a LiveRoomManager to DWLiveListener callbacks, and sends
 * public and private chat messages back through the same manager. Each register method adds one
 * listener under a fixed event name. When that event fires, the listener takes the first argument
 * as a string, usually parses it as JSON into a model object or a single field, and posts the
 * matching callback to the main thread through the shared handler. Every send method, and every
 * event listener except the custom message one, checks templateInfo.hasChat() when it runs rather
 * than at registration. Payloads that fail to parse are logged or printed and dropped without a
 * callback.
 */
package com.bokecc.sdk.mobile.live.interaction;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.common.util.TimeUtil;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理聊天的类
 */
public final class ChatHandler {

    /**
     * Log tag passed to ELog in most handlers; the silence handler passes the same text as a
     * literal instead.
     */
    private static final String TAG = "SocketChatHandler";
    /**
     * Passed to onInformation when a send method finds the template has no chat rights; no socket
     * emit happens in that case.
     */
    private static final String chatDeniedMessage = "您没有聊天的权限";

    /**
     * Bound to the main Looper so every posted Runnable, and thus every listener callback below,
     * runs on the main thread whatever thread delivers socket events; one instance is shared by
     * all listeners this object registers.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 注册聊天审核回调
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo  TemplateInfo对象
     */
    public void registerChatLogManage(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        // A missing listener or manager means nothing is registered and no error is reported;
        // templateInfo is captured as given and is only used when an event arrives.
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("chat_log_manage",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        // The chat-rights check runs on each event against the captured
                        // templateInfo, so events are dropped while hasChat() is false.
                        if(!templateInfo.hasChat()) {
                            return;
                        }
                        // The payload is forwarded as its raw string without JSON parsing; the
                        // event must carry at least one argument, since args[0] is read directly.
                        final String message = args[0].toString();
                        // Only the final local string is captured, so the Runnable does not hold
                        // on to the args array.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onChatMessageStatus(message);
                            }
                        });
                    }
                });
    }

    /**
     * 注册私聊事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerPrivateChat(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        // Unlike the chat log handler, this one also refuses to register without templateInfo.
        if (listener == null || liveRoomManager == null || templateInfo == null) {
            return;
        }
        liveRoomManager.addListener("private_chat",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }
                        try {
                            // Malformed JSON throws JSONException here, which the catch below
                            // logs; the listener is then not called for this event.
                            final JSONObject jsonResult = new JSONObject(args[0].toString());
                            // The PrivateChatInfo is built on the thread that delivers the event,
                            // and only the finished object is handed to the main thread.
                            final PrivateChatInfo privateChatInfo = new PrivateChatInfo(jsonResult);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPrivateChat(privateChatInfo);
                                }
                            });
                        } catch (JSONException e) {
                            // Only the exception message is logged; the caller gets no notice that
                            // a private chat was lost.
                            ELog.e(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * 注册私聊自己事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerPrivateChatSelf(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        // Same flow as registerPrivateChat, but for the private_chat_self event, delivered through
        // onPrivateChatSelf.
        if (listener == null || liveRoomManager == null || templateInfo == null) {
            return;
        }
        liveRoomManager.addListener("private_chat_self",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }
                        try {
                            final JSONObject jsonResult = new JSONObject(args[0].toString());
                            final PrivateChatInfo privateChatInfo = new PrivateChatInfo(jsonResult);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPrivateChatSelf(privateChatInfo);
                                }
                            });
                        } catch (JSONException e) {
                            ELog.e(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * 注册公聊消息事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerPublicChatMessage(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        // Only listener and manager are required here; templateInfo is used later inside the event
        // callback.
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("chat_message",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }
                        try {
                            final JSONObject jsonMessage = new JSONObject(args[0].toString());
                            // Public chat payloads become a ChatMessage with the constructor flag
                            // set to true, the same form the silence handler builds.
                            final ChatMessage chatMessage = new ChatMessage(jsonMessage, true);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPublicChatMessage(chatMessage);
                                }
                            });
                        } catch (JSONException e) {
                            ELog.e(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * 注册禁言数据通知监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerSilenceUserChatMessage(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        if (listener == null || liveRoomManager == null || templateInfo == null) {
            return;
        }
        // Silenced-user messages arrive on their own event and are parsed exactly like public
        // chat, but go to onSilenceUserChatMessage so the UI can treat them separately.
        liveRoomManager.addListener("silence_user_chat_message",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }

                        try {
                            final JSONObject jsonMessage = new JSONObject(args[0].toString());
                            final ChatMessage chatMessage = new ChatMessage(jsonMessage, true);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSilenceUserChatMessage(chatMessage);
                                }
                            });
                        } catch (JSONException e) {
                            // Uses a literal tag that matches TAG.
                            ELog.e("SocketChatHandler", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 注册取消禁言事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerUnbanChat(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        if (listener == null || liveRoomManager == null || templateInfo == null) {
            return;
        }
        liveRoomManager.addListener("unban_chat",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }
                        try {
                            JSONObject jsonResult = new JSONObject(args[0].toString());
                            // getInt throws JSONException when mode is absent or not numeric, so
                            // such an event reaches the catch and no callback is posted.
                            final int mode = jsonResult.getInt("mode");

                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    listener.onUnBanChat(mode);
                                }
                            });

                        } catch (JSONException e) {
                            // Failures here go to printStackTrace rather than ELog, unlike the
                            // private and public chat handlers.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注册删除聊天内容事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerBanDeleteChat(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        if (listener == null || liveRoomManager == null || templateInfo == null) {
            return;
        }
        liveRoomManager.addListener("ban_delete_chat",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }
                        try {
                            JSONObject jsonResult = new JSONObject(args[0].toString());
                            // Events without a viewerId are dropped silently, before any callback
                            // is posted.
                            if (!jsonResult.has("viewerId"))
                                return;
                            // The id is read on the event thread and captured as a final string
                            // for the posted Runnable.
                            final String viewerId = jsonResult.getString("viewerId");
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    listener.onBanDeleteChat(viewerId);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注册聊天置顶事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerChatTop(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        if (listener == null || liveRoomManager == null || templateInfo == null) {
            return;
        }
        liveRoomManager.addListener("chat_top",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }
                        try {
                            JSONObject jsonResult = new JSONObject(args[0].toString());
                            // Each chat_top event carries one item, built into a single
                            // CCChatTopBean.
                            CCChatTopBean bean = new CCChatTopBean(jsonResult);
                            // The bean is wrapped in a one-element list so the list-based
                            // onChatTop callback can be used; for example, one event yields a list
                            // of size 1.
                            final List<CCChatTopBean> topBeans = new ArrayList<>();
                            topBeans.add(bean);

                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    listener.onChatTop(topBeans);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注册聊天取消置顶事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerUnChatTop(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        if (listener == null || liveRoomManager == null || templateInfo == null) {
            return;
        }
        liveRoomManager.addListener("chat_top_cancel",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }
                        try {
                            JSONObject jsonResult = new JSONObject(args[0].toString());
                            // Without a chatIds key nothing is posted at all; with the key present
                            // a callback always follows, even if the list is empty.
                            if(jsonResult.has("chatIds")) {
                                // optJSONArray returns null when chatIds is not an array, so for
                                // example {"chatIds":"x"} posts an empty list, while
                                // {"chatIds":["a","b"]} posts ["a","b"].
                                JSONArray jsonArray = jsonResult.optJSONArray("chatIds");
                                List<String> chatIds = new ArrayList<>();
                                if(jsonArray != null && jsonArray.length() > 0){
                                    for(int i =0 ; i < jsonArray.length() ; i++) {
                                        // optString converts each element to its string form, so
                                        // numeric ids arrive as strings.
                                        chatIds.add(jsonArray.optString(i));
                                    }
                                }

                                final List<String> chatIdsData = chatIds;
                                handler.post(new Runnable(){
                                    @Override
                                    public void run() {
                                        listener.onUnChatTop(chatIdsData);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注册后端自定义消息事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     */
    public void registerCustomMessage(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        // Custom messages take no templateInfo and skip the chat-rights check, so they reach the
        // listener even when chat is off.
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("custom_message",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {
                        try {
                            JSONObject jsonMessage = new JSONObject(args[0].toString());
                            // Only the message field is forwarded; if it is missing, getString
                            // throws, the error is logged, and no callback is made.
                            final String message = jsonMessage.getString("message");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCustomMessage(message);
                                }
                            });
                        } catch (JSONException e) {
                            ELog.e(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送公聊消息
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     * @param msg 消息
     */
    public void sendChatMessage(DWLiveListener listener,  LiveRoomManager liveRoomManager, TemplateInfo templateInfo, String msg) {

        // Missing manager or template returns silently without telling the listener; listener
        // itself may be null.
        if (liveRoomManager == null || templateInfo == null) {
            return;
        }
        // Without chat rights the denial text goes to onInformation directly on the caller's
        // thread, not through the main-thread handler.
        if(!templateInfo.hasChat()) {
            if(listener != null) {
                listener.onInformation(chatDeniedMessage);
            }
            return;
        }

        // The text is emitted unchanged, with no length or empty check, on the same chat_message
        // event name that registerPublicChatMessage listens on.
        liveRoomManager.emit("chat_message", msg);
    }

    /**
     * 注册禁言事件监听
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     */
    public void registerBanChat(final DWLiveListener listener, LiveRoomManager liveRoomManager, final TemplateInfo templateInfo) {
        // Mirrors registerUnbanChat: the mode integer from the payload is passed to onBanChat on
        // the main thread.
        if (listener == null || liveRoomManager == null || templateInfo == null) {
            return;
        }
        liveRoomManager.addListener("ban_chat",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {

                        if(!templateInfo.hasChat()) {
                            return;
                        }

                        try {
                            JSONObject jsonResult = new JSONObject(args[0].toString());
                            // A missing or non-numeric mode throws here and the event is dropped
                            // after printStackTrace.
                            final int mode = jsonResult.getInt("mode");

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onBanChat(mode);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 发送公聊消息
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     * @param message 消息
     */
    public void postChatMessage(DWLiveListener listener, LiveRoomManager liveRoomManager, TemplateInfo templateInfo, String message) {

        // Same checks and the same chat_message emit as sendChatMessage; the two differ only in
        // parameter name.
        if (liveRoomManager == null || templateInfo == null) {
            return;
        }
        if(!templateInfo.hasChat()) {
            if(listener != null) {
                listener.onInformation(chatDeniedMessage);
            }
            return;
        }

        liveRoomManager.emit("chat_message", message);
    }

    /**
     * 发送私聊消息
     * @param listener  DWLiveListener对象
     * @param liveRoomManager  LiveRoomManager对象
     * @param templateInfo TemplateInfo对象
     * @param viewer Viewer对象，发送者用户信息
     * @param toUserId 接收者用户id
     * @param msg 消息
     */
    public void sendPrivateChat(DWLiveListener listener, LiveRoomManager liveRoomManager, TemplateInfo templateInfo, Viewer viewer, String toUserId, String msg) {
        // The sender viewer is required because its id and name fill the outgoing message;
        // toUserId and msg are not checked.
        if (liveRoomManager == null || templateInfo == null || viewer == null) {
            return;
        }
        if(!templateInfo.hasChat()) {
            if(listener != null) {
                listener.onInformation(chatDeniedMessage);
            }
            return;
        }

        PrivateChatInfo privateChatInfo = new PrivateChatInfo();
        // The sender role is always set to "student", and the timestamp comes from TimeUtil at
        // send time, not from the server.
        privateChatInfo.setFromUserId(viewer.getId())
                .setFromUserName(viewer.getName())
                .setFromUserRole("student")
                .setToUserId(toUserId)
                .setMsg(msg)
                .setTime(TimeUtil.getCurrentTime());
        // The built info is serialized by PrivateChatInfo itself and emitted on private_chat, the
        // same event name registerPrivateChat listens on.
        liveRoomManager.emit("private_chat", privateChatInfo.getPrivateChatJsonStr());
    }
}
