/*
 * Fetches one test result by its id and hands the parsed model to the view; the request starts in
 * getTestResult and the reply arrives later in the listener's onSuccess.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.TestResultModel;
import com.galnevex.studyplatform.syinterface.ITestResultView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TestResultPresent {

    Context context;
    ITestResultView view;

    public TestResultPresent(Context context, ITestResultView view){
        this.context = context;
        this.view = view;
    }

    public void getTestResult(String resId){
        Map<String, Object> map = new HashMap<>();
        map.put("resultId", resId);
        ServerNetUtil.request(context, "app/test/test_result", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                // The whole success body is parsed into a TestResultModel and passed to the view
                // exactly as parsed, so the view decides how to treat an empty result.
                TestResultModel model = JsonUtil.getObjFromJsonStr(jsonResponse, TestResultModel.class);

                view.onGetTestResult(model);
            }
        });
    }
}
