/*
 * Phone-number login by SMS code, plus the area-code dictionary for choosing a country code.
 * smsSend asks for a code, and login submits the phone and code. On success login stores the
 * returned token as the active login in MMKV, refreshes the push token, posts the login event and
 * passes the user and register states to the fragment. It also tags the log session with the
 * student id. The held BaseActivity is used for requests and to close its wait dialog when sending
 * the SMS fails with a dialog error.
 */
package com.galnevex.studyplatform.present;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.syinterface.ILoginPhoneFragment;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginPhonePresent {
    private BaseActivity context;
    private ILoginPhoneFragment iLoginPhoneFragment;

    public LoginPhonePresent(BaseActivity context, ILoginPhoneFragment iLoginPhoneFragment) {
        this.context = context;
        this.iLoginPhoneFragment = iLoginPhoneFragment;
    }

    public void smsSend(String phone,String areaCode) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("nationCode",areaCode);
        ServerNetUtil.requestPost(context,"app/common/sms_send",map,new NetResponseListener(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                iLoginPhoneFragment.onSmsSend();
            }

            // super is not called here: the fragment gets the message and the wait dialog is
            // closed directly.
            @Override
            public void onDialogError(String result) {
                iLoginPhoneFragment.onDialogError(result);
                context.closeWaitDialog();
            }
        });
    }

    public void login(String phone,String captcha) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",captcha);
        ServerNetUtil.requestPost(context, "app/login_phone", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The reply is read as a flat string map; token, userState, registerState and
                // studentId come from it, and a missing key gives null.
                Map<String,String> data = JsonUtil.parseJsonObject(result);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Unlike the username login, the token goes straight into the MMKV login rather
                // than the login_token_cache preference, so the user is logged in at once.
                MMKVUtils.putLogin(data.get("token"));

                //更新推送用户的token
                new PushPresent(context).updatePushToken(prefs.getString("deviceToken",null));
                // The login event is posted before the fragment's onLogin is called.
                EventBusUtil.post(new NotificationEvent("type_login", null));
                iLoginPhoneFragment.onLogin(data.get("userState"),data.get("registerState"));
                LogUtils.INSTANCE.setToken(prefs.getString("deviceToken",null));
                // studentId is applied only when it is present and non-empty; the log session's
                // user is updated only when both the session and its user exist.
                if (data.containsKey("studentId") && !TextUtils.isEmpty(data.get("studentId"))) {
                    MMKVUtils.putString("userId",data.get("studentId"));
                    LogUtils.INSTANCE.setUserId(data.get("studentId"));
                    if(LogUtils.INSTANCE.getSession()!=null&&LogUtils.INSTANCE.getSession().getUser()!=null){
                        LogUtils.INSTANCE.getSession().getUser().setUser_id(data.get("studentId"));
                    }
                }
            }
        });
    }

    /**
     * type chooses which dictionary the server returns; the reply is parsed as AreaCodeBean items
     * for the fragment.
     */
    public void getArearCode(String type) {
        Map<String,String> param = new HashMap<String,String>();
        param.put("type",type);
        ServerNetUtil.request(context, "app/dic", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                List<AreaCodeBean> areaCodeBeans=JsonUtil.getListObjFromJsonStr(result, AreaCodeBean.class);
                iLoginPhoneFragment.onAreaCodeSuccess(areaCodeBeans);
            }
        });
    }

    public void loginPhone(String s) {
    }
}
