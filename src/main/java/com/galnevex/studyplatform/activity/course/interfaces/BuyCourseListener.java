/*
 * Groups the callbacks of a course purchase flow: choosing a course, adding a free course,
 * creating an order, payment results, and an agreement step. Implementers receive each step's data
 * through these methods, and the interface itself imposes no call order.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.activity.course.mode.SelectedCurriculumModel;
import com.galnevex.studyplatform.modelx.OrderModel;

public interface BuyCourseListener {
    void buyCourse(SelectedCurriculumModel courseStateMode);
    void onAddFreeCourse();

    void createOrder(OrderModel model);
    void onPayZfb(String data,String orderNo);
    void onPaySucc();
    void onPayError(String msg);

    void onAgreement(AgreementMode mode);
    void onAgreementAgree();
}
