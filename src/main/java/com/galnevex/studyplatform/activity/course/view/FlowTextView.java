/*
 * Text view that reports itself focused at all times, so TextView behaviour that depends on focus,
 * such as marquee scrolling of single-line text, runs as if the view held focus.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FlowTextView extends AppCompatTextView {
    public FlowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
