// Stand-in for the CC live SDK's engine holder (com.bokecc.sdk.mobile.live.DWLiveEngine): keeps the
// application context (set by init(), the call the SDK's messages name), whether X5 web views are
// used, and the device facts the SDK's requests send.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;

public class DWLiveEngine {

    public static DeviceInfo deviceInfo;

    private static final DWLiveEngine INSTANCE = new DWLiveEngine();
    private Context context;
    private boolean enableX5;

    public static DWLiveEngine getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, boolean enableX5) {
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.enableX5 = enableX5;
        if (deviceInfo == null) deviceInfo = new DeviceInfo();
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnableX5() {
        return enableX5;
    }
}
