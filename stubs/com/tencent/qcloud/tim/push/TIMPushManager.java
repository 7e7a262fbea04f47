// Stand-in for Tencent TIMPush (com.tencent.qcloud.tim.push.TIMPushManager): the offline push
// service can't be had here. It keeps the foreground-notification switch the app sets; it posts
// no notifications.
package com.tencent.qcloud.tim.push;

public class TIMPushManager {

    private static final TIMPushManager INSTANCE = new TIMPushManager();

    private boolean postNotificationInForegroundDisabled;

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    public void disablePostNotificationInForeground(boolean disable) {
        postNotificationInForegroundDisabled = disable;
    }
}
