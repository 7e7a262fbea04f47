// Stand-in for the CC live SDK's LotteryAction (com.bokecc.sdk.mobile.live.pojo.LotteryAction): holds what its callers read, parsed from its JSON.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class LotteryAction {
    private int lotteryType;

    public LotteryAction(JSONObject json) {
        lotteryType = json.optInt("lotteryType");
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryStatus(int lotteryStatus) {
    }

    public void setHaveLottery(boolean haveLottery) {
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public void setLotteryWinInfo(LotteryWinInfo lotteryWinInfo) {
    }
}
