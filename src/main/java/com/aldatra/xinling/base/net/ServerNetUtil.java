/*
 * Builds and sends HTTP requests to paths under the server root held in BASE_URL. It uses xUtils
 * for form, multipart and download calls and OkHttp for a JSON post. The xUtils builders that take
 * a path code read the stored login token, add app and device fields through addPublicParam, and
 * copy the caller's values into the body. When User reports a logged-in user, they also add an MD5
 * sign built from the caller map and the student id. Most response handlers parse the body into a
 * map and route on its code field to a NetResponseListener. Code -1 clears the stored login, posts
 * a logout event and invokes the static loginCallBack; BASE_URL, loginCallBack and the logging
 * interceptor are shared static state seen by all later calls.
 */
package com.aldatra.xinling.base.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DeviceUtils;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MD5Utils;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * Holds only static members, so callers use it without an instance. The static fields near the end
 * of the class set the server root, the connect timeout and the login hook used by every builder
 * here.
 */
public class ServerNetUtil  extends BaseObject {

    /**
     * Adds the connect timeout and five fixed body fields: version name, version code, platform
     * "1", device name and system version. Both the device and system fields get the brand
     * appended after " - ". For example, device "X", Android "11" and brand "B" give deviceName "X
     * - B" and systemVersion "11 - B". The path-code builders call this before adding the token.
     * The two overloads that take prebuilt RequestParams call it on the caller's object, so a
     * reused params object collects these fields again.
     */
    static void addPublicParam(Context context, RequestParams params) {
        String deviceName = DeviceUtils.getDeviceName();
        String androidVersion = DeviceUtils.getAndroidVersion();
        String brand = DeviceUtils.getAndroidBRAND();
        params.setConnectTimeout(NET_OUT_TIME);
        params.addBodyParameter("versionName", CommonTools.getAppVersionName(context));
        params.addBodyParameter("versionCode", String.valueOf(CommonTools.getAppVersionCode(context)));
        params.addBodyParameter("platform", "1");
        params.addBodyParameter("deviceName", deviceName+" - "+brand);
        params.addBodyParameter("systemVersion", androidVersion+" - "+brand);
    }

    /**
     * Shorthand for a GET with no extra parameters. It passes a null map, so the map loop is
     * skipped, and the sign, if any, is computed from a null map.
     */
    public static void request(final Context context, String code, final NetResponseListener listener) {
        request(context, code, null, listener);
    }

