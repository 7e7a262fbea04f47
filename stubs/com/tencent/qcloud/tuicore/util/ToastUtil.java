// Stand-in for TUICore's ToastUtil (com.tencent.qcloud.tuicore.util): a long toast on the main
// thread.
package com.tencent.qcloud.tuicore.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIConfig;

public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void toastLongMessage(final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TUIConfig.getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
