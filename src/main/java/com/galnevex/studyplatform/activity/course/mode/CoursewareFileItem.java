/*
 * Describes one courseware folder: its id, its name, how many files it holds and when it was last
 * updated. The fields are plain, with getters and setters.
 */
package com.galnevex.studyplatform.activity.course.mode;

/** A courseware folder of a course ({@code app/course_file/info}). */
public class CoursewareFileItem {
    private String id;
    private String name;
    /**
     * The file count is an int, so it reads 0 when it is never set.
     */
    private int fileCount;
    private String updateTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