    /**
     * Sends a GET through xUtils and reports through the listener's code routing. The StringBuffer
     * only mirrors the request for the debug log and is never sent. For example, token "abc" and
     * version "1.0" log as BASE_URL + code + "?token=abc&versionName=1.0&platform=1", followed by
     * the extra keys. File values go into params but not into the log.
     */
    public static void request(final Context context, String code, Map<String, ?> paramMap, final NetResponseListener listener) {


        // The token is read from MMKV on every call rather than cached. After the -1 branch below
        // stores null, the next request is built without a token field.
        String token = MMKVUtils.getLoginString();
        Debug.d("ServerNetUtil","token "+token+" code "+code);
        // Restores the default root if some caller set BASE_URL to null, so the URL never begins
        // with the text "null".
        if(BASE_URL == null){
            BASE_URL = BASE_URL_PRO;
        }
        final String url = BASE_URL + code;

        final RequestParams params = new RequestParams(url);
        addPublicParam(context, params);
        final StringBuffer sb = new StringBuffer("request--->");
        sb.append(url);
        if (token != null) {
            params.addBodyParameter("token", token);
            sb.append("?token=").append(token).append("&versionName=").append(CommonTools.getAppVersionName(context)).append("&platform=1");
        } else {
            sb.append("?versionName=").append(CommonTools.getAppVersionName(context)).append("&platform=1");
        }
        // Files are added as file parameters and strings as-is. Any other non-null value is added
        // through String.valueOf, so an Integer 2 becomes "2". A null value is left out of params
        // but still shows in the log as "null".
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                Object o = paramMap.get(key);
                if (o instanceof File) {
                    params.addBodyParameter(key, (File) o);
                } else if (o instanceof String) {
                    params.addBodyParameter(key, (String) o);

                    sb.append("&").append(key).append("=").append((String) paramMap.get(key));
                } else {
                    if (o != null && paramMap != null) {
                        params.addBodyParameter(key, String.valueOf(o));
                    }
                    sb.append("&").append(key).append("=").append(paramMap.get(key));
                }
            }
        }
        // The sign is computed only from the caller map plus the student id. It does not cover the
        // public fields or the token added above, and it is added as a body parameter named sign.
        if(User.isLogin(context) && User.getUser(context) != null){
            //有用户
            String queryStr = SignUtils.INSTANCE.getQueryStr(paramMap);
            String signStr = SignUtils.INSTANCE.getSign(null,queryStr,User.getUser(context).getStudentId());

            String sign = MD5Utils.md5(signStr);
            Debug.d("ServerNetUtil","signStr "+signStr+" signTodo "+sign);
            sb.append("&sign=").append(sign);
            params.addBodyParameter("sign",sign);
        }
        Debug.d("ServerNetUtil",sb.toString());
        // xUtils delivers these callbacks asynchronously, so request returns before any listener
        // method runs.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.d("ServerNetUtil", url);

                try {
                    // Pretty-prints the body for the log only. The JSONException is caught here,
                    // so a malformed body still reaches JsonUtil.parseJsonObject below.
                    if (result.startsWith("{")) {
                        JSONObject json = new JSONObject(result);
                        Log.v("ServerNetUtil json  ", "<---" + json.toString(1));
                    } else if (result.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(result);
                        Log.v("ServerNetUtil json[] ", "<---" + jsonArray.toString(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Debug.d("ServerNetUtil", "<---" + result);
                // Routing depends only on the string stored under "code". For example, a body
                // whose code is "-2" and msg is "busy" calls onDialogError("busy"). A body with no
                // code entry falls to the final else.
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                // On "200", onSuccess receives the map's data entry first and onSuccessResponse
                // receives the whole raw body second. A listener that uses both sees them in that
                // order.
                if("200".equals(map.get("code"))) {
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if("-1".equals(map.get("code"))){
                    //注销应用 重新登陆
                    User.logout(context);
                    // Clearing the stored login string means the next request sends no token. The
                    // logout event lets other subscribers react, and the callback, if one is
                    // registered, opens the login screen before the listener gets its error.
                    MMKVUtils.putLogin((String)null);
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    if(loginCallBack != null){
                        loginCallBack.startActivity(context);
                    }
                    listener.onError("未登录");
                }else if("-2".equals(map.get("code"))){
                    // Codes -2 and -3 each have their own listener method and carry the server's
                    // msg text. Any other code, including a missing one, goes to onError with msg,
                    // which may be null.
                    listener.onDialogError(map.get("msg"));
                }else if("-3".equals(map.get("code"))){
                    listener.onOtherError(map.get("msg"));
                }
                else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e("ServerNetUtil", "request error:");
                ex.printStackTrace();
                // Transport failures all collapse to onNoResponseError with an empty string. The
                // exception is only printed, so the listener cannot tell a timeout from other
                // failures.
                listener.onNoResponseError("");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Debug.e("ServerNetUtil", "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the same GET as request, including the token, public fields and sign. Its success
     * handler skips the code routing: onSuccessResponse always gets the raw body, and onSuccess
     * and the logout handling never run, whatever code the server returns.
     */
    public static void requests(final Context context,String code,Map<String, ?> paramMap,final NetResponseListener listener) {


        String token = MMKVUtils.getLoginString();
        User.getUser(context);
        if(BASE_URL == null){
            BASE_URL = BASE_URL_PRO;
        }
        Debug.d("ServerNetUtil ", " requests token " + token);
        final String url = BASE_URL + code;

        final RequestParams params = new RequestParams(url);
        addPublicParam(context, params);
        final StringBuffer sb = new StringBuffer("request--->");
        sb.append(url);
        if (token != null) {
            params.addBodyParameter("token", token);
            sb.append("?token=").append(token).append("&versionName=").append(CommonTools.getAppVersionName(context)).append("&platform=1");
        } else {
            sb.append("?versionName=").append(CommonTools.getAppVersionName(context)).append("&platform=1");
        }
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                Object o = paramMap.get(key);
                if (o instanceof File) {
                    params.addBodyParameter(key, (File) o);
                } else if (o instanceof String) {
                    params.addBodyParameter(key, (String) o);
                sb.append("&").append(key).append("=").append((String) paramMap.get(key));
                } else {
                    if (o != null && paramMap != null) {
                    params.addBodyParameter(key, String.valueOf(o));
                    }
                    sb.append("&").append(key).append("=").append( paramMap.get(key));
                }
            }
        }
        if(User.isLogin(context) && User.getUser(context) != null){
            //有用户
            String queryStr = SignUtils.INSTANCE.getQueryStr(paramMap);
            String signStr = SignUtils.INSTANCE.getSign(null,queryStr,User.getUser(context).getStudentId());

            String sign = MD5Utils.md5(signStr);
            Debug.d("ServerNetUtil","signStr "+signStr+" signTodo "+sign);
            sb.append("&sign=").append(sign);
            params.addBodyParameter("sign",sign);
        }
        Debug.d("ServerNetUtil",sb.toString());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.d("ServerNetUtil", url);
                Debug.d("ServerNetUtil", "<---" + result);
                // Because no code check happens here, a body reporting code -1 arrives as an
                // ordinary response. The caller must inspect it.
                listener.onSuccessResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e("ServerNetUtil", "request error:");
                ex.printStackTrace();
                // Error and cancellation both report the same fixed message, so the listener
                // cannot tell the two apart.
                listener.onNoResponseError("网络不给力,请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                listener.onNoResponseError("网络不给力,请检查网络");
                Debug.e("ServerNetUtil", "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Downloads from a full URL to savePath. Unlike the other builders, it does not use BASE_URL,
     * add public fields, a token or a sign, or route on a server code. Progress, the saved File
     * and the error message go straight to the listener.
     */
    public static void requestFileProgress(final Context context,String url,String savePath,final NetResponseListener listener){

        RequestParams params = new RequestParams(url);
        // The later setter calls win, so the request ends with auto-resume on and auto-rename off.
        // A partial file at savePath is resumed under the same name.
        params.setAutoRename(true);
        params.setAutoResume(true);
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(savePath);
        params.setCancelFast(true);
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            // Forwards every progress tick unchanged. The listener gets total and current byte
            // counts as xUtils reports them, plus the isDownloading flag.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

                listener.onLoading(total, current,isDownloading);
            }

            // The listener's onSuccess receives the File that xUtils wrote to savePath, not a data
            // string as in the other methods.
            @Override
            public void onSuccess(File result) {

                listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Passes the exception message, which can be null if the throwable carries none.
                listener.onNoResponseError(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }

    /**
     * Sends a multipart POST built from the path code and map, then routes the response by code
     * like request. A File value does not go in under its own key. It replaces the whole request
     * body with a multipart body holding one part named "file", so with two File values only the
     * last one iterated remains.
     */
    public static void requestPost(final Context context,String code,Map<String, ?> paramMap,final NetResponseListener listener) {

        String token = MMKVUtils.getLoginString();
        if(BASE_URL == null){
            BASE_URL = BASE_URL_PRO;
        }
        final String url = BASE_URL + code;
        RequestParams params = new RequestParams(url);
        addPublicParam(context, params);
        Debug.d("ServerNetUtil ", " requestPost11111 token " + token);
        if (token != null) {
            params.addBodyParameter("token", token);
        }

        StringBuffer sb = new StringBuffer("request--->");
        // The log line always includes "?token=", so a missing token shows as "token=null" here
        // even though no token field was added.
        sb.append(url).append("?token=").append(token).append("&versionName=").append(CommonTools.getAppVersionName(context));

        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                Object o = paramMap.get(key);
                if (o instanceof File) {
                    List<KeyValue> params1 = new ArrayList<KeyValue>();
                    params1.add(new KeyValue("file", (File) o));
                    params.setRequestBody(new MultipartBody(params1, "UTF-8"));
                } else if (o instanceof String) {
                    params.addBodyParameter(key, (String) o);
                } else {
                    if (o != null) {
                        params.addBodyParameter(key, String.valueOf(o));
                    }
                }

                // Every key is appended to the log whatever its value type. For example,
                // {"page":"1","img":file} logs "&page=1&img=" followed by the File's toString.
                sb.append("&").append(key).append("=").append(paramMap.get(key));
            }
            Debug.d("ServerNetUtil params ", paramMap.toString());

        }

        // Set after the loop, so the request is marked multipart whether or not any File was
        // present.
        params.setMultipart(true);
        if(User.isLogin(context) && User.getUser(context) != null){
            //有用户
            String queryStr = SignUtils.INSTANCE.getQueryStr(paramMap);
            String signStr = SignUtils.INSTANCE.getSign(null,queryStr,User.getUser(context).getStudentId());

            String sign = MD5Utils.md5(signStr);
            Debug.d("ServerNetUtil","signStr "+signStr+" signTodo "+sign);
            sb.append("&sign=").append(sign);
            params.addBodyParameter("sign",sign);
            Debug.d("ServerNetUtilsb",sb.toString());
        }

        // Posting runs asynchronously. paramMap is used inside the callback, so a caller that
        // changes the map after this call alters only what the success log prints.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (paramMap != null)
                    Debug.d("ServerNetUtil params ", paramMap.toString());
                Debug.d("ServerNetUtil", url);

                try {
                    if (result.startsWith("{")) {
                        JSONObject json = new JSONObject(result);
                        Debug.d("ServerNetUtil  json  ", "<---" + json.toString(1));
                    } else if (result.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(result);
                        Debug.d("ServerNetUtil  json[] ", "<---" + jsonArray.toString(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Debug.d("ServerNetUtil", "<---result " + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                if("200".equals(map.get("code"))) {
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if("-1".equals(map.get("code"))){
                    //注销应用 重新登陆
                    User.logout(context);
                    MMKVUtils.putLogin((String)null);
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    if(loginCallBack != null){
                        loginCallBack.startActivity(context);
                    }
                    listener.onError("未登录");
                }else if("-2".equals(map.get("code"))){
                    listener.onDialogError(map.get("msg"));
                }else if("-3".equals(map.get("code"))){
                    listener.onOtherError(map.get("msg"));
                }
                else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e("ServerNetUtil", "request error:");
                ex.printStackTrace();
                listener.onNoResponseError("");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Unlike request, cancellation here tells the listener through onNoResponseError
                // with an empty message.
                listener.onNoResponseError("");
                Debug.e("ServerNetUtil", "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts a RequestParams that the caller already built, so the URL comes from the caller and
     * not from BASE_URL, and no sign is added. Its routing is narrower than the map overload: -2
     * and -3 fall into onError with msg, and -1 logs out and opens login without any listener
     * callback.
     */
    public static void requestPost(final Context context,RequestParams params,final NetResponseListener listener) {

        String token = MMKVUtils.getLoginString();


        // Adds the public fields and token to the caller's object itself. Passing the same
        // RequestParams twice repeats these fields.
        addPublicParam(context, params);
        if (token != null) {
            params.addBodyParameter("token", token);
        }
        Debug.d("ServerNetUtil ", " requestPost token " + token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    if (result.startsWith("{")) {
                        JSONObject json = new JSONObject(result);
                        Debug.d("ServerNetUtil json   ", "<---" + json.toString(1));
                    } else if (result.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(result);
                        Debug.d("ServerNetUtil  json[] ", "<---" + jsonArray.toString(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Debug.d("ServerNetUtil", "<---result " + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                if("200".equals(map.get("code"))) {
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if("-1".equals(map.get("code"))){
                    //注销应用 重新登陆
                    User.logout(context);
                    MMKVUtils.putLogin((String)null);
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    if(loginCallBack != null){
                        loginCallBack.startActivity(context);
                    }
                } else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e("ServerNetUtil", "request error:");
                ex.printStackTrace();
                // Passes the exception message to the listener, where the map overload passes an
                // empty string.
                listener.onNoResponseError(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Debug.e("ServerNetUtil", "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Builds and routes exactly like requestPost with a map: the same File-to-"file" part rule,
     * the same sign, and the same -1, -2 and -3 handling. The only difference is that it always
     * writes the request log line before posting, not only when a sign was added.
     */
    public static void requestPostx(final Context context,String code,Map<String, ?> paramMap,final NetResponseListener listener) {

        String token = MMKVUtils.getLoginString();
        if(BASE_URL == null){
            BASE_URL = BASE_URL_PRO;
        }
        final String url = BASE_URL + code;
        RequestParams params = new RequestParams(url);
        addPublicParam(context, params);
        Debug.d("ServerNetUtil ", " requestPostx1111 token " + token);
        if (token != null) {
            params.addBodyParameter("token", token);
        }
        StringBuffer sb = new StringBuffer("request--->");
        sb.append(url).append("?token=").append(token).append("&versionName=").append(CommonTools.getAppVersionName(context));

        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                Object o = paramMap.get(key);
                if (o instanceof File) {
                    List<KeyValue> params1 = new ArrayList<KeyValue>();
                    params1.add(new KeyValue("file", (File) o));
                    params.setRequestBody(new MultipartBody(params1, "UTF-8"));
                } else if (o instanceof String) {
                    params.addBodyParameter(key, (String) o);
                } else {
                    if (o != null) {
                        params.addBodyParameter(key, String.valueOf(o));
                    }
                }

                sb.append("&").append(key).append("=").append(paramMap.get(key));
            }
            Debug.d("ServerNetUtil params ", paramMap.toString());

        }

        params.setMultipart(true);
        if(User.isLogin(context) && User.getUser(context) != null){
            //有用户
            String queryStr = SignUtils.INSTANCE.getQueryStr(paramMap);
            String signStr = SignUtils.INSTANCE.getSign(null,queryStr,User.getUser(context).getStudentId());

            String sign = MD5Utils.md5(signStr);
            Debug.d("ServerNetUtil","signStr "+signStr+" signTodo "+sign);
            sb.append("&sign=").append(sign);
            params.addBodyParameter("sign",sign);
            Debug.d("ServerNetUtilsb",sb.toString());
        }
        // Runs after the sign block, so when a user is logged in the same log line appears twice,
        // once with the sign.
        Debug.d("ServerNetUtilsb",sb.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (paramMap != null)
                    Debug.d("ServerNetUtil params ", paramMap.toString());
                Debug.d("ServerNetUtil", url);

                try {
                    if (result.startsWith("{")) {
                        JSONObject json = new JSONObject(result);
                        Debug.d("ServerNetUtil  json  ", "<---" + json.toString(1));
                    } else if (result.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(result);
                        Debug.d("ServerNetUtil  json[] ", "<---" + jsonArray.toString(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Debug.d("ServerNetUtil", "<---result " + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                if("200".equals(map.get("code"))) {
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if("-1".equals(map.get("code"))){

                    //注销应用 重新登陆
                    User.logout(context);
                    MMKVUtils.putLogin((String)null);
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    if(loginCallBack != null){
                        loginCallBack.startActivity(context);
                    }
                    listener.onError("未登录");
                }else if("-2".equals(map.get("code"))){
                    listener.onDialogError(map.get("msg"));
                }else if("-3".equals(map.get("code"))){
                    listener.onOtherError(map.get("msg"));
                }
                else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e("ServerNetUtil", "request error:");
                ex.printStackTrace();
                listener.onNoResponseError("");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation reports an empty message to the listener, matching the map overload
                // of requestPost.
                listener.onNoResponseError("");
                Debug.e("ServerNetUtil", "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same handling as requestPost with a RequestParams. The caller supplies the URL, no sign is
     * added, and -1 logs out and opens login without calling the listener.
     */
    public static void requestPostx(final Context context,RequestParams params,final NetResponseListener listener) {

        String token = MMKVUtils.getLoginString();
        addPublicParam(context, params);
        Debug.d("ServerNetUtil ", " requestPostx token " + token);
        if (token != null) {
            params.addBodyParameter("token", token);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    if (result.startsWith("{")) {
                        JSONObject json = new JSONObject(result);
                        Debug.d("ServerNetUtil json   ", "<---" + json.toString(1));
                    } else if (result.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(result);
                        Debug.d("ServerNetUtil  json[] ", "<---" + jsonArray.toString(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Debug.d("ServerNetUtil", "<---result " + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                if("200".equals(map.get("code"))) {
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if("-1".equals(map.get("code"))){
                    //注销应用 重新登陆
                    User.logout(context);
                    MMKVUtils.putLogin((String)null);
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    if(loginCallBack != null){
                        loginCallBack.startActivity(context);
                    }
                } else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e("ServerNetUtil", "request error:");
                ex.printStackTrace();
                // The message may be null if the throwable carries none.
                listener.onNoResponseError(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Debug.e("ServerNetUtil", "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //file
    public static void requestPostFilex(final Context context, String code, File file, String name,
                                           Map<String, Object> paramMap, final NetResponseListener listener) {

        // Uploads one file as a multipart part named by the name argument, plus the map's non-File
        // values as body fields. File values inside the map are skipped for the body but still
        // appear in the log. The multipart body is set before the loop, so the map cannot replace
        // it as it does in requestPost.
        String token = MMKVUtils.getLoginString();
        Debug.d("ServerNetUtil ", " requestPostFilex token " + token);
        if(BASE_URL == null){
            BASE_URL = BASE_URL_PRO;
        }
        final String url = BASE_URL + code;
        RequestParams params = new RequestParams(url);
        addPublicParam(context, params);
        if (token != null) {
            params.addBodyParameter("token", token);
        }
        StringBuffer sb = new StringBuffer("request--->");
        sb.append(url).append("?token=").append(token).append("&versionName=").append(CommonTools.getAppVersionName(context));

        List<KeyValue> params1 = new ArrayList<KeyValue>();
        params1.add(new KeyValue(name, file));
        // Any later setRequestBody call on these params would replace this part. The loop below
        // only adds body parameters.
        params.setRequestBody(new MultipartBody(params1, "UTF-8"));
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                Object o = paramMap.get(key);
                // Kept empty on purpose in effect: a File in the map adds nothing to the request.
                // This differs from requestPost, where it would replace the uploaded body.
                if (o instanceof File) {
                } else if (o instanceof String) {
                    params.addBodyParameter(key, (String) o);
                } else {
                    if (o != null) {
                        params.addBodyParameter(key, String.valueOf(o));
                    }
                }
                sb.append("&").append(key).append("=").append(paramMap.get(key));
            }

            Debug.d("ServerNetUtil params ", paramMap.toString());
        }

        params.setMultipart(true);
        // Logged before the sign is appended. When a user is logged in, the signed version is
        // logged again inside the block.
        Debug.d("ServerNetUtilsb",sb.toString());
        if(User.isLogin(context) && User.getUser(context) != null){
            //有用户
            String queryStr = SignUtils.INSTANCE.getQueryStr(paramMap);
            String signStr = SignUtils.INSTANCE.getSign(null,queryStr,User.getUser(context).getStudentId());

            String sign = MD5Utils.md5(signStr);
            Debug.d("ServerNetUtil","signStr "+signStr+" signTodo "+sign);
            sb.append("&sign=").append(sign);
            params.addBodyParameter("sign",sign);
            Debug.d("ServerNetUtilsb",sb.toString());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (paramMap != null)
                    Debug.d("ServerNetUtil params ", paramMap.toString());
                Debug.d("ServerNetUtil", url);

                try {
                    if (result.startsWith("{")) {
                        JSONObject json = new JSONObject(result);
                        Debug.d("ServerNetUtil  json  ", "<---" + json.toString(1));
                    } else if (result.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(result);
                        Debug.d("ServerNetUtil  json[] ", "<---" + jsonArray.toString(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Debug.d("ServerNetUtil", "<---result " + result);
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                // Logs the path code captured from the method argument, not the response's code
                // field.
                Debug.d("ServerNetUtil", "code " +code);
                if("200".equals(map.get("code"))) {
                    listener.onSuccess(map.get("data"));
                    listener.onSuccessResponse(result);
                } else if("-1".equals(map.get("code"))){//未登录
                    //注销应用 重新登陆
                    User.logout(context);
                    MMKVUtils.putLogin((String)null);
                    EventBusUtil.post(new NotificationEvent("type_logout", null));
                    if(loginCallBack != null){
                        loginCallBack.startActivity(context);
                    }
                    listener.onError("未登录");
                }else if("-2".equals(map.get("code"))){
                    listener.onDialogError(map.get("msg"));
                }else if("-3".equals(map.get("code"))){
                    listener.onOtherError(map.get("msg"));
                }
                else {
                    listener.onError(map.get("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Debug.e("ServerNetUtil", "request error:");
                ex.printStackTrace();
                listener.onNoResponseError("");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only logs. The listener gets no callback.
                Debug.e("ServerNetUtil", "request cancelled");
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * One interceptor at Level.BODY is shared by all requestNet clients. Full request and response
     * bodies, including the token in the URL, go to CustomLoggingInterceptor.
     */
    private static HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new CustomLoggingInterceptor())
            .setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * 发送json
     */
    public static void requestNet(final Context context,String code, JSONObject jsonObject, okhttp3.Callback callback) {
        // Posts jsonObject as a JSON body with OkHttp and hands the raw result to the caller's
        // okhttp3.Callback, which OkHttp runs off the calling thread. No public fields are added
        // and no code routing happens here. jsonObject must not be null, because toString is
        // called on it.
        String token = MMKVUtils.getLoginString();
        if(BASE_URL == null){
            BASE_URL = BASE_URL_PRO;
        }
        // The content type tells the server to read the body as UTF-8 JSON rather than form
        // fields.
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String url = BASE_URL + code;
        // Each call builds its own client with the shared interceptor. Settings added to one
        // call's builder do not carry over to another.
        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(logInterceptor).build();
        // Starts empty so that, when no user is logged in, the isEmpty check below picks the URL
        // without a sign.
        String sign = "";
        if(User.isLogin(context) && User.getUser(context) != null){
            //有用户
            String signStr = SignUtils.INSTANCE.getSign(null,jsonObject.toString(),User.getUser(context).getStudentId());

            sign = MD5Utils.md5(signStr);
            Debug.d("ServerNetUtil","signStr "+signStr+" signTodo "+sign);
        }
        // The body uses the same jsonObject.toString() text that was signed, so the signed string
        // and the sent bytes match.
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        // The token goes in the query string in both branches. The sign is appended only when a
        // logged-in user produced one, for example BASE_URL + code + "?token=abc&sign=" followed
        // by the digest.
        if(TextUtils.isEmpty(sign)){
            Call call = client.newCall(new Request.Builder().url(url+"?token="+token).post(body).build());
            Debug.d("ServerNetUtil ", " requestPost url " + url+"?token="+token);
            call.enqueue(callback);
        }else {
            Call call = client.newCall(new Request.Builder().url(url+"?token="+token+"&sign="+sign).post(body).build());
            Debug.d("ServerNetUtil ", " requestPost url " + url+"?token="+token);
            call.enqueue(callback);
        }

    }

    /**
     * Mutable and public, so any caller can switch the root for all later requests. Every
     * path-code builder concatenates it directly with the code, so it must end with "/" for a code
     * written without a leading slash.
     */
    public static String BASE_URL =  ServerNetUtil.BASE_URL_PRO;
    /**
     * The default root, used at class load and restored whenever a builder finds BASE_URL null.
     */
    public static final String BASE_URL_PRO = "https://m1.app-host.example/";
    /**
     * Alternative roots that a caller can assign to BASE_URL. The builders never pick them on
     * their own.
     */
    public static final String BASE_URL_TEST = "http://test.app-host.example/";
    public static final String BASE_URL_PRO_TEST = "https://m1-test.app-host.example/";

    /**
     * Another root available for assignment. No builder here switches to it by itself.
     */
    public static final String BASE_URL_READ_ONLY = "http://lms.app-host.example/";

    /**
     * Passed as the connect timeout by addPublicParam. It therefore applies to requests built
     * through that method, but not to requestFileProgress or requestNet.
     */
    public static final int NET_OUT_TIME = 8000;

    /**
     * Null until some other code assigns it. It is read only when a response carries code -1, and
     * in that case it is called with the request's context to open login.
     */
    public static LoginCallBack loginCallBack;


}
