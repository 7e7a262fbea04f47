/*
 * Loads the user's wallet transaction log and passes it to IMyMoneyLogActivity.onGetWalletLog. On
 * error the same callback receives null, so the activity has to treat null as a failure rather
 * than as an empty log.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.WalletLogModel;
import com.galnevex.studyplatform.syinterface.IMyMoneyLogActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.List;

public class MyMoneyLogPresent {
  private Context context;
  private IMyMoneyLogActivity iMyMoneyLogActivity;
  public MyMoneyLogPresent(Context context,IMyMoneyLogActivity iMyMoneyLogActivity){
    this.context = context;
    this.iMyMoneyLogActivity = iMyMoneyLogActivity;
  }

  public void getWalletLog(){
    ServerNetUtil.request(context, "app/user/wallet_log", new NetResponseListener(context) {
      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        // The success payload is parsed as a JSON array of WalletLogModel entries.
        List<WalletLogModel> walletLogModels = JsonUtil.getListObjFromJsonStr(response, WalletLogModel.class);
        iMyMoneyLogActivity.onGetWalletLog(walletLogModels);
      }

      @Override
      public void onError(String error) {
        super.onError(error);
        iMyMoneyLogActivity.onGetWalletLog(null);

      }
    });
  }
}
