/*
 * Maps course package type codes 0 to 3 to constants: program course, sub-course, premium course
 * and hidden course. getEnumDesc turns a nullable code into its label through getModel.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

/**
 * 描述:组套类型 0专业课 1专业子课程 2精品课 3隐藏
 *
 */
public enum PackageTypeEnum {

    SYSTEM("专业课", 0),
    CHILD("专业子课程", 1),
    CORE("精品课", 2),
    HIDE("隐藏课程", 3);

    private String desc;
    private int value;

    PackageTypeEnum(String desc, int value) {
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

    public static PackageTypeEnum getModel(int value) {
        for (PackageTypeEnum pte : PackageTypeEnum.values()) {
            if (Objects.equals(value, pte.getValue())) {
                return pte;
            }
        }
        return null;
    }

    /**
     * Returns an empty string rather than null in both failure cases, so the result can go
     * straight into text without a null check. For example, getEnumDesc(2) returns the premium
     * course label.
     */
    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        PackageTypeEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
