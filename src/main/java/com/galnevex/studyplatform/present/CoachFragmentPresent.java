/*
 * Loads coach data for an ICoachFragment through ServerNetCacheUtil and hands the parsed models
 * back to it. Failures reported through onError pass null to the fragment, and so does the
 * not-logged-in case, so the fragment must accept null.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.model.CoachCourse;
import com.galnevex.studyplatform.model.Course;
import com.galnevex.studyplatform.model.User;
import com.galnevex.studyplatform.net.NetResponseListener;
import com.galnevex.studyplatform.net.ServerNetCacheUtil;
import com.galnevex.studyplatform.syinterface.ICoachFragment;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoachFragmentPresent extends BaseObject {

    private Context context;
    private ICoachFragment coachFragment;

    public CoachFragmentPresent(Context context, ICoachFragment coachFragment) {
        this.context = context;
        this.coachFragment = coachFragment;
    }

    public void fetchCoachCapter(final String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("packageId", courseId);
        // The first string appends courseId to the endpoint path, while the second is the bare
        // endpoint. packageId carries the same id as a request parameter.
        ServerNetCacheUtil.requestCache(context, "app/student/coach"+courseId,
                "app/student/coach", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                Course course = JsonUtil.getObjFromJsonStr(data, Course.class);
                coachFragment.onFetchCoachCapter(course);
            }

            @Override
            public void onError(String errorMsg) {
                // Keeps the listener's default error handling, then tells the fragment with null.
                super.onError(errorMsg);
                coachFragment.onFetchCoachCapter(null);
            }
        });
    }

    public void fetchCoachCourse() {
        // Checked locally before any request. When the user is not logged in, an alert is shown
        // and the list is cleared with null without contacting the server.
        if(User.isLogin(context)) {
            ServerNetCacheUtil.requestCache(context, "app/student/coachlists", new NetResponseListener(context) {
                @Override
                public void onSuccess(String data) {
                    Map<String, String> map = new HashMap<>();
                    map = JsonUtil.parseJsonObject(data);
                    // coachlists is itself a JSON array string inside data, so it is parsed a
                    // second time into CoachCourse objects.
                    String coachlists = map.get("coachlists");
                    List<CoachCourse> courseList = JsonUtil.getListObjFromJsonStr(coachlists, CoachCourse.class);
                    coachFragment.refreshCourseList(courseList);
                }

                @Override
                public void onError(String errorMsg) {
                    // Unlike fetchCoachCapter, the default onError is not called here, so only the
                    // fragment reacts.
                    coachFragment.refreshCourseList(null);
                }
            });
        } else {
            CommonTools.alert(context, "用户已过期或已在其他终端登录", 2);
            coachFragment.refreshCourseList(null);
        }
    }
}
