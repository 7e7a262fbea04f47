/*
 * Finishes a lottery completion once DWLive's win lookup returns. The result is attached to the
 * LotteryAction from LotteryCompleteListener and haveLottery is set. Unless the duplicate filter
 * drops the action, a LotteryDeliverRunnable is posted to the socket handler's main-thread
 * Handler. The filter uses DWLive's single stored action, which the create and cancel handlers
 * also read and replace.
 */
package com.bokecc.sdk.mobile.live.interaction;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;

/*
*
* 查询用户是否中奖
* */
public class LotteryOwnCallback implements BaseCallback<LotteryWinInfo> {
    final LotteryCompleteListener completeListener;

    final LotteryAction action;

    LotteryOwnCallback(LotteryCompleteListener completeListener, LotteryAction action) {
        this.completeListener = completeListener;
        this.action = action;
    }

    @Override
    public void onSuccess(LotteryWinInfo data) {
        // 数据处理出现异常，直接返回
        if (action == null) {
            return;
        }
        action.setLotteryWinInfo(data);
        action.setHaveLottery(true);
        // 是否拦截重复抽奖信息
        if (DWLive.getInstance().getLotteryRepetition()) {
            LotteryAction pre = DWLive.getInstance().getLotteryAction();
            if (pre != null && pre.equals(action)) {
                ELog.e("SocketEventHandler", "registLotteryCancelListener:LotteryAction repeats");
                return;
            }
            DWLive.getInstance().setLotteryAction(action);
        }
        completeListener.socketEventHandler.mainHandler.post(new LotteryDeliverRunnable(LotteryOwnCallback.this));
    }

    @Override
    public void onError(String msg) {
        // Lookup errors are only logged, so the app gets no onLottery for that completion.
        ELog.e("SocketEventHandler", "registLotteryCompleteListener:" + msg);
    }
}
