/*
 * Builds and sends HTTP requests to the study server through xUtils and turns each JSON reply into
 * listener calls. Every request first gets the shared device and app fields from addPublicParam
 * and the saved login token from the default SharedPreferences. The map-based methods also build a
 * log line with the token masked. Replies are parsed into a map and routed by their code field:
 * 200 hands data to the listener, -1 logs the user out and opens the login screen, and other codes
 * report msg as an error. BASE_URL is shared static state that must be set before any call,
 * because every URL is BASE_URL followed by the request code.
 */
package com.galnevex.studyplatform.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnevex.studyplatform.Common.Constant;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.model.User;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DeviceUtils;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServerNetUtil extends BaseObject {

    private static final String TAG = "ServerNetUtil";

    /**
     * Not final and not assigned here, but request and requestPost prepend it to each code. It
     * must be assigned before the first request, for example to one of the constants below, all of
     * which end in a slash.
     */
    public static String BASE_URL;
    public static final String BASE_URL_TEST = "http://test.learnapp.example/";
    public static final String BASE_URL_READ_ONLY = "http://lms.learnapp.example/";
    public static final String BASE_URL_PRO_TEST = "http://m1-test.learnapp.example/";
    public static final String BASE_URL_PRO = "http://m1.learnapp.example/";
    /**
     * Connect timeout in milliseconds (8 seconds), applied to every request by addPublicParam.
     */
    public static final int NET_OUT_TIME = 8000;

    /**
     * Adds the fields every request shares: app version name and code, platform fixed to 1, and
     * the device name joined to the Android version with " - ". It runs before the token and
     * caller parameters are added, so all of them end up in the same RequestParams.
     */
    static void addPublicParam(Context context, RequestParams params) {
        String deviceName = DeviceUtils.getDeviceName();
        String deviceVersion = DeviceUtils.getAndroidVersion();
        params.setConnectTimeout(NET_OUT_TIME);
        params.addBodyParameter("versionName", CommonTools.getAppVersionName(context));
        params.addBodyParameter("versionCode", String.valueOf(CommonTools.getAppVersionCode(context)));
        params.addBodyParameter("platform", "1");
        params.addBodyParameter("deviceName", deviceName+" - "+deviceVersion);
    }

    public static void request(final Context context, String code, Map<String, ?> paramMap,
                               final NetResponseListener listener) {
        // The token is read fresh on each call, so a logout that clears it takes effect on the
        // very next request.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String token = sp.getString(Constant.SP_LOGIN_TOKEN, null);
        User.getUser(context);
        // Plain concatenation, so code is a path relative to BASE_URL, for example app/bigCourse.
        final String url = BASE_URL + code;
        RequestParams params = new RequestParams(url);
        addPublicParam(context, params);
        // This builds a log line only; it mirrors the request as a query string but is never sent.
        // With a token and a map holding packId=5 it reads
        // request--->URL?token=***&versionName=X&platform=1&packId=5.
        StringBuffer sb = new StringBuffer("request--->").append(url);
        if (token != null) {
            params.addBodyParameter("token", token);
            sb.append("?token=").append("***");
            sb.append("&versionName=").append(CommonTools.getAppVersionName(context));
            sb.append("&platform=1");
        } else {
            sb.append("?versionName=").append(CommonTools.getAppVersionName(context));
            sb.append("&platform=1");
        }
        // File values become multipart body parts and are left out of the log. String values are
        // sent as they are. Any other non-null value goes through String.valueOf, so Integer 5 is
        // sent as "5". A null value is not sent but is still logged as name=null.
        if (paramMap != null) {
            Set<String> key = paramMap.keySet();
            for (String name : key) {
                Object value = paramMap.get(name);
                if (value instanceof File) {
                    File file = (File) value;
                    params.addBodyParameter(name, file);
                } else if (value instanceof String) {
                    params.addBodyParameter(name,(String) value);
                    sb.append("&").append(name).append("=").append(paramMap.get(name));
                }
                else {
                    if (value != null && paramMap != null) {
                        params.addBodyParameter(name,String.valueOf(value));
                    }
                    sb.append("&").append(name).append("=").append(paramMap.get(name));
                }
            }
        }
        Debug.d(TAG, sb.toString());

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.d(TAG, url);
                Debug.d(TAG, "<---" + result);
                // Code and data are both read as strings from the top-level object, so data
                // reaches the listener as raw JSON text. Comparing with "200".equals means a
                // missing code does not throw and falls to the final else branch.
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                if("200".equals(map.get("code"))) {
                    // onSuccess gets only the data field, and then onSuccessResponse gets the
                    // whole reply text, in that order.
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if ("-1".equals(map.get("code"))) {
                    User.logout(context);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    sp.edit().putString(Constant.SP_LOGIN_TOKEN, null).commit();
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    LoginActivity.start(context);
                    listener.onError("未登录");
                } else if("-2".equals(map.get("code"))) {
                    listener.onDialogError(map.get("msg"));
                } else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e(TAG, "request error:");
                ex.printStackTrace();
                // Transport failures and cancellation both end in onNoResponseError with the same
                // fixed network message and never in onError. That keeps "no reply" separate from
                // a server-side error code.
                listener.onNoResponseError("网络不给力,请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                listener.onNoResponseError("网络不给力,请检查网络");
                Debug.e(TAG, "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Overload for a GET that carries only the shared fields and the token.
     */
    public static void request(final Context context, String code,
                               final NetResponseListener listener) {
        request(context, code, null, listener);
    }

    /**
     * Same flow and reply handling as request, but sent as POST. Here null values are skipped when
     * sending but still logged, and File values are logged as well.
     */
    public static void requestPost(final Context context, String code, Map<String, ?> paramMap,
                               final NetResponseListener listener) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String token = sp.getString(Constant.SP_LOGIN_TOKEN, null);
        final String url = BASE_URL + code;
        RequestParams params = new RequestParams(url);
        addPublicParam(context, params);
        if (token != null) {
            params.addBodyParameter("token", token);
        }
        // Without a token this log shows token=null, and platform is not logged here.
        StringBuffer sb = new StringBuffer("request--->").append(url)
                .append("?token=").append(token != null ? "***" : null)
                .append("&versionName=").append(CommonTools.getAppVersionName(context));
        if (paramMap != null) {
            Set<String> key = paramMap.keySet();
            for (String name : key) {
                Object value = paramMap.get(name);
                if (value instanceof File) {
                    File file = (File) value;
                    params.addBodyParameter(name, file);
                } else if (value instanceof String) {
                    params.addBodyParameter(name,(String) value);
                }
                else if(value != null) {
                    params.addBodyParameter(name,String.valueOf(value));
                }
                sb.append("&").append(name).append("=").append(paramMap.get(name));
            }
        }
        Debug.d(TAG, sb.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.d(TAG, url);
                Debug.d(TAG, "<---" + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                if("200".equals(map.get("code"))) {
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if ("-1".equals(map.get("code"))) {
                    User.logout(context);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    sp.edit().putString(Constant.SP_LOGIN_TOKEN, null).commit();
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    LoginActivity.start(context);
                    listener.onError("未登录");
                } else if("-2".equals(map.get("code"))) {
                    listener.onDialogError(map.get("msg"));
                } else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e(TAG, "request error:");
                ex.printStackTrace();
                listener.onNoResponseError("网络不给力,请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                listener.onNoResponseError("网络不给力,请检查网络");
                Debug.e(TAG, "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts a RequestParams the caller already built with its own URL, adding the shared fields
     * and token to it, so BASE_URL is not used. Reply handling differs from the other methods in
     * three ways: code -1 logs out and opens login without calling the listener, -2 is handled
     * like any other non-200 code, and a transport error passes the exception's own message.
     */
    public static void requestPost(final Context context, RequestParams params, final NetResponseListener listener) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String token = sp.getString(Constant.SP_LOGIN_TOKEN, null);
        addPublicParam(context, params);
        if (token != null) {
            params.addBodyParameter("token", token);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.d(TAG, "<---" + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                if("200".equals(map.get("code"))) {
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if ("-1".equals(map.get("code"))) {
                    User.logout(context);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    sp.edit().putString(Constant.SP_LOGIN_TOKEN, null).commit();

                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    LoginActivity.start(context);
                } else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e(TAG, "request error:");
                ex.printStackTrace();
                listener.onNoResponseError(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                listener.onNoResponseError("网络不给力,请检查网络");
                Debug.e(TAG, "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
