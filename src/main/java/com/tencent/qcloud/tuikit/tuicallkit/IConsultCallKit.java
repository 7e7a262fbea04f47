package com.tencent.qcloud.tuikit.tuicallkit;

import com.tencent.qcloud.tuikit.TUICommonDefine;

/**
 * What the app's consult call kit offers: its own identity, placing a call, the mute mode and the
 * float window.
 */
public abstract class IConsultCallKit {

    /**
     * setSelfInfo and call report their outcome through the callback, not through a return value.
     */
    public abstract void setSelfInfo(String nickname, String avatar, TUICommonDefine.Callback callback);

    public abstract void call(CallParme params, TUICommonDefine.Callback callback);

    public abstract void enableMuteMode(boolean enable);

    public abstract void enableFloatWindow(boolean enable);
}
