/*
 * Serves the final-exam screen. showExam reads the response cached under type 4 for a course,
 * parses its paper field into ExamDetail items and passes them to the view, or passes null when
 * nothing is cached. startExam requests one exam from app/examFinal/<examId> and hands the raw
 * response to the view.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.model.ExamDetail;
import com.galnevex.studyplatform.model.PullDataCache;
import com.galnevex.studyplatform.net.NetResponseListener;
import com.galnevex.studyplatform.net.ServerNetCacheUtil;
import com.galnevex.studyplatform.syinterface.IExamFinish;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamFinishFragmentPresent {

    private IExamFinish view;
    private Context context;

    public ExamFinishFragmentPresent(Context context,IExamFinish view) {
        this.context = context;
        this.view = view;
    }

    public void showExam(String courseId) {
        // A null courseId returns without calling the view.
        if(courseId!=null){
            String data = PullDataCache.getCacheData(context, "app/exam/"+courseId+"/4");
            if(data!=null){
                Map<String,String> result = JsonUtil.parseJsonObject(data);
                String paper = result.get("paper");
                List<ExamDetail> list = JsonUtil.getListObjFromJsonStr(paper,ExamDetail.class);

                view.onShowExam(list);

            }else{
                view.onShowExam(null);
            }
        }
    }


    public void startExam(String courseId,String examId) {
        String url = "app/examFinal/"+examId;
        Map<String,String> param = new HashMap<>();
        param.put("examId",examId);
        param.put("packId",courseId);
        // With no onError override, a failed request gets only the listener's default handling and
        // the view is not called.
        ServerNetCacheUtil.requestCache(this.context, url, url, param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                view.onStartExam(data);
            }
        });
    }

}
