/*
 * Supports creating a new question through IQuestionNewView. getTag loads the list of tags to
 * choose from, and newQuestion posts the finished question. Each notifies the view only on
 * success.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.question.QuestionNewTag1Activity;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.syinterface.IQuestionNewView;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionNewPresent {
    Context context;
    IQuestionNewView view;

    public QuestionNewPresent(Context context, IQuestionNewView view) {
        this.context = context;
        this.view = view;
    }

    public void getTag(){
        ServerNetUtil.request(context, "app/qa/type_tag", new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<TagModel> tags = JsonUtil.getListObjFromJsonStr(response, TagModel.class);
                view.onGetTag(tags);
            }
        });
    }

    /**
     * Posts the question with the tag ids string exactly as given. The student number is read from
     * the current user when the request is built. The anonymity flag is sent inverted: true sends
     * "0" and false sends "1".
     */
    public void newQuestion(QuestionNewTag1Activity.Param param, String tag2s){
        Map<String, String> params = new HashMap<>();
        params.put("questionName", param.questionName);
        params.put("tagIds", tag2s);
        params.put("studentId", User.getUser(context).getStudentNo());
        params.put("questionDesc", param.questionDesc);
        params.put("anonymState", param.anonymState?"0":"1");
        ServerNetUtil.requestPost(context, "app/qa_core/save_question", params, new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                view.onNewQuestion();
            }
        });
    }
}
