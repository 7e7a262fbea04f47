// Stand-in for the small-class SDK callback OnRecivePublishError: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnRecivePublishError {

    void onError(String userId, String name);
}

