/*
 * Maps live broadcast status codes to constants: 0 is invalid, 1 is bookable before the start, 2
 * is live and 3 is playback. getEnumDesc converts a nullable code into its label.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

/**
 * 描述:直播状态 0状态无效 1未开始（可预约）2直播中 3回放
 *
 */
public enum LiveStateEnum {

    /**
     * Code 0 is a real constant here, so getModel(0) returns ERROR rather than null. Only codes
     * outside 0 to 3 give null.
     */
    ERROR("无效", 0),
    BOOK("可预约", 1),
    LIVING("直播中", 2),
    PLAYBACK("回放", 3);

    private String desc;
    private int value;

    LiveStateEnum(String desc, int value) {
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

    public static LiveStateEnum getModel(int value) {
        for (LiveStateEnum lse : LiveStateEnum.values()) {
            if (Objects.equals(value, lse.getValue())) {
                return lse;
            }
        }
        return null;
    }

    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        LiveStateEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
