// Stand-in for com.bokecc.livemodule.view.gift.BigImageQueeuHandler (CC live UI module, not served): the gift queue
// of the big-picture display; both show one text line per gift here.
package com.bokecc.livemodule.view.gift;

import com.bokecc.livemodule.view.gift.interfaces.GiftCallBack;

public class BigImageQueeuHandler extends BaseQueueHandler {
    public BigImageQueeuHandler(GiftCallBack callBack) {
        super(callBack);
    }
}
