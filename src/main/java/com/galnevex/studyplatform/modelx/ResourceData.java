/*
 * Collects the identifiers that a message or ad may point at, each as an independent nullable
 * string. The class enforces no link between jumpWay and which of the other fields are filled, so
 * any subset of them may be set. Every field is stored and returned exactly as given, with no
 * checks.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 消息/广告关联的资源：跳转方式、外链、课程包、直播、订单、任务等。
 */
public class ResourceData extends AbstractModel {

    /**
     * Kept as text rather than a number, so it is compared as a string.
     */
    private String jumpWay;

    /**
     * Stored as given; nothing checks that it parses as a URL.
     */
    private String exterUrl;

    private String packId;

    private String liveId;

    /**
     * orderId and orderType are separate fields, so either one can be set without the other.
     */
    private String orderId;

    private String orderType;

    private String studentId;

    private String talkerId;

    private String classId;

    /**
     * taskId, examId and taskName are independent; a name can be present with no id, and the
     * reverse.
     */
    private String taskId;

    private String examId;

    private String taskName;

    private String certId;

    public String getJumpWay() {
        return jumpWay;
    }

    public void setJumpWay(String jumpWay) {
        this.jumpWay = jumpWay;
    }

    public String getExterUrl() {
        return exterUrl;
    }

    public void setExterUrl(String exterUrl) {
        this.exterUrl = exterUrl;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getTalkerId() {
        return talkerId;
    }

    public void setTalkerId(String talkerId) {
        this.talkerId = talkerId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }
}
