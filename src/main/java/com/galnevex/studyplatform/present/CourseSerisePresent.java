/*
 * Drives a course series screen. fetchBigCourse loads the child packs of a parent pack and passes
 * them to ICourseSeriseActivity. openCourse asks the server to turn on one pack, then reloads the
 * parent's list so the screen reflects the change.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.model.CourseMenu;
import com.galnevex.studyplatform.net.NetResponseListener;
import com.galnevex.studyplatform.net.ServerNetUtil;
import com.galnevex.studyplatform.syinterface.ICourseSeriseActivity;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSerisePresent extends BaseObject {

    private Context context;
    /**
     * Holds the last list loaded by fetchBigCourse; it is null until the first success.
     */
    private List<CourseMenu> courseList;
    private ICourseSeriseActivity activity;

    public CourseSerisePresent(Context context, ICourseSeriseActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void fetchBigCourse(String parentPackId) {
        Map<String, String> param = new HashMap<String, String>(1);
        param.put("packId", parentPackId);
        // Only onSuccess is overridden, so failures fall to NetResponseListener's default handling
        // and the screen is not refreshed.
        ServerNetUtil.request(context, "app/bigCourse", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                Map<String, String> map = JsonUtil.parseJsonObject(data);
                // 获取当前pack的子pack
                courseList = JsonUtil.getListObjFromJsonStr(map.get("course"), CourseMenu.class);
                activity.refreshUI(courseList);
            }
        });

    }

    public void openCourse(final String parentCourseId, CourseMenu item) {
        Map<String, String> param = new HashMap<>();
        param.put("packId", String.valueOf(item.getCourseId()));
        param.put("parentPackId", parentCourseId);
        ServerNetUtil.request(context, "app/turnonPack", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                // The reload uses the same parentCourseId, so the refreshed list is the one that
                // contains the pack just turned on.
                super.onSuccess(data);
                fetchBigCourse(parentCourseId);
            }
        });
    }
}
