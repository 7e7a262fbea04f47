/*
 * Drives buying and watching a live course pack from an Activity: creating an order, paying for it
 * in one of four ways, loading and accepting the course agreement, and uploading playback
 * progress. Results go to a BuyCourseListener. The pay methods take an order id, which the caller
 * gets from the OrderModel that createOrder hands to the listener. Alipay runs on a worker thread
 * and returns its result on the UI thread. WeChat pay only launches the WeChat request and reports
 * nothing back here. The progress upload is skipped when the user is not logged in or there is no
 * liveId.
 */
package com.galnevex.studyplatform.activity.course.present;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.galnevex.studyplatform.activity.course.interfaces.BuyCourseListener;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.modelx.OrderModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LivePresent {

    /**
     * An Activity is needed rather than a plain Context, because the Alipay flow builds a PayTask
     * from it and calls runOnUiThread on it.
     */
    Activity mContext;
    /**
     * Receives every result this class reports. Error replies reach it only from zeroPay and
     * payWallet.
     */
    BuyCourseListener view;

    public LivePresent(Activity context, BuyCourseListener courseWareListAdapter) {
        this.mContext = context;
        this.view = courseWareListAdapter;

    }


    //创建订单
    public void createOrder(String packId) {
        Map<String, String> params = new HashMap<>();
        params.put("livePackId", packId);
        ServerNetUtil.requestPost(mContext, "app/order/create_live_order", params, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // An error reply has no override here, so the listener hears nothing when creating
                // the order fails.
                OrderModel order = JsonUtil.getObjFromJsonStr(data, OrderModel.class);
                view.createOrder(order);
            }

        });
    }

    //请求支付 0元支付
    public void zeroPay(String orderNo) {
        Map<String, String> params = new HashMap<>(1);
        params.put("orderId", orderNo);
        ServerNetUtil.requestPost(mContext, "app/order/zero_pay", params, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onAddFreeCourse();
            }

            @Override
            public void onError(String data) {
                super.onError(data);
                // The raw error body is handed to the listener so it can show the server's
                // message.
                view.onPayError(data);
            }
        });
    }

    //请求支付 支付宝支付
    public void payZfb(String livePackId, String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("packId", livePackId);
        params.put("orderId", orderNo);
        ServerNetUtil.requestPost(mContext, "app/order/ali_pay", params, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(final String orderInfo) {
                super.onSuccess(orderInfo);
                // PayTask.payV2 blocks until the user finishes paying, so it runs on a new thread.
                // The true argument lets the SDK show its own loading indicator.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(mContext);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        // payV2 returns on the worker thread, so the listener is called back on
                        // the UI thread. resultStatus and memo are read from the SDK's result map
                        // and passed on as strings.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.onPayZfb(result.get("resultStatus"), result.get("memo"));
                            }
                        });
                    }
                };
                new Thread(payRunnable).start();
            }

        });
    }

    //请求支付 微信支付
    public void payWx(String livePackId, String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("packId", livePackId);
        params.put("orderId", orderNo);
        ServerNetUtil.requestPost(mContext, "app/order/wx_pay", params, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The reply is read as a map of string fields, which supply the values for the
                // WeChat PayReq.
                Map<String, String> stringMap_payType = JsonUtil.parseJsonObject(data);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null, false);
                // registerApp uses the appId from the reply and is called before sendReq, as the
                // WeChat SDK expects.
                msgApi.registerApp(stringMap_payType.get("appId"));
                PayReq request = new PayReq();
                request.appId = stringMap_payType.get("appId");
                request.partnerId = stringMap_payType.get("partnerId");
                request.prepayId = stringMap_payType.get("prepayId");
                request.nonceStr = stringMap_payType.get("nonceStr");
                request.timeStamp = stringMap_payType.get("timeStamp");
                // packageValue is the fixed literal that the WeChat app-pay request uses, not a
                // value from the server.
                request.packageValue = "Sign=WXPay";
                request.sign = stringMap_payType.get("sign");
                // sendReq only hands the request to the WeChat app. The payment outcome is not
                // delivered through this listener.
                msgApi.sendReq(request);
            }

        });
    }

    //请求支付 余额支付
    public void payWallet(String orderNo) {
        Map<String, String> params = new HashMap<>(2);
        params.put("orderId", orderNo);
        // For balance payment, success gives the listener onPaySucc with no data, and an error
        // gives it the raw error body.
        ServerNetUtil.requestPost(mContext, "app/order/coin_pay", params, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onPaySucc();
            }

            @Override
            public void onError(String data) {
                super.onError(data);
                view.onPayError(data);
            }
        });
    }

    /** 获取课程协议*/
    public void agreement(String liveId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("liveId", liveId);//用远程课程id liveId
        ServerNetUtil.request(mContext, "app/user/agreement", params, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                AgreementMode agreementMode = JsonUtil.getObjFromJsonStr(data, AgreementMode.class);
                view.onAgreement(agreementMode);
            }

            @Override
            public void onError(String data) {
                super.onError(data);
            }
        });
    }
    /** 协议的同意 远程课程 type 82 需传liveId*/
    public void agreementAgree(String packId, String liveId) {
        Map<String, String> paramMap = new HashMap<>(2);
        // Both resourceId and liveId carry the same live course id.
        paramMap.put("resourceId", liveId);//传liveid
        paramMap.put("liveId", liveId);//传 liveId
        paramMap.put("type", "82");//81内部课程 82外部课程
        ServerNetUtil.requestPost(mContext, "app/user/agreement_agree", paramMap, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onAgreementAgree();
            }

            @Override
            public void onError(String data) {
                super.onError(data);
            }
        });
    }

    /**
     * 播放进度上传 liveId
     */
    public void submitLiveVideoProgress(String liveId, int contentDuration, int contentPosition) {
        //没有登录或者liveId为null 不上传进度
        if (!User.isLogin(mContext) || liveId ==null) {
            Log.d("lrf", "未登录,不进行上传进度");
            return;
        }
        if (!User.isLogin(mContext)) {
            LoginActivity.start(mContext);
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        if (liveId !=null) paramMap.put("liveId", liveId);
        // Position and duration are sent as decimal strings, so contentPosition 1500 becomes
        // "1500". Their unit is whatever the player passes in.
        paramMap.put("position", String.valueOf(contentPosition));
        paramMap.put("duration", String.valueOf(contentDuration));
        Debug.d("lrf", "paramMap is " + paramMap.toString());
        // Every outcome, including no response, is only logged with the values that were sent. A
        // failed upload is not retried and not reported to the listener.
        ServerNetUtil.requestPost(mContext, "app/user/duration_live", paramMap, new NetResponseListener(mContext, false) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Log.i("lrf", "当前播放进度onSuccess  -******  " + contentPosition + "   duration   " + contentDuration);

            }

            @Override
            public void onError(String data) {
                super.onError(data);
                Log.i("lrf", "当前播放进度onError  -******  " + contentPosition + "   duration   " + contentDuration );

            }

            @Override
            public void onNoResponseError(String data) {
                super.onNoResponseError(data);
                Log.i("lrf", "当前播放进度onNoResponseError  -******  " + contentPosition + "   duration   " + contentDuration
                + "  time   " + System.currentTimeMillis());
            }
        });
    }

}
