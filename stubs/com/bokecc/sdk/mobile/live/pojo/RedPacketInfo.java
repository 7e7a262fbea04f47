// Stand-in for the CC live SDK's red packet (com.bokecc.sdk.mobile.live.pojo.RedPacketInfo): the fields
// the red packet screens read, parsed from the red packet JSON (times in milliseconds, duration in
// seconds).
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class RedPacketInfo {
    private final String id;
    private final String liveId;
    private final int duration;
    private final int startTime;
    private final int currentTime;

    public RedPacketInfo(JSONObject json) {
        id = json.optString("id");
        liveId = json.optString("liveId");
        duration = json.optInt("duration");
        startTime = json.optInt("startTime");
        currentTime = json.optInt("currentTime");
    }

    public String getId() {
        return id;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getDuration() {
        return duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }
}
