// Stand-in for the CC live SDK's replay Q&A entry (com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg):
// a question and the answers given to it, from JSON or from a recorded entry; entries order by the
// question's time, then id.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ReplayQAMsg implements Comparable<ReplayQAMsg> {

    public static class ReplayQuestionMsg {
        private final String questionId;
        private final String questionUserId;
        private final String questionUserName;
        private final String content;
        private final int time;

        ReplayQuestionMsg(String questionId, String questionUserId, String questionUserName, String content, int time) {
            this.questionId = questionId;
            this.questionUserId = questionUserId;
            this.questionUserName = questionUserName;
            this.content = content;
            this.time = time;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getQuestionUserId() {
            return questionUserId;
        }

        public String getQuestionUserName() {
            return questionUserName;
        }

        public String getContent() {
            return content;
        }

        public int getTime() {
            return time;
        }
    }

    public static class ReplayAnswerMsg {
        private final String answerUserId;
        private final String answerUserName;
        private final String content;
        private final int time;

        ReplayAnswerMsg(String answerUserId, String answerUserName, String content, int time) {
            this.answerUserId = answerUserId;
            this.answerUserName = answerUserName;
            this.content = content;
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public int getTime() {
            return time;
        }
    }

    private ReplayQuestionMsg questionMsg;
    private final List<ReplayAnswerMsg> answerMsgs = new ArrayList<>();

    public void setQuestionMsg(JSONObject json) {
        questionMsg = new ReplayQuestionMsg(json.optString("encryptId"), json.optString("questionUserId"),
                json.optString("questionUserName"), json.optString("content"), json.optInt("time"));
    }

    public void setAnswerMsg(JSONObject json) {
        answerMsgs.add(new ReplayAnswerMsg(json.optString("answerUserId"), json.optString("answerUserName"),
                json.optString("content"), json.optInt("time")));
    }

    public ReplayQuestionMsg getReplayQuestionMsg() {
        return questionMsg;
    }

    public static TreeSet<ReplayQAMsg> toReplayQAMsgList(List<ReplayStaticQAMsg> entries) {
        TreeSet<ReplayQAMsg> list = new TreeSet<>();
        if (entries == null) return list;
        for (ReplayStaticQAMsg e : entries) {
            ReplayQAMsg msg = new ReplayQAMsg();
            msg.questionMsg = new ReplayQuestionMsg(e.questionId, e.questionUserId, e.questionUserName, e.content, e.time);
            if (e.answers != null) {
                for (ReplayStaticQAMsg.Answer a : e.answers) {
                    msg.answerMsgs.add(new ReplayAnswerMsg(a.answerUserId, a.answerUserName, a.content, a.time));
                }
            }
            list.add(msg);
        }
        return list;
    }

    @Override
    public int compareTo(ReplayQAMsg other) {
        int c = Integer.compare(questionMsg == null ? 0 : questionMsg.time, other.questionMsg == null ? 0 : other.questionMsg.time);
        if (c != 0) return c;
        String a = questionMsg == null ? "" : String.valueOf(questionMsg.questionId);
        String b = other.questionMsg == null ? "" : String.valueOf(other.questionMsg.questionId);
        return a.compareTo(b);
    }
}
