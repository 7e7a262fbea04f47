package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

import java.util.List;

public class MsgUnreadModel extends AbstractModel {

    private String systemCount;
    private String interactCount;
    private int taskCount;
    private List<PrivateMsgList> privateMsgList;

    public List<PrivateMsgList> getPrivateMsgList() {
        return privateMsgList;
    }

    public void setPrivateMsgList(List<PrivateMsgList> privateMsgList) {
        this.privateMsgList = privateMsgList;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public String getInteractCount() {
        return interactCount;
    }

    public void setInteractCount(String interactCount) {
        this.interactCount = interactCount;
    }

    public String getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(String systemCount) {
        this.systemCount = systemCount;
    }
}
