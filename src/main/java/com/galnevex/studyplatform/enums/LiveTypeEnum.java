/*
 * Maps the live stream media type code, 0 for video and 1 for audio, to a constant and its label.
 * getEnumDesc accepts a nullable code.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

/**
 * 描述:直播类型 0 video:视频直播 1 audio:音频直播
 *
 */
public enum LiveTypeEnum {
    VIDEO("视频直播", 0),
    AUDIO("音频直播",1);

    private String desc;
    private int value;
    LiveTypeEnum(String desc, int value) {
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
     * Any code other than 0 or 1 falls through the loop and returns null, which getEnumDesc turns
     * into an empty string.
     */
    public static LiveTypeEnum getModel(int value) {
        for (LiveTypeEnum lte : LiveTypeEnum.values()) {
            if (Objects.equals(value, lte.getValue())) {
                return lte;
            }
        }
        return null;
    }

    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        LiveTypeEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
