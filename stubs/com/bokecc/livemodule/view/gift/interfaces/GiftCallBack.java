// Stand-in for com.bokecc.livemodule.view.gift.interfaces.GiftCallBack (CC live UI module, not
// served): the gift display has shown its last gift.
package com.bokecc.livemodule.view.gift.interfaces;

public interface GiftCallBack {
    void onFinish();
}
