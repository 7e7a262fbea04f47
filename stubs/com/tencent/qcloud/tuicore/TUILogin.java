// Stand-in for Tencent TUIKit's TUICore login (com.tencent.qcloud.tuicore.TUILogin): the IM cloud
// sign-in can't be had here. It checks the login arguments and answers through the app's callbacks
// on the main thread; nothing is sent anywhere.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;

public class TUILogin {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        boolean valid = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userSig);
        MAIN.post(() -> {
            if (callback == null) return;
            if (valid) {
                callback.onSuccess();
            } else {
                // The SDK's "invalid parameters" error.
                callback.onError(6017, "userID or userSig is empty");
            }
        });
    }

    public static void logout(TUICallback callback) {
        MAIN.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    /** The stand-in raises no kicked-offline or sig-expired events, so listeners are not kept. */
    public static void addLoginListener(TUILoginListener listener) {
    }
}
