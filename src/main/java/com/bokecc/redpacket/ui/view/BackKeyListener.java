/*
 * Key listener set on a popup's content view that turns a back key press into an animated
 * dismissal when the owning popup allows key dismissal.
 */
package com.bokecc.redpacket.ui.view;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    final BasePopupWindow owner;

    BackKeyListener(BasePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the down event acts; returning true consumes the back press so it does not reach
        // the activity, while the matching up event returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && owner.keyDismissEnabled) {
                owner.dismissWithAnimation();
                return true;
            }
        }
        return false;
    }
}
