// Stand-in for the small-class SDK callback EasyCallback: the methods its callers call or implement.
package com.bokecc.sskt.base.common.network.net;

public interface EasyCallback {

    void onFailure(EasyCall call, Throwable e);

    void onResponse(EasyCall call, EasyResponse response);
}

