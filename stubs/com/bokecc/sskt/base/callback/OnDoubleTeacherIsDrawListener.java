// Stand-in for the small-class SDK callback OnDoubleTeacherIsDrawListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherIsDrawListener {

    void DoubleTeacherIsDraw(boolean p0);

    void DoubleTeacherIsSetUpTeacher(boolean p0);
}

