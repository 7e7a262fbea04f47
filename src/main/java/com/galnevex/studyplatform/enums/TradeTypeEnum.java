/*
 * Maps transaction type codes to constants and labels: 0 is top-up, 1 is consumption and 2 is
 * gift. getEnumDesc wraps getModel, so a null or unknown code gives an empty string.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

/**
 * 描述: 交易类型:0充值 1消费 2赠送
 *
 */
public enum TradeTypeEnum {
    INPUT("充值", 0),
    CONSUME("消费", 1),
    GIFT("赠送", 2);

    private String desc;
    private int value;

    TradeTypeEnum(String desc, int value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Objects.equals boxes both ints, which gives the same result as comparing with ==.
     * getModel(1) returns CONSUME, and getModel(3) returns null.
     */
    public static TradeTypeEnum getModel(int value) {
        for (TradeTypeEnum tte : TradeTypeEnum.values()) {
            if (Objects.equals(value, tte.getValue())) {
                return tte;
            }
        }
        return null;
    }

    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        TradeTypeEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
