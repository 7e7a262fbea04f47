package com.galnevex.studyplatform.Common;

import com.galnevex.studyplatform.R;

/**
 * 常量（旧版页面使用）：偏好的键与辅导课分组图标。
 */
public class Constant {

    /** 登录 token（默认 SharedPreferences） */
    public static final String SP_LOGIN_TOKEN = "sp_login_token";

    /** 是否第一次启动（显示引导页） */
    public static final String SP_FIRST_LOGIN = "sp_first_login";

    /** 辅导课分组图标，按分组位置循环使用 */
    public static final int[] menuIcons = {
            R.mipmap.bg_course_round_blue,
            R.mipmap.bg_course_round_red,
            R.mipmap.bg_course_round_gray
    };
}
