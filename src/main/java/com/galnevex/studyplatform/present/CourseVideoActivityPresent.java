/*
 * Loads one course's detail for the video screen and reports either the parsed CoreCourseModel or
 * a bare failure to ICourseVideoActivity, using a single request built from an optional parent id
 * and a required package id.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.syinterface.ICourseVideoActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 视频顶部View
 */
public class CourseVideoActivityPresent  {

    private Context context;

    private ICourseVideoActivity iCourseVideoActivity;

    public CourseVideoActivityPresent(Context context, ICourseVideoActivity iCourseVideoActivity) {
        this.context = context;
        this.iCourseVideoActivity = iCourseVideoActivity;
    }

    /**
     * 获取课程详情
     * @param parentId
     * @param packId
     */
    public void getCourseDetail(String parentId, String packId) {
        // The capacity of 1 is only a sizing hint. The map holds two entries when parentId is
        // given.
        Map<String, String> map = new HashMap<>(1);
        // parentId is optional and left out entirely when null, so the server sees no key rather
        // than an empty value. packId is always put.
        if (parentId != null) {
            map.put("parentId", parentId);
        }
        map.put("packId", packId);

        ServerNetUtil.request(context, "app/common/course_details", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                CoreCourseModel courseModel = JsonUtil.getObjFromJsonStr(jsonData, CoreCourseModel.class);
                iCourseVideoActivity.onCourseDetail(courseModel);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The error text is not passed on, so the view only learns that loading the detail
                // failed.
                iCourseVideoActivity.onCourseDetailFail();
            }
        });
    }
}
