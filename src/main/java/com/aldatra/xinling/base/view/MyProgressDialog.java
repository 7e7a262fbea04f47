/*
 * Builds a waiting dialog entirely in code: a vertical, centred layout with a spinning ProgressBar
 * above a message TextView. Instances come only from createDialog. setMessage returns the dialog
 * so that it can be chained before show().
 */
package com.aldatra.xinling.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待对话框：转圈加一行文字。
 */
public class MyProgressDialog extends Dialog {

    private final TextView messageView;

    private MyProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels, so at density 2.0 the padding is 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
    }

    public static MyProgressDialog createDialog(Context context) {
        return new MyProgressDialog(context);
    }

    public MyProgressDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
