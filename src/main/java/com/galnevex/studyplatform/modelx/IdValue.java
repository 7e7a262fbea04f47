/*
 * Holds one top-up amount option: a string id and a double value, plus formatValue, which passes
 * the value to NumberUtils.convertIfAllZerosAfterDecimal for display and leaves the stored double
 * unchanged.
 */
package com.galnevex.studyplatform.modelx;

import com.aldatra.xinling.base.util.NumberUtils;
import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 充值金额选项。
 */
public class IdValue extends AbstractModel {

    private String id;

    private double value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /** 金额文字：整数时不带小数，如 100.0 显示为 "100" */
    public String formatValue() {
        return NumberUtils.convertIfAllZerosAfterDecimal(value);
    }
}
