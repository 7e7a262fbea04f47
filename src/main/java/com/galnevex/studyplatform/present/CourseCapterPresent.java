/*
 * Loads a course's chapter structure through ServerNetCacheUtil and hands the parsed Course to an
 * ICourseCapter view. Both fetch methods send the course id as packId, and the child variant also
 * sends the parent id as parentPackId. On success each stores the Course in a shared field that
 * getCourse returns. On error each lets the listener's base handling run and then closes the
 * activity's wait dialog.
 */
package com.galnevex.studyplatform.present;

import com.galnevex.studyplatform.model.Course;
import com.galnevex.studyplatform.net.NetResponseListener;
import com.galnevex.studyplatform.net.ServerNetCacheUtil;
import com.galnevex.studyplatform.syinterface.ICourseCapter;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class CourseCapterPresent extends BaseObject {

    private BaseActivity context;
    private ICourseCapter activity;

    public CourseCapterPresent(BaseActivity context, ICourseCapter activity) {
        this.context = context;
        this.activity = activity;
    }

    public void fetchCourseCapter(String courseId){
        Map<String,String> param = new HashMap<>(1);
        param.put("packId",courseId);
        ServerNetCacheUtil.requestCache(context, "app/capter/"+courseId, "app/capter", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                course = JsonUtil.getObjFromJsonStr(data,Course.class);
                activity.onFetchCourseCapter(course);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // Only the error path closes the dialog here; the success path leaves it to
                // whatever onFetchCourseCapter does.
                context.closeWaitDialog();
            }
        });

    }

    /**
     * Last Course parsed by either fetch method. It is null until one succeeds and is overwritten
     * by each later success.
     */
    private Course course;

    public Course getCourse() {
        return course;
    }

    public void fetchChildCourseCapter(String parentCourseId,String courseId) {
        Map<String,String> param = new HashMap<>(1);
        param.put("parentPackId",parentCourseId);
        param.put("packId",courseId);
        ServerNetCacheUtil.requestCache(context, "app/childCapter/"+courseId, "app/childCapter", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                course = JsonUtil.getObjFromJsonStr(data,Course.class);
                activity.onFetchCourseCapter(course);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                context.closeWaitDialog();
            }
        });
    }

}
