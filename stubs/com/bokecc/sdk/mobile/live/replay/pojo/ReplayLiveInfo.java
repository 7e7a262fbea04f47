// Stand-in for the CC live SDK's replay record times (com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo).
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

public class ReplayLiveInfo {
    private String startTime;
    private String endTime;

    public ReplayLiveInfo() {
    }

    public ReplayLiveInfo(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ReplayLiveInfo(JSONObject json) {
        this(json.optString("startTime"), json.optString("endTime"));
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
