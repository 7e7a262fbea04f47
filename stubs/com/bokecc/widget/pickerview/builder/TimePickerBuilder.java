// Stand-in for the picker library bundled with the CC questionnaire (com.bokecc.widget.pickerview):
// builds a date picker dialog; the wheel styling options are accepted and not drawn.
package com.bokecc.widget.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bokecc.widget.pickerview.listener.OnTimeSelectChangeListener;
import com.bokecc.widget.pickerview.listener.OnTimeSelectListener;
import com.bokecc.widget.pickerview.view.TimePickerView;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private OnTimeSelectChangeListener changeListener;
    private View.OnClickListener cancelListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /**
     * Ignored here: the built view always shows the platform DatePicker's year, month and day,
     * whereas the picker library shows the wheel columns this array switches on.
     */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        return this;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int count) {
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public TimePickerBuilder isAlphaGradient(boolean alphaGradient) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, changeListener, cancelListener);
    }
}
