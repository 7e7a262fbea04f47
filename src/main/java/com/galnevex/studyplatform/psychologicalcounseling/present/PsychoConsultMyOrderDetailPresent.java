/*
 * Drives an order's detail screen and the call lifecycle of a counseling order against the server.
 * Each method sends one asynchronous request with the stored Context. Results go either to the
 * IPsychoConsultMyOrderDetail view given to the constructor or to a per-call callback
 * (IPsychoCallStateCallBack, CallCallBack). The call methods use the prepare, start, start_after
 * and stop endpoints. sendOrderChange and sendOrderComplete post to two different done endpoints,
 * under app/talker and app/talker_order. The class keeps no call state between requests, so the
 * caller chooses which methods to call and in what order.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.aldatra.xinling.base.model.PsychoCallPreModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PsychoConsultMyOrderDetailPresent {

    private Context context;
    private IPsychoConsultMyOrderDetail iPsychoConsultMyOrderDetail;

    final private String TALKER_ID="talkerId";
    final private String APPOINT_ID="appointId";
    final private String COUPON_ID="couponId";
    final private String GOOD_AT="goodAt";
    final private String ORDER_TYPE="orderType";
    final private String TALK_TYPE="talkType";
    final private String PHONE="phone";
    final private String CODE="code";
    final private String URGENT_NAME="urgentName";
    final private String URGENT_PHONE="urgentPhone";
    final private String OPEN_ID="openid";
    /**
     * Despite its name, this holds the order-list endpoint path used by
     * getPsychoConsultantMyOrderDetail.
     */
    private String code="app/talker_order/list";

    public PsychoConsultMyOrderDetailPresent(Context context,IPsychoConsultMyOrderDetail iPsychoConsultMyOrderDetail) {
        this.context=context;
        this.iPsychoConsultMyOrderDetail=iPsychoConsultMyOrderDetail;
    }

    /**
     * 心理咨询-我的订单详情列表
     */
    public void getPsychoConsultantMyOrderDetail(int page){
        Map<String, String> params = new HashMap<String, String>();
        // The page is sent as a decimal string, e.g. page 2 becomes "2".
        params.put("page", String.valueOf(page));

        ServerNetUtil.request(context, code, params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
                JsonUtil.getListObjFromJsonStr(jsonStrData, PsychoOrderDetailModel.class);

            }

            @Override
            public void onNoResponseError(String msg) {
                super.onNoResponseError(msg);
            }
        });
    }
    /**
     * 通话前预先获取通话配置，回调是否可以通话
     */
    public  void getCallConfig(IPsychoCallStateCallBack iPsychoCallStateCallBack) {
        // Same prepare endpoint as in the list presenter, but the result is reduced to a state
        // code.
        ServerNetUtil.request(context, "app/talker/prepare", new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String jsonStrData) {
                super.onSuccessResponse(jsonStrData);
                String configStr = JsonUtil.parseJsonObject(jsonStrData).get("data");
                String userSig = JsonUtil.parseJsonObject(configStr).get("userSig");
                // Success reports state 1 and error reports state 0; with a null callback the
                // request still runs, but nothing is reported.
                if (iPsychoCallStateCallBack!=null){
                    iPsychoCallStateCallBack.onObtainCallState(1);
                }

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (iPsychoCallStateCallBack!=null){
                    iPsychoCallStateCallBack.onObtainCallState(0);
                }
            }
        });
    }
    /**
     * 点击了开始咨询
     *
     */
    public  void sendCallBegin(String roomId) {
        Map<String, String> params = new HashMap<String, String>();
        // Concatenation turns a null roomId into the text "null" instead of throwing.
        params.put("roomId", roomId + "");

        // Neither outcome reaches the caller, apart from what the superclass handlers do.
        ServerNetUtil.requestPost(context, "app/talker/start_after", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * 开始通话，获取通话参数
     *
     * @param orderId
     */
    public  void sendCallPre(int orderId, CallCallBack mCallCallBack) {
        // The map is typed Object here, so orderId travels as an Integer, not a string.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);

        ServerNetUtil.requestPost(context, "app/talker/start", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
                JsonUtil.parseJsonObject(jsonStrData);
                // The whole response, not its "data" field, is mapped to PsychoCallPreModel.
                PsychoCallPreModel callPreModel = JsonUtil.getObjFromJsonStr(jsonStrData, PsychoCallPreModel.class);

                // A null model ends in onFail with a fixed message and a return, so onSuccess is
                // never called with null.
                if (callPreModel == null) {
                    if (mCallCallBack != null) {
                        mCallCallBack.onFail("返回参数有问题");
                    }
                    return;
                }
                if (mCallCallBack != null) {
                    mCallCallBack.onSuccess(callPreModel);
                }
            }

            @Override
            public void onError(String error) {
                // Unlike the other handlers, this one does not call super.onError, so only the
                // callback reacts to the error.
                if (mCallCallBack != null) {
                    mCallCallBack.onFail(error);
                }
            }

        });
    }

    /**
     * 通话结束
     */
    public  void sendCallEnd(String roomId, long totalTime) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId + "");
        // totalTime is sent as a decimal string of the long value.
        params.put("totalTime", totalTime + "");

        ServerNetUtil.requestPost(context, "app/talker/stop", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * 订单状态修改
     *
     * @param orderId
     */
    public  void sendOrderChange(int orderId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);

        ServerNetUtil.requestPost(context, "app/talker/done", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
                // The view is notified only on success; a failure produces no view callback.
                iPsychoConsultMyOrderDetail.onObtainOrderChange();

            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }
    /**
     * 设置订单状态为完成
     */
    public  void sendOrderComplete(String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);

        // A different endpoint from sendOrderChange, with the order id sent as a string.
        ServerNetUtil.requestPost(context, "app/talker_order/done", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonStrData) {
                super.onSuccess(jsonStrData);
                iPsychoConsultMyOrderDetail.onSetCompleteSuccess();

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // Failure here, unlike in sendOrderChange, does reach the view.
                iPsychoConsultMyOrderDetail.onSetCompleteFailed();
            }
        });
    }

}
