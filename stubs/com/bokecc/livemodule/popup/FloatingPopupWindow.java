// Stand-in for com.bokecc.livemodule.popup.FloatingPopupWindow (CC live UI module, not served): the
// small floating window over the live room that holds the video or the slides while the other fills
// the main area.
package com.bokecc.livemodule.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bokecc.livemodule.popup.callback.MyListener;

public class FloatingPopupWindow {

    public interface FloatDismissListener {
        void dismiss();
    }

    private final PopupWindow popupWindow;
    private final FrameLayout container;
    private final MyListener myListener;
    private FloatDismissListener dismissListener;
    private int roomLayoutHeight;
    private boolean verticalScreen;

    public FloatingPopupWindow(Context context, MyListener myListener) {
        this.myListener = myListener;
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        popupWindow = new PopupWindow(container, (int) (160 * density), (int) (90 * density));
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) dismissListener.dismiss();
        });
    }

    public void show(View root) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(root, Gravity.TOP | Gravity.END, 0, roomLayoutHeight);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void addView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void removeNowView() {
        container.removeAllViews();
    }

    public void setFloatDismissListener(FloatDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setmLiveRoomLayoutHeight(int height) {
        this.roomLayoutHeight = height;
    }

    public void setVerticalScreen(boolean verticalScreen) {
        this.verticalScreen = verticalScreen;
    }

    /** Back in portrait the window returns to its place below the room. */
    public void setPortraitTranslation() {
        if (popupWindow.isShowing()) {
            popupWindow.update(0, roomLayoutHeight, -1, -1);
        }
    }

    public void onConfigurationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitTranslation();
        }
    }

    public void setLianMaiLive(boolean lianMaiLive) {
    }

    public void setLianMai(boolean lianMai) {
    }
}
