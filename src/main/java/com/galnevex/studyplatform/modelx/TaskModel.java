/*
 * Holds one study task, or one group header of the task list, as plain serializable fields. A
 * header object leaves the task fields at their defaults: taskId is null, the ints are 0 and
 * history is null. Because VideoHistory is itself Serializable, a TaskModel can be serialized with
 * its history attached.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * A study task (data of app/task/desc): type 0 video, 1 exam, 2 practice, 3 homework; dates are epoch
 * seconds. A group header of the task list is a TaskModel holding only the parent course fields.
 */
public class TaskModel implements Serializable {
    private String taskId;
    private String taskName;
    /**
     * A taskType that was never set reads 0, which the class comment lists as video.
     */
    private int taskType;
    private int taskState;
    private int doneState;
    private String resourceId;
    /**
     * parentId is an int here, while VideoHistory keeps its parentId as a String, so comparing the
     * two needs a conversion.
     */
    private int parentId;
    private String parentName;
    private int taskRole;
    private int checkRole;
    /**
     * These are held in seconds, while Java clock APIs use milliseconds; for example, 1700000000
     * must become 1700000000000 before it can be passed to new Date(long).
     */
    private long startDate;
    private long endDate;
    /**
     * This class does not state a unit for doneTime.
     */
    private long doneTime;
    private int remainingDays;
    /**
     * videoCount and doneVideoCount are stored independently; nothing keeps doneVideoCount at or
     * below videoCount, so a value like 3 of 10 is only as consistent as its source.
     */
    private int videoCount;
    private int doneVideoCount;
    private int cacheState;
    /**
     * Null for a group header, and for any task built without a history.
     */
    private VideoHistory history;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public int getDoneState() {
        return doneState;
    }

    public void setDoneState(int doneState) {
        this.doneState = doneState;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getTaskRole() {
        return taskRole;
    }

    public void setTaskRole(int taskRole) {
        this.taskRole = taskRole;
    }

    public int getCheckRole() {
        return checkRole;
    }

    public void setCheckRole(int checkRole) {
        this.checkRole = checkRole;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getDoneVideoCount() {
        return doneVideoCount;
    }

    public void setDoneVideoCount(int doneVideoCount) {
        this.doneVideoCount = doneVideoCount;
    }

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public VideoHistory getHistory() {
        return history;
    }

    public void setHistory(VideoHistory history) {
        this.history = history;
    }
}
