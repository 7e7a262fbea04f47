/*
 * Loads tag choices for a consultant's specialties and saves the selected ones.
 * getPsychoConsultTagList asks the dictionary endpoint for the entries of one type and passes them
 * to IPsychoConsultTag. sendSave posts the chosen tags to app/talker/edit under a field picked by
 * a numeric type. The two share only the context and the view callback, so they can run in either
 * order.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsychoConsultTagPresent {
    Context context;
    IPsychoConsultTag iPsychoConsultTag;

    public PsychoConsultTagPresent(Context context, IPsychoConsultTag iPsychoConsultTag) {
        this.context = context;
        this.iPsychoConsultTag = iPsychoConsultTag;
    }

    public void getPsychoConsultTagList(String type){
        Map<String, String> params = new HashMap<>(1);
        params.put("type", type);

        ServerNetUtil.request(context, "app/dic", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String data) {
                super.onSuccessResponse(data);
                // Entries come from the response's "data" field and are parsed as
                // PsychoTagDetailModel objects before being handed to the view.
                String listJson = JsonUtil.parseJsonObject(data).get("data");
                List<PsychoTagDetailModel> psychoListModel = JsonUtil.getListObjFromJsonStr(listJson, PsychoTagDetailModel.class);
                iPsychoConsultTag.onObtainOrderDetail(psychoListModel);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultTag.onGetFailed();
            }
        });
    }

    public void sendSave(String content, int type){
        Map<String, String> param = new HashMap<>();
        // 1 maps to goodAtArea, 2 to goodAtGroup and 3 to goodAtSect. Any other value, say 4, adds
        // no field, and the edit request is posted with an empty map.
        switch (type) {
            case 1:
                param.put("goodAtArea", content);
                break;
            case 2:
                param.put("goodAtGroup", content);
                break;
            case 3:
                param.put("goodAtSect", content);
                break;
        }


        ServerNetUtil.requestPost(context, "app/talker/edit", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ToastUtils.setToast("保存成功");
                iPsychoConsultTag.onSaved();
            }

            @Override
            public void onError(String error) {
                // On failure only a toast is shown; the view gets no callback.
                super.onError(error);
                ToastUtils.setToast("保存失败，请重试");
            }
        });
    }
}
