package com.tencent.liteav.demo.superplayer.model.entity;

import java.io.Serializable;

/** Stand-in for the SuperPlayer module's DynamicWaterConfig (not served); only its type is used. */
public class DynamicWaterConfig implements Serializable {
}
