/*
 * Loads one page of the user's recent course packs with optional filters and reports the parsed
 * list, or onGetFailed on error, to the course list fragment.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.syinterface.ICourseListFragment;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListPresent {
    private Context context;
    private ICourseListFragment iCourseListFragment;

    public CourseListPresent(Context context, ICourseListFragment iCourseListFragment) {
        this.context = context;
        this.iCourseListFragment = iCourseListFragment;
    }

    /**
     * -1 means no filter for packState and packType, which are then left out, while latelyState -1
     * is sent as 1. Example: (2, -1, -1, 3) sends packState=2, latelyState=1, page=3 and no
     * packType.
     */
    public void getRecentSaleCourseList(int packState, int packType, int latelyState, int page) {
        Map<String, String> map = new HashMap<>(1);
        if (packState != -1) {
            map.put("packState", String.valueOf(packState));
        }
        if (packType != -1) {
            map.put("packType", String.valueOf(packType));
        }
        if (latelyState != -1) {
            map.put("latelyState", String.valueOf(latelyState));
        } else {
            //默认传1
            map.put("latelyState", "1");
        }
        map.put("page", String.valueOf(page));
        // This listener is built with an extra false argument, unlike the plain constructor used
        // for the other requests.
        ServerNetUtil.request(context, "app/user/course_recently", map, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                List<CoreCourseModel> courseModels = JsonUtil.getListObjFromJsonStr(json, CoreCourseModel.class);
                iCourseListFragment.onGetRecentSaleCourseList(courseModels);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iCourseListFragment.onGetFailed();
            }
        });
    }


}
