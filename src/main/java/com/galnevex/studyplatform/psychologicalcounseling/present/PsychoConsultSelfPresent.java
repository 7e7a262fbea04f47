/*
 * Saves one text section of the consultant's own profile by posting a single field to
 * app/talker/edit, then shows a toast and tells IPsychoConsultSelfInfo the outcome.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;

import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class PsychoConsultSelfPresent {
    Context context;
    IPsychoConsultSelfInfo iPsychoConsultSelfInfo;

    public PsychoConsultSelfPresent(Context context,IPsychoConsultSelfInfo iPsychoConsultSelfInfo) {
        this.context = context;
        this.iPsychoConsultSelfInfo = iPsychoConsultSelfInfo;
    }

    public void sendSave(String content, String type){
        Map<String, String> param = new HashMap<>();

        // The type string picks the field name: "spec_info" sends content as specialRemarks,
        // "jiyu_info" as personalMessage and "self_info" as personalProfile. Any other type adds
        // nothing, so an empty map is posted.
        if ("jiyu_info".equals(type)) {
            param.put("personalMessage", content);
        }else  if ("spec_info".equals(type)) {
            param.put("specialRemarks", content);
        }else if ("self_info".equals(type)) {
            param.put("personalProfile", content);
        }

        ServerNetUtil.requestPost(context, "app/talker/edit", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ToastUtils.setToast("保存成功");
                iPsychoConsultSelfInfo.onSaveSuccess();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtils.setToast("保存失败，请重试");
                // After the toast, a failed save reaches the view through onGetFailed.
                iPsychoConsultSelfInfo.onGetFailed();
            }
        });
    }
}
