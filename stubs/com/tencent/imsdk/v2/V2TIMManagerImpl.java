// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMManagerImpl): in-memory IM. Sent C2C messages
// are stored in the conversation with the receiver; messages from other users come only from a test,
// through receiveC2CTextMessage / receiveC2CCustomMessage, and are stored and delivered to the listeners.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class V2TIMManagerImpl extends V2TIMManager {

    /** The SDK's error codes for bad parameters and for a call made while signed out. */
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManagerImpl INSTANCE = new V2TIMManagerImpl();

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AtomicLong msgSeq = new AtomicLong();
    private final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;
    private V2TIMUserFullInfo selfInfo;

    public static V2TIMManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void login(String userID, String userSig, V2TIMCallback callback) {
        MAIN.post(() -> {
            // Only emptiness is checked; the SDK has its server verify userSig, so a wrong
            // signature fails there but signs in here.
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                if (callback != null) callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
                return;
            }
            if (!userID.equals(loginUser)) {
                V2TIMConversationManager.INSTANCE.clear();
                V2TIMMessageManager.INSTANCE.clear();
            }
            loginUser = userID;
            for (V2TIMSDKListener l : sdkListeners) l.onConnectSuccess();
            if (callback != null) callback.onSuccess();
        });
    }

    @Override
    public void logout(V2TIMCallback callback) {
        MAIN.post(() -> {
            loginUser = null;
            selfInfo = null;
            V2TIMConversationManager.INSTANCE.clear();
            V2TIMMessageManager.INSTANCE.clear();
            if (callback != null) callback.onSuccess();
        });
    }

    @Override
    public String getLoginUser() {
        return loginUser;
    }

    @Override
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        MAIN.post(() -> {
            if (loginUser == null) {
                if (callback != null) callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            selfInfo = info;
            if (info != null) info.userID = loginUser;
            if (callback != null) callback.onSuccess();
        });
    }

    @Override
    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) msgListeners.add(listener);
    }

    @Override
    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    @Override
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = newMessage(userID, true);
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.setText(text);
        return send(message, callback);
    }

    /** Stores the message in the conversation with userID and answers with the stored message. */
    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = newMessage(userID, true);
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.setData(customData);
        return send(message, callback);
    }

    private String send(V2TIMMessage message, V2TIMValueCallback<V2TIMMessage> callback) {
        MAIN.post(() -> {
            if (loginUser == null) {
                if (callback != null) callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (TextUtils.isEmpty(message.userID)) {
                if (callback != null) callback.onError(ERR_INVALID_PARAMETERS, "userID is empty");
                return;
            }
            message.sender = loginUser;
            // The message goes no further than local storage; no other user or device receives it,
            // as they would through the SDK's server.
            store(message, null);
            if (callback != null) callback.onSuccess(message);
        });
        return message.msgID;
    }

    /** The stand-in's incoming side: a test posts a text message from another user. */
    public String receiveC2CTextMessage(String senderID, String text) {
        V2TIMMessage message = newMessage(senderID, false);
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.setText(text);
        MAIN.post(() -> {
            store(message, senderID);
            V2TIMUserInfo sender = userInfo(senderID);
            for (V2TIMSimpleMsgListener l : msgListeners) l.onRecvC2CTextMessage(message.msgID, sender, text);
        });
        return message.msgID;
    }

    /** The stand-in's incoming side: a test posts a custom message from another user. */
    public String receiveC2CCustomMessage(String senderID, byte[] customData) {
        V2TIMMessage message = newMessage(senderID, false);
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.setData(customData);
        MAIN.post(() -> {
            store(message, senderID);
            V2TIMUserInfo sender = userInfo(senderID);
            for (V2TIMSimpleMsgListener l : msgListeners) l.onRecvC2CCustomMessage(message.msgID, sender, customData);
        });
        return message.msgID;
    }

    /** Keeps the message in its chat history and conversation; an incoming one goes to the message listeners. */
    private void store(V2TIMMessage message, String showName) {
        V2TIMMessageManager.INSTANCE.add(message);
        V2TIMConversationManager.INSTANCE.addMessage(message, showName);
    }

    private V2TIMMessage newMessage(String userID, boolean self) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = "msg_" + msgSeq.incrementAndGet();
        message.userID = userID;
        message.self = self;
        message.sender = self ? loginUser : userID;
        return message;
    }

    private static V2TIMUserInfo userInfo(String userID) {
        V2TIMUserInfo info = new V2TIMUserInfo();
        info.userID = userID;
        // The nickname is just the user id here, whereas the SDK gives the sender's profile
        // nickname and face URL.
        info.nickName = userID;
        return info;
    }
}
