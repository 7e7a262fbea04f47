// Stand-in for com.bokecc.gift.GiftManager (CC live gift module, not served).
package com.bokecc.gift;

public interface GiftManager {
    void init(GiftListener listener, String userId, String roomId, String token, int giftSwitch);

    void sendGift(String giftId, int num, SendGiftCallBack callBack);

    void getGiftHistory(HistoryCallBack callBack);

    void release();
}
