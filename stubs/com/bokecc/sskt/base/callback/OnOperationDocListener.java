// Stand-in for the small-class SDK callback OnOperationDocListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnOperationDocListener {

    void onAuth(String userId, boolean allowDraw);

    void onPPTTigger(String userId, boolean allowPPT);

    void onSetTeacherStatus(String userId, boolean isSetupTeacher);
}

