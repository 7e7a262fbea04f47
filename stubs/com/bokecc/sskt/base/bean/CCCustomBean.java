// Stand-in for the small-class SDK bean CCCustomBean: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCCustomBean {

    private int custom;
    private String userId;

    public int getCustom() {
        return custom;
    }

    public String getUserId() {
        return userId;
    }
}
