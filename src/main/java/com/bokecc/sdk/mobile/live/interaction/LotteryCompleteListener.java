/*
 * Handles the lottery_complete socket event. It parses the payload into a LotteryAction with
 * status 2 and tags it with the lottery type last recorded by the owning SocketEventHandler. It
 * then asks DWLive for the viewer's own result by lottery id. The app listener is reached later,
 * through LotteryOwnCallback and LotteryDeliverRunnable.
 */
package com.bokecc.sdk.mobile.live.interaction;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/*
*
* 监听抽奖结束
* */
public class LotteryCompleteListener implements Emitter.Listener {
    final SocketEventHandler socketEventHandler;

    final DWLiveListener listener;

    LotteryCompleteListener(SocketEventHandler socketEventHandler, DWLiveListener listener) {
        this.socketEventHandler = socketEventHandler;
        this.listener = listener;
    }

    @Override
    public void call(Object... args) {
        String data = args[0].toString();
        LotteryAction action = null;
        String lotteryId = null;
        try {
            JSONObject json = new JSONObject(data);
            action = new LotteryAction(json);
            action.setLotteryStatus(2);
            if (json.has("roomId")) {
                // 直播间id
                String roomId = json.getString("roomId");
            }
            // 抽奖id
            if (json.has("lotteryId")) {
                lotteryId = json.getString("lotteryId");
            }

        } catch (JSONException e) {
            ELog.e("SocketEventHandler", "registLotteryCompleteListener:" + e.getLocalizedMessage());
        }
        // action is still null if parsing failed; the type is then skipped, and the callback
        // checks for null only in onSuccess.
        if (action != null) {
            action.setLotteryType(socketEventHandler.lotteryType);
        }
        // The query runs even when parsing failed, so the action may be null and lotteryId may be
        // null. The callback holds this listener so it can reach mainHandler and the app listener.
        DWLive.getInstance().getLotteryOwn(lotteryId, new LotteryOwnCallback(LotteryCompleteListener.this,action));
    }
}
