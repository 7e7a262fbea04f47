// Stand-in for the small-class SDK bean SendReward: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class SendReward {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
