/*
 * Record of one log file's time span and upload state. Both times are stored as strings exactly as
 * given. state is a plain int with no checks, so values other than 0 and 1 are stored unchanged.
 */
package com.aldatra.xinling.base.debug;

import com.aldatra.xinling.base.abstracts.AbstractModel;

/**
 * 日志文件的记录时间段与上传状态（0 未上传，1 已上传），以 JSON 存在 MMKV 中，键为文件名。
 */
public class FileTime extends AbstractModel {

    private String startTime;

    private String endTime;

    private int state;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
