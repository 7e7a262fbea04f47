// Stand-in for the small-class SDK callback CCPPTTriggerListener: the methods its callers call or implement.
package com.bokecc.sskt.base.push.listener;

public interface CCPPTTriggerListener {

    void PPtAnimationListener(String message);

    void PageChangeListener(String message);

    void onCCPPTTriggerListener(String info);
}

