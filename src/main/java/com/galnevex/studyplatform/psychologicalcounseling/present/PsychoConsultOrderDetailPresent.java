/*
 * Wraps the backend calls behind the consultation order screen. Each method builds a parameter map
 * and sends it through ServerNetUtil with a NetResponseListener built on the shared context. When
 * the reply arrives it is parsed with JsonUtil, and the resulting model or a failure signal goes
 * to the IPsychoConsultOrderDetail view. Requests are asynchronous and do not depend on one
 * another. The class keeps no state beyond the context and the view, so results come back only
 * through view callbacks or a CallCallBack. Beyond the view, order creation and call setup write
 * to MMKV, and payWx passes a payment request to the WeChat OpenSDK.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsyCreateChoOrderModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoChatCodeInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsultUserInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoFaceIAuthInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderParam;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderUserInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuikit.tuicallkit.utils.GenerateTestUserSig;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.PsychoCallPreModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsychoConsultOrderDetailPresent {

    /**
     * Parameter keys used only by sentCreateOrderDetail when it posts a new order. Each string
     * must match the server's field name exactly.
     */
    private final String TALKER_ID = "talkerId";
    private final String APPOINT_ID = "appointId";
    private final String COUPON_ID = "couponId";
    private final String GOOD_AT = "goodAt";
    private final String ORDER_TYPE = "orderType";
    private final String TALK_TYPE = "talkType";
    private final String PHONE = "phone";
    private final String CODE = "code";
    private final String URGENT_NAME = "urgentName";
    private final String URGENT_PHONE = "urgentPhone";

    /**
     * Lower-case key, unlike the camel-case keys above; the server field is spelled this way.
     */
    private final String OPEN_ID = "openid";

    private final String NATIONCODE = "nationCode";
    private final String URGENTNATIONCODE = "urgentNationCode";

    /**
     * Used for every request, for every listener and for the WeChat API factory. It is held as
     * given, so it lives as long as the caller keeps it alive.
     */
    private Context context;

    /**
     * Receives each parsed result or failure. It is called only from inside listener callbacks,
     * never while a request is being sent.
     */
    private IPsychoConsultOrderDetail iPsychoConsultOrderDetail;

    public PsychoConsultOrderDetailPresent(Context context, IPsychoConsultOrderDetail iPsychoConsultOrderDetail){
        this.context = context;
        this.iPsychoConsultOrderDetail = iPsychoConsultOrderDetail;
    }

    /**
     * Fetches one order by id. The reply's "data" field is a JSON string that is parsed into
     * PsychoOrderDetailModel. If that parse throws, the error is only logged, and the view hears
     * neither onObtainOrderDetail nor onGetFailed.
     */
    public void getPsychoConsultantOrderDetail(String orderId){
        Map<String, String> param = new HashMap<>(1);
        param.put("orderId", orderId);

        ServerNetUtil.request(context, "app/talker_order/details", param, new NetResponseListener(context){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);

                Map map = JsonUtil.parseJsonObject(result);
                // The payload is nested as a string inside the envelope, so it is parsed a second
                // time below.
                String tData = (String) map.get("data");
                try {
                    PsychoOrderDetailModel model = JsonUtil.getObjFromJsonStr(tData, PsychoOrderDetailModel.class);
                    iPsychoConsultOrderDetail.onObtainOrderDetail(model);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent",  Log.getStackTraceString(e));

                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // Only transport or server errors reach here. Parse errors are caught above and
                // are not reported to the view.
                iPsychoConsultOrderDetail.onGetFailed();
            }
        });
    }

    /**
     * Asks for the coupons that fit this talker and minimum fee. The reply's "data" string is
     * decoded as a list of PsychoOrderDiscountModel.
     */
    public void getPsychoDiscount(String couponModeStr, String lowestFee, String talkerId){
        Map<String, String> param = new HashMap<>(2);
        param.put("couponModeStr", couponModeStr);
        param.put("lowestFee", lowestFee);
        param.put("talkerId", talkerId);

        ServerNetUtil.request(context, "app/coupon/list", param, new NetResponseListener(context){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);

                Map map = JsonUtil.parseJsonObject(result);
                String tData = (String) map.get("data");
                try {
                    List<PsychoOrderDiscountModel> discountList = JsonUtil.getListObjFromJsonStr(tData, PsychoOrderDiscountModel.class);
                    // A thrown parse error skips this call and is only logged, so
                    // onObtainOrderDiscountFailed covers request errors alone.
                    iPsychoConsultOrderDetail.onObtainOrderDiscount(discountList);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent",  Log.getStackTraceString(e));

                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                iPsychoConsultOrderDetail.onObtainOrderDiscountFailed();
            }
        });
    }

    /**
     * Posts a new order built from orderParm. Success is judged by the reply's "code" field rather
     * than by the listener alone.
     */
    public void sentCreateOrderDetail(PsychoOrderParam orderParm){
        Map<String, String> param = new HashMap<>();
        param.put(TALKER_ID, orderParm.getTalkerId());
        // The appointment id is sent only when it is non-empty. Every other field is put as
        // returned, including null.
        if (!TextUtils.isEmpty(orderParm.getAppointId())) {
            param.put(APPOINT_ID, orderParm.getAppointId());
        }
        param.put(COUPON_ID, orderParm.getCouponId());
        param.put(GOOD_AT, orderParm.getGoodAt());//症状见于
        param.put(ORDER_TYPE, orderParm.getOrderType());//约见类型
        param.put(TALK_TYPE, orderParm.getTalkType());
        param.put(PHONE, orderParm.getPhone());
        param.put(CODE, orderParm.getCode());
        param.put(URGENT_NAME, orderParm.getUrgentName());
        param.put(URGENT_PHONE, orderParm.getUrgentPhone());
        param.put(OPEN_ID, orderParm.getOpenid());

        param.put(NATIONCODE, orderParm.getNationCode());
        param.put(URGENTNATIONCODE, orderParm.getUrgentNationCode());

        ServerNetUtil.requestPost(context, "app/talker_order/create", param, new NetResponseListener(context){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);

                Map map = JsonUtil.parseJsonObject(result);
                String code = (String) map.get("code");
                String data = (String) map.get("data");
                // Only the exact string "200" counts as success. Any other code gives no view
                // callback and writes no cache.
                if ("200".equals(code)) {
                    PsyCreateChoOrderModel model = JsonUtil.getObjFromJsonStr(data, PsyCreateChoOrderModel.class);
                    // The view is notified before the contact cache below is written.
                    iPsychoConsultOrderDetail.onCreateOrderSuccess(model);

                    PsychoOrderUserInfo psychoOrderUserInfo = new PsychoOrderUserInfo();
                    // The phone comes from the request, but the emergency contact comes from the
                    // server reply, so the cache holds what the server accepted for those two
                    // fields.
                    psychoOrderUserInfo.setPhone(orderParm.getPhone());
                    psychoOrderUserInfo.setUrgentName(model.getUrgentName());
                    psychoOrderUserInfo.setUrgentPhone(model.getUrgentPhone());

                    String info = JsonUtil.getJsonStrFromObj(psychoOrderUserInfo);
                    Debug.d("PsychoConsultOrderDetailPresent", " sentCreateOrderDetail " + info);

                    // Overwrites the previous entry under this key with the JSON of the new
                    // contact details.
                    MMKVUtils.putString("Consult_User_Info", info);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                iPsychoConsultOrderDetail.onCreateOrderFail();
            }
        });
    }

    /**
     * Requests an SMS code for the phone number and its nation code. Success tells the view
     * through onSmsSend.
     */
    public void smsSend(String phone, String nationCode){
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("nationCode", nationCode);

        ServerNetUtil.requestPost(context, "app/common/sms_send", param, new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                iPsychoConsultOrderDetail.onSmsSend();
            }

            // Does not call super. The message goes straight to the view so it can show it itself.
            @Override
            public void onDialogError(String errorMsg) {
                iPsychoConsultOrderDetail.onDialogError(errorMsg);
            }
        });
    }

    /**
     * Gets signed payment fields for the order from the server and launches WeChat payment with
     * them. The outcome of the payment is not handled here.
     */
    public void payWx(String orderId){
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);

        ServerNetUtil.requestPost(context, "app/talker/wx_pay", param, new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Map map = JsonUtil.parseJsonObject(result);

                IWXAPI api = WXAPIFactory.createWXAPI(PsychoConsultOrderDetailPresent.this.context, null, false);
                // The app id from the reply is registered before sendReq, so the request is tied
                // to the same app id it carries.
                api.registerApp((String) map.get("appId"));

                PayReq payReq = new PayReq();
                payReq.appId = (String) map.get("appId");
                payReq.partnerId = (String) map.get("partnerId");
                payReq.prepayId = (String) map.get("prepayId");
                payReq.nonceStr = (String) map.get("nonceStr");
                payReq.timeStamp = (String) map.get("timeStamp");
                // Fixed package value that the WeChat app-payment request expects. It does not
                // come from the server.
                payReq.packageValue = "Sign=WXPay";
                payReq.sign = (String) map.get("sign");
                api.sendReq(payReq);
            }

            // Failure reaches only the base listener; the view gets no callback.
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }
        });
    }


    /**
     * Loads chat-code configuration. Unlike the other replies, it is read from the "cfgData"
     * field.
     */
    public void getWeiXinInfo(){
        ServerNetUtil.request(context, "app/talker2/init", new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Map map = JsonUtil.parseJsonObject(result);
                String tData = (String) map.get("cfgData");
                // Unlike the calls above, this parse is not wrapped in try/catch, so a parse
                // exception propagates out of onSuccess.
                PsychoChatCodeInfoModel model = JsonUtil.getObjFromJsonStr(tData, PsychoChatCodeInfoModel.class);
                iPsychoConsultOrderDetail.onObtainChatCodeInfo(model);
            }

            @Override
            public void onDialogError(String errorMsg) {
                // Does not call super. The failure goes to the view without passing on the
                // message.
                iPsychoConsultOrderDetail.onObtainChatCodeInfoFail();
            }
        });
    }

    /**
     * Settles an order that needs no payment. The server call alone completes it, with no payment
     * SDK involved.
     */
    public void zeroPay(String orderId){
        Map<String, String> param = new HashMap<>(1);
        param.put("orderId", orderId);
        Debug.d("PsychoConsultOrderDetailPresent", "zeroPay orderId " + orderId);
        ServerNetUtil.requestPost(context, "app/talker/zero_pay", param, new NetResponseListener(context){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                iPsychoConsultOrderDetail.onZeroPaySuccess();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                iPsychoConsultOrderDetail.onZeroPayFailed();
            }
        });
    }

    /**
     * Asks the server to prepare a call for the order. The result goes to the given callback
     * instead of the view, and a null callback is allowed.
     */
    public void sendCallPre(int orderId, CallCallBack mCallCallBack){
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);

        ServerNetUtil.requestPost(context, "app/talker/start", param, new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                JsonUtil.parseJsonObject(result);
                // The whole reply is decoded as PsychoCallPreModel, not its "data" field. A null
                // result is reported as a failure with a fixed message.
                PsychoCallPreModel psychoCallPreModel =  JsonUtil.getObjFromJsonStr(result, PsychoCallPreModel.class);
                if(psychoCallPreModel == null){
                    if (mCallCallBack != null) {
                        mCallCallBack.onFail("返回参数有问题");
                    }
                    return;
                }
                if (mCallCallBack != null) {
                    mCallCallBack.onSuccess(psychoCallPreModel);
                }
            }

            // Does not call super. The error reaches only the callback.
            @Override
            public void onError(String errorMsg) {
                if (mCallCallBack != null) {
                    mCallCallBack.onFail(errorMsg);
                }
            }
        });
    }

    /**
     * Tells the server that the call in this room has started. Both outcomes are left to the base
     * listener.
     */
    public void sendCallBegin(String roomId){
        Map<String, Object> param = new HashMap<>();
        param.put("roomId", roomId);
        ServerNetUtil.requestPost(context, "app/talker/start_after", param, new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }
        });
    }

    /**
     * Reports the end of the call with its duration. Both outcomes are left to the base listener.
     */
    public void sendCallEnd(String roomId, long duration){
        Map<String, Object> param = new HashMap<>();
        param.put("roomId", roomId);
        // Sent as a decimal string; for example, a duration of 125 becomes "125".
        param.put("totalTime",  duration + "");
        ServerNetUtil.requestPost(context, "app/talker/stop", param, new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }
        });
    }

    /**
     * The query is sent as the talker id, and the reply's "data" string becomes a
     * PsychoDetailModel.
     */
    public void getPsychoConsultantDetail(String query){
        Map<String, String> param = new HashMap<>(1);
        param.put("talkerId", query);

        ServerNetUtil.request(context, "app/talker2/details", param, new NetResponseListener(context){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);

                Map map = JsonUtil.parseJsonObject(result);
                String tData = (String) map.get("data");
                try {
                    PsychoDetailModel model = JsonUtil.getObjFromJsonStr(tData, PsychoDetailModel.class);
                    iPsychoConsultOrderDetail.onObtainDetail(model);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent",  Log.getStackTraceString(e));

                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                iPsychoConsultOrderDetail.onGetDetailFailed();
            }
        });
    }

    /**
     * Loads the current user's consultation profile. It takes no parameters, so the server decides
     * which user this is.
     */
    public void getPsychoVisitorInfo(){
        ServerNetUtil.request(context, "app/user/talker_info", new NetResponseListener(context){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);

                Map map = JsonUtil.parseJsonObject(result);
                String tData = (String) map.get("data");
                try {
                    PsychoConsultUserInfo model = JsonUtil.getObjFromJsonStr(tData, PsychoConsultUserInfo.class);
                    iPsychoConsultOrderDetail.onObtainPsychoConsultUserInfo(model);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent",  Log.getStackTraceString(e));

                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                iPsychoConsultOrderDetail.onGetPsychoConsultUserInfoFailed();
            }
        });
    }

    /**
     * Fetches face-verification details for the order number. Parse errors are only logged, just
     * as in the other detail calls.
     */
    public void getPsychoFaceAuth(String orderNo){
        Map<String, String> param = new HashMap<>(1);
        param.put("orderNo", orderNo);

        ServerNetUtil.request(context, "app/talker/get_detect_info", param, new NetResponseListener(context){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);

                Map map = JsonUtil.parseJsonObject(result);
                String tData = (String) map.get("data");
                try {
                    PsychoFaceIAuthInfo model = JsonUtil.getObjFromJsonStr(tData, PsychoFaceIAuthInfo.class);
                    iPsychoConsultOrderDetail.onObtainFace(model);
                } catch (Exception e) {
                    Debug.e("PsychoConsultDetailPresent",  Log.getStackTraceString(e));

                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                iPsychoConsultOrderDetail.onObtainFaceFailed();
            }
        });
    }

    /**
     * Fetches the call signature. The reply's "data" string is itself a JSON object, and its
     * "userSig" value is extracted from it.
     */
    public void getCallConfig(){
        ServerNetUtil.request(context, "app/talker/prepare", new NetResponseListener(context){

            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);
                Map map = JsonUtil.parseJsonObject(result);
                String tData = (String) map.get("data");//获取userSig值
                Map tMap = JsonUtil.parseJsonObject(tData);//解析出有用的map
                String value = (String) tMap.get("userSig");
                // An empty or missing signature leaves both the in-memory value and the MMKV copy
                // unchanged.
                if(!TextUtils.isEmpty(value)){
                    GenerateTestUserSig.setUserSign(value);
                    MMKVUtils.putString("configUser", value);
                }
                // The view is notified through onSmsSend whether or not a signature was stored.
                iPsychoConsultOrderDetail.onSmsSend();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
            }
        });
    }

}
