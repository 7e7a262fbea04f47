// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMConversationManager): the signed-in user's
// C2C conversations, kept in memory, newest first; changes go to the conversation listeners.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No conversations come from a server here, so onSyncServerStart, onSyncServerFinish and
 * onSyncServerFailed are never fired, whereas the SDK fires the sync callbacks after login.
 */
public class V2TIMConversationManager {

    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
    private long orderSeq;

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManagerImpl.MAIN.post(() -> {
            List<V2TIMConversation> all = sorted();
            // nextSeq is used as an index into the newest-first list rather than the SDK's server
            // cursor; with 5 conversations, nextSeq 2 and count 2 give the third and fourth, next
            // seq 4 and finished false.
            int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
            int to = Math.min(from + Math.max(count, 0), all.size());
            callback.onSuccess(new V2TIMConversationResult(to, to >= all.size(), new ArrayList<>(all.subList(from, to))));
        });
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManagerImpl.MAIN.post(() -> callback.onSuccess(totalUnread()));
    }

    /** Called on the main thread by the manager for each sent or received message. */
    void addMessage(V2TIMMessage message, String showName) {
        long unreadBefore = totalUnread();
        V2TIMConversation conversation = conversations.get(message.userID);
        boolean isNew = conversation == null;
        if (isNew) {
            conversation = new V2TIMConversation(message.userID);
            conversations.put(message.userID, conversation);
        }
        if (showName != null) conversation.showName = showName;
        if (!message.excludedFromLastMessage) conversation.lastMessage = message;
        if (!message.self && !message.excludedFromUnreadCount) conversation.unreadCount++;
        conversation.orderKey = ++orderSeq;
        List<V2TIMConversation> changed = Collections.singletonList(conversation);
        for (V2TIMConversationListener l : listeners) {
            if (isNew) l.onNewConversation(changed);
            else l.onConversationChanged(changed);
        }
        long unreadAfter = totalUnread();
        if (unreadAfter != unreadBefore) {
            for (V2TIMConversationListener l : listeners) l.onTotalUnreadMessageCountChanged(unreadAfter);
        }
    }

    void clear() {
        if (conversations.isEmpty()) return;
        List<String> ids = new ArrayList<>();
        for (V2TIMConversation c : conversations.values()) ids.add(c.getConversationID());
        conversations.clear();
        for (V2TIMConversationListener l : listeners) {
            l.onConversationDeleted(ids);
            l.onTotalUnreadMessageCountChanged(0);
        }
    }

    private List<V2TIMConversation> sorted() {
        List<V2TIMConversation> all = new ArrayList<>(conversations.values());
        Collections.sort(all, (a, b) -> Long.compare(b.orderKey, a.orderKey));
        return all;
    }

    private long totalUnread() {
        long total = 0;
        for (V2TIMConversation c : conversations.values()) total += c.unreadCount;
        return total;
    }
}
