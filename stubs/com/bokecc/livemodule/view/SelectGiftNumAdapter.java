// Stand-in for com.bokecc.livemodule.view.SelectGiftNumAdapter (CC live UI module, not served): the
// list of gift counts to pick from.
package com.bokecc.livemodule.view;

import android.content.Context;
import android.widget.ArrayAdapter;

public class SelectGiftNumAdapter extends ArrayAdapter<String> {
    public SelectGiftNumAdapter(Context context, String[] counts) {
        super(context, android.R.layout.simple_list_item_1, counts);
    }
}
