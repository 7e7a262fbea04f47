/*
 * Maps one row of the local video_progress table through xUtils annotations, holding a course id,
 * a video id and a progress time. It has no save or lookup code and only carries data.
 */
package com.galnevex.studyplatform.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "video_progress")
public class VideoProgress extends AbstractModel {
    /**
     * The row key is this int id, not video_id, and video_id carries no key flag in this mapping.
     */
    @Column(name = "id", isId = true)
    private int id;    //主键
    @Column(name = "course_id")
    private String courseId;  //阶段id
    @Column(name = "video_id")
    private String video_id;  //视频id
    @Column(name = "time")
    private long time;      //视频进度

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
