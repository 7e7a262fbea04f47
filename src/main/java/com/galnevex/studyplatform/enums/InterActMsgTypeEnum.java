/*
 * Maps interaction message type codes to constants and labels. The codes are sparse and not
 * declared in numeric order, so lookup scans the constants rather than using their position.
 * getEnumDesc returns an empty string for a null or unmatched code.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

public enum InterActMsgTypeEnum {
    // 12抱抱、13问答邀请、14回答评论
    // 22点赞、23评论回复、24问题采纳、31关注
    BAOBAO("抱抱", 12),
    INVITE_ANSWER("问答邀请", 13),
    COMMENT("回答评论", 14),
    PRAISE("点赞", 22),
    COMMENT_RESPONSE("评论回复", 23),
    ACCEPT_ANSWER("问题采纳", 24),
    FEEDBACK_RESPONSE("反馈回复", 61),
    INTERAACTONFABULOUS("点在点赞", 71),
    INTERAACTONFABULOUSS("点在评论", 72),
    INTERAACTONFABULOUSSS("点在评论的点赞", 73),
    FOLLOW("关注",31);

    private String desc;
    private int value;

    InterActMsgTypeEnum(String desc, int value) {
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
     * Each code appears only once, so declaration order does not change the result. getModel(31)
     * reaches FOLLOW only after checking the ten constants before it, and getModel(15) returns
     * null.
     */
    public static InterActMsgTypeEnum getModel(int value) {
        for (InterActMsgTypeEnum iamte : InterActMsgTypeEnum.values()) {
            if (Objects.equals(value, iamte.getValue())) {
                return iamte;
            }
        }
        return null;
    }

    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        InterActMsgTypeEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
