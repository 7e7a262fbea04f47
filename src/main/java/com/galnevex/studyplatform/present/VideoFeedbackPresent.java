/*
 * Posts video or live feedback with up to three image URLs and uploads feedback images, reporting
 * through IVideoFeedbackView. The two submit methods build identical parameters and differ only in
 * endpoint, so a change to one needs the same change in the other to keep them in step.
 * uploadPhoto hands the raw reply JSON string to the view unparsed.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.IVideoFeedbackView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFeedbackPresent {
    private Context context;
    private IVideoFeedbackView view;

    public VideoFeedbackPresent(Context context, IVideoFeedbackView view) {
        this.context = context;
        this.view = view;
    }

    public void submitFeedback(String resourceId, String feedbackDesc, String feedbackType, List<String> imgUrl){
        Map<String, Object> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("feedbackDesc", feedbackDesc);
        map.put("feedbackType", feedbackType);
        // Image slots are positional and "none" marks an empty slot: for ["none", "a.png"] only
        // feedbackImg2 is sent, an empty list sends no image keys, and entries after the third are
        // not sent.
        if (imgUrl.size() > 0 && !imgUrl.get(0).equals("none")){
            map.put("feedbackImg", imgUrl.get(0));
        }
        if (imgUrl.size() > 1 && !imgUrl.get(1).equals("none")){
            map.put("feedbackImg2", imgUrl.get(1));
        }
        if (imgUrl.size() > 2 && !imgUrl.get(2).equals("none")){
            map.put("feedbackImg3", imgUrl.get(2));
        }
        map.put("feedbackDesc", feedbackDesc);
        map.put("feedbackDesc", feedbackDesc);

        ServerNetUtil.requestPost(context, "app/feedback/video_submit", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                view.onSubmitFeedback();
            }
        });
    }

    public void submitFeedbackLive(String resourceId, String feedbackDesc, String feedbackType, List<String> imgUrl){
        Map<String, Object> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("feedbackDesc", feedbackDesc);
        map.put("feedbackType", feedbackType);
        // Same slot rules as submitFeedback.
        if (imgUrl.size() > 0 && !imgUrl.get(0).equals("none")){
            map.put("feedbackImg", imgUrl.get(0));
        }
        if (imgUrl.size() > 1 && !imgUrl.get(1).equals("none")){
            map.put("feedbackImg2", imgUrl.get(1));
        }
        if (imgUrl.size() > 2 && !imgUrl.get(2).equals("none")){
            map.put("feedbackImg3", imgUrl.get(2));
        }
        map.put("feedbackDesc", feedbackDesc);
        map.put("feedbackDesc", feedbackDesc);

        ServerNetUtil.requestPost(context, "app/feedback/live_submit", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                view.onSubmitFeedback();
            }
        });
    }

    public void uploadPhoto(File file){
        Map<String, Object> map = new HashMap<>();
        map.put("file", file);

        // The file goes as the multipart part named file with no extra form fields, unlike the
        // other uploads in this document that add opt.
        ServerNetUtil.requestPostFilex(context, "app/common/file_upload", file, "file", null, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);
                view.onUploadPhotoSuccess(jsonResponse);
            }
        });
    }
}
