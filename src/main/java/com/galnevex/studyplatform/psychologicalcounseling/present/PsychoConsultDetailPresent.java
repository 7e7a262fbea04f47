/*
 * Fetches one consultant's details by id and passes the mapped PsychoDetailModel to the
 * IPsychoConsultDetail view, or calls onGetFailed when the request errors.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PsychoConsultDetailPresent {
    Context context;
    IPsychoConsultDetail iPsychoConsultDetail;

    public PsychoConsultDetailPresent(Context context, IPsychoConsultDetail iPsychoConsultDetail) {
        this.context = context;
        this.iPsychoConsultDetail = iPsychoConsultDetail;
    }

    public void getPsychoConsultantDetail(String studentId) {
        Map<String, String> params = new HashMap<>(1);
        // The id arrives as studentId but is sent under the key talkerId.
        params.put("talkerId", studentId);
        ServerNetUtil.request(context, "app/talker2/details", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String respond) {
                super.onSuccessResponse(respond);
                String data1 = JsonUtil.parseJsonObject(respond).get("data");
                // An exception from the mapping or from the view's callback is only logged. On
                // that path the view receives neither a result nor a failure.
                try {
                    PsychoDetailModel psychoDetailModel = JsonUtil.getObjFromJsonStr(data1, PsychoDetailModel.class);
                    iPsychoConsultDetail.onObtainDetail(psychoDetailModel);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent", Log.getStackTraceString(e));
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultDetail.onGetFailed();
            }
        });
    }
}
