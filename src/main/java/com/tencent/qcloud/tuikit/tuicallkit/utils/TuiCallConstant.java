/*
 * Holds the string keys used to pass call details such as user id, role, names, avatar, receiver
 * id and room id, plus the caller and receiver role values.
 */
package com.tencent.qcloud.tuikit.tuicallkit.utils;

public class TuiCallConstant {
    public static final String USER_ID = "user_id"; // 当前登录用户id
    public static final String CALL_ROLE = "call_role";// 当前角色
    public static final String CALL_NAME = "call_name";// 通话对象姓名
    public static final String CALL_REAL_NAME = "call_real_name";// 通话对象姓名
    public static final String CALL_AVATER = "call_avater"; // 通话对象头像信息
    public static final String CALLER = "caller"; // 主叫
    public static final String RECEIVER = "receiver"; // 被叫
    public static final String CUSTOM_VIDEO = "custom_video";
    public static final String RECEIVER_ID = "receiver_id";// 接收人id
    public static final String ROLE_TYPE = "role_type";
    public static final String ROOM_ID = "room_id";
}
