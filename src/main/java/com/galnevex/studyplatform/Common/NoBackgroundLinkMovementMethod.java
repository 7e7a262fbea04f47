/*
 * One shared instance is created on the first getInstance call and reused for every TextView it is
 * set on.
 */
package com.galnevex.studyplatform.Common;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/** Link clicks as LinkMovementMethod, without leaving the link highlighted. */
public class NoBackgroundLinkMovementMethod extends LinkMovementMethod {
    private static NoBackgroundLinkMovementMethod instance;

    public static NoBackgroundLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new NoBackgroundLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled = super.onTouchEvent(widget, buffer, event);
        // LinkMovementMethod selects the pressed link span, and that selection draws the
        // highlight. Clearing the selection after every event removes the highlight but keeps the
        // click result.
        Selection.removeSelection(buffer);
        return handled;
    }
}
