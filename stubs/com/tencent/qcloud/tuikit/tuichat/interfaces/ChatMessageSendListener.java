// Stand-in for TUIChat's ChatMessageSendListener (com.tencent.qcloud.tuikit.tuichat.interfaces):
// the answer to sending or changing a message.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

public interface ChatMessageSendListener {
    void onMessageSuccess();

    void onMessageFail();
}
