/*
 * Runs a file transfer for a url and a local path, and separately posts a download notice for a
 * file id, reporting both to an ICoursewareFileImageView. upApk passes the finished File to the
 * view. Its progress callback only calls the base listener and does not reach the view. sendDown
 * reports its result through onUploadSuccess or onUploadFailed.
 */
package com.galnevex.studyplatform.activity.course.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.course.interfaces.ICoursewareFileImageView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CourseWareListPresent {
    private Context context;

    private ICoursewareFileImageView view;
    public CourseWareListPresent(Context context, ICoursewareFileImageView view) {
        this.context = context;
        this.view = view;
    }

    public void upApk(String url, String filePath) {
        ServerNetUtil.requestFileProgress(context, url, filePath, new NetResponseListener(context) {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                view.onUpApkOnSuccess(file);
            }

            @Override
            public void onLoading(long current, long sum, boolean isDown) {
                super.onLoading(current, sum, isDown);
            }

        });
    }

    /**
     * fileId is the only parameter. A success reply and an error reply each produce one view
     * callback, so the view can leave its waiting state either way.
     */
    public void sendDown(String fileId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fileId", fileId);
        ServerNetUtil.requestPost(context, "/app/course_file/down_file",paramMap, new NetResponseListener(context){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                    /*提交成功*/
                view.onUploadSuccess();
            }

            @Override
            public void onError(String data) {
                super.onError(data);
                view.onUploadFailed();

            }
        });
    }

}
