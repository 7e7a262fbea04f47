/*
 * Turns questionnaire socket events into DWLiveListener callbacks that run on the main thread.
 * Publish and statistics events carry only an id, so their listeners first fetch the full data
 * with a request keyed by the viewer, then post the result. Stop and external-publish events hand
 * their parsed JSON fields straight to the listener. submitQuestionnaire and
 * fetchQuestionnaireInfo are direct calls not tied to any socket event, and the submit result is
 * delivered on the callback's own thread rather than through mainHandler.
 */
package com.bokecc.sdk.mobile.live.interaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.QuestionnaireInfoRequest;
import com.bokecc.sdk.mobile.live.request.QuestionnaireStatisRequest;
import com.bokecc.sdk.mobile.live.request.QuestionnaireSubmitRequest;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wires questionnaire socket events to DWLiveListener callbacks. Each register method adds one
 * listener on the given LiveRoomManager, so calling one twice adds a second listener for the same
 * event.
 */
public class SocketQuestionnaireHandler {

    private static final String TAG = "SocketQuestionnaire";
    /**
     * Bound to the main looper when the object is built, so every DWLiveListener callback posted
     * through it runs on the UI thread, whatever thread the socket or request callback fires on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT_MS = 10000;

    public void registerQuestionnairePublish(final DWLiveListener listener, LiveRoomManager roomManager,
                                             boolean isLiveStop, final Viewer viewer) {
        if (listener == null || roomManager == null) {
            return;
        }
        roomManager.addListener("questionnaire_publish", new SocketEventListener() {

            @Override
            public void call(Object... args) {
                try {
                    // The payload is read from args[0] via toString, so it works whether the
                    // socket delivers a JSON string or a JSONObject; text that is not valid JSON
                    // ends in the catch below.
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // The id is optional here: if the key is absent it stays null and the request
                    // is still sent, the same as the null id used by fetchQuestionnaireInfo.
                    String questionnaireId = null;
                    if (jsonObject.has("questionnaireId")) {
                        questionnaireId = jsonObject.getString("questionnaireId");
                    }
                    // The request object is not kept; its result reaches the listener only through
                    // this callback.
                    new QuestionnaireInfoRequest(questionnaireId, viewer.getKey(),
                            new RequestCallback<QuestionnaireInfo>() {
                                @Override
                                public void onSuccess(final QuestionnaireInfo info) {
                                    // Posting rather than calling directly keeps
                                    // onQuestionnairePublish on the main thread.
                                    mainHandler.post(new Runnable() {
                                        public void run() {
                                            listener.onQuestionnairePublish(info);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // A failed fetch is only logged; the listener gets no
                                    // callback, so the UI sees nothing for this event.
                                    Log.e(TAG,
                                            "get questionnaireInfo fail,code =  " + code);
                                }
                            });
                } catch (JSONException e) {
                    ELog.e(TAG, "registQuestionnaireListener:" + e.toString());
                }
            }
        });
    }

    public void registerQuestionnaireStatis(final DWLiveListener listener, LiveRoomManager roomManager,
                                            boolean isLiveStop, final Viewer viewer) {
        if (listener == null || roomManager == null) {
            return;
        }
        roomManager.addListener("questionnaire_publish_statis", new SocketEventListener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // getString throws JSONException when the key is missing, so an event without
                    // an id skips the request entirely and only prints a stack trace.
                    String questionnaireId = jsonObject.getString("questionnaireId");
                    new QuestionnaireStatisRequest(questionnaireId, viewer.getKey(),
                            new RequestCallback<QuestionnaireStatisInfo>() {
                        @Override
                        public void onSuccess(final QuestionnaireStatisInfo statis) {
                            // The statistics result is handed to the main thread the same way as
                            // publish info.
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    listener.onQuestionnaireStatis(statis);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e(TAG, "get questionnaire statis fail,code = " + code);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void registerQuestionnaireStop(final DWLiveListener listener, LiveRoomManager roomManager) {
        if (listener == null || roomManager == null) {
            return;
        }
        roomManager.addListener("questionnaire_publish_stop", new SocketEventListener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // Must be final so the Runnable below can capture it; a missing id throws
                    // before anything is posted.
                    final String questionnaireId = jsonObject.getString("questionnaireId");
                    // No network round trip here: the id from the event is forwarded as-is.
                    mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onQuestionnaireStop(questionnaireId);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void registerExternalQuestionnairePublish(final DWLiveListener listener, LiveRoomManager roomManager,
                                                     boolean isLiveStop, Viewer viewer) {
        if (listener == null || roomManager == null) {
            return;
        }
        roomManager.addListener("external_questionnaire_publish", new SocketEventListener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // Both title and externalUrl are required; if either is missing the catch runs
                    // and onExeternalQuestionnairePublish is never called.
                    final String title = jsonObject.getString("title");
                    final String externalUrl = jsonObject.getString("externalUrl");
                    mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onExeternalQuestionnairePublish(title, externalUrl);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the register methods there is no null check, so listener, viewer and roomInfo must
     * all be non-null. The room id, viewer id, name and key go into the request together with the
     * caller's answer string.
     */
    public void submitQuestionnaire(final QuestionnaireListener listener, final Viewer viewer, RoomInfo roomInfo,
                                    boolean isLiveStop, String questionnaireId, String questionnairePublishId,
                                    String result) {
        new QuestionnaireSubmitRequest(questionnaireId, roomInfo.getId(),
                questionnairePublishId, viewer.getId(), viewer.getName(), result, viewer.getKey(),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String code) {
                        // The success value from the request is passed through unchanged as the
                        // second argument, and the call is not posted to mainHandler.
                        listener.onSubmitResult(true, code);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the server's code and msg are dropped and the listener always
                        // receives the same fixed message.
                        listener.onSubmitResult(false, "提交问卷失败！");
                    }
                });
    }

    /**
     * Fetches the current questionnaire on demand by sending a null id, and reports it through
     * onQuestionnairePublish, the same callback a socket publish event uses.
     */
    public void fetchQuestionnaireInfo(final DWLiveListener listener, boolean isLiveStop, final Viewer viewer) {
        if (listener == null) {
            Log.e(TAG, "dwLiveListener is null, can't fetch questionnaire");
            return;
        }
        new QuestionnaireInfoRequest(null, viewer.getKey(),
                new RequestCallback<QuestionnaireInfo>() {
                    @Override
                    public void onSuccess(final QuestionnaireInfo info) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                listener.onQuestionnairePublish(info);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure here is logged at info level only, and the listener is not told.
                        Log.i(TAG,
                                "get questionnaire info fail,code = " + code);
                    }
                });
    }
}
