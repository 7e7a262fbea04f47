/*
 * Cordova plugin that lets the web page drive native screens and share app state. execute matches
 * the action name and passes the first argument, a JSON string, to a helper that parses it into a
 * string map and branches on its "page" or "cmd" key. The helpers open native activities, store or
 * read the login token in the default SharedPreferences, close the Cordova web view, or post
 * NotificationEvents on the event bus for other screens. Each handled action answers the page
 * through the callback context, and getParam returns its answer as a string.
 */
package com.galnevex.studyplatform.cordovaPlugin;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galnevex.studyplatform.Common.Constant;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.test.TestRemarkActvity;
import com.galnevex.studyplatform.enums.EnvEnum;
import com.galnevex.studyplatform.model.User;
import com.galnevex.studyplatform.modelx.ShareModel;
import com.galnevex.studyplatform.present.PushPresent;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import io.cordova.hellocordova.MyCordovaActivity;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class NativePage extends CordovaPlugin {
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Argument 0 is read before any action is matched, so every call must pass at least one
        // argument, or getString throws JSONException before any branch runs.
        Log.e("plugin", action + args.getString(0));
        // The showPage, showWeb, showLive and showVideo branches answer "succ" as soon as the
        // native call returns, and return true to mark the action as handled.
        if ("showPage".equals(action)) {
            String json = args.getString(0);
            showPage(json);
            callbackContext.success("succ");
            return true;
        } else if ("showWeb".equals(action)) {
            String json = args.getString(0);
            showWeb(args.getString(0));
            callbackContext.success("succ");
            return true;
        } else if ("showLive".equals(action)) {
            String param = args.getString(0);
            // showLive and showVideo pass the raw argument straight to WebViewActivity as the page
            // address with no title, while showWeb parses JSON first.
            WebViewActivity.startWeb(cordova.getActivity(), param, null);
            callbackContext.success("succ");
            return true;
        } else if ("showVideo".equals(action)) {
            String json = args.getString(0);
            WebViewActivity.startWeb(cordova.getActivity(), json, null);
            callbackContext.success("succ");
            return true;
        } else if ("setParam".equals(action)) {
            // A non-null string from setParam is sent back as the error message; null means
            // success.
            String retStr = setParam((String) args.get(0));
            if (retStr == null) {
                callbackContext.success("succ");
            } else {
                callbackContext.error(retStr);
            }
            return true;
        } else if ("getParam".equals(action)) {
            String retStr = getParam((String) args.get(0));
            // The command's answer goes back as the success payload, for example "72,3.0" for
            // statusHeight.
            callbackContext.success(retStr);
            return true;
        }
        // Actions not matched above are handed to the CordovaPlugin base implementation.
        return super.execute(action, args, callbackContext);
    }

    /**
     * Branches on the "page" key. "login" opens LoginActivity and then closes the Cordova web
     * view, "testRemark" passes testId and testName through, and "saveTestResult" only posts an
     * event for subscribers; other values do nothing.
     */
    private void showPage(String jsonStr) {
        Map<String, String> paramMap = JsonUtil.parseJsonObject(jsonStr);
        String method = paramMap.get("page");
        if ("feedback".equals(method)) {

        } else if ("login".equals(method)) {
            LoginActivity.start(webView.getContext());
            MyCordovaActivity.closeWebView();
        } else if ("testRemark".equals(method)) {
            String testId = paramMap.get("testId");
            String testName = paramMap.get("testName");
            TestRemarkActvity.start(webView.getContext(), testId, testName);
        } else if ("saveTestResult".equals(method)) {
            EventBusUtil.post(new NotificationEvent("saveTestResult", null));
        }
    }


    /**
     * Only the "iFrame" command opens a page, using the webpageUrl and title entries; other
     * commands are ignored, and every path returns null.
     */
    private String showWeb(String jsonParam) {
        Map<String, String> paramMap = JsonUtil.parseJsonObject(jsonParam);
        String cmd = paramMap.get("cmd");
        if ("iFrame".equals(cmd)) {
            String url = paramMap.get("webpageUrl");
            String title = paramMap.get("title");
            WebViewActivity.startWeb(cordova.getActivity(), url, title);
        }
        return null;
    }

    /**
     * Each branch falls through to return null, which execute turns into a success reply.
     */
    private String setParam(String jsonParam) {
        Map<String, String> paramMap = JsonUtil.parseJsonObject(jsonParam);
        String cmd = paramMap.get("cmd");
        if ("login".equals(cmd)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(webView.getContext());
            // commit writes the token synchronously, so it is stored before the push update, the
            // web view close and the login event below run.
            sp.edit().putString(Constant.SP_LOGIN_TOKEN, paramMap.get("token")).commit();
            PushPresent pushPresent = new PushPresent(webView.getContext());
            // Sends the device token saved under "deviceToken", or null if none was saved, to the
            // push helper.
            pushPresent.updatePushToken(sp.getString("deviceToken", null));
            MyCordovaActivity.closeWebView();
            EventBusUtil.post(new NotificationEvent("type_login", null));
        } else if ("share".equals(cmd)) {
            // The same JSON is parsed a second time into a ShareModel for title, content, image
            // and link, while the flat map supplies the type.
            ShareModel shareModel = JsonUtil.getObjFromJsonStr(jsonParam, ShareModel.class);
            ShareActivity.Param param = new ShareActivity.Param(shareModel.getTitle(), shareModel.getContent(), shareModel.getImg(), shareModel.getWebpageUrl());
            String type = paramMap.get("type");
            // test_share only logs an analytics event; test_recommend also logs one and gives
            // ShareActivity a success event key.
            if ("test_share".equals(type)) {
                UmengUtil.event(webView.getContext(), "Psytest_result_share");
            } else if ("test_recommend".equals(type)) {
                UmengUtil.event(webView.getContext(), "Psytest_result_invite");
                param.shareSuccEventKey = "Psytest_result_invite_success";
            }
            ShareActivity.startActivity(webView.getContext(), param);
        } else if ("close".equals(cmd)) {
            MyCordovaActivity.closeWebView();
            EventBusUtil.post(new NotificationEvent("type_close_test_result_activity", null));
        } else if ("logout".equals(cmd)) {
            // Clears the user before broadcasting type_logout, then closes the web view and opens
            // the login screen.
            User.logout(webView.getContext());
            EventBusUtil.post(new NotificationEvent("type_logout", null));
            MyCordovaActivity.closeWebView();
            //打开登陆界面
            LoginActivity.start(webView.getContext());
        } else if ("refresh_user".equals(cmd)) {
            EventBusUtil.post(new NotificationEvent("type_refresh_user_info", null));
        }
        return null;
    }

    /**
     * Every answer is a string: "true" or "false" for isLogin and isTest, the stored token (null
     * if none) for token, and "param" for any unrecognised command.
     */
    private String getParam(String jsonParam) {
        Map<String, String> paramMap = JsonUtil.parseJsonObject(jsonParam);
        String cmd = paramMap.get("cmd");
        String retStr;
        if ("isLogin".equals(cmd)) {
            retStr = User.isLogin(webView.getContext()) + "";
        } else if ("token".equals(cmd)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(webView.getContext());
            retStr = sp.getString(Constant.SP_LOGIN_TOKEN, null);
        } else if ("statusHeight".equals(cmd)) {
            int statusHeight = ScreenUtil.getStatusHeight(webView.getContext());
            float scale = webView.getContext().getResources().getDisplayMetrics().density;
            // Joins the status bar height and the display density with a comma, e.g. height 72 and
            // density 3.0 give "72,3.0".
            retStr = statusHeight + "" + "," + scale;
        } else if ("isApp".equals(cmd)) {
            retStr = "true";
        } else if ("isTest".equals(cmd)) {
            retStr = BaseApplication.appEnv == EnvEnum.PRODUCT.getValue()?"true":"false";
        } else {
            retStr = "param";
        }
        return retStr;
    }
}
