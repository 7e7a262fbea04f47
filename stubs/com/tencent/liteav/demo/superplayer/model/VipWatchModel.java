package com.tencent.liteav.demo.superplayer.model;

import java.io.Serializable;

/** Stand-in for the SuperPlayer module's VipWatchModel (not served); only its type is used. */
public class VipWatchModel implements Serializable {
}
