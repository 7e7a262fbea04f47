/*
 * Wraps a full-screen popup with cancel and confirm buttons. Cancel closes the popup through
 * dismiss, while confirm only calls the listener, which must be set beforehand to have any effect.
 */
package com.galnevex.studyplatform.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnevex.studyplatform.R;

/**
 * Asks before leaving a live or replay room: cancel dismisses, confirm hands over to the listener.
 */
public class ExitPopupWindow {

    public interface ConfirmExitRoomListener {
        void onConfirmExitRoom();
    }

    private final PopupWindow popupWindow;
    /**
     * Null until setConfirmExitRoomListener is called, and it can be replaced at any time.
     */
    private ConfirmExitRoomListener listener;

    public ExitPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_exit_room, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so it takes key and touch input; the background drawable is set so that
        // outside touches can close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.exit_cancel).setOnClickListener(v -> dismiss());
        // Confirm does not close the popup itself. With no listener set, a tap does nothing.
        view.findViewById(R.id.exit_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmExitRoom();
            }
        });
    }

    public void setConfirmExitRoomListener(ConfirmExitRoomListener listener) {
        this.listener = listener;
    }

    public void show(View root) {
        // root only supplies the window to attach to; the popup is centred with zero offset.
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        // Guarded by isShowing, so calling it while hidden, or twice, has no effect.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
