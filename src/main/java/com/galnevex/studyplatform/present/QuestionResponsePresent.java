/*
 * Posts a reply, either to a question or to another comment, and hands the server's raw response
 * string to IQuestionResponseView.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.question.QuestionResponseActivity;
import com.galnevex.studyplatform.syinterface.IQuestionResponseView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class QuestionResponsePresent {
    Context context;
    IQuestionResponseView view;

    public QuestionResponsePresent(Context context, IQuestionResponseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * questionId and parentId are each sent only when non-null, so a call can carry either one or
     * both. The comment text is always sent, with no checks.
     */
    public void response(QuestionResponseActivity.Param param, String text) {
        Map<String, String> params = new HashMap<>();
        if (param.questionId != null)
            params.put("questionId", param.questionId);
        if (param.parentId != null)
            params.put("parentId", param.parentId);
        params.put("comment", text);
        ServerNetUtil.requestPost(context, "app/qa_core/save_comment", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                view.onResponse(response);
            }
        });
    }
}
