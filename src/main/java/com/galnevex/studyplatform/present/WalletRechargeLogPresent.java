/*
 * Fetches the wallet recharge history and hands it to IWalletRechargeView as a list of
 * WalletRechargeModel decoded from the whole response body.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.WalletRechargeModel;
import com.galnevex.studyplatform.syinterface.IWalletRechargeView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.List;

public class WalletRechargeLogPresent {
    Context context;
    IWalletRechargeView view;

    public WalletRechargeLogPresent(Context context, IWalletRechargeView view){
        this.context = context;
        this.view =  view;
    }

    public void getRechargeLog(){
        ServerNetUtil.request(context, "app/user/wallet_recharge_log", new NetResponseListener(context) {
            @Override
            public void onSuccess(String xml) {
                super.onSuccess(xml);

                List<WalletRechargeModel> list = JsonUtil.getListObjFromJsonStr(xml,WalletRechargeModel.class);
               view.onGetRechargeLog(list);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // After the base error handling, the view still gets a callback, with null instead
                // of a list. onGetRechargeLog must therefore treat null as a failed load, which is
                // distinct from an empty list.
                view.onGetRechargeLog(null);
            }
        });
    }
}
