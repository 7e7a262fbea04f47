/*
 * Lists video states. getTitle maps the menu state and the live states to Chinese display labels.
 */
package com.galnevex.studyplatform.model;

/**
 * 视频状态
 *
 */
public enum EnumVideoStatus {
    NONE,
    MENU,//菜单
    RecordNoUpload,//视频未上传服务器
    LiveNoCreate,
    Record,//已上传到服务器，可以播放
    LivePlan,
    Living,
    LiveFinish;

    /**
     * NONE, RecordNoUpload and Record fall through the switch and get an empty string.
     * LiveNoCreate and LivePlan share the same label.
     */
    public String getTitle() {
        String title = "";
        switch (this) {
            case MENU:
                title = "播放";
                break;
            case LiveNoCreate:
            case LivePlan:
                title = "直播预告";
                break;
            case Living:
                title = "直播中";
                break;
            case LiveFinish:
                title = "直播结束";
                break;
        }
        return title;
    }
}
