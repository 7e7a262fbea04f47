// Stand-in for the small-class SDK bean CCSendDrawBean: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

import com.bokecc.sskt.base.doc.LinePoint;
import java.util.ArrayList;

public class CCSendDrawBean {

    private int color;
    private String docId;
    private String drawId;
    private String fileName;
    private int height;
    private String ownerUserId;
    private int page;
    private ArrayList<LinePoint> points;
    private int thickness;
    private ArrayList<String> toUserIdList;
    private int width;
    private boolean broadcast;

    public int getColor() {
        return color;
    }

    public String getDocId() {
        return docId;
    }

    public String getDrawId() {
        return drawId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public int getPage() {
        return page;
    }

    public ArrayList<LinePoint> getPoints() {
        return points;
    }

    public int getThickness() {
        return thickness;
    }

    public ArrayList<String> getToUserIdList() {
        return toUserIdList;
    }

    public int getWidth() {
        return width;
    }

    public boolean isBroadcast() {
        return broadcast;
    }
}
