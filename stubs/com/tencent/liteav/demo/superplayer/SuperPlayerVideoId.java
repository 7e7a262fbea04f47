package com.tencent.liteav.demo.superplayer;

import java.io.Serializable;

/** Stand-in for the SuperPlayer module's SuperPlayerVideoId (not served): the VOD file to play. */
public class SuperPlayerVideoId implements Serializable {
    public String fileId;

    public SuperPlayerVideoId() {
    }
}
