/*
 * Wraps the three server calls of the practice screen and hands each result back to the
 * IVideoPracticeView given at construction. getPractice loads questions and a record id, cache
 * saves one answer, and finishExam submits all answers and returns the graded questions.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.syinterface.IVideoPracticeView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPracticePresent {

    private Context context;
    private IVideoPracticeView view;

    public VideoPracticePresent(Context context, IVideoPracticeView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The response's "data" field holds the JSON question list and "recordId" the record id; both
     * are passed to onGetPractice.
     */
    public void getPractice(String packId, String examId) {
        Map<String, String> params = new HashMap<>();
        params.put("examId", examId);
        params.put("packId", packId);

        ServerNetUtil.request(context, "app/common/course_exam", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String result) {
                Map<String, String> json = JsonUtil.parseJsonObject(result);
                String data = json.get("data");
                String recordId = json.get("recordId");
                List<ExamQuestion> questions = JsonUtil.getListObjFromJsonStr(data, ExamQuestion.class);
                view.onGetPractice(recordId, questions);
            }
        });
    }

    /**
     * Posts one question's answer under the given record; on success onCache is called on the
     * view.
     */
    public void cache(String examId, String recordId, String questionId, String answer) {
        Map<String, String> params = new HashMap<>();
        params.put("examId", examId);
        params.put("recordId", recordId);
        params.put("answer", answer);
        params.put("questionId", questionId);

        ServerNetUtil.requestPost(context, "app/v2/exam/save_question", params, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String result) {
                view.onCache();
            }
        });
    }

    /**
     * Answers are sent as keys indexed by list position, with a null answer sent as empty; e.g.
     * answers "A", null and "text" become answers[0]=A, answers[1]="" and answers[2]=text, so the
     * list order must stay as loaded.
     */
    public void finishExam(String examId, String packId, String recordId, List<ExamQuestion> questions) {

        Map<String, String> params = new HashMap<>();
        params.put("examId", examId);
        params.put("packId", packId);
        params.put("recordId", recordId);

        for (int i = 0; i < questions.size(); i++) {
            ExamQuestion question = questions.get(i);
            if (question.getAnswer() != null) {
                params.put("answers[" + i + "]", question.getAnswer());
            } else {
                params.put("answers[" + i + "]", "");
            }
        }

        ServerNetUtil.requestPost(context, "app/exam/submit", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The submit response body itself is parsed as the graded question list and passed
                // to onFinishExam.
                List<ExamQuestion> questions = JsonUtil.getListObjFromJsonStr(result, ExamQuestion.class);
                view.onFinishExam(questions);
            }
        });
    }
}
