/*
 * Runs a test session. getQuestions posts the test id to start it and receives the questions
 * together with a record id. submitAnswer posts the answers against that record id and gets back a
 * result id. submitAnswer therefore needs a recordId that only an earlier getQuestions reply
 * supplies. Both report to the view held since construction.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.TestQuestionModel;
import com.galnevex.studyplatform.syinterface.ITestQuestionView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestQuestionPresent {

    private Context context;
    private ITestQuestionView view;

    public TestQuestionPresent(Context context, ITestQuestionView view) {
        this.context = context;
        this.view = view;
    }


    /**
     * 返回数据为data:[{} array 单数多\recordId
     */
    public void getQuestions(String testId) {
        Map<String, String> param = new HashMap<>();
        param.put("testId", testId);
        // Parsing happens in onSuccessResponse, which reads both data and recordId from the reply;
        // onSuccess only defers to the base class.
        ServerNetUtil.requestPost(context, "app/test_core/start", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
            }

            @Override
            public void onSuccessResponse(String content) {
                super.onSuccessResponse(content);
                Map<String, String> params = JsonUtil.parseJsonObject(content);
                List<TestQuestionModel> listData = JsonUtil.getListObjFromJsonStr(params.get("data"), TestQuestionModel.class);
                // A missing recordId reaches the view as null, and the question list is passed
                // without a null check.
                view.onGetQuestions(listData, params.get("recordId"));
            }
        });
    }

    public void submitAnswer(String recordId, String questionArr, String optionArr) {
        Map<String, String> param = new HashMap<>();
        param.put("recordId", recordId);
        param.put("optionArr", optionArr);
        // questionArr and optionArr are sent exactly as the caller formatted them; nothing here
        // checks them.
        param.put("questionArr", questionArr);
        ServerNetUtil.requestPost(context, "app/test_core/submit", param, new NetResponseListener(context) {


            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, String> parseJsonObject = JsonUtil.parseJsonObject(content);
                String resultId = parseJsonObject.get("resultId");
                // A reply without resultId gives the view null.
                view.onSubmitAnswer(resultId);
            }
        });
    }
}
