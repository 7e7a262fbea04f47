// Stand-in for com.bokecc.livemodule.popup.callback.MyListener (CC live UI module, not served):
// what the floating window and mic-connect parts ask of the live room host.
package com.bokecc.livemodule.popup.callback;

public interface MyListener {
    void setPermission();

    void setWindowChanges();
}
