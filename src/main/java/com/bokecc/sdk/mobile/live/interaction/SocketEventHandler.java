/*
 * Binds live-room socket events for lotteries, votes, roll calls and prizes to a DWLiveListener,
 * and sends the viewer's vote and roll-call answers back. Each register method adds one named
 * listener to the LiveRoomManager. That listener parses the JSON payload on the socket's thread,
 * keeps any ids that later replies need, and posts the app callback to a main-thread Handler. Vote
 * and roll-call ids flow from the start events into replyVote, replyMultiVote and answerRollcall.
 * lottery_create stores the lottery type that LotteryCompleteListener later copies.
 */
package com.bokecc.sdk.mobile.live.interaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.socket.emitter.Emitter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the ids of the active vote and roll call between the start event and the user's reply,
 * plus the last lottery type. Each register method returns without adding anything when the
 * listener or the room manager is null.
 */
public final class SocketEventHandler {
    private static final String TAG = "SocketEventHandler";

    /**
     * Tied to the main Looper, so each DWLiveListener callback runs on the UI thread whatever
     * thread the socket delivers events on. LotteryOwnCallback posts through this same Handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 用于投票时，存储可以给下一条命令使用
     */
    private String voteId;
    private String votePublisherId;
    /**
     * 用于点名时，存储可以给点名命令使用
     * 点名Id
     */
    private String rollcallId;
    /**
     * 发布者id
     */
    private String rollcallPublisherId;

