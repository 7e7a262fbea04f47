/*
 * Sends phone-binding requests to the server and passes results to an IBindPhoneView. smsSend asks
 * for a verification code. bind1 posts the phone and code along with the WeChat unionid kept in
 * default SharedPreferences, and getArearCode loads the area-code list. Every request is
 * asynchronous, and each result comes back in a NetResponseListener callback that updates the
 * view. The activity serves as the request context, the preferences source and the owner of the
 * wait dialog.
 */
package com.galnevex.studyplatform.activity.user.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.activity.course.interfaces.IBindPhoneView;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.present.LoginUserNamePresent;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindPhonePresent {
    private static final String TAG = BindPhonePresent.class.getSimpleName();
    /**
     * Used as request context and preferences source; onDialogError also closes its wait dialog.
     */
    private BaseActivity context;
    private IBindPhoneView iBindPhoneView;

    public BindPhonePresent(BaseActivity context, IBindPhoneView iBindPhoneView) {
        this.context = context;
        this.iBindPhoneView = iBindPhoneView;
    }

    public void smsSend(String phone, String nationCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("nationCode", nationCode);
        ServerNetUtil.requestPost(context, "app/common/sms_send", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String responseStr) {
                super.onSuccess(responseStr);
                iBindPhoneView.onSmsSend();
            }

            @Override
            public void onDialogError(String msg) {
                // The view is told first, then the wait dialog is closed; the listener's own
                // onDialogError is not invoked here.
                iBindPhoneView.onDialogError(msg);
                context.closeWaitDialog();
            }
        });
    }

    public void bind1(String phone, String code) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        // Null when no unionid was saved; the map then holds a null value under that key.
        String unionid = sharedPreferences.getString("login_weixin_unionid", null);
        map.put("unionid", unionid);
        Debug.d(TAG, "bind1 微信绑定手机号 param " + map);
        ServerNetUtil.requestPost(context, "app/user/phone_bind", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String responseStr) {
                super.onSuccess(responseStr);
                // Order on success: alert, refresh the login through LoginUserNamePresent, tell
                // the view, then post a type_weixin_login event with no payload.
                CommonTools.alertSucc(context, "绑定成功");
                LoginUserNamePresent.doLogin(context);
                iBindPhoneView.onBindSuccess();
                EventBusUtil.post(new NotificationEvent("type_weixin_login", null));
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                CommonTools.alertSucc(context, "绑定失败");
            }
        });
    }

    public void getArearCode(String type) {

        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        ServerNetUtil.request(context, "app/dic", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String responseStr) {
                super.onSuccess(responseStr);
                // The body is parsed as a JSON array of AreaCodeBean; no error override is given,
                // so failures get only the listener's default handling.
                List<AreaCodeBean> list = JsonUtil.getListObjFromJsonStr(responseStr, AreaCodeBean.class);
                iBindPhoneView.onAreaCodeSuccess(list);
            }
        });
    }

}
