/*
 * Forwards red packet start and end socket events from a LiveRoomManager to DWLiveListener on the
 * main thread. Each register method adds one listener that parses the first event argument as
 * JSON, reads redPacketId, and posts the matching callback through the shared main-looper handler.
 * Unlike the chat handlers, neither checks chat rights, and a JSON failure is logged and the event
 * dropped.
 */
package com.bokecc.sdk.mobile.live.interaction;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包事件处理者
 */

public class RedPacketHandler {

    /**
     * Tag passed to ELog when a red packet payload fails to parse.
     */
    private static final String TAG = "a";
    /**
     * Main-looper handler shared by both listeners so onRedPacketStart and onRedPacketEnd run on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 注册红包开始事件监听
     * @param listener DWLiveListener回调接口
     * @param liveRoomManager LiveRoomManager对象
     */
    public void registerRedPacketStart(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("red_packet_start",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {
                        // Starting at null means a parse failure leaves it null, and the check
                        // below then skips the callback instead of throwing.
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(args[0].toString());
                        } catch (JSONException e) {
                            ELog.e(TAG, e.toString());
                        }

                        if (jsonResult != null) {
                            // optString returns an empty string when redPacketId is missing, so
                            // the callback still fires rather than being dropped.
                            final String redPacketId = jsonResult.optString("redPacketId");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRedPacketStart(redPacketId);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 注册红包结束事件监听
     * @param listener DWLiveListener回调接口
     * @param liveRoomManager LiveRoomManager对象
     */
    public void registerRedPacketEnd(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("red_packet_end",
                new SocketEventListener() {
                    @Override
                    public void call(Object... args) {
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(args[0].toString());
                        } catch (JSONException e) {
                            ELog.e(TAG, e.toString());
                        }

                        if (jsonResult != null) {
                            // Read the same way as in the start event, so the two callbacks
                            // receive ids in the same form.
                            final String redPacketId = jsonResult.optString("redPacketId");
                            if (listener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRedPacketEnd(redPacketId);
                                    }
                                });
                            }
                        }
                    }
                });
    }
}
