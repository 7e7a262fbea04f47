// Stand-in for the small-class SDK callback OnBallotListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;

public interface OnBallotListener {

    void onResult(BallotResult result);

    void onStart(Ballot ballot);
}

