// Stand-in for the CC SDK's application holder (com.bokecc.common.application.ApplicationData):
// keeps the application context that the SDK's helpers read.
package com.bokecc.common.application;

import android.content.Context;

public class ApplicationData {

    public static Context globalContext;

    private static final ApplicationData INSTANCE = new ApplicationData();

    public static ApplicationData getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        globalContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
