// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMMessageManager): the C2C chat histories of the
// signed-in user, kept in memory; incoming messages go to the advanced message listeners.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {

    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final Map<String, List<V2TIMMessage>> histories = new HashMap<>();
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    /** A custom message to send; it is stored once sent. */
    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        // This stub ignores the description and extension arguments, unlike the SDK, which keeps
        // them on the custom element.
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.setData(data);
        message.self = true;
        return message;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Up to count messages with userID, newest first, older than lastMsg when it is given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManagerImpl.MAIN.post(() -> {
            List<V2TIMMessage> history = histories.get(userID);
            List<V2TIMMessage> page = new ArrayList<>();
            if (history != null) {
                int from = lastMsg == null ? history.size() - 1 : history.indexOf(lastMsg) - 1;
                for (int i = from; i >= 0 && page.size() < count; i--) page.add(history.get(i));
            }
            callback.onSuccess(page);
        });
    }

    /** Called on the main thread by the manager for each sent or received message. */
    void add(V2TIMMessage message) {
        List<V2TIMMessage> history = histories.get(message.userID);
        if (history == null) {
            history = new ArrayList<>();
            histories.put(message.userID, history);
        }
        history.add(message);
        if (!message.self) {
            for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(message);
        }
    }

    void clear() {
        histories.clear();
    }
}
