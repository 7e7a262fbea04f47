// Stand-in for the small-class SDK callback OnOperationDocListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnOperationDocListener {

    void onAuth(String p0, boolean p1);

    void onPPTTigger(String p0, boolean p1);

    void onSetTeacherStatus(String p0, boolean p1);
}

