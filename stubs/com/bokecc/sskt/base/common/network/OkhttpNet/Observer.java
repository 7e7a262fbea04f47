// Stand-in for the small-class SDK network-status observer (com.bokecc.sskt.base.common.network.OkhttpNet.Observer).
package com.bokecc.sskt.base.common.network.OkhttpNet;

public interface Observer {

    void update();
}
