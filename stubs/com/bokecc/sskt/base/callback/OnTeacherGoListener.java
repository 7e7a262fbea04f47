// Stand-in for the small-class SDK callback OnTeacherGoListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

public interface OnTeacherGoListener {

    void OnTeacherGo(boolean teacherGone);
}

