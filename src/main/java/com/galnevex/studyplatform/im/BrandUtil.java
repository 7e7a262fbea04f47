package com.galnevex.studyplatform.im;

import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.MMKVUtils;

/**
 * 手机厂商推送：保存厂商推送服务分配的 token（按证书 BUZID，见 PrivateConstants），供 IM 离线推送使用。
 */
public class BrandUtil {

    private static final String KEY_PREFIX = "push_token_";

    public static void sendPush(long buzId, String token) {
        Debug.d("BrandUtil", "push token " + buzId + " " + token);
        MMKVUtils.putString(KEY_PREFIX + buzId, token);
    }
}
