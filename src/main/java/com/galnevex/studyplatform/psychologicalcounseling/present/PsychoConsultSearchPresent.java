/*
 * Builds a consultant search from optional filters, fetches the matching list and hands it to the
 * search view as PsychoListModel1 objects. Each call sends one request with whichever filters are
 * set, and the result or failure returns through IPsychoConsultantSearchView.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoObtainListParam;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsychoConsultSearchPresent {
    Context context;
    IPsychoConsultantSearchView iPsychoConsultantSearchView;

    public PsychoConsultSearchPresent(Context context, IPsychoConsultantSearchView iPsychoConsultantSearchView) {
        this.context = context;
        this.iPsychoConsultantSearchView = iPsychoConsultantSearchView;
    }

    public void getPsychoConsultSearchList(PsychoObtainListParam psychoObtainListParam){
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so a filter is sent only when it has
        // text. With serviceType "" and personalName "abc" the map holds just personalName, and
        // with both empty the list is requested unfiltered.
        if (!TextUtils.isEmpty(psychoObtainListParam.getServiceType())){
            params.put("serviceType", psychoObtainListParam.getServiceType());
        }
        if (!TextUtils.isEmpty(psychoObtainListParam.getPersonalName())){
            params.put("personalName", psychoObtainListParam.getPersonalName());
        }

        ServerNetUtil.request(context, "app/talker2/list", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String data) {
                super.onSuccessResponse(data);
                // The list sits in the response's "data" field, which is taken out as a JSON
                // string and then deserialized element by element.
                String listJson = JsonUtil.parseJsonObject(data).get("data");
                List<PsychoListModel1> psychoListModelList = JsonUtil.getListObjFromJsonStr(listJson, PsychoListModel1.class);
                iPsychoConsultantSearchView.onObtainList(psychoListModelList);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultantSearchView.onGetFailed();
            }
        });
    }
}
