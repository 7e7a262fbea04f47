// Stand-in for the small-class SDK callback OnSendHammerListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SendReward;

public interface OnSendHammerListener {

    void onSendHammer(SendReward reward);
}

