// Stand-in for the small-class SDK bean CCGroupInfo: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

public class CCGroupInfo {

    private int groupName;
    private List<String> userIds;
    private ArrayList userList;

    public int getGroupName() {
        return groupName;
    }

    public void setGroupName(int groupName) {
        this.groupName = groupName;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public ArrayList getUserList() {
        return userList;
    }

    public void setUserList(ArrayList userList) {
        this.userList = userList;
    }
}
