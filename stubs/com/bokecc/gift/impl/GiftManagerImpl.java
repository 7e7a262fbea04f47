// Stand-in for com.bokecc.gift.impl.GiftManagerImpl (CC live gift module, not served). The gift
// cloud is not rebuilt: it answers as an unreachable gift service (init fails, sending fails).
package com.bokecc.gift.impl;

import com.bokecc.gift.GiftListener;
import com.bokecc.gift.GiftManager;
import com.bokecc.gift.HistoryCallBack;
import com.bokecc.gift.SendGiftCallBack;

public class GiftManagerImpl implements GiftManager {
    private GiftListener listener;

    @Override
    public void init(GiftListener listener, String userId, String roomId, String token, int giftSwitch) {
        this.listener = listener;
        listener.onInitFailure();
    }

    @Override
    public void sendGift(String giftId, int num, SendGiftCallBack callBack) {
        callBack.onFailure();
    }

    @Override
    public void getGiftHistory(HistoryCallBack callBack) {
    }

    @Override
    public void release() {
        listener = null;
    }
}
