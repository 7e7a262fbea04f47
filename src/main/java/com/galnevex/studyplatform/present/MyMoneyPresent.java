/*
 * Handles wallet top-ups. getWallet loads the balance and an option list; payZfb and payWx each
 * ask the server to create a recharge order for an amount, then pass the signed order to the
 * Alipay or WeChat SDK. The Alipay path runs the blocking PayTask on a new thread and calls
 * onPayZfb on the UI thread once payV2 returns. The WeChat path sends a PayReq and reports nothing
 * back to the view from this class.
 */
package com.galnevex.studyplatform.present;

import com.alipay.sdk.app.PayTask;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.modelx.IdValue;
import com.galnevex.studyplatform.syinterface.IMyMoneyActivity;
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

public class MyMoneyPresent {
    private BaseActivity context;
    private IMyMoneyActivity iMyMoneyActivity;

    public MyMoneyPresent(BaseActivity context, IMyMoneyActivity iMyMoneyActivity) {
        this.context = context;
        this.iMyMoneyActivity = iMyMoneyActivity;
    }

    public void getWallet() {
        ServerNetUtil.request(context, "app/user/wallet", new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                String balance = map.get("balance");
                // option is itself a JSON array string, which is parsed into IdValue entries.
                List<IdValue> list = JsonUtil.getListObjFromJsonStr(map.get("option"), IdValue.class);
                iMyMoneyActivity.onGetWallet(balance, list);
            }
        });
    }

    public void payZfb(String amount) {
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        ServerNetUtil.requestPost(context, "app/order/ali_recharge", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String orderInfo) {
                super.onSuccess(orderInfo);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(context);
                        // payV2 blocks until the payment flow ends, so it runs on a separate
                        // thread. Its result map is not read, so onPayZfb is called after success,
                        // cancellation or failure alike.
                        alipay.payV2(orderInfo, true);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                iMyMoneyActivity.onPayZfb();
                            }
                        });
                    }
                };
                // 在子线程中调用支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    public void payWx(String amount) {
        Map<String, String> map = new HashMap<>();
        map.put("amount", amount);
        ServerNetUtil.requestPost(context, "app/order/wx_recharge", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Map<String, String> map = JsonUtil.parseJsonObject(data);
                IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
                // Without the WeChat app no payment can start, so the user sees an error and no
                // request is sent.
                if (!api.isWXAppInstalled()) {
                    CommonTools.alertError(context, "微信未安装");
                    return;
                }
                api.registerApp("YOUR_WX_APP_ID");
                PayReq req = new PayReq();
                req.appId = "YOUR_WX_APP_ID";
                // These fields come from the server's prepay reply. packageValue is the fixed
                // value the WeChat SDK uses for app payments.
                req.partnerId = map.get("partnerId");
                req.prepayId = map.get("prepayId");
                req.nonceStr = map.get("nonceStr");
                req.timeStamp = map.get("timeStamp");
                req.packageValue = "Sign=WXPay";
                req.sign = map.get("sign");
                api.sendReq(req);
            }
        });
    }
}
