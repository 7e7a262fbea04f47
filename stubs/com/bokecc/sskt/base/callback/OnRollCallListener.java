// Stand-in for the small-class SDK callback OnRollCallListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;

public interface OnRollCallListener {

    void onResult(VoteResult voteResult);

    void onStart(Vote vote);

    void onStop(String preOnAir);
}

