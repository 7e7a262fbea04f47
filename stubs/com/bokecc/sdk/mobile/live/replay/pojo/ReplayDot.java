// Stand-in for the CC live SDK's ReplayDot (com.bokecc.sdk.mobile.live.replay.pojo.ReplayDot): holds what its callers read.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayDot {
    private int time;
    private String desc;

    public void setTime(int time) {
        this.time = time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
