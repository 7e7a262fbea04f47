/*
 * Stores the vendor push token in the default SharedPreferences under "deviceToken", replacing any
 * earlier token; buzId is only logged.
 */
package com.galnevex.studyplatform.im;

import android.preference.PreferenceManager;

import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.main.BaseApplication;

/**
 * 手机厂商推送：厂商推送服务分配的 token（按证书 BUZID，见 PrivateConstants）存为 deviceToken，
 * 登录后由 PushPresent.updatePushToken 绑定到 app/user/device_bind。
 */
public class BrandUtil {

    public static void sendPush(long buzId, String token) {
        Debug.d("BrandUtil", "push token " + buzId + " " + token);
        // apply() writes to disk in the background without waiting.
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.app).edit().putString("deviceToken", token).apply();
    }
}
