package com.galnevex.studyplatform.model;

import android.content.Context;

import com.aldatra.xinling.base.util.DbHelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * Locally queued progress records, keyed by video id, so each video has its own row.
 */
@Table(name = "offline_progressx")
public class OfflineProgress extends AbstractModel{
    @Column(name = "parent_id")
    private String parentId;                 //阶段id
    @Column(name = "pack_id")
    private String packId;                 //包id
    @Column(name = "course_id")
    private String courseId;                   //课程id
    /**
     * Used as the primary key, so saveOrUpdate overwrites any earlier record for the same video.
     */
    @Column(name = "video_id", isId = true)
    private String videoId;                    //视频id（主键）
    @Column(name = "duration")
    private int duration;                      //视频完成时长
    @Column(name = "position")
    private String position;                   //视频完成时间结束位置
    @Column(name = "classId")
    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getProgressId() {
        return progressId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    @Column(name = "progressId")
    private String progressId;

    public OfflineProgress() {
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * The int position is stored as its decimal string, for example 305 becomes "305".
     */
    public OfflineProgress(String parentId, String packId, String courseId, String videoId, int duration, int position, String classId, String progressId) {
        this.parentId = parentId;
        this.packId = packId;
        this.courseId = courseId;
        this.videoId = videoId;
        this.duration = duration;
        this.position = String.valueOf(position);
        this.classId = classId;
        this.progressId = progressId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Adds the stored duration for this video onto this object before saving. For example, 30
     * already stored plus 20 in this object saves 50. Calling update twice on the same object adds
     * the stored value again each time. Lookup failures are only printed, and the save still goes
     * ahead without accumulating.
     */
    public void update(Context context) {
        OfflineProgress model = null;
        try {

            model = DbHelper.getInstance(context).db().findById(OfflineProgress.class, videoId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // 累加已存记录的时长
        if (model != null) {
            duration += model.getDuration();
        }

        try {
            DbHelper.getInstance(context).db().saveOrUpdate(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the whole table rather than deleting its rows, which removes every queued record for
     * all videos.
     */
    public static void clear(Context context) {
        try {
            DbHelper.getInstance(context).db().dropTable(OfflineProgress.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
