/*
 * Loads the file list of a courseware pack and hands it to an ICoursewareFileListView. On success
 * the view gets the parsed CoursewareFileItem list; on an error reply it gets onGetFailed.
 */
package com.galnevex.studyplatform.activity.course.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.course.interfaces.ICoursewareFileListView;
import com.galnevex.studyplatform.activity.course.mode.CoursewareFileItem;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursewareFileListPresent {
    private Context context;
    private ICoursewareFileListView view;
    public CoursewareFileListPresent(Context context, ICoursewareFileListView view) {
        this.context = context;
        this.view = view;
    }


    /** 课件文件列表 */
    public void getCourseWareFileList(int packId) {
        Map paramMap = new HashMap<>();
        // packId goes into the untyped map as an int, unlike the String values the other
        // presenters send.
        paramMap.put("packId", packId);
        ServerNetUtil.request(context, "/app/course_file/info", paramMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The whole reply body is parsed as a JSON array of CoursewareFileItem objects.
                List<CoursewareFileItem> coursewareFileItems= JsonUtil.getListObjFromJsonStr(data, CoursewareFileItem.class);
                view.getCourseWareFileList(coursewareFileItems);
            }

            @Override
            public void onError(String data) {
                super.onError(data);
                view.onGetFailed();
            }
        });
    }
}
