// Stand-in for com.bokecc.livemodule.present.DivergeViewPresent (CC live UI module, not served): the
// floating-hearts animation of the "like" button; the stand-in draws none.
package com.bokecc.livemodule.present;

public class DivergeViewPresent {
    public void start() {
    }
}
