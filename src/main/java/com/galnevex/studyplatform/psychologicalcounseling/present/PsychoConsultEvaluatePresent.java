/*
 * Loads the tag list for an evaluation and submits the evaluation of an order. Tags come from the
 * dictionary endpoint for the given type and go to the IPsychoConsultEvaluate view. A submission
 * shows a toast either way and notifies the view only on success.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsychoConsultEvaluatePresent {
    Context context;
    IPsychoConsultEvaluate iPsychoConsultTag;

    public PsychoConsultEvaluatePresent(Context context, IPsychoConsultEvaluate iPsychoConsultTag) {
        this.context = context;
        this.iPsychoConsultTag = iPsychoConsultTag;
    }

    public void getPsychoConsultTagList(String type) {
        Map<String, String> params = new HashMap<>(1);
        params.put("type", type);
        ServerNetUtil.request(context, "app/dic", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String respond) {
                super.onSuccessResponse(respond);
                // The response's data field is mapped to a list of PsychoTagDetailModel and passed
                // straight to the view, with no try block around the mapping.
                String data1 = JsonUtil.parseJsonObject(respond).get("data");
                List<PsychoTagDetailModel> psychoTagDetailModels = JsonUtil.getListObjFromJsonStr(data1, PsychoTagDetailModel.class);
                iPsychoConsultTag.onObtainOrderDetail(psychoTagDetailModels);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultTag.onGetFailed();
            }
        });
    }

    /**
     * orderId is sent as resourceId, and commentTab is sent under the key commentTag. comment and
     * commentTag are left out when null or empty, while anonymState and agreeState are always put,
     * whatever their value.
     */
    public void sendSave(String orderId, String comment, String commentTab, String anonymState, String agreeState) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceId", orderId);
        if (!TextUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        if (!TextUtils.isEmpty(commentTab)) {
            params.put("commentTag", commentTab);
        }
        params.put("anonymState", anonymState);
        params.put("agreeState", agreeState);
        ServerNetUtil.requestPost(context, "app/talker/comment_save", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ToastUtils.setToast("提交成功");
                iPsychoConsultTag.onEvaluateSuccess();
            }

            // On failure only a toast is shown, and the view receives no callback.
            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtils.setToast("提交失败，请重试");
            }
        });
    }
}
