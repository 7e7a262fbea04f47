// Stand-in for the small-class SDK callback OnPPTTriggerListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnPPTTriggerListener {

    void onPPTTrigger(String info);
}

