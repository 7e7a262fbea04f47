// Stand-in for the CC live SDK's PunchAction (com.bokecc.sdk.mobile.live.pojo.PunchAction): holds what its callers read.
package com.bokecc.sdk.mobile.live.pojo;

public class PunchAction {

    public enum Action {
        START_PUNCH,
        STOP_PUNCH
    }

    private Action type;
    private String id;
    private String expireTime;
    private int remainDuration;
    private String tips;

    public void setId(String id) {
        this.id = id;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setRemainDuration(int remainDuration) {
        this.remainDuration = remainDuration;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public Action getType() {
        return type;
    }

    public void setType(Action type) {
        this.type = type;
    }
}
