/*
 * Fetches server data cache first: a stored PullDataCache entry for the cache key goes straight to
 * the listener, and only a miss leads to an HTTP GET. The response JSON is split by its code field
 * into three outcomes. Success caches the data string and then delivers it, an expired login logs
 * out locally, and anything else passes the message as an error. Results and errors reach the
 * caller only through NetResponseListener.
 */
package com.galnevex.studyplatform.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnevex.studyplatform.Common.Constant;
import com.galnevex.studyplatform.model.PullDataCache;
import com.galnevex.studyplatform.model.User;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServerNetCacheUtil extends BaseObject{

    /**
     * Uses the endpoint code as the cache key too and sends no extra parameters.
     */
    public static void requestCache(final Context context, final String code, final NetResponseListener listener){
        requestCache(context,code,code,null,listener);
    }

    /**
     * cachecmd and code are separate, so one endpoint called with different parameters can keep
     * separate cached results. The caller must pick distinct keys, since the parameters are not
     * part of the key.
     */
    public static void requestCache(final Context context, final String cachecmd,final String code, final Map<String, ?> paramMap, final NetResponseListener listener){
            String cacheData = PullDataCache.getCacheData(context,cachecmd);
        // A hit returns at once with no request, so within this method a cached entry is never
        // refreshed from the server.
        if (cacheData!=null ){
            listener.onSuccess(cacheData);
        } else {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            final String token = sharedPreferences.getString(Constant.SP_LOGIN_TOKEN, null);
            final String url = ServerNetUtil.BASE_URL + code;
            RequestParams params = new RequestParams(url);
            ServerNetUtil.addPublicParam(context,params);
            // Without a saved login the request goes out with no token parameter.
            if (token!=null){
                params.addBodyParameter("token", token);
            }
            // the token itself is masked so it never reaches the log
            StringBuffer sb = new StringBuffer("request--->").append(url).append("?token=")
                    .append(token != null ? "***" : null).append("&versionName=").append(CommonTools.getAppVersionName(context));
            if(paramMap!=null){
                for (String key : paramMap.keySet()) {
                    Object value = paramMap.get(key);
                    // Only File and String values become parameters; other types appear in the log
                    // line but are not sent.
                    if (value instanceof File) {
                        params.addBodyParameter(key, (File) value);
                    } else if (value instanceof String) {
                        params.addBodyParameter(key, (String) value);
                    }
                    sb.append("&").append(key).append("=").append(paramMap.get(key));
                }
            }
            Debug.d("ServerNetUtil", sb.toString());

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Debug.d("ServerNetUtil", url);
                    Debug.d("ServerNetUtil", "<---" + s);
                    Map<String, String> parseMap = JsonUtil.parseJsonObject(s);
                    // The data string is saved before the listener runs, so the next call with the
                    // same cache key is served from the cache.
                    if ("200".equals(parseMap.get("code"))) {
                        PullDataCache.saveCacheData(context, cachecmd,parseMap.get("data"));
                        listener.onSuccess(parseMap.get("data"));

                    } else if ("-1".equals(parseMap.get("code"))) {
                        // 登录授权已失效,需要重新登录
                        User.logout(context);
                        // Clearing the stored token means later requests omit it; this branch
                        // calls no listener method, so a wait dialog shown by the caller is not
                        // closed here.
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        sharedPreferences.edit().putString(Constant.SP_LOGIN_TOKEN, null).commit();
                        EventBusUtil.post(new NotificationEvent("type_logout",null));
                    }else {
                        listener.onError(parseMap.get("msg"));
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Network failures and cancellations both reach the listener as onError with a
                    // fixed message, so any alert follows the listener's alert flag.
                    Debug.e("ServerNetUtil", "request error:");
                    throwable.printStackTrace();
                    listener.onError("网络不畅,请稍后再试");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    listener.onError("网络请求取消,请稍后再试");
                    Debug.e("ServerNetUtil", "request cancelled");
                    e.printStackTrace();
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
}
