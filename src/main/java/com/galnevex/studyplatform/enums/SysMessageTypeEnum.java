/*
 * Maps system message type codes 0 to 15 to constants and labels. These cover navigation targets,
 * live, course, interaction, wallet, task, exam, certificate, consultation, confiding and private
 * messages. getEnumDesc resolves a nullable code through getModel.
 */
package com.galnevex.studyplatform.enums;

import java.util.Objects;

public enum SysMessageTypeEnum {
    GOTO_MAIN("跳首页", 0),
    GOTO_URL("跳链接", 1),
    Live("直播", 2),
    Course("课程", 3),
    InterAct("互动消息", 4),
    USER_UPGRADE("休学", 5),
    WALLET_CHANGE("钱包余额消息", 6),
    STAR_ANSWER("星标回答", 7),
    COURSE_TASK("课程任务", 8),
    TASK_TASK("课程任务", 9),
    MAJOR_EXAMINATION("专业考试",10),
    MAJOR_CART("专业证书",11),

    CONSULT_MESSAGE("咨询消息",12),
    CONFIDE_MESSAGE("倾诉消息",13),
    CONFIDE_IDLE_MESSAGE("倾诉消息",14),
    UPLOAD_LOG("私密消息",15),
    /**
     * The lone semicolon ends the constant list after its trailing comma. Labels are not unique:
     * codes 8 and 9 share one, as do 13 and 14, so a label cannot identify a single code.
     */
    ;
    private String desc;
    private int value;

    SysMessageTypeEnum(String desc, int value) {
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

    public static SysMessageTypeEnum getModel(int value) {
        for (SysMessageTypeEnum smte : SysMessageTypeEnum.values()) {
            if (Objects.equals(value, smte.getValue())) {
                return smte;
            }
        }
        return null;
    }

    public static String getEnumDesc(Integer integer) {
        if (integer == null) {
            return "";
        }
        SysMessageTypeEnum model = getModel(integer);
        if (model == null) {
            return "";
        }
        return model.getDesc();
    }

}
