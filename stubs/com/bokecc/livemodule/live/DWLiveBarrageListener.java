// Stand-in for com.bokecc.livemodule.live.DWLiveBarrageListener (CC live UI module, not served).
package com.bokecc.livemodule.live;

public interface DWLiveBarrageListener {
    void onBarrageOn();

    void onBarrageOff();
}
