/*
 * Wraps the Umeng social SDK for third-party login and for removing a stored authorization.
 * loginByThree and delete both call setAuthor first, then pass the platform to UMShareAPI together
 * with one of two listener fields. Login results arrive asynchronously in authListener, which
 * stores the returned ids and token in fields and forwards them to the optional WeiXinAuth
 * callback. deleteAuthListener only logs results, plus a toast on cancel.
 */
package com.galnevex.studyplatform.util;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.aldatra.xinling.base.debug.Debug;

import java.util.Map;

public class WxLoginUtils {

    private static final String TAG = "WxLoginUtils";
    private Activity mContext;
    private String threeUserId = "";
    private String access_token = "";
    private String openId = "";
    private WeiXinAuth mWeiXinAuth;
    private SHARE_MEDIA platform;

    /**
     * Register before loginByThree; every listener event checks this for null and skips the
     * callback if it is unset.
     */
    public void setWeiXinAuth(WeiXinAuth weiXinAuth) {
        mWeiXinAuth = weiXinAuth;
    }

    /**
     * The result does not come back here; it arrives later through authListener.
     */
    public void loginByThree(Activity context, SHARE_MEDIA platform) {
        mContext = context;
        setAuthor(context);
        UMShareAPI.get(mContext).getPlatformInfo(mContext, platform, authListener);
    }

    public void delete(Activity context, SHARE_MEDIA platform) {
        setAuthor(context);
        UMShareAPI.get(context).deleteOauth(context, platform, deleteAuthListener);
    }

    /**
     * Installs a fresh config with isNeedAuthOnGetUserInfo(true) on the API object for this
     * activity, so fetching user info also goes through authorization.
     */
    public void setAuthor(Activity context) {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Debug.d(TAG ,"authListener onStart platform "+share_media.getName());
            if (mWeiXinAuth != null) {
                mWeiXinAuth.onStart();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Checks the platform field, not the callback's platform argument. WEIXIN reads
            // "unionid", and any other value reads "uid". Map.get gives null for a missing key.
            if (WxLoginUtils.this.platform == SHARE_MEDIA.WEIXIN) {
                threeUserId = data.get("unionid");
            } else {
                threeUserId = data.get("uid");
            }
            openId = data.get("openid");
            access_token = data.get("access_token");
            // Only the token and openid go to the callback; threeUserId stays in its field.
            if (mWeiXinAuth != null) {
                mWeiXinAuth.onSuccess(access_token, openId);
            }
            Debug.d(TAG,"authListener onComplete keys "+data.keySet());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Debug.d(TAG,"authListener onError platform "+t.getMessage());
            if (mWeiXinAuth != null) {
                // Passes the last stored access_token, which is the empty string if no login has
                // completed on this instance.
                mWeiXinAuth.onError(access_token);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancel is also reported through onError with the stored token, and then a toast is
            // shown.
            if (mWeiXinAuth != null) {
                mWeiXinAuth.onError(access_token);
            }
            ToastUtils.setToast("取消了");
        }
    };
    UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Debug.d(TAG ,"deleteAuthListener onStart platform "+share_media.getName());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Logs the whole result map.
            Debug.d(TAG,"deleteAuthListener onComplete access_token "+data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Debug.d(TAG,"deleteAuthListener onError platform "+t.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.setToast("取消了");
        }
    };

    /**
     * Implemented by the caller; onSuccess receives the access token first and the open id second.
     */
    public interface WeiXinAuth {
        void onStart();

        void onSuccess(String access_token, String open_id);

        void onError(String access_token);

        void onCancel();
    }

}
