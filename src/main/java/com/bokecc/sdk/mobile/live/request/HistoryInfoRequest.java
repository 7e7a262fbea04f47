/*
 * Fetches a live room's history snapshot with one GET built from the user id, room id and viewer
 * key, then turns the response's meta object into a CCHistoryInfo. onParserBody builds the result,
 * and onRequestSuccess casts what it receives to CCHistoryInfo for the callback, while failures go
 * to callback.onFailure. Parsing returns null unless meta.isPublishing is "1". Otherwise
 * broadcasts, questions, answers and chat messages are each sorted by a time field, only the last
 * page change and the last animation entry are kept, and draw data is kept as raw JSON text. The
 * viewer is used both for the request key and to decide which private answers are kept.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCHistoryInfo;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.doc.docsdk.bean.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史信息请求
 *
 */
public class HistoryInfoRequest extends LegacyApiRequest<CCHistoryInfo> implements RequestListener {
    private final String TAG = "h";
    /**
     * Kept after construction because onParserBody compares question authors against this viewer's
     * id.
     */
    private final Viewer viewer;

    public HistoryInfoRequest(String userid, String roomid, Viewer viewer, RequestCallback<CCHistoryInfo> listener) {
        super(listener);
        this.viewer = viewer;
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("roomid", roomid);
        // The viewer must not be null, since it is dereferenced here and again while parsing.
        params.put("key", viewer.getKey());
        onGet("https://view.live-service.example/api/view/info", params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        CCHistoryInfo historyInfo = new CCHistoryInfo();

        // getJSONObject throws if meta is missing, and onParserBody lets that exception propagate.
        JSONObject metaData = jsonObject.getJSONObject("meta");

        String isPublishing = metaData.getString("isPublishing");
        // Only the exact string "1" continues; "0" or any other value is logged and the method
        // returns null instead of a CCHistoryInfo. getString throws if the key is absent.
        if (!"1".equals(isPublishing)) {
            ELog.d(TAG, "parseHistoryInfoJsonObject isPublishing:" + isPublishing);
            return null;
        }

        //parse broadcast
        JSONArray broadcast = metaData.optJSONArray("broadcast");
        if (broadcast != null && broadcast.length() > 0) {
            ArrayList<BroadCastMsg> broadCastMsgs = new ArrayList<>();
            // The try wraps the whole loop, so one bad entry stops it early: if the third of five
            // entries is not an object, the list keeps the first two and parsing moves on to
            // questions.
            try {
                for (int i = 0; i < broadcast.length(); i++) {
                    broadCastMsgs.add(new BroadCastMsg(broadcast.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(TAG, "parseHistoryBroadcast error");
            }
            // Sorts ascending by time. Unlike the comparators below, this one has no try block, so
            // any exception thrown while comparing leaves onParserBody.
            if (broadCastMsgs.size() > 1) {
                Collections.sort(broadCastMsgs, new Comparator<BroadCastMsg>() {
                    @Override
                    public int compare(BroadCastMsg o1, BroadCastMsg o2) {
                        return Integer.valueOf(o1.getTime()).compareTo(Integer.valueOf(o2.getTime()));
                    }
                });
            }
            historyInfo.setMsgList(broadCastMsgs);
        }

        //parse question
        List<String> viewerQuestionIdList = new ArrayList<>();
        JSONArray questionArray = metaData.optJSONArray("question");
        if (questionArray != null && questionArray.length() > 0) {
            List<Question> questions = new ArrayList<>();
            for (int i = 0; i < questionArray.length(); i++) {
                Question question = new Question();
                question.setHistoryQuestion(questionArray.getJSONObject(i));
                questions.add(question);
                // viewer.getId() must be non-null here, because equals is called on it.
                if (viewer.getId().equals(question.getQuestionUserId())) {
                    viewerQuestionIdList.add(question.getId());
                }
            }
            // A pair whose times cannot be compared is logged and treated as equal (0), so sorting
            // continues.
            if (questions.size() > 1) {
                Collections.sort(questions, new Comparator<Question>() {
                    @Override
                    public int compare(Question o1, Question o2) {
                        int compare = 0;
                        try {
                            compare = Integer.valueOf(o1.getTime()).compareTo(Integer.valueOf(o2.getTime()));
                        } catch (Exception e) {
                            ELog.e(TAG, "sort questions error o1 = " + o1.toString() + "  o2 = " + o2.toString());
                        }
                        return compare;
                    }
                });
            }
            historyInfo.setQuestions(questions);
        }

        //parse answer
        JSONArray answerArray = metaData.optJSONArray("answer");
        // There is no length check here, so an empty answer array still stores an empty list,
        // whereas in the other sections an empty array leaves the field unset.
        if (answerArray != null) {
            String encryptId;
            List<Answer> answers = new ArrayList<>();
            for (int i = 0; i < answerArray.length(); i++) {
                // getInt and getString throw when isPrivate or encryptId is missing, and that
                // exception leaves onParserBody.
                int isPrivate = answerArray.getJSONObject(i).getInt("isPrivate");
                encryptId = answerArray.getJSONObject(i).getString("encryptId");
                // Public answers are always kept, and a private answer is kept only when its
                // encryptId matches one of the viewer's question ids. For example, with isPrivate
                // 1 and encryptId "q7", the answer is kept only if the viewer asked question "q7".
                if (isPrivate != 1 || viewerQuestionIdList.contains(encryptId)) {
                    Answer answer = new Answer();
                    answer.setHistoryAnswer((JSONObject) answerArray.get(i));
                    answers.add(answer);
                }
            }

            // Answers are ordered by receive time rather than by the time field used for the other
            // lists, and a comparison failure counts as equal.
            Collections.sort(answers, new Comparator<Answer>() {
                @Override
                public int compare(Answer o1, Answer o2) {
                    int compare = 0;
                    try {
                        compare = Integer.valueOf(o1.getReceiveTime()).compareTo(Integer.valueOf(o2.getReceiveTime()));
                    } catch (Exception e) {
                        ELog.e(TAG, "sort Answer error o1 = " + o1.toString() + "  o2 = " + o2.toString());
                    }
                    return compare;
                }
            });

            historyInfo.setAnswers(answers);
        }

        //parse chat
        JSONArray chatLog = metaData.optJSONArray("chatLog");
        // A missing or empty chatLog leaves the history chat list unset.
        if (chatLog != null && chatLog.length() > 0) {
            ArrayList<ChatMessage> chatMessages = new ArrayList<>();
            for (int i = 0; i < chatLog.length(); i++) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setHistoryChat(chatLog.getJSONObject(i));
                chatMessages.add(chatMessage);
            }
            // Sorted by time ascending, and a pair that fails to compare is treated as equal.
            Collections.sort(chatMessages, new Comparator<ChatMessage>() {
                @Override
                public int compare(ChatMessage o1, ChatMessage o2) {
                    int compare = 0;
                    try {
                        compare = Integer.valueOf(o1.getTime()).compareTo(Integer.valueOf(o2.getTime()));
                    } catch (Exception e) {
                        ELog.e(TAG, "sort ChatMessage error o1 = " + o1.toString() + "  o2 = " + o2.toString());
                    }
                    return compare;
                }
            });
            historyInfo.setHistoryChatLogs(chatMessages);
        }

        //parse pageInfo
        JSONArray pageChange = metaData.optJSONArray("pageChange");
        if (pageChange != null && pageChange.length() > 0) {
            try {
                // Only the last array entry becomes the page info. Its raw JSON text is stored as
                // well.
                JSONObject pageChangeJSONObject = pageChange.getJSONObject(pageChange.length() - 1);
                PageInfo pageInfo = new PageInfo();
                pageInfo.setHistoryPageInfo(pageChangeJSONObject, true);
                pageInfo.setJsonString(pageChangeJSONObject.toString());
                historyInfo.setPageChangeInfo(pageInfo);
            } catch (JSONException e) {
                // A parse failure here only drops the page info; the remaining sections are still
                // parsed.
                ELog.e(TAG, String.format("historyPageChange:%s", e.toString()));
            }
        }
        //parse animation
        JSONArray animation = metaData.optJSONArray("animation");
        if (animation != null && animation.length() > 0) {
            try {
                // As with page changes, only the last animation entry is used, and a JSONException
                // only skips it.
                JSONObject pageAnimationJSONObject = animation.getJSONObject(animation.length() - 1);
                ReplayStaticPageAnimation replayStaticPageAnimation = new ReplayStaticPageAnimation(pageAnimationJSONObject);
                historyInfo.setAnimation(replayStaticPageAnimation);
            } catch (JSONException e) {
                ELog.e(TAG, String.format("historyAnimation:%s", e.toString()));
            }
        }
        //parse draw
        JSONArray draw = metaData.optJSONArray("draw");
        // Draw data is not parsed; the array is stored as its JSON text, including "[]" when it is
        // empty.
        if (draw != null) {
            historyInfo.setDrawString(draw.toString());
        }

        return historyInfo;
    }

    @Override
    public void onRequestSuccess(Object data) {
        callback.onSuccess((CCHistoryInfo) data);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }
}
