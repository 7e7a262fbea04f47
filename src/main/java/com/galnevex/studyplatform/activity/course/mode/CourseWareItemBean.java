/*
 * Carries one courseware file's id, name, path, kind, display size, creation time and download
 * state, each in a private field behind a plain getter and setter with no checks.
 */
package com.galnevex.studyplatform.activity.course.mode;

/** One courseware file: fileGroup 1 is a picture, otherwise a document; downState 1 is downloaded. */
public class CourseWareItemBean {
    private String id;
    private String fileName;
    private String filePath;
    private int fileGroup;
    /**
     * The size arrives as text, so no arithmetic is done on it here.
     */
    private String fileSizeStr;
    private String createTime;
    private int downState;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileGroup() {
        return fileGroup;
    }

    public String getFileSizeStr() {
        return fileSizeStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDownState() {
        return downState;
    }

    /**
     * downState has a setter like the others, so a list can switch an item to the downloaded code
     * in place.
     */
    public void setDownState(int downState) {
        this.downState = downState;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileGroup(int fileGroup) {
        this.fileGroup = fileGroup;
    }

    public void setFileSizeStr(String fileSizeStr) {
        this.fileSizeStr = fileSizeStr;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
