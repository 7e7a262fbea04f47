// Stand-in for the small-class SDK bean CCPracticeInfo: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCPracticeInfo {

    private int roomPracticingStatus;
    private long startTime;
    private int status;
    private String teacherSubUserId;

    public void setRoomPracticingStatus(int roomPracticingStatus) {
        this.roomPracticingStatus = roomPracticingStatus;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherSubUserId(String teacherSubUserId) {
        this.teacherSubUserId = teacherSubUserId;
    }
}
