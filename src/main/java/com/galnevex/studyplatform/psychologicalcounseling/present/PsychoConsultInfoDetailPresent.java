/*
 * Fetches two sets of consultant data for the user stored under the context, both keyed by that
 * user's student id. getPsychoConsultantInfoDetail asks app/talker2/info with the id as studentId
 * and maps the result to PsychoConsutantInfoModel. getPsychoConsultantInfoDetail1 asks
 * app/talker2/details with the id as talkerId and maps the result to PsychoDetailInfoModel. Each
 * method has its own success and failure callbacks on the IPsychoConsultInfoDetail view.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsutantInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailInfoModel;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PsychoConsultInfoDetailPresent {
    Context context;
    IPsychoConsultInfoDetail iPsychoConsultInfoDetail;

    public PsychoConsultInfoDetailPresent(Context context, IPsychoConsultInfoDetail iPsychoConsultInfoDetail) {
        this.context = context;
        this.iPsychoConsultInfoDetail = iPsychoConsultInfoDetail;
    }

    public void getPsychoConsultantInfoDetail() {
        Map<String, String> params = new HashMap<>(1);
        params.put("studentId", User.getUser(context).getStudentId());
        ServerNetUtil.request(context, "app/talker2/info", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String respond) {
                super.onSuccessResponse(respond);
                String data1 = JsonUtil.parseJsonObject(respond).get("data");
                // As in the other presenters, an exception from the mapping or from the view
                // callback is only logged, so the view hears nothing on that path.
                try {
                    PsychoConsutantInfoModel psychoConsultDetailListModel = JsonUtil.getObjFromJsonStr(data1, PsychoConsutantInfoModel.class);
                    iPsychoConsultInfoDetail.onObtainConsultantInfoDetail(psychoConsultDetailListModel);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent", Log.getStackTraceString(e));
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultInfoDetail.onGetConsultantInfoFailed();
            }
        });
    }

    public void getPsychoConsultantInfoDetail1() {
        Map<String, String> params = new HashMap<>(1);
        User user = User.getUser(context);
        // Without a stored user the method returns before any request, and the view gets no
        // callback at all.
        if (user == null) {
            return;
        }
        // Uses the same endpoint and key as the consultant detail request in
        // PsychoConsultDetailPresent, but maps the data to PsychoDetailInfoModel.
        params.put("talkerId", user.getStudentId());
        ServerNetUtil.request(context, "app/talker2/details", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String respond) {
                super.onSuccessResponse(respond);
                String data1 = JsonUtil.parseJsonObject(respond).get("data");
                try {
                    PsychoDetailInfoModel psychoDetailInfoModel = JsonUtil.getObjFromJsonStr(data1, PsychoDetailInfoModel.class);
                    iPsychoConsultInfoDetail.onObtainInfoDetail(psychoDetailInfoModel);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent", Log.getStackTraceString(e));
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Request errors here report onGetFailed, not the onGetConsultantInfoFailed used
                // by the info request above.
                iPsychoConsultInfoDetail.onGetFailed();
            }
        });
    }
}
