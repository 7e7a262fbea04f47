// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): one or two linked wheels
// of options (the second wheel lists the entries of the first wheel's current item). An item shows its
// getPickerViewText() when it has one, else its toString().
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses platform NumberPicker wheels instead of the library's own views, and at most two of them,
 * so confirm always reports 0 as the third index.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options1 = new ArrayList<>();
    private List<? extends List<?>> options2;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items) {
        this.options1 = options1Items == null ? new ArrayList<>() : options1Items;
        this.options2 = options2Items;
        if (wheel1 != null) {
            fill(wheel1, options1);
            fillSecond();
        }
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        wheel1 = new NumberPicker(context);
        wheels.addView(wheel1);
        fill(wheel1, options1);
        if (options2 != null) {
            wheel2 = new NumberPicker(context);
            wheels.addView(wheel2);
            wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond());
            fillSecond();
        }
    }

    private void fillSecond() {
        if (wheel2 == null) return;
        int i = wheel1.getValue();
        List<?> items = options2 != null && i < options2.size() ? options2.get(i) : null;
        fill(wheel2, items == null ? new ArrayList<>() : items);
    }

    @Override
    protected void onConfirm(View clickedView) {
        if (listener == null || options1.isEmpty()) return;
        listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, clickedView);
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = text(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    private static String text(Object item) {
        if (item == null) return "";
        try {
            // Reflection shows any item with a public getPickerViewText this way; the library uses
            // it only for items implementing IPickerViewData.
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }
}
