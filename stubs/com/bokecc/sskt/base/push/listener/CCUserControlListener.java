// Stand-in for the small-class SDK callback CCUserControlListener: the methods its callers call or implement.
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.PPTRefreshInfo;

public interface CCUserControlListener {

    void refreshPPT(PPTRefreshInfo refreshInfo);
}

