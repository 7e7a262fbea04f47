// Stand-in for the picker library bundled with the CC questionnaire (com.bokecc.widget.pickerview):
// the one to three linked option lists are offered one after the other as list dialogs, and the
// picked positions go to the listener. With no first-level options there is nothing to pick.
package com.bokecc.widget.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bokecc.widget.pickerview.listener.OnOptionsSelectListener;
import com.bokecc.widget.pickerview.wheelview.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<?>> options2;
    private List<List<List<?>>> options3;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List options2, List options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    /**
     * Unlike the library's single dialog of linked wheels, each level here is a separate list
     * dialog. A level with no list, or a position past its end, passes position 0 on, and the
     * listener gets a null view.
     */
    public void show() {
        if (options1 == null || options1.isEmpty()) {
            return;
        }
        pick(options1, new Picked() {
            @Override
            public void on(final int first) {
                List<?> second = options2 == null || options2.size() <= first ? null : options2.get(first);
                pick(second, new Picked() {
                    @Override
                    public void on(final int secondPos) {
                        List<?> third = options3 == null || options3.size() <= first
                                || options3.get(first).size() <= secondPos ? null : options3.get(first).get(secondPos);
                        pick(third, new Picked() {
                            @Override
                            public void on(int thirdPos) {
                                listener.onOptionsSelect(first, secondPos, thirdPos, null);
                            }
                        });
                    }
                });
            }
        });
    }

    private interface Picked {
        void on(int position);
    }

    private void pick(List<?> items, final Picked next) {
        if (items == null || items.isEmpty()) {
            next.on(0);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        new AlertDialog.Builder(context).setTitle(title).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                next.on(which);
            }
        }).show();
    }
}
