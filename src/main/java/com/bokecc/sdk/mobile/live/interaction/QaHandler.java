/*
 * Wires question-and-answer traffic between the live room socket and a DWLiveListener. Three
 * methods register listeners for incoming question, publish_question and answer events, and
 * sendQuestion emits a question from the viewer. Every path first checks the template's QA view
 * setting and does nothing when it equals "0". The setting is read each time an event arrives, not
 * at registration. Parsed events reach the listener on the main thread through one Handler, and
 * JSON errors are logged and the event dropped.
 */
package com.bokecc.sdk.mobile.live.interaction;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

public final class QaHandler {
    private static final String TAG = "SocketQaHandler";

    /**
     * Passed to onInformation when sendQuestion refuses to send because the QA view value matches
     * qaViewClosed.
     */
    private static final String noPermissionTip = "您没有提问的权限";

    private Handler mainHandler;
    /**
     * QA view value that suppresses all Q&A handling here; the listeners and sendQuestion all
     * compare templateInfo.getQaView() against it.
     */
    private static final String qaViewClosed = "0";


    public QaHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 监听提问
     */
    public void listenQuestion(final DWLiveListener listener, LiveRoomManager mLiveRoomManager, TemplateInfo templateInfo) {
        if (listener == null || mLiveRoomManager == null || templateInfo == null)
            return;
        mLiveRoomManager.addListener("question", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (qaViewClosed.equals(templateInfo.getQaView()))
                    return;
                Question question = null;
                try {
                    // The payload is cast to String and parsed whole into a Question; a
                    // JSONException leaves question null, so nothing is posted.
                    JSONObject jsonObject = new JSONObject((String) args[0]);
                    question = new Question(jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
                if (question != null) {
                    // A final copy is needed for the Runnable to capture it, since question itself
                    // is assigned twice above.
                    final Question questionCopy = question;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQuestion(questionCopy);
                        }
                    });
                }
            }
        });
    }

    /**
     * 监听发布提问
     */
    public void listenPublishQuestion(final DWLiveListener listener, LiveRoomManager mLiveRoomManager, TemplateInfo templateInfo) {
        if (listener == null || mLiveRoomManager == null || templateInfo == null)
            return;

        mLiveRoomManager.addListener("publish_question", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (qaViewClosed.equals(templateInfo.getQaView()))
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(
                            args[0].toString());
                    // Here the value field is a JSON string, not an object, so it is parsed a
                    // second time to reach questionId; only the id is forwarded.
                    JSONObject jsonObjectInside = new JSONObject(jsonObject.getString("value"));
                    final String questionId = jsonObjectInside.getString("questionId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPublishQuestion(questionId);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听答案
     */
    public void listenAnswer(final DWLiveListener listener, LiveRoomManager mLiveRoomManager, TemplateInfo templateInfo, final Viewer viewer) {
        if (listener == null || mLiveRoomManager == null || templateInfo == null || viewer == null)
            return;
        mLiveRoomManager.addListener("answer", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (qaViewClosed.equals(templateInfo.getQaView()))
                    return;
                try {
                    JSONObject jsonObject;
                    jsonObject = new JSONObject((String) args[0]);
                    // In answer events value is a nested object. A private answer, isPrivate 1,
                    // reaches only the viewer whose id equals questionUserId: with questionUserId
                    // "u2" and viewer "u1" it is dropped, while isPrivate 0 reaches everyone. A
                    // missing isPrivate throws and drops the answer.
                    JSONObject jsonObjectInner = jsonObject.getJSONObject("value");
                    //A用户不能接收到发向B用户的私有问题答案
                    if (jsonObjectInner.getInt("isPrivate") == 1
                            && !viewer.getId().equals(jsonObjectInner.getString("questionUserId")))
                        return;
                    // The Answer is built from the whole outer object, not from the inner value
                    // checked above.
                    final Answer answer = new Answer(jsonObject);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAnswer(answer);
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, e + "");
                }
            }
        });
    }

    /**
     * 发送问题
     */
    public void sendQuestion(DWLiveListener listener, LiveRoomManager mLiveRoomManager, TemplateInfo templateInfo, Viewer viewer, String content) throws JSONException {

        // Unlike the listen methods, this runs on the caller's thread and calls onInformation
        // directly rather than posting it; listener may be null here and the refusal is then
        // silent.
        if (qaViewClosed.equals(templateInfo.getQaView())) {
            if (listener != null) {
                listener.onInformation(noPermissionTip);
            }
            return;
        }
        // Builds {"value":{"userId","userName","content"},"action":"question"} and emits its
        // string form as the single argument of the question event; put can throw JSONException,
        // which is passed to the caller.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectInner = new JSONObject();
        jsonObjectInner.put("userId", viewer.getId());
        jsonObjectInner.put("userName", viewer.getName());
        jsonObjectInner.put("content", content);
        jsonObject.put("value", jsonObjectInner);
        jsonObject.put("action", "question");
        mLiveRoomManager.emit("question", new Object[]{jsonObject.toString()});
    }

}
