/*
 * Loads and edits search data for a search screen. Hot keywords and the user's search history come
 * back through IQSearchView, while the two delete calls post to the server and report nothing
 * back. Each method is one independent request that shares only the stored context and view.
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

/**
 * Function: 搜索的相关 逻辑处理类
 */
public class CourseSearchPresent {

    private Context context;
    private IQSearchView view;

    public CourseSearchPresent(Context context, IQSearchView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 获取底部的热门词汇
     */
    public void getHotTag(){
        // The hot-keyword reply is a JSON array of plain strings, passed to the view as a list.
        ServerNetUtil.request(context, "app/qa/hot_key", new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                List<String> list= JsonUtil.getListObjFromJsonStr(jsonData,String.class);
                view.onGetHotTag(list);
            }
        });
    }

    /**
     * 获取历史搜索记录
     */
    public void getHistory(){
        ServerNetUtil.request(context, "app/search/history", new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                // History entries are parsed as SearchHistoryModel objects. Failures are left to
                // the base listener, so the view gets no callback then.
                List<SearchHistoryModel> list=JsonUtil.getListObjFromJsonStr(jsonData,SearchHistoryModel.class);
                view.onGetHistory(list);
            }
         });
    }

    /**
     * 删除历史搜索记录
     */
    public void delHistory(String id){
        Map<String,String> map=new HashMap<>();
        map.put("searchId",id);
        // A bare NetResponseListener is passed, so the view is not told when the deletion
        // finishes. To see the change, the list has to be reloaded, for example with getHistory.
        ServerNetUtil.requestPost(context, "app/search/history_rm", map, new NetResponseListener(context));
    }

    /**
     * 清空搜索历史
     */
    public void delAllHistory(){
        HashMap<String, String> map=new HashMap<>();
        // An empty map is posted, since clearing every entry needs no id.
        ServerNetUtil.requestPost(context, "app/search/history_rm_all", map, new NetResponseListener(context));
    }

}
