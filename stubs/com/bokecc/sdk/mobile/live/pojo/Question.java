// Stand-in for the CC live SDK's Q&A question (com.bokecc.sdk.mobile.live.pojo.Question), parsed from
// a question JSON (a live question or a history entry).
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class Question {
    private String id;
    private String content;
    private String questionUserId;
    private String questionUserName;
    private String time;

    public Question() {
    }

    public Question(JSONObject json) {
        read(json);
    }

    public void setHistoryQuestion(JSONObject json) {
        read(json);
    }

    private void read(JSONObject json) {
        id = json.optString("id");
        content = json.optString("content");
        questionUserId = json.optString("questionUserId");
        questionUserName = json.optString("questionUserName");
        time = json.optString("time");
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getQuestionUserId() {
        return questionUserId;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    public String getTime() {
        return time;
    }
}
