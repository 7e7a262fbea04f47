/*
 * Uploads video watch progress for a logged-in user and keeps any progress that could not be sent.
 * Each call posts position and duration with the course, chapter and video ids. A numeric reply is
 * written back into the current ChapterTreeItem as its learned duration, while an error or a
 * missing response stores the same values in an OfflineProgress record. CourseVideoProgress is a
 * separate plain holder of progress values as strings.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.model.OfflineProgress;
import com.galnevex.studyplatform.syinterface.ICourseVideoActivity;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

import util.StringUtil;

/**
 * Function: 课程视频界面逻辑层
 */
public class CourseVideoPresent extends BaseObject {

    Context context;
    ICourseVideoActivity view;

    public CourseVideoPresent(Context context, ICourseVideoActivity view) {
        this.context = context;
        this.view = view;
    }


    /**
     * 记录课程视频时长(学习进度)
     */
    public void submitCourseVideoProgress(String parentId, String packId, String chapterId, String videoId,
                                          final int duration, final int position, final ChapterTreeItem currentVideoItem,
                                          final String txUuid, final String progressId, final String classId) {

        // 仅在已登录且有课程id时上传进度
        if (User.isLogin(context) && packId != null) {
            if (!User.isLogin(context)) {
                LoginActivity.start(context);
                return;
            }

            Map<String, String> paramMap = new HashMap<>();

            // parentId and classId are optional and omitted when null. packId, progressId,
            // courseId and videoId are always put, even when progressId or an id is null.
            if (parentId != null) {
                paramMap.put("parentId", parentId);
            }

            paramMap.put("packId", packId);
            paramMap.put("progressId", progressId);
            if (classId != null) {
                paramMap.put("classId", classId);
            }
            // The chapter id is sent under the key courseId.
            paramMap.put("courseId", chapterId);
            paramMap.put("videoId", videoId);

            if (!StringUtil.isEmpty(txUuid)) {
                // 腾讯的视频id
                paramMap.put("txUuid", txUuid);
            }

            // Both ints are sent as decimal text in whatever unit the caller passed them.
            paramMap.put("position", String.valueOf(position));
            paramMap.put("duration", String.valueOf(duration));

            // currentVideoItem must not be null, because its name is read here and again in the
            // success listener.
            Debug.d(TAG, "paramMap is " + paramMap.toString() + " name " + currentVideoItem.getName());
            // The anonymous listener captures the parameters, which is why they are final or
            // effectively final and still readable after the request returns.
            ServerNetUtil.requestPost(context, "app/user/duration", paramMap, new NetResponseListener(context, false) {
                @Override
                public void onSuccess(String jsonData) {
                    super.onSuccess(jsonData);
                    Log.i("lrf", "当前播放进度onSuccess  -******  " + position + "   duration   " + duration + "" +
                            " name "+currentVideoItem.getName());
                    try {
                        // The reply is expected to be a plain integer, so "120" sets a learned
                        // duration of 120. Any other body is caught and printed, and the item is
                        // left unchanged.
                        currentVideoItem.setLearnDuration(Integer.valueOf(jsonData));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    Log.i("lrf", "当前播放进度onError  -******  " + position + "   duration   " + duration);
                    // On a server error the same values are saved locally through
                    // OfflineProgress.update so the progress is kept. txUuid is not part of that
                    // record.
                    new OfflineProgress(parentId, packId, chapterId, videoId, duration, position, classId,
                            progressId).update(context);
                }

                @Override
                public void onNoResponseError(String msg) {
                    super.onNoResponseError(msg);
                    Log.i("lrf", "当前播放进度onNoResponseError  -******  " + position + "   duration   " + duration
                            + "  time   " + System.currentTimeMillis());
                    // A missing response is handled like an error: the progress is stored offline
                    // in the same way.
                    new OfflineProgress(parentId, packId, chapterId, videoId, duration,
                            position, classId, progressId).update(context);
                }
            });
        } else {
            // This branch runs both when the user is not logged in and when packId is null.
            Log.d(TAG, "未登录,不进行上传进度");
        }
    }

    /**
     * A plain holder of progress values, with every field a string and one getter and one setter
     * per field.
     */
    public static class CourseVideoProgress {

        private String packId;
        private String videoType;
        private String videoId;
        private String timeLong;
        private String positionTime;

        public String getPackId() {
            return packId;
        }

        public void setPackId(String packId) {
            this.packId = packId;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }


        public String getTimeLong() {
            return timeLong;
        }

        public void setTimeLong(String timeLong) {
            this.timeLong = timeLong;
        }

        public String getPositionTime() {
            return positionTime;
        }

        public void setPositionTime(String positionTime) {
            this.positionTime = positionTime;
        }
    }

}
