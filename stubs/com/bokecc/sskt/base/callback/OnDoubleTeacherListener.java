// Stand-in for the small-class SDK callback OnDoubleTeacherListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherListener {

    void isDoubleTeacher(boolean isDoubleTeacher);
}

