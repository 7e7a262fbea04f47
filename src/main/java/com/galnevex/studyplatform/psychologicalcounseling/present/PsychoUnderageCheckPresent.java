/*
 * Fetches user info from app/user/talker_info without parameters and passes it to
 * IPsychoUnderageCheck as a PsychoConsultUserInfo. A network error reaches the view through
 * onGetPsychoConsultUserInfoFailed.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsultUserInfo;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

public class PsychoUnderageCheckPresent {
    Context context;
    IPsychoUnderageCheck iPsychoConsultSelfInfo;

    public PsychoUnderageCheckPresent(Context context,IPsychoUnderageCheck iPsychoConsultSelfInfo) {
        this.context = context;
        this.iPsychoConsultSelfInfo = iPsychoConsultSelfInfo;
    }

    public void getPsychoVisitorInfo(){
        ServerNetUtil.request(context, "app/user/talker_info", new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String data) {
                super.onSuccessResponse(data);
                // The object is read from the response's "data" field before it is deserialized.
                String detailJson = JsonUtil.parseJsonObject(data).get("data");

                // The try covers both parsing and the view callback, so an exception from either
                // is only logged. In that case the view hears neither success nor failure.
                try{
                    PsychoConsultUserInfo psychoConsultUserInfo = JsonUtil.getObjFromJsonStr(detailJson, PsychoConsultUserInfo.class);
                    iPsychoConsultSelfInfo.onObtainPsychoConsultUserInfo(psychoConsultUserInfo);
                }catch (Exception e){
                    Debug.e("PsychoUnderageCheckPresent", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultSelfInfo.onGetPsychoConsultUserInfoFailed();
            }
        });
    }


}
