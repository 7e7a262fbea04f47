// Stand-in for the small-class SDK bean QuestionUser: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class QuestionUser {

    private String avatar;
    private String groupId;
    private String id;
    private String name;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
