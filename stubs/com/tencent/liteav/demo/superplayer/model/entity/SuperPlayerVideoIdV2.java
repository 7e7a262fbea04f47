package com.tencent.liteav.demo.superplayer.model.entity;

import java.io.Serializable;

/** Stand-in for the SuperPlayer module's SuperPlayerVideoIdV2 (not served); only its type is used. */
public class SuperPlayerVideoIdV2 implements Serializable {
}
