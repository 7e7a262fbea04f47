// Stand-in for the small-class SDK callback OnDoubleTeacherIsDrawListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnDoubleTeacherIsDrawListener {

    void DoubleTeacherIsDraw(boolean isDrawEnabled);

    void DoubleTeacherIsSetUpTeacher(boolean isSetupTeacher);
}

