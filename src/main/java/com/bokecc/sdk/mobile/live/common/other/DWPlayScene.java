/*
 * Labels the three playback scenes and gives each a fixed int code, 0, 1 or 2, held in the public
 * field value.
 */
package com.bokecc.sdk.mobile.live.common.other;

import com.bokecc.robust.ChangeQuickRedirect;

public enum DWPlayScene {
    /**
     * 直播在线看
     */
    LIVE(0),
    /**
     * 直播间回放
     */
    REPLAY(1),
    /**
     * 文件回放
     */
    LOCAL_REPLAY(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    public int value;

    DWPlayScene(int value) {
        this.value = value;
    }
}
