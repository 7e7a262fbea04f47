/*
 * Loads a course pack's credit data for a credit view: the summary, a paged history of credit
 * records, and a list of help questions. Each method builds its parameter map, sends a request
 * through ServerNetUtil, parses the JSON reply with JsonUtil and passes the result to the
 * CourseCreditView given at construction. Only the history request reports failure to the view,
 * through onGetFailed. Errors in the other two requests are left to NetResponseListener's own
 * handling.
 */
package com.galnevex.studyplatform.activity.course.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.course.interfaces.CourseCreditView;
import com.galnevex.studyplatform.activity.course.mode.CourseCreditData;
import com.galnevex.studyplatform.activity.course.mode.CourseCreditHistoryItem;
import com.galnevex.studyplatform.modelx.CommonQAModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCreditPresent {

    Context context;
    CourseCreditView view;

    public CourseCreditPresent(Context context, CourseCreditView view) {
        this.context = context;
        this.view = view;
    }


    public void getCreditInit(String packId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("packId", packId);
        ServerNetUtil.request(context, "app/score/main", paramMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CourseCreditData objFromJsonStr = JsonUtil.getObjFromJsonStr(data, CourseCreditData.class);
                view.getCreditInit(objFromJsonStr);
            }
        });
    }

    /**
     * start is sent as the page parameter after conversion to text, so the caller drives paging;
     * for example start 2 goes out as page="2".
     */
    public void getHistoryList(String packId, int start) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("packId", packId);
        paramMap.put("page", String.valueOf(start));
        ServerNetUtil.request(context, "app/score/record", paramMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<CourseCreditHistoryItem> creditHistoryItemList = JsonUtil.getListObjFromJsonStr(data, CourseCreditHistoryItem.class);
                view.getHistoryList(creditHistoryItemList);
            }

            @Override
            public void onError(String data) {
                super.onError(data);
                // Reporting the failure lets the view react to a page that did not load, instead
                // of getting no callback at all.
                view.onGetFailed();
            }
        });
    }

    public void getCommonQA() {
        Map<String, String> paramMap = new HashMap<>();
        // helpType is fixed to "1", so this method asks for the same help category on every call.
        paramMap.put("helpType", "1");
        ServerNetUtil.request(context, "app/help/list", paramMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<CommonQAModel> commonQAModels = JsonUtil.getListObjFromJsonStr(data, CommonQAModel.class);
                view.onGetCommonQA(commonQAModels);
            }


        });
    }
}
