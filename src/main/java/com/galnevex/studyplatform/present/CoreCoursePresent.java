/*
 * Fetches one list of core course packs for a flag and returns the flag with the parsed list, so
 * the activity can tell which request a list answers.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.syinterface.ICoreCourseActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoreCoursePresent {
    Context context;
    ICoreCourseActivity iCoreCourseActivity;

    public CoreCoursePresent(Context context, ICoreCourseActivity iCoreCourseActivity) {
        this.context = context;
        this.iCoreCourseActivity = iCoreCourseActivity;
    }

    public void getCoreCourseList(String flag) {
        Map<String, String> map = new HashMap<>(1);
        map.put("flag", flag);
        ServerNetUtil.request(context, "app/common/course_little_list", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                List<CoreCourseModel> list = JsonUtil.getListObjFromJsonStr(json, CoreCourseModel.class);
                // flag is the captured method parameter, so it must stay effectively final.
                iCoreCourseActivity.onCoreCourseList(flag, list);

            }
        });
    }
}
