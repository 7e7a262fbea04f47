// Stand-in for the small-class SDK callback CCOnCoursewareListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCCoursewareInfo;

public interface CCOnCoursewareListener {

    void loadCourseware(String courseId, String nonce, boolean isClean);

    void receiveCoursewareItem(CCCoursewareInfo courseware);

    void receiveWheel(double page);
}

