// Stand-in for the CC live SDK's Q&A answer (com.bokecc.sdk.mobile.live.pojo.Answer), parsed from an
// answer JSON (a live answer or a history entry).
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class Answer {
    private String questionId;
    private String content;
    private String receiveTime;

    public Answer() {
    }

    public Answer(JSONObject json) {
        read(json);
    }

    public void setHistoryAnswer(JSONObject json) {
        read(json);
    }

    private void read(JSONObject json) {
        questionId = json.optString("questionId");
        content = json.optString("content");
        receiveTime = json.optString("time");
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public String getReceiveTime() {
        return receiveTime;
    }
}
