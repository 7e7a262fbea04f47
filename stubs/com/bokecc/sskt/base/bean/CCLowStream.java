// Stand-in for the small-class SDK bean CCLowStream: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCLowStream {

    private String width;
    private String bitrate;
    private String fps;
    private String height;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
