/*
 * Holds a student card's numeric id, the student's name, the card number and the branch as plain
 * fields, with no logic.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 学员卡信息。
 */
public class PsychoCardModel extends AbstractModel {

    /**
     * Reads 0 until set.
     */
    private int id;

    private String studentName;

    /**
     * Stored as text, so any leading zeros in the number are kept.
     */
    private String cardNumber;

    private String branch;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
