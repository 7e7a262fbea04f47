/*
 * A mutable model with plain getters and setters and no validation. The int fields default to 0,
 * so a fresh instance reads as not finished with no time left.
 */
package com.galnevex.consult;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 最近一次咨询通话的状态：房间号、剩余时长（秒）、是否已结束（0 未结束）。
 */
public class ConsultChatRecentInfoBean extends AbstractModel {

    private String roomId;

    private int surplusDuration;

    private int finishState;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getSurplusDuration() {
        return surplusDuration;
    }

    public void setSurplusDuration(int surplusDuration) {
        this.surplusDuration = surplusDuration;
    }

    public int getFinishState() {
        return finishState;
    }

    public void setFinishState(int finishState) {
        this.finishState = finishState;
    }
}
