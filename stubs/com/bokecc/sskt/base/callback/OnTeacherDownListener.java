// Stand-in for the small-class SDK callback OnTeacherDownListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnTeacherDownListener {

    void onTeacherDown();
}

