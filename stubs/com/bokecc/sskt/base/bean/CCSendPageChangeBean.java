// Stand-in for the small-class SDK bean CCSendPageChangeBean: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class CCSendPageChangeBean {

    private String docId;
    private String fileName;
    private int height;
    private int mode;
    private int page;
    private ArrayList<String> toUserIdList;
    private int totalPage;
    private String url;
    private int width;
    private boolean broadcast;
    private boolean useSDK;

    public String getDocId() {
        return docId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public int getMode() {
        return mode;
    }

    public int getPage() {
        return page;
    }

    public ArrayList<String> getToUserIdList() {
        return toUserIdList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public boolean isUseSDK() {
        return useSDK;
    }
}
