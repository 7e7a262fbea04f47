// Stand-in for the small-class SDK callback OnSendCupListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SendReward;

public interface OnSendCupListener {

    void onSendCup(SendReward reward);

    void onSendCups(SendReward reward);
}

