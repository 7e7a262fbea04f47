/*
 * Completes an animated dismissal: when the dismiss animation ends, it closes the owner's window,
 * clears the dismissing flag and notifies the owner's dismiss listener.
 */
package com.bokecc.redpacket.ui.view;

import android.view.animation.Animation;

public class DismissAnimationListener extends BasePopupWindow.BaseAnimationListener {
    final BasePopupWindow owner;

    DismissAnimationListener(BasePopupWindow owner) {
        // The base listener is an inner class of BasePopupWindow, so the owner is passed as its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.popupWindow.dismiss();
        owner.dismissing = false;
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismiss();
        }
    }
}
