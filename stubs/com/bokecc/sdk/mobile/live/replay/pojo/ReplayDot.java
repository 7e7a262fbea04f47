// Stand-in for the CC live SDK's replay mark (com.bokecc.sdk.mobile.live.replay.pojo.ReplayDot).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayDot {
    public void setTime(int time) {
    }

    public void setDesc(String desc) {
    }
}
