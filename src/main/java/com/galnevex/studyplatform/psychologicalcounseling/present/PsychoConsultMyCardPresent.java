/*
 * Loads the saved bank cards and saves one card for the IPsychoConsultMyCard view. The card list
 * comes from the response "data" field as PsychoCardModel items and goes to onObtainBalance; a
 * load failure goes to onGetFailed. sendSave posts one card, then shows a toast and calls
 * onSaveSuccess on success; on failure it only shows a toast.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoCardModel;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的银行卡
 */
public class PsychoConsultMyCardPresent {
    Context context;
    IPsychoConsultMyCard iPsychoConsultMyCard;

    public PsychoConsultMyCardPresent(Context context,IPsychoConsultMyCard iPsychoConsultMyCard) {
        this.context=context;
        this.iPsychoConsultMyCard=iPsychoConsultMyCard;
    }

    /**
     * 获取银行卡列表
     */
    public  void getPsychoConsultWalletList(){
        // A GET-style request with no parameters.
        ServerNetUtil.request(context, "app/talker/card_list", new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String jsonStrData) {
                super.onSuccessResponse(jsonStrData);
                List<PsychoCardModel> list= JsonUtil.getListObjFromJsonStr(JsonUtil.parseJsonObject(jsonStrData).get("data"), PsychoCardModel.class);

                // The cards are passed through onObtainBalance, despite the method name.
                iPsychoConsultMyCard.onObtainBalance(list);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultMyCard.onGetFailed();
            }
        });
    }

    /**
     * 保存银行卡信息
     * @param studentName 持卡人
     * @param cardNumber 银行卡号
     * @param cardName  银行名称
     */
    public  void sendSave(String studentName,String cardNumber ,String cardName,int id){
        Map<String, String> params = new HashMap<String, String>();
        // cardType is always sent as "0".
        params.put("cardType","0");
        params.put("studentName",studentName);
        params.put("cardNumber",cardNumber);
        // The bank name passed as cardName is sent under the key "branch".
        params.put("branch",cardName);
        // An id of -1 means no id is sent; any other id, e.g. 12, is sent as "12" along with the
        // card fields.
        if(id!=-1){
            params.put("id",id+"");
        }

        ServerNetUtil.requestPost(context, "app/talker/card_save",params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
                ToastUtils.setToast("保存成功");
                iPsychoConsultMyCard.onSaveSuccess();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On failure only the toast appears; the view gets no callback.
                ToastUtils.setToast("保存失败，请重试");
            }
        });
    }
}
