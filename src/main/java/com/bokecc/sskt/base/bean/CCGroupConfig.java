/*
 * Holds one group session's settings, read from a JSON object, and works out a remaining countdown
 * from a server timestamp. parse fills every field except cutdown_time. setCutdown_time must run
 * after parse because it reads start_time and duration; until it is called, getCutdown_time
 * returns 0. parse and toString first call PatchProxy, and when the result reports isSupported,
 * its outcome replaces the rest of the method body.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONObject;

public class CCGroupConfig implements Serializable {

    private int status;
    private int type;
    private int if_main;
    private String main_room_id;
    private long start_time;
    private int duration;

    private int cutdown_time; // 当前小班直播的倒计时
    private boolean child_assist_switch; // 小班辅助工具
    public static ChangeQuickRedirect changeQuickRedirect;

    public void parse(JSONObject json) {
        // Returns without changing any field when the proxy handles the call or json is null, so
        // earlier values survive a null argument.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 665, new Class[]{JSONObject.class}, Void.TYPE).isSupported || json == null) {
            return;
        }
        // The opt getters fall back to their defaults (0, or an empty string for text) for absent
        // keys, so a missing key overwrites the previous value rather than keeping it.
        status = json.optInt("status");
        type = json.optInt("type");
        if_main = json.optInt("if_main");
        main_room_id = json.optString("main_room_id");
        start_time = json.optLong("start_time");
        duration = json.optInt("duration");
        // Only the number 1 turns the switch on; any other value, or an absent key, gives false.
        child_assist_switch = json.optInt("child_assist_switch") == 1;
    }

    public void setCutdown_time(long serverTime) {
        // Treats the timestamps as milliseconds and duration as seconds; integer division drops
        // partial seconds, e.g. start_time 1000000 and serverTime 1030500 give 30.
        int timeCount = (int) ((serverTime - start_time) / 1000); // 直播到现在的时间
        // With duration 60 the example above leaves 30. The result goes negative once more than
        // duration seconds have passed, and nothing clamps it.
        cutdown_time = duration - timeCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIf_main() {
        return if_main;
    }

    public void setIf_main(int if_main) {
        this.if_main = if_main;
    }

    public String getMain_room_id() {
        return main_room_id;
    }

    public void setMain_room_id(String main_room_id) {
        this.main_room_id = main_room_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCutdown_time() {
        return cutdown_time;
    }

    public boolean isChild_assist_switch() {
        return child_assist_switch;
    }

    public void setChild_assist_switch(boolean child_assist_switch) {
        this.child_assist_switch = child_assist_switch;
    }

    @Override
    public String toString() {
        // The fallback text below leaves out cutdown_time and child_assist_switch, and it wraps
        // every value, numbers included, in single quotes.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 666, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "CCGroupConfig{" +
                "status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", if_main='" + if_main + '\'' +
                ", main_room_id='" + main_room_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }

}
