/*
 * Drives the exam-taking screen and reports each result to an IExamQuestionView. It starts exams
 * or practice sets, reloads history or saved progress, saves single answers and submits the
 * finished exam. It also collects, flags and removes error questions, and posts self-scores. Most
 * start-style calls read the same response shape (data, recordId, parent, examId) and end in
 * view.onStartExam. The static cacheExamId is set by those responses and read later by cache() and
 * finishExam(), so a start, history, collect or cache load has to come before answers are saved or
 * submitted. submitSelfScore alone posts a JSON body and reads the raw okhttp response itself.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.modelx.TestStartRequestParm;
import com.galnevex.studyplatform.syinterface.IExamQuestionView;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamQuestionPresent {

    private Context context;
    private IExamQuestionView view;
    /**
     * Static and shared by every instance: the exam id from the most recent start, test history,
     * collect or cache response, later sent by cache() and finishExam() in place of their own arguments.
     */
    static String cacheExamId;

    public ExamQuestionPresent(Context context, IExamQuestionView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 开始考试
     *
     * @param courseId
     * @param examId
     * @param packId
     * @param questionTypesId
     * @param errorCount
     * @param dateState
     */
    public void startExam(String courseId, String examId, String packId, String questionTypesId, String errorCount, String dateState) {
        // Null or empty ids are left out of the request entirely, so the server only sees the
        // filters the caller actually supplied.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(examId))
            params.put("examId", examId);
        if (!TextUtils.isEmpty(courseId))
            params.put("courseId", courseId);
        if (!TextUtils.isEmpty(questionTypesId)) {
            params.put("questionTypesId", questionTypesId);
        }
        if (!TextUtils.isEmpty(packId)) {
            params.put("packId", packId);
        }

        // The question count comes from the stored "QUESTIONCOUNT" object, cast to String, and
        // falls back to "20" when nothing is stored.
        if (SPO_Utils.getInstance().getObject("QUESTIONCOUNT") != null) {
            params.put("questionCount", (String) SPO_Utils.getInstance().getObject("QUESTIONCOUNT"));
        } else {
            params.put("questionCount", "20");
        }

        if (!TextUtils.isEmpty(errorCount)) {
            params.put("errorCount", errorCount);
        }
        if (!TextUtils.isEmpty(dateState)) {
            params.put("dateState", dateState);
        }
        if (!StudyApplication.examAllBrushing) {//如果不是全员刷题 把参数传递给后台 如果是全员刷题 后台直接自己在后台设置
            // answerState is "1" only when the stored NOANSWERSWITCH flag is true; a false or
            // missing flag gives "0".
            if (SPO_Utils.getInstance().getObject("NOANSWERSWITCH") != null) {
                if ((Boolean) SPO_Utils.getInstance().getObject("NOANSWERSWITCH")) {
                    params.put("answerState", "1");
                } else {
                    params.put("answerState", "0");
                }
            } else {
                params.put("answerState", "0");
            }
        }

        String url = "app/exam/test_start";
        ServerNetUtil.request(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        // The top-level response is split into string fields. data holds the
                        // question array as JSON text. parent, when present and non-empty, is a
                        // nested object parsed into its own map; otherwise it stays null.
                        Map<String, String> map = JsonUtil.parseJsonObject(resultMsg);
                        String dataStr = map.get("data");
                        String recordId = map.get("recordId");
                        String parentStr = map.get("parent");
                        Map<String, String> parent = null;
                        if (!TextUtils.isEmpty(parentStr)) {
                            parent = JsonUtil.parseJsonObject(parentStr);
                        }
                        // The server's examId, not the examId argument, is stored for later use
                        // and is also what the view receives.
                        cacheExamId = map.get("examId");

                        List<ExamQuestion> list = JsonUtil.getListObjFromJsonStr(dataStr, ExamQuestion.class);

                        view.onStartExam(recordId, list, cacheExamId, parent);
                    }
                });
    }

    /**
     * Builds the same test_start request as startExam but reads the values from a
     * TestStartRequestParm. It skips empty values, applies the question-count default and the
     * answerState rule, and handles the response in the same way.
     */
    public void startExamPram(TestStartRequestParm examObject) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(examObject.getExamId()))
            params.put("examId", examObject.getExamId());
        if (!TextUtils.isEmpty(examObject.getCourseId()))
            params.put("courseId", examObject.getCourseId());
        if (!TextUtils.isEmpty(examObject.getQuestionTypesId())) {
            params.put("questionTypesId", examObject.getQuestionTypesId());
        }
        if (!TextUtils.isEmpty(examObject.getPackId())) {
            params.put("packId", examObject.getPackId());
        }
        if (SPO_Utils.getInstance().getObject("QUESTIONCOUNT") != null) {
            params.put("questionCount", (String) SPO_Utils.getInstance().getObject("QUESTIONCOUNT"));
        } else {
            params.put("questionCount", "20");
        }
        if (!StudyApplication.examAllBrushing) {//如果不是全员刷题 把参数传递给后台 如果是全员刷题 后台直接自己在后台设置
            if (SPO_Utils.getInstance().getObject("NOANSWERSWITCH") != null) {
                if ((Boolean) SPO_Utils.getInstance().getObject("NOANSWERSWITCH")) {
                    params.put("answerState", "1");
                } else {
                    params.put("answerState", "0");
                }
            } else {
                params.put("answerState", "0");
            }
        }
        if (!TextUtils.isEmpty(examObject.getDateState())) {
            params.put("dateState", examObject.getDateState());
        }
        if (!TextUtils.isEmpty(examObject.getErrorCount())) {
            params.put("errorCount", examObject.getErrorCount());
        }

        String url = "app/exam/test_start";
        ServerNetUtil.request(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        Map<String, String> map = JsonUtil.parseJsonObject(resultMsg);
                        String dataStr = map.get("data");
                        String recordId = map.get("recordId");
                        String parentStr = map.get("parent");
                        Map<String, String> parent = null;
                        if (!TextUtils.isEmpty(parentStr)) {
                            parent = JsonUtil.parseJsonObject(parentStr);
                        }
                        cacheExamId = map.get("examId");

                        List<ExamQuestion> list = JsonUtil.getListObjFromJsonStr(dataStr, ExamQuestion.class);

                        view.onStartExam(recordId, list, cacheExamId, parent);
                    }
                });
    }

    /**
     *
     * @param recordId
     */
    public void getTestHistory(String recordId,String position){

        // Only the record id is posted. The response is handled like a newly started exam, so a
        // past record is reloaded into the view through onStartExam.
        Map<String, String> parms = new HashMap<>();
        parms.put("recordId", recordId);

        String url = "app/exam/test_history";

        ServerNetUtil.requestPost(context
                , url, parms, new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        Map<String, String> map = JsonUtil.parseJsonObject(resultMsg);
                        String dataStr = map.get("data");
                        String recordId = map.get("recordId");
                        String parentStr = map.get("parent");
                        Map<String, String> parent = null;
                        if (!TextUtils.isEmpty(parentStr)) {
                            parent = JsonUtil.parseJsonObject(parentStr);
                        }
                        // Loading history also replaces the shared exam id with the exam of this
                        // record.
                        cacheExamId = map.get("examId");

                        List<ExamQuestion> list = JsonUtil.getListObjFromJsonStr(dataStr, ExamQuestion.class);

                        view.onStartExam(recordId, list, cacheExamId, parent);

                    }
                });
    }



    /**
     *
     * @param questionId
     */
    public void submitDaTi(String questionId){
        Map<String, String> params = new HashMap<>();
        // Posts a single question id to the save_review endpoint.
        params.put("questionId", questionId);
        String url = "app/v2/exam/save_review";
        ServerNetUtil.requestPost(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String resultMsg) {

                    }
                });
    }

    /**
     * Unlike startExam, the examId, packId and questionTypesId are always put, even when empty;
     * only taskId is added conditionally. The request goes to app/exam/start instead of
     * test_start.
     */
    public void startExams(String examId, String packId, String questionTypesId, String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("examId", examId);
        params.put("packId", packId);
        params.put("questionTypesId", questionTypesId);
        if (!TextUtils.isEmpty(taskId)) {
            params.put("taskId", taskId);
        }

        String url = "app/exam/start";
        ServerNetUtil.request(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        Map<String, String> map = JsonUtil.parseJsonObject(resultMsg);
                        String dataStr = map.get("data");
                        String recordId = map.get("recordId");
                        String parentStr = map.get("parent");
                        Map<String, String> parent = null;
                        if (!TextUtils.isEmpty(parentStr)) {
                            parent = JsonUtil.parseJsonObject(parentStr);
                        }
                        cacheExamId = map.get("examId");

                        List<ExamQuestion> list = JsonUtil.getListObjFromJsonStr(dataStr, ExamQuestion.class);

                        view.onStartExam(recordId, list, cacheExamId, parent);
                    }
                });
    }

    public void collectStart(String packId, String isWeek) {
        Map<String, String> params = new HashMap<>();
        params.put("packId", packId);
        // The week flag is passed through as given under the key "weekState".
        params.put("weekState", isWeek);
        String url = "app/exam/collect_start";
        ServerNetUtil.request(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        Map<String, String> map = JsonUtil.parseJsonObject(resultMsg);
                        String dataStr = map.get("data");
                        String recordId = map.get("recordId");
                        String parentStr = map.get("parent");
                        Map<String, String> parent = JsonUtil.parseJsonObject(parentStr);
                        cacheExamId = map.get("examId");

                        List<ExamQuestion> list = JsonUtil.getListObjFromJsonStr(dataStr, ExamQuestion.class);

                        view.onStartExam(recordId, list, cacheExamId, parent);
                    }
                });
    }

    /**
     * @param questionId
     */
    public void collect(String questionId) {
        Map<String, String> params = new HashMap<>();
        params.put("questionId", questionId);
        String url = "app/exam/collect";
        ServerNetUtil.requestPost(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        JsonUtil.parseJsonObject(resultMsg);
                    }
                });
    }

    /**
     * @param packId
     * @param recordId
     * @param questionId
     * @param answer
     */
    public void cache(String packId, String recordId, String questionId, String answer, int totalTime) {
        Map<String, String> params = new HashMap<>();
        // examId is taken from the shared field rather than from the arguments. totalTime is sent
        // as a decimal string; for example, 95 becomes "95".
        params.put("examId", cacheExamId);
        params.put("recordId", recordId);
        params.put("answer", answer);
        params.put("questionId", questionId);
        params.put("totalTime", String.valueOf(totalTime));

        String url = "app/v2/exam/save_question";
        ServerNetUtil.requestPost(context, url, params
                , new NetResponseListener(context, false) {
                    @Override
                    public void onSuccess(String resultMsg) {
                        // Every successful single-answer save triggers view.onCache.
                        view.onCache();
                    }
                });
    }

    /**
     * 获取考试缓存
     *
     * @param examId
     */
    public void getExamCache(final String examId) {
        // Reloads saved progress for one exam. The response has the start-style fields plus a
        // totalTime string.
        Map<String, String> params = new HashMap<>();
        params.put("examId", examId);
        String url = "app/exam/cache";
        ServerNetUtil.request(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        super.onSuccessResponse(resultMsg);
                        Map<String, String> map = JsonUtil.parseJsonObject(resultMsg);
                        String dataStr = map.get("data");
                        String recordId = map.get("recordId");
                        String totalTime = map.get("totalTime");
                        String parentStr = map.get("parent");
                        Map<String, String> parent = null;
                        if (parentStr != null && !TextUtils.isEmpty(parentStr)) {
                            parent = JsonUtil.parseJsonObject(parentStr);
                        }

                        List<ExamQuestion> list = JsonUtil.getListObjFromJsonStr(dataStr, ExamQuestion.class);

                        // Here the shared id is set from the caller's examId, not from the
                        // response, and that same examId is what the view receives.
                        cacheExamId = examId;

                        // onGetTotalTime runs before onStartExam, so the view has the elapsed time
                        // when the questions arrive. The value is passed as the raw string and may
                        // be null.
                        view.onGetTotalTime(totalTime);
                        view.onStartExam(recordId, list, examId, parent);
                    }
                });
    }

    public void getErrorCollection(String packId, String opt) {
        Map<String, String> params = new HashMap<>();
        params.put("packId", packId);
        params.put("opt", opt);
        String url = "app/exam/error";

        ServerNetUtil.request(context, url, params
                , new NetResponseListener(context, false) {
                    @Override
                    public void onSuccess(String resultMsg) {
                        super.onSuccess(resultMsg);
                        List<ExamQuestion> list = JsonUtil.getListObjFromJsonStr(resultMsg, ExamQuestion.class);
                        // The error list has no record behind it, so the view gets a null record
                        // id, an empty exam id and no parent, and cacheExamId is left as it was.
                        view.onStartExam(null, list, "", null);
                    }
                });
    }

    /**
     * 完成考试
     *
     * @param examId
     * @param packId
     * @param recordId
     * @param questionList
     */
    public void finishExam(String examId, String packId, String recordId, List<ExamQuestion> questionList, int totalTime) {
        // examId is sent from cacheExamId, the exam of the record, not from the argument, which
        // can be the starting course id.
        Map<String, String> params = new HashMap<>();
        params.put("examId", cacheExamId);
        params.put("packId", packId);
        params.put("recordId", recordId);
        params.put("totalTime", String.valueOf(totalTime));

        // Answers are sent as indexed form keys in list order, so answers[i] belongs to the i-th
        // question. An unanswered question sends an empty string, which keeps the indices
        // contiguous. Example: answers "A", null, "C" give answers[0]=A, answers[1]=empty,
        // answers[2]=C. A null list throws here.
        for (int i = 0; i < questionList.size(); i++) {
            ExamQuestion question = questionList.get(i);
            if (question.getAnswer() != null) {
                params.put("answers[" + i + "]", question.getAnswer());
            } else {
                params.put("answers[" + i + "]", "");
            }
        }

        String url = "app/exam/submit";
        //提交答案
        ServerNetUtil.requestPost(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String resultMsg) {
                        super.onSuccess(resultMsg);
                        // The submit response is parsed as the graded question list and passed to
                        // onFinishExam.
                        List<ExamQuestion> list = JsonUtil.getListObjFromJsonStr(resultMsg, ExamQuestion.class);
                        view.onFinishExam(list);
                    }
                });
    }

    /**
     * 移除错题
     *
     * @param questionId
     */
    public void removeErrorQuestion(String questionId) {
        Map<String, String> params = new HashMap<>();
        // The question id goes to the server under the key "id".
        params.put("id", questionId);

        String url = "app/exam/error_rm";
        ServerNetUtil.requestPost(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String resultMsg) {
                        super.onSuccess(resultMsg);
                        view.onRemoveErrorQuestion();
                    }
                });
    }

    /**
     * 标记题目
     *
     * @param examId
     * @param questionId
     * @param recordId
     */
    public void markQuestion(final String examId, final String questionId, String recordId, final int postion) {
        Map<String, String> parms = new HashMap<>();
        parms.put("examId", examId);
        parms.put("questionId", questionId);
        parms.put("recordId", recordId);

        String url = "app/exam/flag";

        ServerNetUtil.requestPost(context, url, parms
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String resultMsg) {
                        super.onSuccess(resultMsg);
                        // questionId and postion are final so this callback can pass them back,
                        // telling the view which question and which list position were flagged.
                        view.onMarkQuestion(questionId, postion);
                    }
                });
    }

    /**
     * @param recodeId
     * @param questionList
     * @throws JSONException
     */
    public void submitSelfScore(String recodeId, List<ExamQuestion> questionList) throws JSONException {
        JSONArray questionArray = new JSONArray();
        // Each entry carries the question id and, only when non-empty, the self-score text.
        for (ExamQuestion item : questionList) {
            JSONObject question = new JSONObject();
            question.put("questionId", item.getQuestionId());
            if (!TextUtils.isEmpty(item.getSelfscore())) {
                question.put("score", item.getSelfscore());
            }
            // The state is sent as its enum ordinal, so the first constant sends 0 and the second
            // 1. A null state throws here.
            question.put("state", item.getState().ordinal());
            questionArray.put(question);
        }

        JSONObject param = new JSONObject();
        param.put("questionList", questionArray);
        param.put("recordId", recodeId);

        Debug.d("ExamQuestionPresent ", " submitSelfScore jsonString " + param.toString());

        String url = "app/exam/subjective_submit";
        // A raw okhttp Callback is used, so the outcome is decided here and not by
        // NetResponseListener. A network failure, an empty body or a code other than "200" all end
        // in onSubmitSelfScoreFail.
        ServerNetUtil.requestNet(context, url, param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.onSubmitSelfScoreFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once into a string; okhttp allows only a single read of a
                // response body.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    view.onSubmitSelfScoreFail();
                    return;
                }

                Debug.d("ExamQuestionPresent ", " submitSelfScore result " + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                String code = map.get("code");
                // The code is compared as the text "200", because the parsed map holds every field
                // as a string.
                if ("200".equals(code)) {
                    view.onSubmitSelfScoreSuccess();
                } else {
                    view.onSubmitSelfScoreFail();
                }
            }
        });
    }
}
