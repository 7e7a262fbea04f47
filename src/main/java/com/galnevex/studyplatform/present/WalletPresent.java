/*
 * Loads the wallet for the screen behind IWalletView. getWallet requests app/user/wallet, lets the
 * base onSuccess of NetResponseListener run, and then decodes the whole body into a WalletModel
 * for onGetWallet.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.IdValue;
import com.galnevex.studyplatform.modelx.WalletModel;
import com.galnevex.studyplatform.syinterface.IWalletView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class WalletPresent {
    private Context context;
    private IWalletView view;
    public WalletPresent(Context context,IWalletView view) {
        this.context = context;
        this.view = view;
    }

    public void getWallet(){
        ServerNetUtil.request(context, "app/user/wallet", new NetResponseListener(context) {
            @Override
            public void onSuccess(String xml) {
                super.onSuccess(xml);
                // The flat map yields the balance and option values, but the view receives only
                // the WalletModel decoded from the same body below.
                Map<String, String> response = JsonUtil.parseJsonObject(xml);
                final String balance = response.get("balance");
                List<IdValue> optionList = JsonUtil.getListObjFromJsonStr(response.get("option"), IdValue.class);

                WalletModel walletModel = JsonUtil.getObjFromJsonStr(xml,WalletModel.class);
                view.onGetWallet(walletModel);
            }

        });
    }
}
