// Stand-in for com.bokecc.gift.SendGiftCallBack (CC live gift module, not served).
package com.bokecc.gift;

public interface SendGiftCallBack {
    void onSuccess();

    void onFailure();
}
