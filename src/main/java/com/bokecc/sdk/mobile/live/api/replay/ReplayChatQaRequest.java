/*
 * Requests a replay's chat log, questions and answers for a user, room and live session, and turns
 * the JSON reply into a CCReplayChatQaInfo. The constructor builds the query and issues the GET
 * with this object as its listener. onParserBody reads the "meta" object and orders each of its
 * arrays by the "time" field before use. Questions are collected before answers because answers
 * are attached to them by id, so the order of those two blocks matters. onRequestSuccess and
 * onRequestFailed hand the outcome to the callback given to the constructor.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayChatQaInfo;
import com.bokecc.sdk.mobile.live.common.util.SortUtils;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放聊天及问答信息类
 * Class ReplayChatQaRequest
 *
 */
public class ReplayChatQaRequest extends LegacyApiRequest implements RequestListener {
    // hot-fix patch dispatch
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String logTag = "b";

    /**
     * recordId is optional and goes into the query only when non-empty. userid, roomid and liveid
     * are always put, even when null, since a HashMap accepts null values.
     */
    public ReplayChatQaRequest(String userId, String roomId, String liveId, String recordId, RequestCallback<CCReplayChatQaInfo> callback) {
        super(callback);

        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        params.put("liveid", liveId);
        if (!TextUtils.isEmpty(recordId)) {
            params.put("recordid", recordId);
        }

        // The request is sent from inside the constructor, so every parameter has to be in the map
        // before this call.
        onGet("https://view.csslcloud.net/api/view/replay/v2/chatqa/info", params, this);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        // Returns false for every code, message and data.
        return false;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // When the PatchProxy dispatch reports isSupported, its result is returned and none of the
        // parsing below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 426,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // A reply without a "meta" object makes getJSONObject throw, so the error leaves this
        // method as a JSONException rather than a DWLiveException.
        JSONObject meta = body.getJSONObject("meta");
        CCReplayChatQaInfo qaInfo = new CCReplayChatQaInfo();
        // 解析回放聊天相关数据
        if (meta.has("chatLog")) {
            //处理回放聊天数据，时间排序
            JSONArray unsortedJsonArray = meta.optJSONArray("chatLog");
            // SortUtils orders the entries by their "time" field before any message is built. The
            // same sort is applied to questions and answers below.
            JSONArray chatLogs = new JSONArray(SortUtils.jsonArraySort(unsortedJsonArray, "time", false));
            // ReplayChatMsg serves as its own comparator. A TreeSet drops any message the
            // comparator ranks equal to one already added, so the set can hold fewer entries than
            // the array.
            TreeSet<ReplayChatMsg> chatMsgSet = new TreeSet<ReplayChatMsg>(new ReplayChatMsg());
            // Any failure while building a message, such as an entry that is not a JSON object,
            // becomes GET_CHAT_FAILED and aborts the whole parse.
            try {
                for (int i = 0; i < chatLogs.length(); i++) {
                    ReplayChatMsg replayChatMsg = new ReplayChatMsg(chatLogs.getJSONObject(i));
                    chatMsgSet.add(replayChatMsg);
                }
            } catch (Exception e) {
                throw new DWLiveException(ErrorCode.GET_CHAT_FAILED, "获取聊天数据失败");
            }
            final int size = chatMsgSet.size();
            // Left unset when the reply has no "chatLog" key.
            qaInfo.setChatMsgs(chatMsgSet);
        }

        // 解析回放问答相关数据
        Map<String, ReplayQAMsg> qaMsgsMap = new HashMap<String, ReplayQAMsg>();
        if (meta.has("question")) {
            //处理回放问题数据，时间排序
            JSONArray unsortedJsonArray_q = meta.optJSONArray("question");
            JSONArray questions = new JSONArray(SortUtils.jsonArraySort(unsortedJsonArray_q, "time", false));
            try {
                for (int i = 0; i < questions.length(); i++) {
                    ReplayQAMsg replayQAMsg = new ReplayQAMsg();
                    replayQAMsg.setQuestionMsg(questions.getJSONObject(i));
                    qaMsgsMap.put(replayQAMsg.getReplayQuestionMsg().getQuestionId(), replayQAMsg);
                }
            } catch (Exception e) {
                throw new DWLiveException(ErrorCode.GET_QUESTIONNAIRE_FAILED, "获取问答数据失败");
            }
        }
        if (meta.has("answer")) {
            //处理回放答案数据，时间排序
            JSONArray unsortedJsonArray_a = meta.optJSONArray("answer");
            JSONArray answers = new JSONArray(SortUtils.jsonArraySort(unsortedJsonArray_a, "time", false));
            try {
                for (int i = 0; i < answers.length(); i++) {
                    // Answers whose isPrivate equals 1 are skipped. An answer with no isPrivate
                    // makes getInt throw, which fails the whole QA parse with
                    // GET_QUESTIONNAIRE_FAILED.
                    if (answers.getJSONObject(i).getInt("isPrivate") != 1) {
                        String encryptId = answers.getJSONObject(i).getString("encryptId");
                        // An answer is linked through its encryptId to the question with the
                        // matching id. For example, an answer with encryptId "q1" and isPrivate 0
                        // is set on question "q1", while an answer whose id matches no question is
                        // dropped.
                        ReplayQAMsg replayQAMsg = qaMsgsMap.get(encryptId);
                        if (qaMsgsMap.get(encryptId) != null && (replayQAMsg != null)) {
                            replayQAMsg.setAnswerMsg(answers.getJSONObject(i));
                        }
                    }
                }
            } catch (Exception e) {
                throw new DWLiveException(ErrorCode.GET_QUESTIONNAIRE_FAILED, "获取问答数据失败");
            }
        }
        qaInfo.setQaMsgsMap(qaMsgsMap);

        return qaInfo;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 427, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // Passes the parsed object to the callback unchanged.
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), desc}, this, changeQuickRedirect, false, 428,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The failure code and description are forwarded as received.
        callback.onFailure(code, desc);
    }

    /**
     * Cancellation reaches neither onSuccess nor onFailure of the callback.
     */
    @Override
    public void onRequestCancel() {

    }
}
