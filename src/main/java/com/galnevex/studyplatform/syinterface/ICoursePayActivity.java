/*
 * Declares payment callbacks: adding a free course, the Alipay order string with its order number,
 * the praise list, two order creation entries taking OrderModel, and payment error or success.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.OrderModel;
import com.galnevex.studyplatform.modelx.PraiseModel;

import java.util.List;

public interface ICoursePayActivity {
    /**
     * 添加免费试听课到我的课程
     */
    void onAddFreeCourse();

    /**
     * 获取支付宝支付信息
     *
     * @param orderStr
     * @param orderNo
     */
    void onPayZfb(String orderStr,String orderNo);

    void onGetPraiseList(List<PraiseModel> praiseModels);

    void onCreateOrder(OrderModel orderModel);

    void onPayError(String errMsg);
    void onPaySucc();

    void onCreateOrderSecondary(OrderModel orderModel);
}
