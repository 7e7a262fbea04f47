// Stand-in for the small-class SDK bean AnswerUser: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class AnswerUser {

    private String avatar;
    private String groupId;
    private String id;
    private String name;
    private String role;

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

    public void setRole(String role) {
        this.role = role;
    }
}
