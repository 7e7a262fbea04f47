// Stand-in for the small-class SDK callback CCJoinUserInOutSoundListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface CCJoinUserInOutSoundListener {

    void isShowInOutSound(boolean show);
}

