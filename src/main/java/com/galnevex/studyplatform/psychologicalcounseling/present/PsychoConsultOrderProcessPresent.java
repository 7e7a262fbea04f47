/*
 * Sends the three status changes a consultant can make on an order (accept, mark done and cancel),
 * each as a POST keyed by orderId to its own app/talker_order endpoint. All three calls share the
 * context and view callback given to the constructor. Each request reports back through its own
 * success and failure pair on IPsychoConsultOrderProcess. No order of calls is enforced here, and
 * no state is kept between calls.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class PsychoConsultOrderProcessPresent {
    Context context;
    IPsychoConsultOrderProcess iPsychoConsultOrderProcess;

    public PsychoConsultOrderProcessPresent(Context context, IPsychoConsultOrderProcess iPsychoConsultOrderProcess) {
        this.context = context;
        this.iPsychoConsultOrderProcess = iPsychoConsultOrderProcess;
    }

    public void sendOrderAccept(String orderId){
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);

        // super.onSuccess and super.onError run first, so the base listener does its own handling
        // before the view hears the outcome; every callback in this class follows the same order.
        ServerNetUtil.requestPost(context, "app/talker_order/accept", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                iPsychoConsultOrderProcess.onSetAcceptSuccess();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultOrderProcess.onSetAcceptFailed();
            }
        });
    }

    public void sendOrderComplete(String orderId){
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);

        ServerNetUtil.requestPost(context, "app/talker_order/done", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                iPsychoConsultOrderProcess.onSetCompleteSuccess();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultOrderProcess.onSetCompleteFailed();
            }
        });
    }

    /**
     * Posts to the cancel endpoint with orderCancelType and orderCancelDesc sent exactly as given
     * alongside orderId, and reports through the cancel callback pair rather than the complete
     * pair.
     */
    public void sendCancelComplete(String orderId, String orderCancelType, String orderCancelDesc){
        Map<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("orderCancelType", orderCancelType);
        param.put("orderCancelDesc", orderCancelDesc);

        ServerNetUtil.requestPost(context, "app/talker_order/cancel", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                iPsychoConsultOrderProcess.onSetCancelSuccess();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iPsychoConsultOrderProcess.onSetCancelFailed();
            }
        });
    }
}
