/*
 * Data holder for a consultation message. It holds a jump way, a student id, an order type, a
 * message type, an order id and a talker id, all kept as strings. It only stores and returns these
 * values, with no checks or conversion.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

public class ConsultInfoModel extends AbstractModel {

    /**
     * jumpWay : dhCoursePackage
     * studentId : sdfa
     * orderType : 1
     * msgType : 1
     * orderId : sfa
     * talkerId : sv
     */

    private String jumpWay;

    private String studentId;
    /**
     * orderType and msgType are Strings, so codes such as the sample value 1 are held as text and
     * must be compared as strings.
     */
    private String orderType;
    private String msgType;
    private String orderId;
    private String talkerId;

    public String getJumpWay() {
        return jumpWay;
    }

    public void setJumpWay(String jumpWay) {
        this.jumpWay = jumpWay;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setTalkerId(String talkerId) {
        this.talkerId = talkerId;
    }

    public String getTalkerId() {
        return talkerId;
    }

}
