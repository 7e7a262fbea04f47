// Stand-in for Tencent TUIKit's TUICore login (com.tencent.qcloud.tuicore.TUILogin): the IM cloud
// sign-in can't be had here. It signs in to the IM SDK stand-in and answers through the app's
// callbacks on the main thread; nothing is sent anywhere.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;

public class TUILogin {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The context and sdkAppId arguments are ignored in this stub, unlike the real TUILogin, which
     * uses them to initialise the IM SDK before signing in.
     */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            // The SDK's "invalid parameters" error.
            MAIN.post(() -> {
                if (callback != null) callback.onError(6017, "userID or userSig is empty");
            });
            return;
        }
        V2TIMManager.getInstance().login(userId, userSig, answer(callback));
    }

    public static void logout(TUICallback callback) {
        V2TIMManager.getInstance().logout(answer(callback));
    }

    private static V2TIMCallback answer(TUICallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        };
    }

    /** The stand-in raises no kicked-offline or sig-expired events, so listeners are not kept. */
    public static void addLoginListener(TUILoginListener listener) {
    }

    public static void removeLoginListener(TUILoginListener listener) {
    }
}
