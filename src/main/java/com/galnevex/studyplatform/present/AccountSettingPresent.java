/*
 * Presenter behind the account settings screen: it reloads and caches the user profile, destroys
 * the account, logs out, and binds or unbinds WeChat. Binding runs in two steps. loginWX checks
 * that WeChat is installed and starts third-party auth through WxLoginUtils, and its success
 * callback calls loginWeiXin. loginWeiXin posts the unionid cached in default shared preferences,
 * and fetchUserInfo is the method here that writes that cached value. The WxLoginUtils instance is
 * kept in a field so unBindWeiXin can reuse it, or create one when loginWX never ran.
 */
package com.galnevex.studyplatform.present;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galnevex.studyplatform.syinterface.IAccountSettingView;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.WxLoginUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountSettingPresent {
    private Context context;
    private IAccountSettingView view;
    /**
     * Created lazily by loginWX or unBindWeiXin; it stays null until one of them needs it.
     */
    private WxLoginUtils mWxLoginUtils = null;
    public AccountSettingPresent(Context context, IAccountSettingView view){
        this.context = context;
        this.view = view;
    }

    public void fetchUserInfo(){
        ServerNetUtil.request(context, "app/user/info", new NetResponseListener(context) {

            @Override
            public void onSuccess(String jsonObject) {
                User user = JsonUtil.getObjFromJsonStr(jsonObject, User.class);
                user.save(context);
                MMKVUtils.putString("userId",user.getStudentId());
                // Both checks are needed because either the session or its user may be absent;
                // only then is the logging user id replaced with the student id.
                if (LogUtils.INSTANCE.getSession() != null && LogUtils.INSTANCE.getSession().getUser() != null) {
                    LogUtils.INSTANCE.getSession().getUser().setUser_id(user.getStudentId());
                }
                // Only a non-empty unionid is written, so an earlier cached value survives when
                // the profile has none. commit writes synchronously, before refreshUser runs.
                if (!TextUtils.isEmpty(user.getUnionid())){
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("login_weixin_unionid", user.getUnionid()).commit();//存入微信id
                }
                view.refreshUser();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public void destoryUser() {
        // Sends null params. Success reaches the view through onDestoryUser; failure gets no view
        // callback here.
        ServerNetUtil.request(context, "app/user/destroy", null, new NetResponseListener(context) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                view.onDestoryUser();
            }
        });
    }

    public void logout() {
        // The empty listener adds no behaviour, so the caller is never told when logout finishes.
        ServerNetUtil.requestPostx(context, "app/login_out", null, new NetResponseListener(context) {
        });
    }
    public void loginWX(Context mContext){
        UMShareAPI umShareAPI = UMShareAPI.get(mContext);
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        if (!umShareAPI.isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.setToast("请安装微信");
            return;
        }
        mWxLoginUtils = new WxLoginUtils();
        WxLoginUtils.WeiXinAuth weiXinAuth =new WxLoginUtils.WeiXinAuth() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String unionid, String token) {
                if(TextUtils.isEmpty(unionid)||TextUtils.isEmpty(token)){
                    ToastUtils.setToast("微信登录失败");
                }
                // The callback's unionid and token are not passed on, because loginWeiXin reads
                // the unionid from preferences instead.
                loginWeiXin();

            }
            @Override
            public void onCancel() {

            }
            @Override
            public void onError(String errorMessage) {

            }

        };
        mWxLoginUtils.setWeiXinAuth(weiXinAuth);
        mWxLoginUtils.loginByThree((Activity) mContext, SHARE_MEDIA.WEIXIN);
    }
    public void loginWeiXin() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, Object> model = new HashMap<String, Object>();
        // This falls back to null when no unionid was stored, so the request then carries a null
        // unionid value.
        model.put("unionid", sp.getString("login_weixin_unionid", null));

            // Success calls onWeiXinBindSuccess and error calls onWeiXinFail, each after the base
            // listener's handling.
            ServerNetUtil.requestPost(context, "app/user/wx_bind", model, new NetResponseListener(context) {
                @Override
                public void onSuccess(String jsonObject) {
                    super.onSuccess(jsonObject);
                    view.onWeiXinBindSuccess();
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    view.onWeiXinFail();
                }
            });
        }


    public void unBindWeiXin() {
            Map<String, Object> model = new HashMap<String, Object>();
            // Sends the cached login token, or an empty string when none is stored.
            model.put("token", PreferenceManager.getDefaultSharedPreferences(context).getString("login_token_cache", ""));
            ServerNetUtil.requestPost(context, "app/user/wx_un_bind", model, new NetResponseListener(context) {
                @Override
                public void onSuccess(String jsonObject) {
                    super.onSuccess(jsonObject);
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    view.onWeiXinUnBindSuccess("success");
                    // loginWX may not have run in this presenter's lifetime, so a fresh
                    // WxLoginUtils is made before removing the WeChat authorization. The cast
                    // requires context to be an Activity.
                    if (mWxLoginUtils == null) {
                        mWxLoginUtils = new WxLoginUtils();
                    }
                    mWxLoginUtils.delete((Activity) context, SHARE_MEDIA.WEIXIN);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    // The server message is passed through so the view can show why unbinding
                    // failed.
                    view.onWeiXinUnBindFail(msg);
                }
            });
        }
}
