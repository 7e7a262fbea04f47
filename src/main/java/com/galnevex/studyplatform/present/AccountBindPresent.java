/*
 * Presenter for account binding. bind posts a user name and password and calls
 * IAccountBindView.onBind when the request succeeds. fetchUserInfo loads the current user, saves
 * it locally, syncs its student id, and asks the view to refresh. Both calls are asynchronous, so
 * the view hears back later through NetResponseListener callbacks.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.IAccountBindView;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountBindPresent {
    private Context context;
    private IAccountBindView view;
    public AccountBindPresent(Context context, IAccountBindView view){
        this.context = context;
        this.view = view;
    }

    public void bind(String userName, String psw){
        Map<String, Object> map = new HashMap<>(2);
        map.put("userName", userName);
        map.put("password", psw);
        // The view is told only from onSuccess. onError is not overridden here, so failures get
        // whatever NetResponseListener does by default.
        ServerNetUtil.requestPost(context, "app/user/user_bind", map, new NetResponseListener(context){
            @Override
            public void onSuccess(String jsonObj) {
                super.onSuccess(jsonObj);
                view.onBind();
            }
        });
    }

    public void fetchUserInfo() {
        ServerNetUtil.request(context, "app/user/info", new NetResponseListener(context) {

            @Override
            public void onSuccess(String jsonObject) {
                // The parsed User is saved, and its student id is stored under the MMKV key
                // userId. The logging session's user is updated only when both the session and its
                // user exist, so a missing session is skipped instead of throwing.
                User user = JsonUtil.getObjFromJsonStr(jsonObject, User.class);
                user.save(context);
                MMKVUtils.putString("userId",user.getStudentId());
                if (LogUtils.INSTANCE.getSession() != null && LogUtils.INSTANCE.getSession().getUser() != null) {
                    LogUtils.INSTANCE.getSession().getUser().setUser_id(user.getStudentId());
                }
                view.refreshUser();
            }

            // The empty override forwards nothing on failure, so refreshUser is not called.
            @Override
            public void onError(String msg) {
            }
        });
    }
}
