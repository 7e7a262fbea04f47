/*
 * Fetches a room's question-and-answer history with an HTTP GET and turns the response into a list
 * of CCQuestionBean, each carrying its own answers. The constructor sends the request with this
 * object as the listener. onParserBody rebuilds the questionList field from the "questions" and
 * "answers" arrays, and onRequestSuccess hands that same field to the callback. Because the list
 * is a field, each parse clears and refills it, so a list already given to the callback changes if
 * this instance parses again.
 */
package com.bokecc.sskt.base.common.network;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.AnswerUser;
import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.QuestionUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCGetAllQuestionListRequest extends CCBaseRequest<ArrayList<CCQuestionBean>> implements RequestListener {
    /**
     * Filled by onParserBody and read by onRequestSuccess; the same instance is both returned from
     * the parse and passed to the callback.
     */
    private ArrayList<CCQuestionBean> questionList = new ArrayList<>();
    /**
     * Shared formatter for answer times. Question times use a fresh formatter with the same
     * pattern, so both render alike, in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public CCGetAllQuestionListRequest(String accountId, String roomId, String token, CCRequestCallback<ArrayList<CCQuestionBean>>
            callback) {
        super(callback);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-app");
        params.put("deviceVersion", "1.0.0");
        // The session token is sent under the sessionId parameter; deviceType and deviceVersion
        // are fixed values.
        params.put("sessionId", token);
        String url = NetConfig.BASE_URL + "/cloudclass-core-api/api/interactive/qa";
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject bodyObject) throws Exception {
        // Clearing first keeps entries from an earlier parse out of this result.
        questionList.clear();
        JSONArray questionArray = bodyObject.optJSONArray("questions");
        JSONArray answerArray = bodyObject.optJSONArray("answers");
        // Both arrays must be present, because the loops call length() on them directly. Each
        // question scans every answer, so the work grows with the number of questions times the
        // number of answers.
        for (int i = 0; i < questionArray.length(); i++) {
            CCQuestionBean questionBean = new CCQuestionBean();
            if (questionArray.optJSONObject(i) != null) {
                // Id and content are set only when non-empty; otherwise the bean keeps whatever
                // value it was built with.
                if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optString("id"))) {
                    questionBean.setId(questionArray.optJSONObject(i).optString("id"));
                }
                if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optString("content"))) {
                    questionBean.setContent(questionArray.optJSONObject(i).optString("content"));
                }
                questionBean.setPublish(questionArray.optJSONObject(i).optInt("publish"));
                // The time field must be a millisecond count in string form. Long.parseLong throws
                // on an empty or non-numeric value, and that exception leaves onParserBody.
                questionBean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(questionArray.optJSONObject(i).optString("time")))));
                QuestionUser questionUser = new QuestionUser();
                if (questionArray.optJSONObject(i).optJSONObject("user") != null) {
                    if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optJSONObject("user").optString("id"))) {
                        questionUser.setId(questionArray.optJSONObject(i).optJSONObject("user").optString("id"));
                    }
                    if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optJSONObject("user").optString("name"))) {
                        questionUser.setName(questionArray.optJSONObject(i).optJSONObject("user").optString("name"));
                    }
                    if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optJSONObject("user").optString("avatar"))) {
                        questionUser.setAvatar(questionArray.optJSONObject(i).optJSONObject("user").optString("avatar"));
                    }
                    if (!TextUtils.isEmpty(questionArray.optJSONObject(i).optJSONObject("user").optString("groupId"))) {
                        questionUser.setGroupId(questionArray.optJSONObject(i).optJSONObject("user").optString("groupId"));
                    }
                    // The user is attached only when a "user" object exists, so a question without
                    // one carries no QuestionUser.
                    questionBean.setQuestionUser(questionUser);
                }
            }
            ArrayList<CCQuestionAnswerBean> answerBeans = new ArrayList<>();
            for (int j = 0; j < answerArray.length(); j++) {
                // An answer belongs to this question when its questionId equals the question's id.
                // For example, with answers for "q1", "q2", "q1", question "q1" gets the first and
                // third in array order. Answers that match no question are dropped.
                if (answerArray.optJSONObject(j) != null && !TextUtils.isEmpty(answerArray.optJSONObject(j).optString("questionId"))
                        && questionBean.getId().equals(answerArray.optJSONObject(j).optString("questionId"))) {
                    CCQuestionAnswerBean answerBean = new CCQuestionAnswerBean();
                    answerBean.setQuestionId(answerArray.optJSONObject(j).optString("questionId"));
                    if (!TextUtils.isEmpty(answerArray.optJSONObject(j).optString("content"))) {
                        answerBean.setContent(answerArray.optJSONObject(j).optString("content"));
                    }
                    // isPrivate is checked as a string so that a missing key leaves the bean's
                    // default instead of writing the 0 that optInt would return.
                    if (!TextUtils.isEmpty(answerArray.optJSONObject(j).optString("isPrivate"))) {
                        answerBean.setIsPrivate(answerArray.optJSONObject(j).optInt("isPrivate"));
                    }
                    // Unlike the question time, an empty answer time is skipped rather than
                    // parsed.
                    if (!TextUtils.isEmpty(answerArray.optJSONObject(j).optString("time"))) {
                        answerBean.setTime(dateFormat.format(new Date(Long.parseLong(answerArray.optJSONObject(j).optString("time")))));
                    }
                    if (answerArray.optJSONObject(j).optJSONObject("user") != null) {
                        JSONObject userObject = answerArray.optJSONObject(j).optJSONObject("user");
                        AnswerUser user = new AnswerUser();
                        if (!TextUtils.isEmpty(userObject.optString("id"))) {
                            user.setId(userObject.optString("id"));
                        }
                        if (!TextUtils.isEmpty(userObject.optString("name"))) {
                            user.setName(userObject.optString("name"));
                        }
                        if (!TextUtils.isEmpty(userObject.optString("role"))) {
                            user.setRole(userObject.optString("role"));
                        }
                        if (!TextUtils.isEmpty(userObject.optString("avatar"))) {
                            user.setAvatar(userObject.optString("avatar"));
                        }
                        if (!TextUtils.isEmpty(userObject.optString("groupId"))) {
                            user.setGroupId(userObject.optString("groupId"));
                        }
                        answerBean.setAnswerUser(user);
                    }
                    answerBeans.add(answerBean);
                }
            }
            // Every question gets a list, which is empty when no answers match.
            questionBean.setAnswerBeans(answerBeans);
            questionList.add(questionBean);
        }
        return questionList;
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object body) {
        // Resets the inherited responseCode to 0 and returns false for every result code.
        responseCode = 0;
        return false;
    }

    @Override
    public void onRequestSuccess(Object obj) {
        if (callback != null) {
            // Passes the questionList field, filled by the last onParserBody, and ignores obj.
            callback.onSuccess(questionList);
        }
    }

    @Override
    public void onRequestFailed(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}
