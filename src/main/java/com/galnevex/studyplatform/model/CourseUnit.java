/*
 * Leaf of the course tree: only a name and a video URL, with no list below it.
 */
package com.galnevex.studyplatform.model;

/**
 * 课程单元。
 */
public class CourseUnit extends AbstractModel {

    private String name;

    private String videoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
