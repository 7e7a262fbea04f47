/*
 * Maps purchase states stored as integer codes to enum constants and their display labels.
 * getEnumDesc turns a possibly null code into a label through getModel, and falls back to an empty
 * string when no label is found.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

/**
 * 描述：购买状态 0 未购买 1 已购买 2 休学中 4 已过期
 */
public enum BuyStateEnum {

    UNBUY("未购买", 0),
    BUYED("已购买", 1),
    PAUSED("休学中", 2),
    OVERTIME("已过期", 4);

    private String desc;
    private int value;

    BuyStateEnum(String desc, int value) {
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
     * Scans the constants in declaration order. No constant carries 3, so getModel(3) returns null
     * and getEnumDesc(3) returns an empty string.
     */
    public static BuyStateEnum getModel(int value) {
        for (BuyStateEnum bse : BuyStateEnum.values()) {
            if (Objects.equals(value, bse.getValue())) {
                return bse;
            }
        }
        return null;
    }

    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        BuyStateEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
