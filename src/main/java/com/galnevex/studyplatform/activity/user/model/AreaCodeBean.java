package com.galnevex.studyplatform.activity.user.model;

import java.io.Serializable;

/**
 * One entry of a dictionary (app/dic): its value and the name shown for it.
 */
public class AreaCodeBean implements Serializable {
    /**
     * dicValue is the entry's value and dicName its display text. Serializable, so a chosen entry
     * can travel in an Intent.
     */
    private String dicValue;
    private String dicName;

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

}
