// Stand-in for the CC live SDK's recorded Q&A entry (com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg):
// one question with its answers from a replay's Q&A file, read with Gson.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class ReplayStaticQAMsg {
    String questionId;
    String questionUserId;
    String questionUserName;
    String content;
    int time;
    List<Answer> answers;

    static class Answer {
        String answerUserId;
        String answerUserName;
        String content;
        int time;
    }

    public static List<ReplayStaticQAMsg> toReplayQAMsg(String json) throws JSONException {
        try {
            return new Gson().fromJson(json, new TypeToken<List<ReplayStaticQAMsg>>() {
            }.getType());
        } catch (JsonParseException e) {
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }
}
