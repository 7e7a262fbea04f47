/*
 * Fetches server data through a local cache. A hit in PullDataCache goes straight to the listener.
 * Otherwise a GET request is built from the public params, the login token and the caller's
 * parameters, and is sent through xUtils. On code "200" the response's data is cached under
 * cachecmd and then delivered. Code "-1" logs the user out and posts a logout event without
 * calling the listener. Other codes, transport errors and cancellation reach listener.onError.
 */
package com.aldatra.xinling.base.net;

import android.content.Context;

import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.PullDataCache;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ServerNetCacheUtil extends BaseObject {


    /**
     * Uses the command as both the cache key and the request path, with no extra parameters.
     */
    public static void requestCache(final Context context, final String cachecmd, final NetResponseListener listener) {
        requestCache(context, cachecmd, cachecmd, null, listener);
    }

    public static void requestCache(final Context context, final String cachecmd, final String path, Map<String, ?> param, final NetResponseListener listener) {
        // A non-null cached value returns before any request is made, so the listener runs
        // synchronously and this method never refreshes cached data.
        String result = PullDataCache.getCacheData(context, cachecmd);
        if (result != null) {
            listener.onSuccess(result);
            return;
        }

        String token = MMKVUtils.getLoginString();
        // Fills in a fixed host when BASE_URL is unset. This writes ServerNetUtil's shared static,
        // so later requests elsewhere also use it.
        if (ServerNetUtil.BASE_URL == null) {
            ServerNetUtil.BASE_URL = "http://m1.example/";
        }
        // path is appended as-is, so a leading slash after a BASE_URL ending in "/" yields a
        // doubled slash.
        final String url = ServerNetUtil.BASE_URL + path;
        RequestParams params = new RequestParams(url);
        ServerNetUtil.addPublicParam(context, params);
        if (token != null) {
            params.addBodyParameter("token", token);
        }
        StringBuffer logs = new StringBuffer("request--->");
        logs.append(url);
        logs.append("?token=");
        // The log line masks the token as *** (or prints null when there is none). It is built
        // only for Debug output.
        logs.append(token == null ? null : "***");
        logs.append("&versionName=");
        logs.append(CommonTools.getAppVersionName(context));
        if (param != null) {
            for (String key : param.keySet()) {
                Object value = param.get(key);
                // Only File and String values are added to the request. Other types are skipped
                // silently but still appear in the log line.
                if (value instanceof File) {
                    params.addBodyParameter(key, (File) value);
                } else if (value instanceof String) {
                    params.addBodyParameter(key, (String) value);
                }

                logs.append("&");
                logs.append(key);
                logs.append("=");
                logs.append(param.get(key));
            }
        }

        Debug.d("ServerNetUtil", logs.toString());

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Debug.d("ServerNetUtil", url);
                Debug.d("ServerNetUtil", "<---" + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                // Dispatches on code as a string. A missing code reads as null and falls through
                // to the error branch with msg.
                if ("200".equals(map.get("code"))) {
                    // Caching happens before delivery, so a later call with the same cachecmd is
                    // served from the cache and makes no request.
                    PullDataCache.saveCacheData(context, cachecmd, map.get("data"));
                    listener.onSuccess(map.get("data"));
                } else if ("-1".equals(map.get("code"))) {
                    // Nothing reaches the listener here, so any wait dialog it would close stays
                    // open. Other parts react through the logout event.
                    User.logout(context);
                    MMKVUtils.putLogin(null);
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                } else {
                    listener.onError(map.get("msg"));
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                Debug.e("ServerNetUtil", "request error:");
                e.printStackTrace();
                // Transport failures and cancellations both become fixed user-facing messages
                // through onError, which may show an alert.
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
