/*
 * Holds the "data" object of the face-ID response, which FacePresent parses with JsonUtil into
 * this class and passes to IFaceCallBack.onObtainFaceId. Every field is a plain string except the
 * success flag, and each has a bare getter and setter with no checks or conversion.
 */
package com.galnevex.studyplatform.face.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class FaceIdModel extends AbstractModel {

    private String bizSeqNo;
    private String transactionTime;
    private String oriCode;
    private String orderNo;
    private String faceId;
    private String optimalDomain;
    /**
     * Primitive, so it reads false until set; a response that leaves it out looks the same as an
     * explicit false.
     */
    private boolean success;

    public void setBizSeqNo(String bizSeqNo) {
        this.bizSeqNo = bizSeqNo;
    }

    public String getBizSeqNo() {
        return bizSeqNo;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setOriCode(String oriCode) {
        this.oriCode = oriCode;
    }

    public String getOriCode() {
        return oriCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setOptimalDomain(String optimalDomain) {
        this.optimalDomain = optimalDomain;
    }

    public String getOptimalDomain() {
        return optimalDomain;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    /**
     * Strings are printed inside single quotes and the boolean without them; a null string prints
     * as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "FaceIdModel{" +
                "bizSeqNo='" + bizSeqNo + '\'' +
                ", transactionTime='" + transactionTime + '\'' +
                ", oriCode='" + oriCode + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", faceId='" + faceId + '\'' +
                ", optimalDomain='" + optimalDomain + '\'' +
                ", success=" + success +
                '}';
    }
}
