// Stand-in for the small-class SDK callback OnUserControlListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.PPTRefreshInfo;

public interface OnUserControlListener {

    void onRefreshPPt(PPTRefreshInfo refreshInfo);
}

