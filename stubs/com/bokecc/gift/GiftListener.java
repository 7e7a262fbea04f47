// Stand-in for com.bokecc.gift.GiftListener (CC live gift module, not served).
package com.bokecc.gift;

import com.bokecc.gift.pojo.Gift;
import com.bokecc.gift.pojo.GiftInfo;

import java.util.List;

public interface GiftListener {
    void onInitFailure();

    void onInitSuccess(List<GiftInfo> giftInfoList);

    void onGift(Gift gift);

    void onConnectFailure();
}
