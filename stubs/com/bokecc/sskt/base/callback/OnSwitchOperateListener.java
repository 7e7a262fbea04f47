// Stand-in for the small-class SDK callback OnSwitchOperateListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnSwitchOperateListener {

    void onSwitchOperate(String data);
}

