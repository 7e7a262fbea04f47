// Stand-in for com.bokecc.livemodule.view.CustomToast (CC live UI module, not served).
package com.bokecc.livemodule.view;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    /** duration 0 short, otherwise long. */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
