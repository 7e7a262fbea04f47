/*
 * Document scene kinds, each carrying a fixed int value from 0 to 2.
 */
package com.bokecc.sdk.mobile.live.doc;

import com.bokecc.robust.ChangeQuickRedirect;

// 1.场景类型
public enum SceneType {  // 文档场景类型
    LIVE(0),    // 直播
    REPLAY(1),  // 回放
    LOCAL_REPLAY(2);  // 本地回放
    public int value;
    public static ChangeQuickRedirect changeQuickRedirect;

    SceneType(int value) {
        this.value = value;
    }
}
