/*
 * Username and password login in two stages. login posts the credentials and caches the returned
 * token in default SharedPreferences under login_token_cache, without making it the active login.
 * The view then decides the next step from validPhone and registerState. The static doLogin later
 * copies that cached token into the MMKV login, posts the login event, refreshes the push token
 * and tags the log session; the phone-binding flow calls it once a bind succeeds.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galnevex.studyplatform.syinterface.ILoginUserName;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginUserNamePresent {
   private Context context;
   private ILoginUserName iLoginUserName;
    public LoginUserNamePresent(Context context, ILoginUserName iLoginUserName) {
        this.context = context;
        this.iLoginUserName=iLoginUserName;
    }

    public void login(String phone, String password) {
        Map<String,String> map = new HashMap<>();

        map.put("userName",phone);
        map.put("password",password);
        ServerNetUtil.requestPost(context, "app/login_user", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Map<String,String> data = JsonUtil.parseJsonObject(result);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // commit() writes synchronously, so the token is already stored before onLogin
                // lets the view go on to binding, which reads it back.
                prefs.edit().putString("login_token_cache",data.get("token")).commit();
                // The student id goes into MMKV under userId and into LogUtils here already, even
                // though the login is not yet active.
                if (data.containsKey("studentId") && !TextUtils.isEmpty(data.get("studentId"))) {
                    MMKVUtils.putString("userId", data.get("studentId"));
                    LogUtils.INSTANCE.setUserId(data.get("studentId"));
                    if(LogUtils.INSTANCE.getSession()!=null&&LogUtils.INSTANCE.getSession().getUser()!=null){
                        LogUtils.INSTANCE.getSession().getUser().setUser_id(data.get("studentId"));
                    }
                }
                // validPhone and registerState are passed as raw strings and are null if the
                // server left them out.
                iLoginUserName.onLogin(data.get("validPhone"),data.get("registerState"));

            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // After the base handling runs, the view gets onError with no details.
                iLoginUserName.onError();
            }
        });
    }

    /**
     * Needs login_token_cache to have been written by login; if it is absent, null is what gets
     * passed to putLogin.
     */
    public static void doLogin(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        MMKVUtils.putLogin(prefs.getString("login_token_cache",null));
        EventBusUtil.post(new NotificationEvent("type_login", null));
        //更新推送用户的token
        new PushPresent(context).updatePushToken(prefs.getString("deviceToken",null));
        LogUtils.INSTANCE.setToken(prefs.getString("deviceToken",null));
        // The log user id comes from the stored User's studentId, not from a server reply; this
        // step is skipped when no User is stored.
        User user = User.getUser(context);
        if (user != null) {
            LogUtils.INSTANCE.setUserId(user.getStudentId());
            if(LogUtils.INSTANCE.getSession()!=null&&LogUtils.INSTANCE.getSession().getUser()!=null){
                LogUtils.INSTANCE.getSession().getUser().setUser_id(user.getStudentId());
            }
        }
    }
}
