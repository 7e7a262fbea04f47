/*
 * Connects the live room's classroom-practice features to a DWLiveListener. Three methods register
 * socket listeners for the practice_publish, practice_stop and practice_close events. Four methods
 * create request objects, for info, submit, rank and statistics, each keyed by the viewer's key.
 * Every path that reaches the listener posts the call through one shared main-looper Handler, so
 * listener code runs on the UI thread. A publish event carries only a practice id, so the full
 * PracticeInfo is fetched before the listener hears of it, while stop and close pass the id
 * straight through. Failures and null results are logged or dropped and never reported to the
 * listener.
 */
package com.bokecc.sdk.mobile.live.interaction;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.PracticeInfoRequest;
import com.bokecc.sdk.mobile.live.request.PracticeRankRequest;
import com.bokecc.sdk.mobile.live.request.PracticeStatisRequest;
import com.bokecc.sdk.mobile.live.request.PracticeSubmitRequest;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂练习处理类
 */
public class PracticeHandler {
    private final static String TAG = "d";

    /**
     * Bound to the main looper when the handler is built; each listener callback in this class is
     * posted through it, whatever thread the socket or request callback runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 监听课堂练习发布
     */
    public void listenPracticePublish(final DWLiveListener listener,
                                      LiveRoomManager mLiveRoomManager, final Viewer viewer) {

        // With either argument null nothing is registered, so the caller silently receives no
        // publish events.
        if (listener == null || mLiveRoomManager == null)
            return;
        // 拉取练习试题
        mLiveRoomManager.addListener("practice_publish", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                // practiceId stays null if the payload is not valid JSON or lacks the key, because
                // getString throws JSONException on a missing key; the null check below then ends
                // the event.
                String practiceId = null;
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    practiceId = jsonObject.getString("practiceId");
                } catch (JSONException e) {
                    ELog.e(TAG, "onPracticePublishListener" + e.toString());
                }
                if(practiceId == null) {
                    ELog.e(TAG, "onPracticePublishListener practiceId is null");
                    return;
                }
                // The event only names the practice, so its content is fetched with the viewer's
                // key first; viewer is captured here and read only when an event arrives.
                new PracticeInfoRequest(viewer.getKey(), practiceId,
                        new RequestCallback<PracticeInfo>() {

                            @Override
                            public void onSuccess(final PracticeInfo result) {
                                if (result == null) {
                                    return;
                                }
                                // A null result was already dropped above, so the listener only
                                // ever receives a non-null PracticeInfo.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onPracticePublish(result);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // A failed fetch is only logged, and the listener never learns
                                // that a practice was published.
                                ELog.i(TAG, "get real practice fail, code = " + code);
                            }
                        });
            }

        });

    }

    /**
     * 获取课堂练习信息
     */
    public void fetchPracticeInfo(final DWLiveListener listener, Viewer viewer) {
        if (listener == null)
            return;

        // Passes null where the publish listener passes the event's id, and reports through the
        // same onPracticePublish callback, so UI code handles a fetched practice and a pushed one
        // alike.
        new PracticeInfoRequest(viewer.getKey(), null,
                new RequestCallback<PracticeInfo>() {
                    @Override
                    public void onSuccess(final PracticeInfo result) {
                        if (result == null) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPracticePublish(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ELog.i(TAG, "get real practice fail, code = " + code);
                    }
                });
    }

    /**
     * 上传课堂练习答案
     */
    public void submitPractice(
            final Viewer viewer, final DWLiveListener listener,
            String practiceId, ArrayList<String> answersList) {
        if (listener == null || viewer == null)
            return;

        // ArrayList.toString gives "[a, b, c]"; dropping the first and last characters and then
        // every space yields "a,b,c". An empty list prints "[]", length 2, so answers becomes
        // empty. Spaces inside one answer are removed as well, so "x y" is sent as "xy".
        String answers = answersList.toString();
        if (answers.length() > 2)
            answers = answers.substring(1, answers.length() - 1);
        else
            answers = "";
        answers = answers.replaceAll(" ", "");

        // The joined answer string is sent with the practice id; a non-null result goes to
        // onPracticeSubmitResult on the main thread.
        new PracticeSubmitRequest(
                viewer.getKey(), practiceId, answers,
                new RequestCallback<PracticeSubmitResultInfo>() {
                    @Override
                    public void onSuccess(final PracticeSubmitResultInfo result) {
                        if (result == null) {
                            return;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPracticeSubmitResult(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Logged at error level, unlike the fetch failures, but the listener is
                        // still not told.
                        ELog.e(TAG, "practice submit fail,code = " + code);
                    }
                });
    }

    /**
     * 获取课堂练习结果
     */
    public void fetchPracticeRank(
            final Viewer viewer, final DWLiveListener listener, String practiceId) {
        if (listener == null || viewer == null)
            return;

        // Same pattern as the other fetches: a non-null rank result is posted to onPracticRanking,
        // and a failure is only logged.
        new PracticeRankRequest(
                viewer.getKey(), practiceId, new RequestCallback<PracticeRankInfo>() {
            @Override
            public void onSuccess(final PracticeRankInfo result) {
                if (result == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPracticRanking(result);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                ELog.i(TAG, "get practice rank fail, code = " + code);
            }
        });
    }


    /**
     * 获取课堂练习统计结果
     */
    public void fetchPracticeStatis(
            final Viewer viewer, final DWLiveListener listener,
            String practiceId) {
        if (listener == null || viewer == null)
            return;

        // Statistics for one practice id; a non-null result is posted to onPracticStatis, and null
        // or failure leaves the listener uncalled.
        new PracticeStatisRequest(
                viewer.getKey(), practiceId,
                new RequestCallback<PracticeStatisInfo>() {
                    @Override
                    public void onSuccess(final PracticeStatisInfo result) {
                        if (result == null)
                            return;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPracticStatis(result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ELog.i(TAG, "get practice statis failed, code = " + code);
                    }
                });
    }

    /**
     * 监听课堂练习结束
     */
    public void listenPracticeStop(final DWLiveListener listener,
                                   LiveRoomManager mLiveRoomManager) {
        if (listener == null || mLiveRoomManager == null)
            return;
        // The practice id from the event is forwarded as is; a payload that fails to parse or
        // lacks practiceId is printed and dropped, so onPracticeStop is not called.
        mLiveRoomManager.addListener("practice_stop", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    final String practiceId = jsonObject.getString("practiceId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPracticeStop(practiceId);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 监听课堂练习关闭
     */
    public void listenPracticeClose(final DWLiveListener listener, LiveRoomManager liveRoomManager) {
        if (listener == null || liveRoomManager == null)
            return;

        // Same shape as the stop listener, but parse errors are logged through ELog instead of
        // printed, and the id goes to onPracticeClose.
        liveRoomManager.addListener("practice_close", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    final String practiceId = jsonObject.getString("practiceId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPracticeClose(practiceId);
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.toString());
                }
            }
        });
    }
}
