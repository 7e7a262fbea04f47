/*
 * Extracts the room icon from a LiveDigestInfo by walking from room to settings. The icon stays
 * null if the argument, its room or the room's settings is null.
 */
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;

public class LiveDigestBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String icon;


    public LiveDigestBean(LiveDigestInfo liveDigestInfo) {
        if (liveDigestInfo == null) {
            return;
        }
        if (liveDigestInfo.getRoom() != null) {
            if (liveDigestInfo.getRoom().getSettings() != null) {
                icon = liveDigestInfo.getRoom().getSettings().getIcon();
            }
        }
    }

    public String getIcon() {
        return icon;
    }
}
