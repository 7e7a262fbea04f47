// Stand-in for the small-class SDK callback OnUserHand: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUser;

public interface OnUserHand {

    void UserHand(CCUser user);
}

