/*
 * Fetches one test's details by id from "app/test/test_desc" and passes the parsed TestModel to
 * the view. The presenter keeps the context and view from its constructor. The view is called only
 * on success, with no null check on the parsed model.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.syinterface.ITestDetailView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TestDetailPresent {
    private Context context;
    private ITestDetailView view;

    public TestDetailPresent(Context context, ITestDetailView view) {
        this.context = context;
        this.view = view;
    }

    public void getTestDetail(String testId) {
        Map<String, String> param = new HashMap<>();
        param.put("testId", testId);
        ServerNetUtil.request(context, "app/test/test_desc", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                TestModel detail = JsonUtil.getObjFromJsonStr(content, TestModel.class);
                view.onGetTestDetail(detail);
            }
        });
    }
}
