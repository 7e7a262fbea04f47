// Stand-in for the small-class SDK entry (com.bokecc.sskt.base.common.util.CCInteractSDK): it hands
// the room client the application context that the SDK's common layer holds.
package com.bokecc.sskt.base.common.util;

import android.content.Context;

import com.bokecc.common.application.ApplicationData;

public class CCInteractSDK {

    private static final CCInteractSDK instance = new CCInteractSDK();

    public static CCInteractSDK getInstance() {
        return instance;
    }

    public Context getContext() {
        return ApplicationData.globalContext;
    }
}
