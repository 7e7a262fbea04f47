/*
 * Holds string constants only: key names for the default preferences and for the key-value store,
 * plus addresses of static web pages. The key text is what a value is stored under, so changing a
 * value here makes existing installs read a different entry, and anything saved under the old name
 * is no longer found.
 */
package com.aldatra.xinling.base.util;

/**
 * 常量：偏好/MMKV 的键与网页地址。
 */
public class Constant {

    // SharedPreferences 键
    public static final String SP_DEV_ENV = "sp_dev_env";
    public static final String SP_Debug = "sp_debug";
    public static final String SP_FIRST_LOGIN = "sp_first_login";
    public static final String SP_LOGIN_USER_NAME = "sp_login_user_name";
    public static final String SP_LOGIN_USER_PHONE = "sp_login_user_phone";
    public static final String SP_APP_UPDATE_IGNORE = "sp_app_update_ignore";
    public static final String SP_Question_Title = "sp_question_title";
    public static final String SP_Question_Content = "sp_question_content";
    public static final String SP_Question_Ann = "sp_question_ann";
    public static final String SP_Question_Response = "sp_question_response";

    // MMKV 键
    public static final String TAG_KEY = "tag_key";
    /**
     * When these keys are passed to MMKVUtils they live in its own preferences file, separate from
     * the default preferences, so they cannot collide with the keys above even if the text
     * matched. Within one store each key text must stay unique, or two constants would read and
     * overwrite the same entry.
     */
    public static final String TAG_KEY_INT = "tag_key_int";
    public static final String TAG_GONGKAI_KEY = "tag_gongkai_key";
    public static final String TAG_KEY_KEJIAN_TIPS_SHOW = "tag_key_kejian_tips_show";
    public static final String TAG_SubTitle_KEY = "tag_subtitle_key";
    public static final String UNREADMESSAGECOUNTKEY = "unread_message_count_key";
    public static final String TALKERLEVELSTATE = "talker_level_state";
    public static final String TALKERCOUPONSTATE = "talker_coupon_state";
    public static final String CONSULT_KEY = "consult_key";
    public static final String CONSULT_LIVE_ID = "consult_live_id";
    public static final String MMKV_KEY_MAIN_CONSULT = "mmkv_key_main_consult";
    public static final String MMKV_KEY_ZHIBO_CODE = "mmkv_key_zhibo_code";
    public static final String MMKV_KEY_AREA_CODE = "mmkv_key_area_code";
    public static final String MMKV_KEY_RELEATIONTYPE = "mmkv_key_releationtype";
    public static final String LITEV_LOG_KEY = "litev_log_key";
    public static final String COS_KEY = "cos_key";
    public static final String SERVERTIMEOFF = "server_time_off";

    // 网页
    public static final String PROTOCOL_URL = "https://static.platform.example/protocol.html";
    public static final String PRIVACY_URL = "https://static.platform.example/privacy.html";
    public static final String TEACHING_QA_URL = "https://static.platform.example/teaching_qa.html";
}
