package com.galnevex.studyplatform.model;

public enum EnumVideoProgress {
    /**
     * Where a video stands in playback.
     */
    Unplay,//非播放位置
    Playing,//正在播放的位置，暂停也属于正在播放
    Played,//播放完毕
}
