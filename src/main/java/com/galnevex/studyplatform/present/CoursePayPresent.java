/*
 * Drives the course checkout screen. It creates orders, applies coupons, and pays orders through
 * the wallet, Alipay, WeChat Pay or a zero-amount endpoint, reporting each outcome to the
 * ICoursePayActivity callback. Every method sends a string map to a server path through
 * ServerNetUtil and reacts in an anonymous NetResponseListener, so results arrive asynchronously
 * and in no fixed order. Order creation, coupon use and order queries all end in onCreateOrder or
 * onCreateOrderSecondary, which hand the caller the OrderModel whose id the pay methods later
 * take. The single Activity field is passed to every request and is also what the Alipay and
 * WeChat SDKs are started from.
 */
package com.galnevex.studyplatform.present;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.galnevex.studyplatform.modelx.OrderModel;
import com.galnevex.studyplatform.modelx.PraiseModel;
import com.galnevex.studyplatform.syinterface.ICoursePayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 课程支付
 */
public class CoursePayPresent {
    /**
     * Kept as an Activity rather than a plain Context because PayTask is built from it and the
     * Alipay result is posted back with its runOnUiThread.
     */
    private Activity context;
    /**
     * Receives each parsed result. Only the wallet and zero-amount payments also forward error
     * messages to it; other failures are left to the base listener alone.
     */
    private ICoursePayActivity iCoursePayActivity;

    public CoursePayPresent(Activity context, ICoursePayActivity iCoursePayActivity) {
        this.context = context;
        this.iCoursePayActivity = iCoursePayActivity;
    }

