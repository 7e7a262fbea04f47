/*
 * Holds one discount entry: an int id plus description, time and number text, each read or
 * replaced through a plain accessor with no checks.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsyDiscountModel extends AbstractModel {
    private int id;
    private String discountInfo;
    private String discountTime;
    /**
     * number is stored as a String, so it keeps any text it is given and is never parsed or
     * range-checked here.
     */
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getDiscountTime() {
        return discountTime;
    }

    public void setDiscountTime(String discountTime) {
        this.discountTime = discountTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
