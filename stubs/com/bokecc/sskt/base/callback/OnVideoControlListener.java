// Stand-in for the small-class SDK callback OnVideoControlListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnVideoControlListener {

    void OnVideoControl(String streamId, String scale);
}

