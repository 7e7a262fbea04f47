/*
 * Fetches exam history and result-tip data from the server and hands the parsed models to an
 * IExamHistoryView. Each method builds a string parameter map and sends it through ServerNetUtil
 * with a NetResponseListener bound to the stored context. In the callback it parses the JSON
 * response and calls the view. The two history methods report through the same view callback,
 * onGetHistory, but differ in endpoint, parameters and request method.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.exam.model.ExamHistoryResultTipModel;
import com.galnevex.studyplatform.activity.exam.model.ScoreBean;
import com.galnevex.studyplatform.modelx.ExamHistoryModel;
import com.galnevex.studyplatform.syinterface.IExamHistoryView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ExamHistoryPresent {
    private Context context;
    private IExamHistoryView view;

    public ExamHistoryPresent(Context context, IExamHistoryView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 考试历史
     *
     * @param examId
     * @param packId
     * @param recordId
     */
    public void getHistory(String examId, String packId, String recordId) {
        // All three keys are always put, as given; a null argument becomes a null value, which
        // HashMap accepts.
        Map<String, String> parms = new HashMap<>();
        parms.put("examId", examId);
        parms.put("packId", packId);
        parms.put("recordId", recordId);

        String url = "app/exam/history";
        ServerNetUtil.request(context
                , url, parms, new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        // The response text maps straight to ExamHistoryModel. The view gets the
                        // model before the superclass handler runs.
                        ExamHistoryModel examHistoryModel = JsonUtil.getObjFromJsonStr(resultMsg, ExamHistoryModel.class);
                        view.onGetHistory(examHistoryModel);
                        super.onSuccessResponse(resultMsg);
                    }
                });
    }

    public void getTestHistory(String recordId) {
        Map<String, String> parms = new HashMap<>();
        parms.put("recordId", recordId);

        String url = "app/exam/test_history";

        // Unlike getHistory, only the record id is sent and the request goes through requestPost,
        // yet the result reaches the view through the same onGetHistory callback.
        ServerNetUtil.requestPost(context
                , url, parms, new NetResponseListener(context) {
                    @Override
                    public void onSuccessResponse(String resultMsg) {
                        ExamHistoryModel examHistoryModel = JsonUtil.getObjFromJsonStr(resultMsg, ExamHistoryModel.class);
                        view.onGetHistory(examHistoryModel);
                        super.onSuccessResponse(resultMsg);
                    }
                });
    }

    public void getResultTip(String recordId) {
        Map<String, String> parms = new HashMap<>();
        parms.put("recordId", recordId);

        String url = "app/exam/result_tip";
        ServerNetUtil.request(context
                , url, parms, new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String resultMsg) {
                        ExamHistoryResultTipModel examHistory = JsonUtil.getObjFromJsonStr(resultMsg, ExamHistoryResultTipModel.class);
                        // The tip model holds its score as a nested JSON string, so that string is
                        // parsed a second time into ScoreBean. When the outer parse yields null,
                        // the score is null too, and both nulls go to the view.
                        ScoreBean scoreBean = examHistory == null ? null : JsonUtil.getObjFromJsonStr(examHistory.getScoreBean(), ScoreBean.class);
                        view.onGetResultTip(examHistory, scoreBean);
                        super.onSuccessResponse(resultMsg);
                    }
                });
    }

}