    public void registerStartLotteryListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("start_lottery", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    // The payload is read from args[0] as text. Invalid JSON or a missing
                    // lotteryId throws JSONException, which is logged, and no callback fires.
                    JSONObject json = new JSONObject(args[0].toString());
                    final String lotteryIdFinal = json.getString("lotteryId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStartLottery(lotteryIdFinal);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "registStartLotteryListener:" + e.toString());
                }
            }
        });
    }

    /**
     * Type of the most recent lottery_create action, read by LotteryCompleteListener to tag the
     * completion action. It stays 0 until a create event parses.
     */
    int lotteryType;

    public void registerLotteryCreateListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("lottery_create", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                String data = args[0].toString();
                LotteryAction action = null;
                try {
                    JSONObject json = new JSONObject(data);
                    action = new LotteryAction(json);
                    // Recorded before the status is set and before the duplicate check, so an
                    // action later dropped as a repeat still updates the type.
                    lotteryType = action.getLotteryType();
                    // Status values across these handlers are 0 on create, 1 on cancel and 2 on
                    // completion.
                    action.setLotteryStatus(0);
                    action.setHaveLottery(true);
                } catch (JSONException e) {
                    ELog.e(TAG, "registStartNewLotteryListener:" + e.getLocalizedMessage());
                }
                // A null action means the payload did not parse, and the app gets no onLottery
                // call.
                if(action != null) {
                    // 是否拦截重复抽奖信息
                    if (DWLive.getInstance().getLotteryRepetition()) {
                        LotteryAction pre = DWLive.getInstance().getLotteryAction();
                        if (pre != null && pre.equals(action)) {
                            ELog.e(TAG, "registStartNewLotteryListener:LotteryAction repeats");
                            return;
                        }
                        DWLive.getInstance().setLotteryAction(action);
                    }
                    // Copied to a final local so the anonymous Runnable can capture it.
                    final LotteryAction finalAction = action;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLottery(finalAction);
                        }
                    });
                }
            }
        });
    }

    public void registerStartVoteListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("start_vote", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject json = new JSONObject(args[0].toString());
                    // getInt throws if voteCount or voteType is missing or not convertible to int.
                    // That skips both the callback and the id updates below.
                    final int optionCount = json.getInt("voteCount");
                    final int voteType = json.getInt("voteType");
                    // Kept for replyVote and replyMultiVote, which send them back to the server;
                    // each start_vote overwrites the previous vote's ids.
                    voteId = json.getString("voteId");
                    votePublisherId = json.getString("publisherId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVoteStart(optionCount, voteType);
                        }
                    });

                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        });
    }

    public void registerStopLotteryListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("stop_lottery", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject json = new JSONObject(args[0].toString());
                    final String lotteryIdFinal = json.getString("lotteryId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStopLottery(lotteryIdFinal);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        });
    }

    public void registerStopVoteListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("stop_vote", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                // The payload is not read; any stop_vote event triggers onVoteStop.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVoteStop();
                    }
                });
            }
        });
    }


    public void registerLotteryCompleteListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        // Completion needs a server query for the viewer's own result, so it goes through
        // LotteryCompleteListener and LotteryOwnCallback instead of an inline handler. Passing
        // this lets that listener read lotteryType and mainHandler.
        liveRoomManager.addListener("lottery_complete", new LotteryCompleteListener(this,listener));
    }


    public void registerVoteResultListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("vote_result", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    // The whole parsed object is passed to onVoteResult, so the app reads the
                    // result fields itself.
                    final JSONObject data = new JSONObject(args[0].toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVoteResult(data);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }

            }
        });
    }

    public void registerPrizeSendListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("prize_send", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    // All three fields are required; if one is missing, the error is logged and no
                    // onPrizeSend fires.
                    JSONObject json = new JSONObject(args[0].toString());
                    final String viewerId = json.getString("viewerId");
                    final String viewerName = json.getString("viewerName");
                    final int type = json.getInt("type");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPrizeSend(type, viewerId, viewerName);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }

            }
        });
    }

    public void registerStartRollcallListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("start_rollcall", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject json = new JSONObject(args[0].toString());
                    // duration is passed unchanged to onRollCall, and the two ids are kept for
                    // answerRollcall. A missing field skips the callback and any ids not yet
                    // assigned.
                    final int jDuration = json.getInt("duration");
                    rollcallId = json.getString("rollcallId");
                    rollcallPublisherId = json.getString("publisherId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRollCall(jDuration);
                        }
                    });

                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }

            }
        });
    }

    public void registerWinLotteryListener(final DWLiveListener listener, LiveRoomManager liveRoomManager, final Viewer viewer) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("win_lottery", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject json = new JSONObject(args[0].toString());
                    // remainNum above 0 means more draws are left, so onStartLottery fires again
                    // with the same lotteryId before the result. Both posts go to one Handler and
                    // run in that order. Example: remainNum 2 gives onStartLottery then
                    // onLotteryResult, while remainNum 0 gives only onLotteryResult.
                    int remainNum = json.getInt("remainNum");
                    final String lotteryCode = json.getString("lotteryCode");
                    String viewerId = json.getString("viewerId");
                    final String viewerName = json.getString("viewerName");
                    final String lotteryId = json.getString("lotteryId");
                    if (remainNum > 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStartLottery(lotteryId);
                            }
                        });
                    }
                    // A win needs both the id and the name to match the viewer captured at
                    // registration; for example, the same id with a different name reports a loss.
                    // Every viewer gets a result call: the winner with the lottery code and
                    // everyone else with null.
                    if (viewer.getId().equals(viewerId) && viewer.getName().equals(viewerName)) {
                       mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLotteryResult(true, lotteryCode, lotteryId, viewerName);
                            }
                        });
                    } else {
                       mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLotteryResult(false, null, lotteryId, viewerName);
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "registWinLotteryListener:" + e.toString());
                }
            }
        });
    }

    public void registerLotteryCancelListener(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null) {
            return;
        }
        liveRoomManager.addListener("lottery_cancel", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                String data = args[0].toString();
                LotteryAction action = null;
                try {
                    JSONObject json = new JSONObject(data);
                    action = new LotteryAction(json);
                    // Status 1 marks a cancelled lottery; haveLottery is set true, as on create.
                    action.setLotteryStatus(1);
                    action.setHaveLottery(true);
                } catch (JSONException e) {
                    ELog.e(TAG, "registLotteryCancelListener:" + e.getLocalizedMessage());
                }
                // Uses the same duplicate filter as lottery_create and shares DWLive's single
                // stored action, so a cancel equal to the stored action is dropped too.
                if (action != null) {
                    // 是否拦截重复抽奖信息
                    if (DWLive.getInstance().getLotteryRepetition()) {
                        LotteryAction pre = DWLive.getInstance().getLotteryAction();
                        if (pre != null && pre.equals(action)) {
                            ELog.e(TAG, "registLotteryCancelListener:LotteryAction repeats");
                            return;
                        }
                        DWLive.getInstance().setLotteryAction(action);
                    }
                    final LotteryAction finalAction = action;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLottery(finalAction);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the ids saved by the last start_rollcall together with the viewer's id and name.
     * Before any roll call those ids are null, and org.json's put leaves out a key whose value is
     * null.
     */
    public void answerRollcall(LiveRoomManager liveRoomManager, String uid, String viewerName) {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", uid);
            data.put("userName", viewerName);
            data.put("rollcallId", rollcallId);
            data.put("publisherId", rollcallPublisherId);
            liveRoomManager.emit("answer_rollcall", data.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Here voteOption carries a single int, while replyMultiVote sends a JSON array under the same
     * reply_vote event. Both send the voteId and publisherId saved by the last start_vote.
     */
    public void replyVote(LiveRoomManager liveRoomManager, int optionId) {
        try {
            JSONObject data = new JSONObject();
            data.put("voteId", voteId);
            data.put("voteOption", optionId);
            data.put("publisherId", votePublisherId);
            liveRoomManager.emit("reply_vote", data.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    public void replyMultiVote(LiveRoomManager liveRoomManager, ArrayList<Integer> optionIds) {
        try {
            JSONObject data = new JSONObject();
            data.put("voteId", voteId);
            // The list becomes a JSON array of the same Integers in order; for example, options 1
            // and 3 send [1,3].
            data.put("voteOption", new JSONArray(optionIds));
            data.put("publisherId", votePublisherId);
            liveRoomManager.emit("reply_vote", data.toString());
        } catch (JSONException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

}
