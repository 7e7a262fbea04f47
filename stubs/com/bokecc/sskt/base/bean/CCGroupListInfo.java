// Stand-in for the small-class SDK bean CCGroupListInfo: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;
import java.util.List;

public class CCGroupListInfo {

    private int groupdType;
    private List<CCGroupInfo> groups;
    private int totalUser;
    private ArrayList userList;

    public int getGroupdType() {
        return groupdType;
    }

    public void setGroupdType(int groupdType) {
        this.groupdType = groupdType;
    }

    public List<CCGroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<CCGroupInfo> groups) {
        this.groups = groups;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public void setUserList(ArrayList userList) {
        this.userList = userList;
    }
}
