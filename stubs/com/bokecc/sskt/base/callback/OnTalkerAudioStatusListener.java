// Stand-in for the small-class SDK callback OnTalkerAudioStatusListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnTalkerAudioStatusListener {

    void OnTalkerAudioStatus(int audioStatus);
}

