package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Umeng Share's entry point and the platform apps it hands over to (the SDK and the
 * WeChat/QQ/Weibo apps are not available here). The phone has WeChat installed (WEIXIN, and its
 * Moments WEIXIN_CIRCLE), signed in to one account, whose user authorises this app when asked:
 * getPlatformInfo answers that account's identity for this app; the other platforms' apps are not
 * installed. Answers arrive on the main thread, as the SDK's do.
 */
public class UMShareAPI {

    static final int ACTION_DELETE = 1;

    static final int ACTION_GET_PROFILE = 2;

    /** The platforms whose app is on this phone. */
    static final Set<SHARE_MEDIA> INSTALLED = EnumSet.of(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Set<SHARE_MEDIA> authorised = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareConfig shareConfig = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return INSTALLED.contains(platform);
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorised.contains(platform);
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    /**
     * The platform app's user authorises this app: onStart, then onComplete with the identity the
     * platform gives this app; a platform whose app is not installed answers onError.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> info = INSTALLED.contains(platform) ? identity(activity, platform) : null;
        mainHandler.post(() -> {
            listener.onStart(platform);
            if (info == null) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform.getName() + " is not installed"));
                return;
            }
            authorised.add(platform);
            listener.onComplete(platform, ACTION_GET_PROFILE, info);
        });
    }

    /**
     * The identity of the platform account on this phone as it is given to this app: the account is
     * the phone's (its device id); unionid (also uid) is the account's for the app's developer,
     * openid the account's for this app (its package). No WeChat server is here to exchange an
     * access token for the account, so the token handed out names the account: it is its unionid.
     */
    static Map<String, String> identity(Activity activity, SHARE_MEDIA platform) {
        String account = platform.getName() + ":" + DeviceConfig.getDeviceId(activity);
        String unionid = "u" + hex(account);
        String openid = "o" + hex(activity.getPackageName() + "/" + account);
        Map<String, String> info = new HashMap<>();
        info.put("uid", unionid);
        info.put("unionid", unionid);
        info.put("openid", openid);
        info.put("access_token", unionid);
        info.put("accessToken", unionid);
        info.put("name", platform.getName() + "用户" + unionid.substring(1, 5));
        info.put("iconurl", "http://" + platform.getName() + ".example/avatar/" + unionid + ".png");
        return info;
    }

    private static String hex(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** The app's authorisation is removed; onComplete. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorised.remove(platform);
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>()));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
