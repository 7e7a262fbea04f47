/*
 * Loads the user's collected exam questions and passes the record id, exam id and parsed question
 * list to the collection view in one callback.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.syinterface.IMyCollectionView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectionActivityPresent {
    Context context;
    IMyCollectionView view;
    /**
     * Exam id from the latest collect_list response; overwritten on each response and null until
     * the first arrives.
     */
    String cacheExamId;

    public CollectionActivityPresent(Context context, IMyCollectionView view) {
        this.context = context;
        this.view = view;
    }

    public void getCollectList(int impeachState) {
        Map<String, String> map = new HashMap<>();
        // The impeachState argument is sent under the key weekState.
        map.put("weekState", String.valueOf(impeachState));
        ServerNetUtil.request(context, "app/exam/collect_list", map, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String json) {
                super.onSuccess(json);

                Map<String, String> retData = JsonUtil.parseJsonObject(json);

                // recordId and examId are read from the same top-level object as the data field.
                String data = retData.get("data");
                String recordId = retData.get("recordId");
                cacheExamId = retData.get("examId");
                ArrayList<ExamQuestion> list = (ArrayList<ExamQuestion>) JsonUtil.getListObjFromJsonStr(data, ExamQuestion.class);
                view.onGetCollection(recordId, cacheExamId, list);
            }
        });
    }
}
