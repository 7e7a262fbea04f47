/*
 * Exposes native app actions to JavaScript in a web view through dsbridge, so page scripts can
 * open native screens, push session changes and read app state. Each public bridge method unpacks
 * the script's argument and hands a JSON string to a private handler. That handler parses it into
 * a string map and branches on its "cmd" or "page" value. Results return either as a synchronous
 * string or through a CompletionHandler. Cross-screen effects such as login, logout and closing
 * result pages are sent as NotificationEvent posts on the event bus.
 */
package com.galnevex.studyplatform.cordovaPlugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;

import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.test.TestRemarkActvity;
import com.galnevex.studyplatform.enums.EnvEnum;
import com.galnevex.studyplatform.modelx.ShareModel;
import com.galnevex.studyplatform.present.PushPresent;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import io.cordova.hellocordova.MyCordovaActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    /**
     * Used for every activity launch, preference read and resource lookup, so it must stay valid
     * for as long as the bridge is attached.
     */
    private final Context context;

    public JsApi(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public String showPage(Object jsonObject) {
        // The argument is cast straight to String, unlike the sibling methods that take a
        // JSONObject, and any cast failure is not caught here.
        showPageRaw((String) jsonObject);
        return "succ";
    }

    @JavascriptInterface
    public String showWeb(Object jsonObject) {
        try {
            // Only the extracted string goes to showWebRaw, which parses it again as JSON; a
            // missing key is printed as a stack trace and the script still receives "succ".
            showWebRaw(((JSONObject) jsonObject).getString(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "succ";
    }

    @JavascriptInterface
    public String showLive(Object jsonObject) {
        try {
            // Opens the URL in the generic web view with no title, the same handling as showVideo.
            String webpageUrl = ((JSONObject) jsonObject).getString("");
            WebViewActivity.startWeb(context, webpageUrl, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "succ";
    }

    @JavascriptInterface
    public String showVideo(Object jsonObject) {
        try {
            String webpageUrl = ((JSONObject) jsonObject).getString("");
            WebViewActivity.startWeb(context, webpageUrl, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "succ";
    }


    @JavascriptInterface
    public void setParam(Object param, CompletionHandler<String> handler) {
        String ret = setParamRaw((String) param);
        if (ret != null) {
            handler.complete(ret);
        }
        handler.complete("succ");
    }

    @JavascriptInterface
    public String getParam(Object jsonObject) {
        // Returned unchanged when the key lookup throws, so the script receives "succ" rather than
        // an error.
        String ret = "succ";
        try {
            ret = getParamRaw(((JSONObject) jsonObject).getString(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }


    private String setParamRaw(String msg) {
        Map<String, String> param = JsonUtil.parseJsonObject(msg);
        String op = param.get("cmd");
        if ("login".equals(op)) {
            // On login the token is stored first, then the device push token is read from default
            // preferences (null if none was saved) and sent on. After that the web view closes and
            // listeners are told of the login.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String token = param.get("token");
            MMKVUtils.putLogin(token);
            PushPresent push = new PushPresent(context);
            String deviceToken = preferences.getString("deviceToken", null);
            push.updatePushToken(deviceToken);
            MyCordovaActivity.closeWebView();
            EventBusUtil.post(new NotificationEvent("type_login", null));
        } else if ("share".equals(op)) {
            // The same message is parsed a second time into a typed model for the share fields,
            // while "type" is still read from the string map.
            ShareModel resultModel = JsonUtil.getObjFromJsonStr(msg, ShareModel.class);
            ShareActivity.Param share_param = new ShareActivity.Param(resultModel.getTitle(), resultModel.getContent(),
                    resultModel.getImg(), resultModel.getWebpageUrl());
            String type = param.get("type");
            if ("test_share".equals(type)) {
                UmengUtil.event(context, "Psytest_result_share");
            } else if ("test_recommend".equals(type)) {
                UmengUtil.event(context, "Psytest_result_invite");
                // Only the recommend flow sets a success event key, so only that share reports a
                // completed share.
                share_param.shareSuccEventKey = "Psytest_result_invite_success";
            }
            ShareActivity.startActivity(context, share_param);
        } else if ("close".equals(op)) {
            // 重新测试或者关闭测试结果页面
            MyCordovaActivity.closeWebView();
            EventBusUtil.post(new NotificationEvent("type_close_test_result_activity", null));
        } else if ("logout".equals(op)) {
            // Local user state is cleared before the event is posted, so listeners that refresh on
            // logout already see the logged-out state.
            User.logout(context);
            EventBusUtil.post(new NotificationEvent("type_logout", null));
            MyCordovaActivity.closeWebView();
            LoginActivity.start(context);
        } else if ("refresh_user".equals(op)) {
            EventBusUtil.post(new NotificationEvent("type_refresh_user_info", null));
        }
        // Every branch, including an unknown cmd, ends here with null.
        return null;
    }

    private String getParamRaw(String msg) {
        Map<String, String> param = JsonUtil.parseJsonObject(msg);
        String op = param.get("cmd");
        if ("isLogin".equals(op)) {
            return String.valueOf(User.isLogin(context));
        } else if ("token".equals(op)) {
            return MMKVUtils.getLoginString();
        } else if ("statusHeight".equals(op)) {
            int statusHeight = ScreenUtil.getStatusHeight(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Packs both values into one string; a status height of 72 at density 3.0 returns
            // "72,3.0" for the page to split.
            return statusHeight + "," + density;
        } else if ("isApp".equals(op)) {
            return "true";
        } else if ("isTest".equals(op)) {
            return BaseApplication.appEnv == EnvEnum.PRODUCT.getValue() ? "true" : "false";
        }
        // Any unrecognised cmd falls through to this fixed "param" reply.
        return "param";
    }

    private String showWebRaw(String msg) {
        Map<String, String> param = JsonUtil.parseJsonObject(msg);
        String op = param.get("cmd");
        // Only the "iFrame" command opens a page; any other cmd is ignored.
        if ("iFrame".equals(op)) {
            String url = param.get("webpageUrl");
            String title = param.get("title");
            WebViewActivity.startWeb(context, url, title);
        }
        return null;
    }

    private void showPageRaw(String msg) {
        Map<String, String> param = JsonUtil.parseJsonObject(msg);
        String page = param.get("page");
        // The feedback branch has no action yet, so the request is accepted silently.
        if ("feedback".equals(page)) {
            // 意见反馈
        } else if ("login".equals(page)) {
            // The login screen is started before the web view is closed.
            LoginActivity.start(context);
            MyCordovaActivity.closeWebView();
        } else if ("testRemark".equals(page)) {
            // 评语
            String testId = param.get("testId");
            String testName = param.get("testName");
            TestRemarkActvity.start(context, testId, testName);
        } else if ("saveTestResult".equals(page)) {
            // 测试过程中保存测试结果
            EventBusUtil.post(new NotificationEvent("saveTestResult", null));
        }
    }

    /*------------以下需要同步HTML的--------------*/

    @JavascriptInterface
    public void getToken(Object param, CompletionHandler<String> handler) {
        // The token is inserted into the JSON text as is; a null token would be concatenated as
        // the text null.
        String token = MMKVUtils.getLoginString();
        // token报文
        handler.complete("{\"token\":\"" + token + "\"}");
    }

    @JavascriptInterface
    public void testNoArgAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete("testNoArgAsyn   called [ asyn call]");
    }

    public String testNever(Object jsonObject) throws JSONException {
        return ((JSONObject) jsonObject).getString("msg") + "[ never call]";
    }

    @JavascriptInterface
    public void callProgress(Object msg, final CompletionHandler<Integer> handler) {
        // The counter starts at 10 and drops by one on each roughly one-second tick. So the script
        // receives progress 10, 9, 8 and so on, and after about 11 seconds onFinish completes the
        // call with 0.
        final CountDownTimer timer = new CountDownTimer(11000, 1000) {
            int i = 10;

            @Override
            public void onTick(long millisUntilFinished) {
                handler.setProgressData(i--);
            }

            @Override
            public void onFinish() {
                handler.complete(0);
            }
        };

        timer.start();
    }

    @JavascriptInterface
    public String testNoArgSyn(Object msg) throws JSONException {
        return "testNoArgSyn called [ syn call]";
    }

}
