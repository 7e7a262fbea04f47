// Stand-in for the small-class SDK bean CCUserRoomStatus: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCUserRoomStatus {

    private String userId;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
