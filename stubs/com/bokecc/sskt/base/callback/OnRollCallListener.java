// Stand-in for the small-class SDK callback OnRollCallListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;

public interface OnRollCallListener {

    void onResult(VoteResult p0);

    void onStart(Vote p0);

    void onStop(String p0);
}

