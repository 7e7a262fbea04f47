/*
 * Holds one dictionary entry: an int id, which reads 0 until set, and a name string, exposed
 * through plain accessors.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 字典项（行业、职业）。
 */
public class IdNameDict extends AbstractModel {

    private int id;

    private String dicName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    /** 选择器上显示的名称 */
    public String getPickerViewText() {
        // Same field as getDicName, so a null name yields null text here.
        return dicName;
    }
}
