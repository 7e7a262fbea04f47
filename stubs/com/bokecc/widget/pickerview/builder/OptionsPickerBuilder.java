// Stand-in for the picker library bundled with the CC questionnaire (com.bokecc.widget.pickerview):
// builds an option picker; of the styling options only the title is shown.
package com.bokecc.widget.pickerview.builder;

import android.content.Context;

import com.bokecc.widget.pickerview.listener.OnOptionsSelectListener;
import com.bokecc.widget.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, title, listener);
    }
}
