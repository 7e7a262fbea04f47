/*
 * Fetches one page of the question ranking for a pack and passes the ranked list, the student
 * total, the student's own ranking and the page count to an IRankingView. It overrides
 * onSuccessResponse and reads the keys data, pages, studentTotalCount and studentRanking from the
 * reply itself.
 */
package com.galnevex.studyplatform.activity.exam.presenter;

import android.content.Context;

import com.galnevex.studyplatform.activity.exam.model.MyRankingModel;
import com.galnevex.studyplatform.activity.exam.question_bank.IRankingView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRankingPresenter  {
     Context context;
     IRankingView view;
    public MyRankingPresenter(Context context, IRankingView view){
        this.context=context;
        this.view=view;
    }
    public void getQuestionRanking(String packId,int page){
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("packId",packId);
        stringMap.put("page", String.valueOf(page));
        ServerNetUtil.request(context, "app/question/ranking", stringMap, new NetResponseListener(context,false) {
            // Errors are swallowed here, so the view receives no callback when the request fails.
            @Override
            public void onError(String statusDesc) {

            }

            @Override
            public void onSuccessResponse(String statusDesc) {
                Map<String,String> stringMap=JsonUtil.parseJsonObject(statusDesc);
                // data holds a nested JSON array as text, which is parsed in a second step into
                // MyRankingModel objects.
                String dataObjs=stringMap.get("data");
                String pageCount=stringMap.get("pages");
                String studentTotalCount=stringMap.get("studentTotalCount");
                String studentRanking=stringMap.get("studentRanking");
                List<MyRankingModel> myRankingModels= JsonUtil.getListObjFromJsonStr(dataObjs,MyRankingModel.class);
                // Integer.valueOf throws if pages is absent or not an integer, and in that case
                // onGetRanking is never called.
                view.onGetRanking(myRankingModels,studentTotalCount,studentRanking,Integer.valueOf(pageCount));
            }
        });
    }
}
