// Stand-in for TUIChat's TUIChatService (com.tencent.qcloud.tuikit.tuichat.TUIChatService): only
// the application context of the chat kit.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUIConfig;

public class TUIChatService {

    public static Context getAppContext() {
        return TUIConfig.getAppContext();
    }
}
