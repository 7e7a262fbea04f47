/*
 * Drives a question detail screen through IQuestionDetailView. It loads a question together with a
 * page of answers, and can load the child comments under one answer. It can also report an answer
 * or adopt one as the accepted answer. Each request is independent, and the view is notified only
 * on success.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.syinterface.IQuestionDetailView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetaiPresent {
    private Context context;
    private IQuestionDetailView view;

    public QuestionDetaiPresent(Context context, IQuestionDetailView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The response carries the question under "question" and the answers under "data". The two are
     * parsed separately and delivered together in one callback.
     */
    public void getQuestionDetail(String questionId, int page) {
        Map<String, String> params = new HashMap<>(1);
        params.put("questionId", questionId);
        params.put("page", String.valueOf(page));
        ServerNetUtil.request(context, "app/qa/details", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                String question = map.get("question");
                QuestionModel questionModel = JsonUtil.getObjFromJsonStr(question, QuestionModel.class);
                String data = map.get("data");
                List<QAnswerModel> anwsers = JsonUtil.getListObjFromJsonStr(data, QAnswerModel.class);
                view.onGetQuestionDetail(questionModel, anwsers);
            }
        });
    }

    /**
     * The loaded comments are stored on the answer object itself before the view is notified. That
     * way the item keeps its list for later redraws. The item is final because the listener uses
     * it.
     */
    public void getChildComment(final QAnswerModel item) {
        Map<String, String> params = new HashMap<>(1);
        params.put("parentId", item.getId());
        ServerNetUtil.request(context, "app/qa/comment", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<QCommentModel> list = JsonUtil.getListObjFromJsonStr(response, QCommentModel.class);
                item.setCommentList(list);
                view.onGetChildComment(list);
            }
        });
    }

    /**
     * Sends a report for the given answer id with the user's text. On success it only shows an
     * alert; the view is not called.
     */
    public void tip(String answerId, String text) {
        Map<String, String> params = new HashMap<>(1);
        params.put("commentId", answerId);
        params.put("reportText", text);
        ServerNetUtil.requestPost(context, "app/qa_core/report", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonTools.alertSucc(context, "举报成功");
            }
        });
    }

    /**
     * Marks the answer as adopted for the question. The view learns of success through onAccept,
     * and is not told about failure.
     */
    public void accept(String questionId, QAnswerModel item) {
        Map<String, String> params = new HashMap<>(1);
        params.put("commentId", item.getId());
        params.put("questionId", questionId);
        ServerNetUtil.requestPost(context, "app/qa_core/adopt", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                view.onAccept();
            }
        });
    }
}
