// Stand-in for com.bokecc.livemodule.view.gift.ListQueeuHandler (CC live UI module, not served): the gift queue
// of the list display; both show one text line per gift here.
package com.bokecc.livemodule.view.gift;

import com.bokecc.livemodule.view.gift.interfaces.GiftCallBack;

public class ListQueeuHandler extends BaseQueueHandler {
    public ListQueeuHandler(GiftCallBack callBack) {
        super(callBack);
    }
}
