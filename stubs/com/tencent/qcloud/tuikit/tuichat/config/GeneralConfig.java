// Stand-in for TUIChat's GeneralConfig (com.tencent.qcloud.tuikit.tuichat.config): whether sent
// messages count as unread or as a conversation's last message (both off by default, as in the
// kit).
package com.tencent.qcloud.tuikit.tuichat.config;

public class GeneralConfig {

    private boolean excludedFromUnreadCount;
    private boolean excludedFromLastMessage;

    public boolean isExcludedFromUnreadCount() {
        return excludedFromUnreadCount;
    }

    public boolean isExcludedFromLastMessage() {
        return excludedFromLastMessage;
    }
}