    /**
     * 创建订单(普通)
     */
    public void createOrder(String packId) {
        // Only the package id is sent. The server builds the order and returns it as JSON, which
        // is parsed into an OrderModel for the view.
        Map<String, String> map = new HashMap<>();
        map.put("packId", packId);
        ServerNetUtil.requestPost(context, "app/order/create_order", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                OrderModel orderModel = JsonUtil.getObjFromJsonStr(jsonData, OrderModel.class);
                iCoursePayActivity.onCreateOrder(orderModel);
            }
        });
    }

    /**
     * 创建订单(学习时间)
     */
    public void createStudyOrer(int suspendId) {
        Map<String, String> map = new HashMap<>();
        // The suspend id arrives as an int and is sent as its decimal text, so 42 becomes "42",
        // because the request map holds only strings.
        map.put("suspendId", String.valueOf(suspendId));
        ServerNetUtil.requestPost(context, "app/order/create_suspend_order", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                OrderModel orderModel = JsonUtil.getObjFromJsonStr(jsonData, OrderModel.class);
                // Reuses onCreateOrder, so the view receives this study-time order the same way as
                // one made by createOrder and can only tell them apart by the model's fields.
                iCoursePayActivity.onCreateOrder(orderModel);
            }
        });
    }

    /**
     * 支付之钱包支付
     */
    public void payWallet(String orderId) {
        Map<String, String> param = new HashMap<>(2);
        param.put("orderId", orderId);
        // Wallet payment is settled on the server, so the success body is ignored and onPaySucc is
        // called with no data.
        ServerNetUtil.requestPost(context, "app/order/coin_pay", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                iCoursePayActivity.onPaySucc();
            }

            @Override
            public void onError(String msg) {
                // super.onError runs first, then the message is forwarded so the view can show why
                // the payment failed.
                super.onError(msg);
                iCoursePayActivity.onPayError(msg);
            }
        });
    }

    /**
     * 支付之支付宝支付
     */
    public void payZfb(String packId, String orderId) {
        // Both ids are sent. The reply body is used unchanged as the Alipay order string handed to
        // PayTask.
        Map<String, String> params = new HashMap<>();
        params.put("packId", packId);
        params.put("orderId", orderId);
        ServerNetUtil.requestPost(context, "app/order/ali_pay", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(final String orderInfo) {
                super.onSuccess(orderInfo);
                // payV2 blocks until the user leaves the Alipay flow, so it runs on a worker
                // thread. The result map is then posted back to the main thread because the view
                // updates UI.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(context);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        // 支付结果
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only resultStatus and memo are forwarded. Interpreting the
                                // status code is left to the view.
                                iCoursePayActivity.onPayZfb(result.get("resultStatus"), result.get("memo"));
                            }
                        });
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                // A new thread is started for each payment. No reference to it is kept, so it
                // cannot be joined or cancelled from here.
                payThread.start();
            }
        });
    }

    /**
     * 支付之微信支付
     */
    public void payWx(String packId, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("packId", packId);
        params.put("orderId", orderId);
        ServerNetUtil.requestPost(context, "app/order/wx_pay", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String orderInfo) {
                super.onSuccess(orderInfo);
                //调起微信支付
                Map<String, String> map = JsonUtil.parseJsonObject(orderInfo);
                // The API object is created with a null app id and then registered with the appId
                // from the reply before sendReq, so the request is tied to that app.
                IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
                api.registerApp(map.get("appId"));
                PayReq request = new PayReq();
                request.appId = map.get("appId");
                request.partnerId = map.get("partnerId");
                request.prepayId = map.get("prepayId");
                request.nonceStr = map.get("nonceStr");
                request.timeStamp = map.get("timeStamp");
                // A fixed literal that the WeChat SDK expects for app payments, not a value from
                // the server.
                request.packageValue = "Sign=WXPay";
                request.sign = map.get("sign");
                // sendReq only hands the request to WeChat. This method reports nothing to the
                // view, so the payment outcome does not come back through this listener.
                api.sendReq(request);
            }
        });
    }

    /**
     * 零元支付
     */
    public void zeroPay(String orderId) {
        // Used for an order whose total is zero. Success calls onAddFreeCourse instead of
        // onPaySucc, so the view handles it as adding a free course.
        Map<String, String> param = new HashMap<>(1);
        param.put("orderId", orderId);
        ServerNetUtil.requestPost(context, "app/order/zero_pay", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                iCoursePayActivity.onAddFreeCourse();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Failures reuse onPayError, the same as the wallet payment.
                iCoursePayActivity.onPayError(msg);
            }
        });

    }

    //*************************  优惠券的相关接口  *********************/

    /**
     * 获取可用的优惠券
     */
    public void getPraiseList(String packId) {
        Map<String, String> param = new HashMap<>(1);
        param.put("packId", packId);
        // couponModeStr is fixed to "0", so only coupons of that mode are requested for the
        // package.
        param.put("couponModeStr", "0");
        // Sent with request rather than requestPost. The reply is a JSON array parsed into a list
        // of PraiseModel.
        ServerNetUtil.request(context, "app/coupon/list", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                List<PraiseModel> praiseModelList = JsonUtil.getListObjFromJsonStr(jsonData, PraiseModel.class);
                iCoursePayActivity.onGetPraiseList(praiseModelList);
            }
        });
    }

    /**
     * 使用优惠卷普通课程(注意优惠卷模式)
     */
    public void usePraise(String couponId, OrderModel orderModel) {
        Map<String, String> param = new HashMap<>(2);
        // The order id is read from the passed model, so orderModel must not be null. That same
        // instance is later updated in place.
        param.put("orderId", orderModel.getOrderId());
        param.put("couponId", couponId);
        ServerNetUtil.requestPost(context, "app/order/use_coupon", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                // The reply carries the recalculated prices. realFee, orderFee and jmFee overwrite
                // the model's values, and the reply's couponId is stored through setCouponNo.
                Map<String, String> orderMap = JsonUtil.parseJsonObject(jsonData);
                orderModel.setRealFee(orderMap.get("realFee"));
                orderModel.setOrderFee(orderMap.get("orderFee"));
                orderModel.setJmFee(orderMap.get("jmFee"));
                orderModel.setCouponNo(orderMap.get("couponId"));
                orderModel.setCouponName(orderMap.get("couponName"));
                // The original model is mutated and sent back rather than a new one, so any other
                // holder of that instance also sees the new fees.
                iCoursePayActivity.onCreateOrder(orderModel);
            }
        });
    }

    /**
     * 使用优惠卷增值课程(注意优惠卷模式)
     */
    public void usePraiseSecondary(String couponId, OrderModel orderModel) {
        // Same request and same field updates as usePraise. Only the callback differs,
        // onCreateOrderSecondary, which lets the view tell the two course kinds apart.
        Map<String, String> param = new HashMap<>(2);
        param.put("orderId", orderModel.getOrderId());
        param.put("couponId", couponId);
        ServerNetUtil.requestPost(context, "app/order/use_coupon", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                Map<String, String> orderMap = JsonUtil.parseJsonObject(jsonData);
                orderModel.setRealFee(orderMap.get("realFee"));
                orderModel.setOrderFee(orderMap.get("orderFee"));
                orderModel.setJmFee(orderMap.get("jmFee"));
                orderModel.setCouponNo(orderMap.get("couponId"));
                orderModel.setCouponName(orderMap.get("couponName"));
                iCoursePayActivity.onCreateOrderSecondary(orderModel);
            }
        });
    }

    /**
     * 查询订单
     */
    public void queryOrder(String orderId) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        ServerNetUtil.request(context, "app/order/query_order", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                OrderModel orderModel = JsonUtil.getObjFromJsonStr(jsonData, OrderModel.class);
                // Reports through onCreateOrder, so a re-queried order reaches the view the same
                // way as a newly created one.
                iCoursePayActivity.onCreateOrder(orderModel);
            }
        });
    }

    /**
     * 支付之钱包支付
     */
    public void payWalletCourseTime(String suspendId) {
        Map<String, String> param = new HashMap<>(2);
        // Here the suspend id comes in as a string, unlike the int taken by createStudyOrer.
        // Success and failure map to the same callbacks as payWallet.
        param.put("suspendId", suspendId);
        ServerNetUtil.requestPost(context, "app/order/coin_suspend_pay", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                iCoursePayActivity.onPaySucc();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                iCoursePayActivity.onPayError(msg);
            }
        });
    }

    /**
     * 支付之支付宝支付
     */
    public void payZfbCourseTime(String packId, String orderId) {
        Map<String, String> params = new HashMap<>();
        // The orderId argument is sent under the key suspendId to the suspend-pay endpoint. The
        // Alipay flow after the reply matches payZfb.
        params.put("suspendId", orderId);
        ServerNetUtil.requestPost(context, "app/order/ali_suspend_pay", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(final String orderInfo) {
                super.onSuccess(orderInfo);
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(context);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        // 支付结果
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iCoursePayActivity.onPayZfb(result.get("resultStatus"), result.get("memo"));
                            }
                        });
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * 支付之微信支付
     */
    public void payWxCourseTime(String packId, String orderId) {
        Map<String, String> params = new HashMap<>();
        // The orderId argument is again sent as suspendId. The reply is parsed into the WeChat
        // prepay fields as in payWx.
        params.put("suspendId", orderId);
        ServerNetUtil.requestPost(context, "app/order/wx_suspend_pay", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String orderInfo) {
                super.onSuccess(orderInfo);
                //调起微信支付
                Map<String, String> map = JsonUtil.parseJsonObject(orderInfo);
                IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
                // Unlike payWx, registration and the request's appId use a fixed literal, and any
                // appId in the reply is not read.
                api.registerApp("YOUR_WX_APP_ID");
                PayReq request = new PayReq();
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = map.get("partnerId");
                request.prepayId = map.get("prepayId");
                request.nonceStr = map.get("nonceStr");
                request.timeStamp = map.get("timeStamp");
                request.packageValue = "Sign=WXPay";
                request.sign = map.get("sign");
                api.sendReq(request);
            }
        });
    }

}
