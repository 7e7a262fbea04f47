// Stand-in for com.bokecc.livemodule.view.gift.interfaces.OnClickBottomStatusListener (CC live UI
// module, not served).
package com.bokecc.livemodule.view.gift.interfaces;

public interface OnClickBottomStatusListener {
    void onClickGift();
}
