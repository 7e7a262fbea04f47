/*
 * Fetches the profile and unread counts, uploads an avatar, signs in with a WeChat token, reads a
 * call signature and sets a service state, reporting to IUserFragment. Unread totals are not
 * returned but written to MMKV under two keys, one from the server and one from the IM SDK, and
 * only the server count triggers onRefreshUnreadMesg. Login and profile fetch both mirror the
 * student id into MMKV and the logging session. msgDetails chains into getUnreadmessage, so a
 * successful details request refreshes the server count.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.syinterface.IUserFragment;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserFragmentPresent {
    private final Context context;
    private IUserFragment fragment;

    public UserFragmentPresent(Context context, IUserFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void fetchUserInfo() {
        // This listener's onSuccess and onError do not call the base handlers, so a failed fetch
        // ends with no callback at all.
        ServerNetUtil.request(context, "app/user/info", new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String jsonResponse) {
                User user = JsonUtil.getObjFromJsonStr(jsonResponse, User.class);
                // The unionid is written only when non-empty, so an empty value never overwrites
                // one saved by an earlier login.
                if (!TextUtils.isEmpty(user.getUnionid())) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString("login_weixin_unionid", user.getUnionid()).commit();
                }
                user.save(context);
                MMKVUtils.putString("userId", user.getStudentId());
                if (LogUtils.INSTANCE.getSession()!=null&&LogUtils.INSTANCE.getSession().getUser()!=null){
                    LogUtils.INSTANCE.getSession().getUser().setUser_id(user.getStudentId());
                }
                fragment.refreshUser(user);
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    public void fetchUserPhoto(String photoUrl) {
    }

    public void uploadPhoto(File file) {
        Map<String, Object> map = new HashMap<>();
        map.put("avatarFile", file);
        // No extra form fields are sent, and on success only the fragment is told; no local user
        // data is updated.
        ServerNetUtil.requestPostFilex(context, "app/student/avatars", file, "avatarFile", null, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                CommonTools.alert(context, "头像上传成功", Toast.LENGTH_LONG);

                fragment.onUploadPhotoSuccess();
            }
        });
    }

    public void getUnreadmessage() {
        //判断是否是登陆状态
        if (!User.isLogin(context)) {
            // Logged-out callers get no request and no callback.
            return;
        }
        ServerNetUtil.request(context, "app/user/msg_unread_count", new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);
                MsgUnreadModel model = JsonUtil.getObjFromJsonStr(jsonResponse, MsgUnreadModel.class);
                try {
                    // Both counts arrive as strings and are summed, e.g. "3" and "4" store 7 under
                    // UNREADCOUNT; if either is not a number the exception is swallowed, nothing
                    // is stored and the fragment is not notified.
                    MMKVUtils.putInt("UNREADCOUNT", Integer.parseInt(model.getSystemCount()) + Integer.parseInt(model.getInteractCount()));
                    fragment.onRefreshUnreadMesg();
                } catch (NumberFormatException e) {
                }
            }
        });
    }

    public void getTotalUnreadMessageCount() {

        try{
            Debug.d("UserFragmentPresent", "getTotalUnreadMessageCount ");
            V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    // The Long total is converted through its decimal text, e.g. 12L becomes "12"
                    // and then 12; on onError the previously stored value stays.
                    MMKVUtils.putInt(Constant.UNREADMESSAGECOUNTKEY, Integer.valueOf(aLong+""));
                    Debug.d("UserFragmentPresent", "getTotalUnreadMessageCount success" + aLong);
                }

                @Override
                public void onError(int code, String desc) {

                }


            });
        }catch (Exception e){
            return;
        }
    }

    public void loginWeiXin(String accessToken, String openId) {

        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("openid", openId);
        map.put("appId", "YOUR_WECHAT_APP_ID");

        ServerNetUtil.requestPost(context, "app/login_wechat", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);
                 Map<String, String> map =  JsonUtil.parseJsonObject(jsonResponse);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                pref.edit().putString("login_token_cache", map.get("token")).commit(); //保存临时参数
                // The token is kept both in default preferences and through MMKVUtils.putLogin,
                // then handed to LogUtils after the optional student id step.
                MMKVUtils.putLogin(map.get("token"));
                // The student id is stored only when the key exists and is non-empty, so a reply
                // without it leaves the previous userId in MMKV and LogUtils unchanged.
                if (map.containsKey("studentId") && !TextUtils.isEmpty(map.get("studentId"))){
                    MMKVUtils.putString("userId",map.get("studentId"));
                    LogUtils.INSTANCE.setUserId(map.get("studentId"));
                    if (LogUtils.INSTANCE.getSession()!=null&&LogUtils.INSTANCE.getSession().getUser()!=null){
                        LogUtils.INSTANCE.getSession().getUser().setUser_id(map.get("studentId"));
                    }
                }
                LogUtils.INSTANCE.setToken(map.get("token"));
                // Unlike fetchUserInfo, unionid is written without an emptiness check; a missing
                // key gives null, which Android preferences treat as removing the entry.
                pref.edit().putString("login_weixin_unionid", map.get("unionid")).commit();

                // validPhone and registerState are passed on as raw strings.
                fragment.onWeiXinLogin(map.get("validPhone"), map.get("registerState"));
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                fragment.onWeiXinError();
            }
        });
    }

    public void getCallConfig(){

        ServerNetUtil.request(context, "app/talker/prepare", new NetResponseListener(context) {

            // onSuccessResponse receives the full reply, so the data field is unwrapped here as
            // nested JSON before userSig is read.
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);

                Map<String, String> map = JsonUtil.parseJsonObject(response);

                Map<String, String> mapData = JsonUtil.parseJsonObject(map.get("data"));

                fragment.onObtainUserSign(mapData.get("userSig"));
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);

            }
        });
    }

    public void sendSave(String state){
        Map<String, Object> map = new HashMap<>();
        map.put("serviceState", state);
        // Only a toast reports the outcome; the fragment gets no callback either way.
        ServerNetUtil.requestPost(context, "app/talker/edit", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                ToastUtils.setToast("设置成功");
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                ToastUtils.setToast("设置失败，请重试");
            }
        });
    }

    public void msgDetails(String id) {
        Map<String,Object> params = new HashMap<>(1);
        params.put("id", id );
        // Errors are dropped without calling the base handler; only a success refreshes the unread
        // count.
        ServerNetUtil.request(context, "app/user/msg_details",params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);
                getUnreadmessage();
            }

            @Override
            public void onError(String errMsg) {
            }
        });
    }
}
