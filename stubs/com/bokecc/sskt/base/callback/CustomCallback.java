// Stand-in for the small-class SDK callback CustomCallback: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCCustomBean;

public interface CustomCallback {

    void customStatusUpdated(CCCustomBean customBean);
}

