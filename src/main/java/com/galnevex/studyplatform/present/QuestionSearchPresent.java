/*
 * Supplies the question search screen (IQSearchView) with hot keywords and search history, and
 * deletes history entries. The two load methods deliver their lists to the view. The two delete
 * methods only post and do not notify the view.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.SearchHistoryModel;
import com.galnevex.studyplatform.syinterface.IQSearchView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionSearchPresent {
    private Context context;
    private IQSearchView view;

    public QuestionSearchPresent(Context context, IQSearchView view) {
        this.context = context;
        this.view = view;
    }

    public void getHotTag() {
        ServerNetUtil.request(context, "app/qa/hot_key", new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The body is read as a plain JSON list of strings.
                List<String> data = JsonUtil.getListObjFromJsonStr(response, String.class);
                view.onGetHotTag(data);
            }
        });
    }

    public void getHistory(){
        ServerNetUtil.request(context, "app/search/history", new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<SearchHistoryModel> data = JsonUtil.getListObjFromJsonStr(response, SearchHistoryModel.class);
                view.onGetHistory(data);
            }
        });
    }

    /**
     * Deletes one history entry by its id. A plain listener is used, so the view is not told the
     * result and must update its own list.
     */
    public void delHistory(String key){
        Map<String, String> params = new HashMap<>();
        params.put("searchId", key);
        ServerNetUtil.requestPost(context, "app/search/history_rm", params, new NetResponseListener(context));
    }
    /**
     * Sends an empty parameter map; the endpoint alone tells the server to clear all history.
     */
    public void delAllHistory(){
        HashMap<String, String> params = new HashMap<>();
        ServerNetUtil.requestPost(context, "app/search/history_rm_all", params, new NetResponseListener(context));
    }
}
