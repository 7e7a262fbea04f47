// Stand-in for TUIChat's ChatInfo (com.tencent.qcloud.tuikit.tuichat.bean): who a chat page talks
// to.
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class ChatInfo implements Serializable {

    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;

    private String id;
    /**
     * There is no setType here, unlike TUIChat's ChatInfo, so type stays TYPE_C2C.
     */
    private int type = TYPE_C2C;
    private String faceUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
