// Stand-in for the IM SDK's call-signalling message manager (V2TIMCallMessageManagerImpl, not in
// the tree): the IM cloud can't be had. A message handed to it gets an id, is kept in order, and
// its sender hears success on the main thread. Nothing arrives from outside, so the receive
// callback is only held.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.ArrayList;
import java.util.List;

public class V2TIMCallMessageManagerImpl {

    public interface CallBack {
        void onRecvNewMessage(Message message);
    }

    private static final V2TIMCallMessageManagerImpl INSTANCE = new V2TIMCallMessageManagerImpl();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Message> sentMessages = new ArrayList<>();
    private CallBack callBack;

    public static V2TIMCallMessageManagerImpl getInstance() {
        return INSTANCE;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public String sendMessage(final Message message, boolean onlineUserOnly, MessageOfflinePushInfo offlinePushInfo,
                              final V2TIMSendCallback<Message> callback) {
        final String msgId;
        synchronized (sentMessages) {
            sentMessages.add(message);
            msgId = "call-msg-" + sentMessages.size();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
        return msgId;
    }
}
