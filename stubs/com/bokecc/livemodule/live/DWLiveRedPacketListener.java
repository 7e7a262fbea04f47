// Stand-in for com.bokecc.livemodule.live.DWLiveRedPacketListener (CC live UI module, not served).
package com.bokecc.livemodule.live;

import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

public interface DWLiveRedPacketListener {
    void onRedPacketStart(RedPacketInfo redPacketInfo);

    void onRedPacketEnd(String redPacketId);
}
