/*
 * Loads the counselor's account log for the IPsychoConsultMyWallet view and posts edits to the
 * counselor's specialty fields. The log entries come from the response "data" field as
 * PsychoWalletModel items and go to onObtainBalance, or onGetFailed is called on error. sendSave
 * reports only through toasts and gives the view no callback.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoWalletModel;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包
 */
public class PsychoConsultMyWalletPresent {
    Context context;
    IPsychoConsultMyWallet iPsychoConsultMyWallet;

    public PsychoConsultMyWalletPresent(Context context,IPsychoConsultMyWallet iPsychoConsultMyWallet) {
        this.context=context;
        this.iPsychoConsultMyWallet=iPsychoConsultMyWallet;
    }

    /**
     * 获取咨询师钱包列表
     */
    public  void getPsychoConsultWalletList(){
        // A request with no parameters; the account log holds the wallet entries.
        ServerNetUtil.request(context, "app/talker/account_log", new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String jsonStrData) {
                super.onSuccessResponse(jsonStrData);
                // "data" holds the entries as a JSON string, which is parsed into the list.
                List<PsychoWalletModel> list= JsonUtil.getListObjFromJsonStr(JsonUtil.parseJsonObject(jsonStrData).get("data"), PsychoWalletModel.class);

                iPsychoConsultMyWallet.onObtainBalance(list);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultMyWallet.onGetFailed();
            }
        });
    }

    /**
     *  @param content  擅长方面
     * @param type  1 goodAtArea 2 goodAtGroup 3 goodAtSect
     */
    public  void sendSave(String content,int type){
        Map<String, String> params = new HashMap<String, String>();
        // type picks the single key sent; e.g. sendSave("x", 2) posts {goodAtGroup=x}. Any other
        // type leaves the map empty, and the request is still posted with no fields.
        switch (type){
            case 1:
                params.put("goodAtArea",content);
                break;
            case 2:
                params.put("goodAtGroup",content);
                break;
            case 3:
                params.put("goodAtSect",content);
                break;
        }

        // All three fields share this one edit endpoint; which field changes depends only on the
        // key chosen above.
        ServerNetUtil.requestPost(context, "app/talker/edit",params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
                ToastUtils.setToast("保存成功");
            }
            @Override
            public void onError(String error) {
                super.onError(error);
                // The user sees a toast on failure, but the view is not told.
                ToastUtils.setToast("保存失败，请重试");
            }
        });
    }
}
