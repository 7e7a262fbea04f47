// Stand-in for the small-class SDK callback CCOnCoursewareListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCCoursewareInfo;

public interface CCOnCoursewareListener {

    void loadCourseware(String p0, String p1, boolean p2);

    void receiveCoursewareItem(CCCoursewareInfo p0);

    void receiveWheel(double p0);
}

