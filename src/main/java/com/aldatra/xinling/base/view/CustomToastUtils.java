/*
 * Shows a short text toast centred on the screen instead of at its default bottom position.
 */
package com.aldatra.xinling.base.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕居中的提示。
 */
public class CustomToastUtils {

    public static void showCustomToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
