// Stand-in for the CC live SDK's replay line entry (com.bokecc.sdk.mobile.live.replay.pojo.ReplayLineInfo).
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayLineInfo {
    private final int index;

    public ReplayLineInfo(int index, String url) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
