/*
 * Asks the server for the state of course sections and passes the parsed CourseStateMode list to a
 * DownloadCahceView. Error replies are not forwarded to the view.
 */
package com.galnevex.studyplatform.activity.course.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.course.interfaces.DownloadCahceView;
import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadCachePresenter {

    private Context context;
    DownloadCahceView view;

    public DownloadCachePresenter(Context context, DownloadCahceView view) {
        this.context = context;
        this.view = view;
    }
    /** 获取小节状态 */
    public void getCourseState(String knotId) {
        Map<String, String> paramMap = new HashMap<>();
        // The argument is sent under the key packIdStr, so the server reads it as that field
        // whatever the parameter is called.
        paramMap.put("packIdStr", knotId);
        ServerNetUtil.request(context, "app/user/course_state", paramMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<CourseStateMode> courseStateModeList = JsonUtil.getListObjFromJsonStr(data, CourseStateMode.class);
                view.getCourseState(courseStateModeList);
            }
        });
    }
}
