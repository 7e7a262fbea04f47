/*
 * Fetches the content for one video resource and passes the raw success payload to the view
 * unparsed, leaving parsing to the view.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.ICourseAudioDocView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class CourseAudioDocPresent {
    private Context context;
    private ICourseAudioDocView view;

    public CourseAudioDocPresent(Context context, ICourseAudioDocView view) {
        this.context = context;
        this.view = view;
    }

    public void getDoc(String videoId) {
        Map<String, String> map = new HashMap<>(2);
        // The caller's videoId is sent under the key videoResourceId.
        map.put("videoResourceId", videoId);
        ServerNetUtil.request(context, "app/course/video_content", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                view.onGetDoc(json);
            }
        });
    }
}
