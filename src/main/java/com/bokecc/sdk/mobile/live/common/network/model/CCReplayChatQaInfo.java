/*
 * Holds replay chat messages in a TreeSet ordered by a ReplayChatMsg instance acting as the
 * comparator, and Q&A messages in a map keyed by string.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class CCReplayChatQaInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A TreeSet keeps only the first of any entries the comparator rates equal, so two chat
     * messages that compare as 0 collapse into one.
     */
    private TreeSet<ReplayChatMsg> chatMsgs = new TreeSet(new ReplayChatMsg());
    private Map<String, ReplayQAMsg> qaMsgsMap = new HashMap();

    public TreeSet<ReplayChatMsg> getChatMsgs() {
        return this.chatMsgs;
    }

    public Map<String, ReplayQAMsg> getQaMsgsMap() {
        return this.qaMsgsMap;
    }

    public void setChatMsgs(TreeSet<ReplayChatMsg> chatMsgs) {
        this.chatMsgs = chatMsgs;
    }

    public void setQaMsgsMap(Map<String, ReplayQAMsg> qaMsgsMap) {
        this.qaMsgsMap = qaMsgsMap;
    }
}
