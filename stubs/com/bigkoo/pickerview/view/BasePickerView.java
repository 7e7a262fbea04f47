// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.BasePickerView): a dialog with a
// "取消 / title / 确定" bar above the wheels; 确定 hands the choice to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    protected String title;
    protected View.OnClickListener cancelListener;
    private Dialog dialog;
    private LinearLayout container;
    private View clickedView;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** Adds the wheels under the button bar. */
    protected abstract void addWheels(LinearLayout wheels);

    /** Called when 确定 is tapped. */
    protected abstract void onConfirm(View clickedView);

    private void create() {
        FrameLayout root = new FrameLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        Button ok = new Button(context);
        ok.setText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        container.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        addWheels(wheels);
        container.addView(wheels);

        dialog = new Dialog(context);
        dialog.setContentView(root);
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(v);
            dialog.dismiss();
        });
        ok.setOnClickListener(v -> {
            onConfirm(clickedView);
            dialog.dismiss();
        });
    }

    public void show() {
        show(null);
    }

    public void show(View v) {
        clickedView = v;
        if (dialog == null) create();
        dialog.show();
    }

    /**
     * In the real library the dialog exists only for a picker built with isDialog(true), and
     * otherwise getDialog returns null. This stub builds a Dialog on first use in every case.
     */
    public Dialog getDialog() {
        if (dialog == null) create();
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        if (dialog == null) create();
        return container;
    }
}
