// Stand-in for the small-class SDK callback OnSwitchSpeak: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnSwitchSpeak {

    void OnSwitchSpeakOff();

    void OnSwitchSpeakOn();
}

