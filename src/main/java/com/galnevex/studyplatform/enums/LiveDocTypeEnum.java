/*
 * Maps live room layout codes 0 to 2 to constants and labels, where each label states which panels
 * that layout shows. getEnumDesc resolves a nullable code through getModel.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

public enum LiveDocTypeEnum {
    NONE_DOC("无白板", 0),
    DOC("有白板", 1),
    QA_DOC("视频，文档，聊天，问答", 2);

    private String desc;
    private int value;

    LiveDocTypeEnum(String desc, int value) {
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

    public static LiveDocTypeEnum getModel(int value) {
        for (LiveDocTypeEnum ldte : LiveDocTypeEnum.values()) {
            if (Objects.equals(value, ldte.getValue())) {
                return ldte;
            }
        }
        return null;
    }

    /**
     * The null check comes before the code is unboxed to an int for getModel. For example,
     * getEnumDesc(5) finds no constant and returns an empty string.
     */
    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        LiveDocTypeEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
