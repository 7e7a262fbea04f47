/*
 * Runs a captcha-protected login against a web API using xUtils asynchronous HTTP calls.
 * getSessionId fetches a session id and then calls getVerifyImage, which downloads the captcha for
 * that session and hands it to the ILoginActivity. login then posts the credentials and the
 * captcha code under the same session header. On success it saves the user, stores the returned
 * token in the default shared preferences and posts a "login" event on the event bus; on failure
 * it shows the error and fetches a fresh captcha. sessionId is the state shared by all three
 * requests, so getSessionId has to finish before the others can send a session id.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnevex.studyplatform.Common.Constant;
import com.galnevex.studyplatform.activity.LoginActivity;
import com.galnevex.studyplatform.model.User;
import com.galnevex.studyplatform.syinterface.ILoginActivity;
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

public class LoginPresent extends BaseObject {

    /**
     * The same LoginActivity as context, used through its interface to receive the captcha image.
     */
    private ILoginActivity activity;
    /**
     * Set only in getSessionId's success callback, and read as the ssid header by login and
     * getVerifyImage.
     */
    private String sessionId;
    private Context context;
    private SharedPreferences sharedPreferences;

    public LoginPresent(LoginActivity activity){
        this.context = activity;
        this.activity = activity;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public void login(final Context context, final String name, final String pwd, String verifyCode){
        RequestParams params = new RequestParams("http://lms.example/api/public/user/login/front");
        // 20 * 1000 gives a 20,000 ms connect timeout.
        params.setConnectTimeout(20*1000);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // Links the submitted captcha code to the session the image was issued for.
        params.addHeader("ssid", sessionId);
        params.addBodyParameter("user_name", name);
        params.addBodyParameter("password", pwd);
        params.addBodyParameter("code", verifyCode);
        Debug.d(TAG, "request-->api/public/user/login/front");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.d(TAG, "<--login result received");
                Map<String, String> map = JsonUtil.parseJsonObject(result);
                String status = map.get("status");
                // Boolean.valueOf returns true only for the text "true" in any letter case, so a
                // missing status or any other value takes the failure branch.
                if(Boolean.valueOf(status)){
                    User u = new User();
                    u.setUsername(name);
                    u.setInitialPassword(pwd);
                    // Saved with the context passed into login, not the field.
                    u.save(context);
                    sharedPreferences
                            .edit()
                            .putString(Constant.SP_LOGIN_TOKEN, map.get("token"))
                            .commit();
                    // Subscribers listening for "login" receive true as the payload.
                    NotificationEvent event = new NotificationEvent("login", new Boolean(true));
                    EventBusUtil.post(event);
                }else{
                    String error_info = map.get("error_info");
                    CommonTools.alert(context, "登录失败:" + error_info, 2);
                    // Loads a new image for the next attempt, still under the current session id.
                    getVerifyImage();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, and the user gets no alert.
                Debug.d(TAG, "login error");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Debug.d(TAG, "login onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取会话id，然后刷新验证码图片
     */
    public void getSessionId() {
        RequestParams params = new RequestParams("http://lms.example/api/public/captcha/ssid");
        params.setConnectTimeout(20*1000);
        Debug.d(TAG, "start getSessionId");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try{
                    Debug.d(TAG, "<-- getSessionId:"+result);
                    Map<String, String> map = JsonUtil.parseJsonObject(result);
                    // Stays null if the response has no ssid key.
                    sessionId = map.get("ssid");
                    // Called here so that the image request carries the session id just received.
                    getVerifyImage();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getVerifyImage(){
        // Uses a fixed path, so each download replaces the previous image.
        String filePath = context.getExternalCacheDir().getAbsolutePath() + "/temp/temp.jpg";
        File f = new File(filePath);
        // Marks the file for deletion when the VM exits; it does not remove an existing file now.
        f.deleteOnExit();
        RequestParams params = new RequestParams("http://lms.example/api/public/captcha");
        params.setHeader("ssid", sessionId);
        // Writes the response body to the path, which is why the callback receives a File.
        params.setSaveFilePath(filePath);
        Debug.d(TAG, "start getVerifyImage");
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Debug.d(TAG, "verify image succ");
                // Passes the downloaded file to the activity to display.
                activity.setVerifyImage(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
