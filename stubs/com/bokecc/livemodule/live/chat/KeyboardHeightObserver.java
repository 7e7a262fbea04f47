// Stand-in for com.bokecc.livemodule.live.chat.KeyboardHeightObserver (CC live UI module, not served).
package com.bokecc.livemodule.live.chat;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
