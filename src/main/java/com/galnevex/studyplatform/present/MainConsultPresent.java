/*
 * Fetches two short counselor lists from the same endpoint, app/talker2/list, one for the confide
 * view callback and one for the consult callback. Both methods build the same filter map from a
 * PsychoObtainListParam, keeping only non-empty fields, and fix limit at 3. Both parse the "data"
 * field of the full response into PsychoListModel1 items. The code differs only in which callback
 * gets the list, so any difference between the two lists must come from the param the caller
 * passes.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoObtainListParam;
import com.galnevex.studyplatform.syinterface.IMainConsultView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainConsultPresent {
    private Context context;
    private IMainConsultView iMainConsultView;
    public MainConsultPresent(Context context, IMainConsultView iMainConsultView) {
        this.context = context;
        this.iMainConsultView = iMainConsultView;
    }

    /**
     * param must be non-null; its fields may be null or empty, because TextUtils.isEmpty treats
     * both as absent. For example, a param with only sex set to "1" sends sex=1 and limit=3.
     */
    public void getPsychoConfideList(PsychoObtainListParam param) {

        Map<String,String> map = new HashMap<>();
        if(!TextUtils.isEmpty(param.getSex()))
            map.put("sex",param.getSex());
        // The getGoodAt value is sent under the key goodAtArea.
        if(!TextUtils.isEmpty(param.getGoodAt()))
            map.put("goodAtArea",param.getGoodAt());
        if(!TextUtils.isEmpty(param.getSortState()))
            map.put("sortState",param.getSortState());
        if(!TextUtils.isEmpty(param.getServiceType()))
            map.put("serviceType",param.getServiceType());
        if(!TextUtils.isEmpty(param.getAppointDate()))
            map.put("appointDate",param.getAppointDate());
        if(!TextUtils.isEmpty(param.getAppointTime()))
            map.put("appointTime",param.getAppointTime());
        if(!TextUtils.isEmpty(param.getPersonalName()))
            map.put("personalName",param.getPersonalName());
        // The limit is always 3, sent as the string "3".
        map.put("limit",3+"");
        ServerNetUtil.request(context, "app/talker2/list", map, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                Map<String, String> data = JsonUtil.parseJsonObject(result);
                List<PsychoListModel1> list = JsonUtil.getListObjFromJsonStr(data.get("data"), PsychoListModel1.class);
                iMainConsultView.onConfideObtainList(list);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }
        });
    }

    /**
     * Same request and parsing as getPsychoConfideList; only the view callback,
     * onConsultObtainList, differs.
     */
    public void getPsychoConsultList(PsychoObtainListParam param) {
        Map<String,String > map = new HashMap<>();
        if(!TextUtils.isEmpty(param.getSex()))
            map.put("sex",param.getSex());
        if(!TextUtils.isEmpty(param.getGoodAt()))
            map.put("goodAtArea",param.getGoodAt());
        if(!TextUtils.isEmpty(param.getSortState()))
            map.put("sortState",param.getSortState());
        if(!TextUtils.isEmpty(param.getServiceType()))
            map.put("serviceType",param.getServiceType());
        if(!TextUtils.isEmpty(param.getAppointDate()))
            map.put("appointDate",param.getAppointDate());
        if(!TextUtils.isEmpty(param.getAppointTime()))
            map.put("appointTime",param.getAppointTime());
        if(!TextUtils.isEmpty(param.getPersonalName()))
            map.put("personalName",param.getPersonalName());
        // The limit is always 3, sent as the string "3".
        map.put("limit",3+"");
        ServerNetUtil.request(context, "app/talker2/list", map, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                Map<String, String> data = JsonUtil.parseJsonObject(result);
                List<PsychoListModel1> list = JsonUtil.getListObjFromJsonStr(data.get("data"), PsychoListModel1.class);
                iMainConsultView.onConsultObtainList(list);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }
        });
    }
}
