/*
 * Video kinds: none, on-demand recording, or live broadcast.
 */
package com.galnevex.studyplatform.model;

public enum EnumVideoType {
    NONE,
    RecordVideo,//点播
    Living,//直播
}
