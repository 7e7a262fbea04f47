/*
 * Mutable data holder for one agreement record: student and live ids, an agreement id, an
 * agreement state, content text and a name. Fields are package-private, so code in the same
 * package can read or write them without the accessors. It holds no logic beyond getters, setters
 * and a debug string.
 */
package com.galnevex.studyplatform.activity.course.mode;

public class AgreementMode {

    int studentId;
    String agreementId;
    int agreeState;
    int liveId;
    String content;
    String agreementName;

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public int getAgreeState() {
        return agreeState;
    }

    public void setAgreeState(int agreeState) {
        this.agreeState = agreeState;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Builds a debug string of the ids, state and content, leaving out agreementName, and null
     * strings print as the word null.
     */
    @Override
    public String toString() {
        return "AgreementMode{" +
                "studentId=" + studentId +
                ", agreementId='" + agreementId + '\'' +
                ", agreeState=" + agreeState +
                ", liveId=" + liveId +
                ", content='" + content + '\'' +
                '}';
    }
}
