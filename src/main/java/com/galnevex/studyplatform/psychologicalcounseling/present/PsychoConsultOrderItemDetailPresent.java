/*
 * Holds a smaller set of the order requests, used by a view that shows a single order item. It
 * loads order and counsellor details, prepares a call through a CallCallBack, and reports when a
 * call starts and ends. The endpoints and parsing match those of the larger order-detail
 * presenter. Results go to an IPsychoConsultItemOrderDetail view, and the class keeps no state
 * beyond the context and that view.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.PsychoCallPreModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PsychoConsultOrderItemDetailPresent {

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

    private final String OPEN_ID = "openid";

    /**
     * Passed to every request and every listener.
     */
    private Context context;

    /**
     * Receives the detail results and their failure signals; it is called only from listener
     * callbacks.
     */
    private IPsychoConsultItemOrderDetail iPsychoConsultOrderDetail;

    public PsychoConsultOrderItemDetailPresent(Context context, IPsychoConsultItemOrderDetail iPsychoConsultOrderDetail){
        this.context = context;
        this.iPsychoConsultOrderDetail = iPsychoConsultOrderDetail;
    }

    /**
     * Loads one order. The reply's "data" string is parsed into PsychoOrderDetailModel and passed
     * to the view.
     */
    public void getPsychoConsultantOrderDetail(String orderId){
        Map<String, String> param = new HashMap<>(1);
        param.put("orderId", orderId);

        ServerNetUtil.request(context, "app/talker_order/details", param, new NetResponseListener(context){
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);

                Map map = JsonUtil.parseJsonObject(result);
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
                iPsychoConsultOrderDetail.onGetFailed();
            }
        });
    }

    /**
     * Marks the call in this room as started. No view callback follows.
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
     * Reports the end of the call in this room. No view callback follows.
     */
    public void sendCallEnd(String roomId, long duration){
        Map<String, Object> param = new HashMap<>();
        param.put("roomId", roomId);
        // The duration is sent as text; a duration of 90 becomes "90".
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
     * Prepares a call for the order. The whole reply is decoded as PsychoCallPreModel, and the
     * result goes to the callback, which may be null.
     */
    public void sendCallPre(int orderId, CallCallBack mCallCallBack){
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);

        ServerNetUtil.requestPost(context, "app/talker/start", param, new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                JsonUtil.parseJsonObject(result);
                PsychoCallPreModel psychoCallPreModel =  JsonUtil.getObjFromJsonStr(result, PsychoCallPreModel.class);
                // A null model is turned into a failure with a fixed message, so the caller always
                // hears one outcome on success replies.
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

            @Override
            public void onError(String errorMsg) {
                // Does not call super, so only the callback sees the error.
                if (mCallCallBack != null) {
                    mCallCallBack.onFail(errorMsg);
                }
            }
        });
    }

    /**
     * The query is sent as the talker id. The reply's "data" string becomes a PsychoDetailModel,
     * and parse errors are only logged.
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

}
