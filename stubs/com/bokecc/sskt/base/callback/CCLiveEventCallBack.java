// Stand-in for the small-class SDK callback CCLiveEventCallBack: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import java.util.HashMap;

public interface CCLiveEventCallBack {

    void onLiveEvent(int event, HashMap<String,String> params);
}

