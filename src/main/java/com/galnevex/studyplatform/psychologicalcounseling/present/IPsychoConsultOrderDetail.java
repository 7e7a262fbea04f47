/*
 * View callbacks for the order flow: loading consultant and order detail, sending an SMS, creating
 * an order, chat code info, user info, a zero-amount payment, discounts, posting order detail, and
 * face authentication. Most requests come as a success and failure pair. Only onDialogError
 * carries an error message; the other failures take no arguments.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsyCreateChoOrderModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoChatCodeInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsultUserInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoFaceIAuthInfo;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;

import java.util.List;

public interface IPsychoConsultOrderDetail {
    void onGetFailed();
    void onGetDetailFailed();
    void onSmsSend();
    /**
     * Carries an error string, unlike the argument-free failure methods here.
     */
    void onDialogError(String errstr);
    void onObtainDetail(PsychoDetailModel model);
    /**
     * Receives the created order model, which later calls can use.
     */
    void onCreateOrderSuccess(PsyCreateChoOrderModel model);
    void onCreateOrderFail();
    void onObtainOrderDetail(PsychoOrderDetailModel model);
    void onObtainChatCodeInfo(PsychoChatCodeInfoModel model);
    void onObtainChatCodeInfoFail();
    void onGetPsychoConsultUserInfoFailed();
    void onObtainPsychoConsultUserInfo(PsychoConsultUserInfo orderDetailModelList);
    /**
     * Result pair for paying a zero amount, separate from order creation.
     */
    void onZeroPaySuccess();
    void onZeroPayFailed();
    /**
     * Receives a list, which may hold more than one discount entry.
     */
    void onObtainOrderDiscount(List<PsychoOrderDiscountModel>  psychoOrderDiscountModels);
    void onObtainOrderDiscountFailed();
    void onPostOrderDetailSuccess();
    void onPostOrderDetailFail();
    /**
     * Result pair for face authentication; success delivers the PsychoFaceIAuthInfo.
     */
    void onObtainFace(PsychoFaceIAuthInfo faceIAuthInfo);
    void onObtainFaceFailed();

}
