/*
 * Declares callbacks for the live list as PubCourseModel items and for successful booking and
 * unbooking.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.PubCourseModel;

import java.util.List;

public interface ILiveListActivity {
    /**
     * 直播列表
     */
    void onLiveList(List<PubCourseModel> liveModelList);

    /**
     * 预约直播成功
     */
    void onLiveBookSucc();

    /**
     * 取消预约直播成功
     */
    void onLiveUnBookSucc();
}
