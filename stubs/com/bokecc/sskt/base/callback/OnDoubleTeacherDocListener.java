// Stand-in for the small-class SDK callback OnDoubleTeacherDocListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherDocListener {

    void doubleTeacherToDoc(String roomId);
}

