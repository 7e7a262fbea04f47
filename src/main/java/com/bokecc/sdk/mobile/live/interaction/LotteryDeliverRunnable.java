/*
 * Main-thread task that passes the owning callback's LotteryAction to the app listener's
 * onLottery.
 */
package com.bokecc.sdk.mobile.live.interaction;

public class LotteryDeliverRunnable implements Runnable{

    final LotteryOwnCallback owner;

    LotteryDeliverRunnable(LotteryOwnCallback lotteryOwnCallback) {
        owner = lotteryOwnCallback;
    }

    @Override
    public void run() {
        owner.completeListener.listener.onLottery(owner.action);
    }
}
