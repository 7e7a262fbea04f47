// Stand-in for the small-class SDK bean Count: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class Count {

    private int audienceCount;
    private int classCount;

    public int getAudienceCount() {
        return audienceCount;
    }

    public int getClassCount() {
        return classCount;
    }
}
