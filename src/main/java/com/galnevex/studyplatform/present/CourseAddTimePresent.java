/*
 * Loads a pack's pause description as a CoursePauseModel and posts an apply request with a count,
 * returning the parsed SuspendInfo to the view. The two calls are independent and nothing is
 * cached between them.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CoursePauseModel;
import com.galnevex.studyplatform.modelx.SuspendInfo;
import com.galnevex.studyplatform.syinterface.ICourseAddTimeView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class CourseAddTimePresent {
    private Context context;
    private ICourseAddTimeView view;

    public CourseAddTimePresent(Context context, ICourseAddTimeView view) {
        this.context = context;
        this.view = view;
    }

    public void getPauseDesc(String packId) {
        Map<String, String> map = new HashMap<>();
        map.put("packId", packId);
        ServerNetUtil.request(context, "app/course/overdue_desc", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // The whole success payload is parsed as one object.
                CoursePauseModel model = JsonUtil.getObjFromJsonStr(json, CoursePauseModel.class);
                view.onGetPauseDesc(model);
            }
        });
    }

    /**
     * number is sent as a decimal string and operationType is always "1"; the reply is parsed as
     * one SuspendInfo.
     */
    public void courseAddTime(String packId, int number) {
        Map<String, String> map = new HashMap<>();
        map.put("packId", packId);
        map.put("number", String.valueOf(number));
        map.put("operationType", "1");

        ServerNetUtil.requestPost(context, "app/course/pass_apply", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                SuspendInfo info = JsonUtil.getObjFromJsonStr(json, SuspendInfo.class);
                view.onCourseAddTime(info);
            }
        });
    }
}
