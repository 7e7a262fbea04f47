/*
 * Presenter for the exam detail screen that loads the exam details, its check state and a Word
 * export link by examId. Each reply is reported back through the view. The constructor's context
 * must be an Activity, because the detail and export error handlers cast it and finish it. The
 * export path does not parse its reply. It builds a download URL from the shared base URL, the
 * examId and the stored login token, then passes that string to onGetExamDetail, the same callback
 * name used for parsed details.
 */
package com.galnevex.studyplatform.present;

import android.app.Activity;
import android.content.Context;

import com.galnevex.studyplatform.model.ExamCheckBean;
import com.galnevex.studyplatform.model.ExamDetail;
import com.galnevex.studyplatform.syinterface.IExamDetailView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.Map;

public class ExamDetailPresent {
    private Context context;
    private IExamDetailView view;

    public ExamDetailPresent(Context context, IExamDetailView view) {
        this.context = context;
        this.view = view;

    }

    /**
     * Convenience overload that always passes true for isLoading.
     */
    public void getExamDetail(String examId) {
        getExamDetail(examId, true);
    }

    /**
     * isLoading is forwarded unchanged to the listener constructor.
     */
    public void getExamDetail(String examId, boolean isLoading) {
        Map<String, String> data = new HashMap<>();
        data.put("examId", examId);
        ServerNetUtil.request(context, "app/exam/details", data, new NetResponseListener(context, isLoading) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ExamDetail detail = JsonUtil.getObjFromJsonStr(response, ExamDetail.class);
                view.onGetExamDetail(detail);

            }

            @Override
            public void onError(String errorInfo) {
                // After the base error handling runs, the hosting screen is closed. A context that
                // is not an Activity throws ClassCastException here.
                super.onError(errorInfo);
                ((Activity) context).finish();
            }
        });
    }

    public void getExamCheck(String examId) {
        Map<String, String> data = new HashMap<>();
        data.put("examId", examId);
        ServerNetUtil.request(context, "app/exam/check_state", data, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ExamCheckBean detail = JsonUtil.getObjFromJsonStr(response, ExamCheckBean.class);
                // Only the check state field of the parsed bean reaches the view.
                view.onGetCheckExam(detail.getCheckState());

            }

            @Override
            public void onError(String errorInfo) {
                // Errors get only the base handling here. The view gets no callback and the screen
                // stays open.
                super.onError(errorInfo);

            }
        });
    }


    public void getExamExportWord(String examId) {
        Map<String, String> data = new HashMap<>();
        data.put("examId", examId);
        ServerNetUtil.requests(context, "app/exam/export_word", data, new NetResponseListener(context, true) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccess(response);

                // The reply body itself is unused. The login token is read from local storage so
                // the export URL can carry it.
                String token =  MMKVUtils.getLoginString();

                // The fallback is written into the shared static field, so later requests built
                // from BASE_URL also use it.
                if (ServerNetUtil.BASE_URL == null){//防止突然为null闪退
                    ServerNetUtil.BASE_URL = "http://m1.server.example/";
                }

                // examId and token are concatenated as they are, with no encoding. For example,
                // examId "42" gives BASE_URL + "app/exam/export_word?examId=42&token=" + token.
                String url = ServerNetUtil.BASE_URL+"app/exam/export_word?examId="+examId+"&token="+token;
                view.onGetExamDetail(url);

            }

            @Override
            public void onError(String errorInfo) {
                // Same as the detail error path: the Activity is finished after the base handling.
                super.onError(errorInfo);
                ((Activity) context).finish();
            }
        });
    }

}
