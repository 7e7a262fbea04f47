/*
 * Binds a phone number to an account that logged in by username, in three steps: check that the
 * number is free, send an SMS code, then submit the code. verifyPhone moves on to smsSend only
 * when the server answers "0". smsSend and bind both send the token that
 * LoginUserNamePresent.login cached in default SharedPreferences under login_token_cache. After a
 * successful bind the presenter completes the login through LoginUserNamePresent.doLogin and
 * finishes the held Activity.
 */
package com.galnevex.studyplatform.present;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnevex.studyplatform.syinterface.ILoginBindPhoneActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class LoginBindPhonePresent {
    private Activity context;
    private ILoginBindPhoneActivity iLoginBindPhoneActivity;

    public LoginBindPhonePresent(Activity context, ILoginBindPhoneActivity iLoginBindPhoneActivity) {
        this.context = context;
        this.iLoginBindPhoneActivity = iLoginBindPhoneActivity;
    }

    public void verifyPhone(String phone) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        ServerNetUtil.request(context,"app/verify_phone",map,new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any result other than the string "0" shows the "number already exists" error,
                // and no code is sent.
                if(result.equals("0")){
                    // verifyPhone has no area code to give, so nationCode goes out as an empty
                    // string.
                    smsSend(phone,"");
                }else{
                    CommonTools.alertError(context,"当前手机号已存在");
                }
            }
        });
    }

    public void smsSend(String phone,String areaCode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        // The token comes from the username login's cache; if nothing was cached, getString
        // returns null and that null goes into the map.
        map.put("token",prefs.getString("login_token_cache",null));
        map.put("nationCode",areaCode);
        ServerNetUtil.requestPost(context,"app/common/sms_send",map,new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                iLoginBindPhoneActivity.onSmsSend();
            }
        });
    }

    public void bind(String phone, String code) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",code);
        map.put("token",prefs.getString("login_token_cache",null));
        ServerNetUtil.requestPost(context,"app/user/phone_bind",map,new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // First a success alert, then doLogin turns the cached token into the active login
                // and posts the login event, then the activity is closed.
                CommonTools.alertSucc(context,"绑定成功");
                LoginUserNamePresent.doLogin(context);
                context.finish();
            }
        });
    }
}
