/*
 * Holds one network status report: a fixed action tag, a readable quality label, delay, packet
 * loss and a type code. The label starts at the general-quality string and changes only when
 * setNetState maps a delay value onto one of six string resources.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.R;

/**
 * 网络状态
 */
public class CCPublicNetInfo {

    private String action = "netStatus";
    private String netState = Tools.getString(R.string.cc_netStatus_general);
    private int delay = 0;
    private int packetLost = 0;
    private int type;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNetState() {
        return netState;
    }

    /**
     * Picks the label from the argument alone by ascending thresholds; for example 350 fails the
     * 200 check, passes the 500 check and yields the good string, and any negative value yields
     * the top label. The delay field is left as it was.
     */
    public void setNetState(int delay) {
        if (delay < 0) {
            netState = Tools.getString(R.string.cc_netStatus_supper_good);
        } else if (delay < 200) {
            netState = Tools.getString(R.string.cc_netStatus_very_good);
        } else if (delay < 500) {
            netState = Tools.getString(R.string.cc_netStatus_good);
        } else if (delay < 800) {
            netState = Tools.getString(R.string.cc_netStatus_general);
        } else if (delay < 1000) {
            netState = Tools.getString(R.string.cc_netStatus_bad);
        } else {
            netState = Tools.getString(R.string.cc_netStatus_very_bad);
        }
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getPacketLost() {
        return packetLost;
    }

    public void setPacketLost(int packetLost) {
        this.packetLost = packetLost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
