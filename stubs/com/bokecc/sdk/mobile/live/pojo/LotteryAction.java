// Stand-in for the CC live SDK's LotteryAction (com.bokecc.sdk.mobile.live.pojo.LotteryAction): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LotteryAction {
    private int lotteryType;
    private int lotteryStatus;
    private boolean haveLottery;
    private LotteryWinInfo lotteryWinInfo;

    public LotteryAction(JSONObject json) {
        lotteryType = json.optInt("lotteryType");
        lotteryStatus = json.optInt("lotteryStatus");
        haveLottery = json.optBoolean("haveLottery");
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryStatus(int lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public void setHaveLottery(boolean haveLottery) {
        this.haveLottery = haveLottery;
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setLotteryWinInfo(LotteryWinInfo lotteryWinInfo) {
        this.lotteryWinInfo = lotteryWinInfo;
    }
}
