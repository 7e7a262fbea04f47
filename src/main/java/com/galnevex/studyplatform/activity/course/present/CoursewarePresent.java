/*
 * Serves a courseware view with a paged courseware list and a file transfer that reports progress.
 * getCourseWareList sends the pack id and page number, then returns CoursewareItem objects or
 * calls onGetFailed. upApk forwards each progress callback to the view and then passes it the
 * finished File, so the view can show progress while the transfer runs.
 */
package com.galnevex.studyplatform.activity.course.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.course.interfaces.ICoursewareView;
import com.galnevex.studyplatform.activity.course.mode.CoursewareItem;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursewarePresent {
    private Context context;
    private ICoursewareView view;

    public CoursewarePresent(Context context, ICoursewareView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 课件列表
     */
    public void getCourseWareList(String packId, int page) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("packId", packId);
        // page is sent as text. The caller keeps track of which page it has loaded and passes the
        // next number to load more.
        paramMap.put("page", String.valueOf(page));
        ServerNetUtil.request(context, "app/course/ppt", paramMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<CoursewareItem> coursewareItems = JsonUtil.getListObjFromJsonStr(data, CoursewareItem.class);
                view.getCourseWareList(coursewareItems);
            }

            @Override
            public void onError(String data) {
                super.onError(data);
                view.onGetFailed();
            }
        });
    }

    public void upApk(String url, String filePath) {
        ServerNetUtil.requestFileProgress(context, url, filePath, new NetResponseListener(context) {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                view.onUpApkonSuccess(file);
            }

            @Override
            public void onLoading(long current, long sum, boolean isDown) {
                super.onLoading(current, sum, isDown);
                // Each progress tick is passed on unchanged, including isDown, so the view sees
                // exactly what the network layer reports.
                view.onLoading(current, sum, isDown);
            }
        });
    }
}
