// Stand-in for the CC live SDK's PunchAction (com.bokecc.sdk.mobile.live.pojo.PunchAction): holds what its callers read.
package com.bokecc.sdk.mobile.live.pojo;

public class PunchAction {

    public enum Action {
        START_PUNCH,
        STOP_PUNCH
    }

    private Action type;

    public void setId(String id) {
    }

    public void setExpireTime(String expireTime) {
    }

    public void setRemainDuration(int remainDuration) {
    }

    public void setTips(String tips) {
    }

    public Action getType() {
        return type;
    }

    public void setType(Action type) {
        this.type = type;
    }
}
