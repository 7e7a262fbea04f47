/*
 * Posts a learner's comment and three scores for a test to "app/common_core/save_test_comment" and
 * tells the view once the server accepts it. Nothing is read from the reply.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.ITestRemarkView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class TestRemarkPresent {
    Context context;
    ITestRemarkView view;

    public TestRemarkPresent(Context context, ITestRemarkView view) {
        this.context = context;
        this.view = view;
    }

    public void submitRemark(String testId, String content, boolean anonymousState,
                             float psychology, float understand, float practise) {
        Map<String, String> param = new HashMap<>();
        // The test id goes out under the key resourceId.
        param.put("resourceId", testId);
        param.put("comment", content);
        // The flag is inverted: anonymousState true is sent as "0" and false as "1".
        param.put("anonymState", anonymousState ? "0" : "1");
        // Scores are sent under different names than the parameters: psychology as
        // understandScore, understand as accuracyScore, practise as practicalScore. String.valueOf
        // turns a float such as 4.5f into "4.5".
        param.put("understandScore", String.valueOf(psychology));
        param.put("accuracyScore", String.valueOf(understand));
        param.put("practicalScore", String.valueOf(practise));
        ServerNetUtil.requestPost(context, "app/common_core/save_test_comment", param, new NetResponseListener(context) {


            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                view.onSubmitResult();
            }
        });

    }
}
