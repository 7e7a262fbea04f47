/*
 * Groups push settings by brand prefix (VIVO, OPPO, XM, HW, HONOR). Each prefix has string app ids
 * and keys, OPPO also has a secret, and each prefix has one long business id.
 */
package com.galnevex.studyplatform.im;

public class PrivateConstants {
    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";
    /**
     * The long BUZID values are what the push callbacks pass as the first argument to
     * BrandUtil.sendPush, for example XM_PUSH_BUZID from the Xiaomi register result. All five
     * values are distinct.
     */
    public static final long VIVO_PUSH_BUZID = 34973L;
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";

    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";
    public static final long OPPO_PUSH_BUZID = 34972L;
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
    public static final String OPPO_PUSH_SECRET = "YOUR_OPPO_PUSH_SECRET";

    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";
    public static final long XM_PUSH_BUZID = 34970L;
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";

    public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";
    public static final long HW_PUSH_BUZID = 34971L;
    public static final String HW_PUSH_APPKEY = "YOUR_HW_PUSH_APPKEY";

    //荣耀推送配置
    public static final String HONOR_PUSH_APPID = "YOUR_HONOR_PUSH_APPID";
    public static final long HONOR_PUSH_BUZID = 34974L;
    public static final String HONOR_PUSH_APPKEY = "YOUR_HONOR_PUSH_APPKEY";
}
