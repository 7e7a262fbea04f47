// Stand-in for the small-class SDK callback OnBrainStomListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.BrainStom;

public interface OnBrainStomListener {

    void onStart(BrainStom brainStom);

    void onStop(String result);
}

