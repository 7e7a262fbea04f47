/*
 * Maps deployment environment codes 0 to 2 to constants and labels. getEnumDesc wraps getModel, so
 * a null or unknown code yields an empty string instead of null.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

public enum EnvEnum {
    PRODUCT("生产环境", 0),
    TEST("测试环境", 1),
    PRO_TEST("预上线环境", 2);

    private String desc;
    private int value;

    EnvEnum(String desc, int value) {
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

    /**
     * Each constant is a single shared instance, so changing its value here changes what getModel
     * matches for every caller.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public static EnvEnum getModel(int value) {
        for (EnvEnum ee : EnvEnum.values()) {
            if (Objects.equals(value, ee.getValue())) {
                return ee;
            }
        }
        return null;
    }

    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        EnvEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
