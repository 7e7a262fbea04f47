// Stand-in for com.bokecc.livemodule.DWApplication (CC live UI module, not served): the module's
// hold on the application context, taken when a live room starts.
package com.bokecc.livemodule;

import android.content.Context;

public class DWApplication {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }
}
