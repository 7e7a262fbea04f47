// Stand-in for Tencent TUIKit's TUICore login listener (com.tencent.qcloud.tuicore.interfaces.TUILoginListener).
// The app overrides the two events below and calls super; the stand-in raises neither.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUILoginListener {

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
