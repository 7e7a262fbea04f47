/*
 * Handles paying a reward when a question is posted, through IQRewardPayView. getWallet loads the
 * user's wallet for the view. The question is then sent with its price either to the WeChat Pay
 * order endpoint or to the balance payment endpoint. The two payment methods send the same
 * parameters and differ only in how success is handled.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.question.QuestionNewTag1Activity;
import com.galnevex.studyplatform.modelx.IdValue;
import com.galnevex.studyplatform.modelx.WalletModel;
import com.galnevex.studyplatform.syinterface.IQRewardPayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionRewardPayPresent {
    private Context context;
    private IQRewardPayView view;

    public QuestionRewardPayPresent(Context context, IQRewardPayView view) {
        this.context = context;
        this.view = view;
    }

    public void getWallet() {
        ServerNetUtil.request(context, "app/user/wallet", new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                String balance = map.get("balance");

                String option = map.get("option");
                List<IdValue> options = JsonUtil.getListObjFromJsonStr(option, IdValue.class);

                // The view receives the WalletModel parsed from the whole response body.
                WalletModel model = JsonUtil.getObjFromJsonStr(response, WalletModel.class);
                view.onGetWallet(model);
            }
        });
    }

    /**
     * Creates a WeChat Pay order on the server. The reply must carry appId, partnerId, prepayId,
     * nonceStr, timeStamp and sign, which are copied into the SDK's PayReq. The anonymity flag is
     * sent inverted, as in zeroPay.
     */
    public void payWx(QuestionNewTag1Activity.Param param, String tag2s, String price) {
        Map<String, String> params = new HashMap<>();
        params.put("orderFee", price);
        params.put("tagIds", tag2s);

        params.put("questionName", param.questionName);
        params.put("questionDesc", param.questionDesc);
        params.put("anonymState", param.anonymState?"0":"1");
        ServerNetUtil.requestPost(context, "app/qa_core/wx_pay", params, new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);
                // The app id from the server is registered with the WeChat API before the request
                // is sent.
                msgApi.registerApp(map.get("appId"));

                PayReq request = new PayReq();
//返回参数
                request.appId = map.get("appId");
                request.partnerId = map.get("partnerId");
                request.prepayId= map.get("prepayId");
                request.nonceStr= map.get("nonceStr");
                request.timeStamp= map.get("timeStamp");
                // Fixed value that the WeChat SDK expects for app payments; it does not come from
                // the server.
                request.packageValue = "Sign=WXPay";
                request.sign= map.get("sign");
                // Opens WeChat to finish payment. This method does not call the view.
                msgApi.sendReq(request);
            }
        });
    }

    /**
     * Posts the same order fields to the balance payment endpoint. On success it shows an alert
     * and then calls onPay.
     */
    public void zeroPay(QuestionNewTag1Activity.Param param, String tag2s, String price) {
        Map<String, String> params = new HashMap<>();
        params.put("orderFee", price);
        params.put("tagIds", tag2s);

        params.put("questionName", param.questionName);
        params.put("questionDesc", param.questionDesc);
        params.put("anonymState", param.anonymState?"0":"1");
        ServerNetUtil.requestPost(context, "app/qa_core/balance_pay", params, new NetResponseListener(context){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonTools.alertSucc(context, "发布成功");

                view.onPay();
            }
        });
    }
}
