// Stand-in for TUIChat's C2CChatPresenter (com.tencent.qcloud.tuikit.tuichat.presenter): the
// one-to-one chat over the IM SDK. It loads the stored history, sends text and custom messages,
// shows what is sent and what arrives from the other user, and applies a change made to a shown
// message.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMManagerImpl;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.interfaces.ChatMessageSendListener;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatUtils;

import java.util.ArrayList;
import java.util.List;

public class C2CChatPresenter {

    private static final int HISTORY_COUNT = 50;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChatInfo chatInfo;
    private Context context;
    private MessageAdapter adapter;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (chatInfo != null && TextUtils.equals(chatInfo.getId(), msg.getUserID())) {
                show(ChatMessageBuilder.parseMessage(msg));
            }
        }
    };

    public void initListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    public void removeListener() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMessageAdapter(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows the stored messages of this chat, oldest first. */
    public void loadMessages() {
        if (chatInfo == null) {
            return;
        }
        // Loads one fixed page of 50 messages and never asks for older ones, where TUIChat loads
        // the history page by page.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), HISTORY_COUNT, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        final List<TUIMessageBean> beans = new ArrayList<>();
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            TUIMessageBean bean = ChatMessageBuilder.parseMessage(messages.get(i));
                            if (bean != null) {
                                beans.add(bean);
                            }
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.setMessages(beans);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    public void sendTextMessage(String text) {
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
                show(ChatMessageBuilder.parseMessage(sent));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * The typing and online-only flags are ignored here, unlike TUIChat, which passes online-only
     * on to the IM SDK. Only the custom element's data bytes are sent, so any description or
     * extension on the built message does not go out.
     */
    public void sendCustomMessage(final TUIMessageBean message, boolean needTyping, boolean onlineUserOnly,
                                  final IUIKitCallback<TUIMessageBean> callBack) {
        if (message == null || message.getV2TIMMessage() == null || chatInfo == null) {
            return;
        }
        byte[] data = message.getV2TIMMessage().getCustomElem().getData();
        V2TIMManagerImpl.getInstance().sendC2CCustomMessage(data, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
                message.setV2TIMMessage(sent);
                message.onProcessMessage(sent);
                show(message);
                TUIChatUtils.callbackOnSuccess(callBack, message);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("TUIChat", code, desc);
                }
            }
        });
    }

    /** The shown message's data was changed in place: it is read again and its row redrawn. */
    public void modifyMessage(final TUIMessageBean message, final ChatMessageSendListener listener) {
        // Only the local copy is read again, and success is always reported, where TUIChat's
        // presenter asks the IM SDK to modify the message on the server and reports that result.
        message.onProcessMessage(message.getV2TIMMessage());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.updateMessage(message);
                }
                if (listener != null) {
                    listener.onMessageSuccess();
                }
            }
        });
    }

    private void show(final TUIMessageBean bean) {
        if (bean == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.addMessage(bean);
                }
            }
        });
    }
}
