/*
 * Fetches system-recommended invite entries for one resource: a GET to app/user/system_recommend
 * with resourceId. The reply is parsed as a JSON array of InviteModel and passed to
 * view.onGetSystemInviteList.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.InviteModel;
import com.galnevex.studyplatform.syinterface.InviteSystemView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteSystemPresent {
    private Context context;
    private InviteSystemView view;

    public InviteSystemPresent(Context context,InviteSystemView view){
        this.context = context;
        this.view = view;
    }

    public void getSystemInviteList(String id){
        Map<String, String> params = new HashMap<>();
        params.put("resourceId",id);
        // The resource id is sent as given; it is not checked for null or empty.
        ServerNetUtil.request(context,"app/user/system_recommend",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<InviteModel> list = JsonUtil.getListObjFromJsonStr(data,InviteModel.class);
                view.onGetSystemInviteList(list);
            }
        });
    }
}
