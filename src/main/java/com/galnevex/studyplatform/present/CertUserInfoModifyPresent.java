/*
 * Presenter that posts edited real-name details and replaces the locally saved user with the one
 * the server returns. It then notifies ICertUserInfoModifyView through onUpdateUser.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.ICertUserInfoModifyView;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.HashMap;
import java.util.Map;

public class CertUserInfoModifyPresent {
    private ICertUserInfoModifyView view;
    private Context activity;

    public CertUserInfoModifyPresent(Context activity,
                                     ICertUserInfoModifyView view) {
        this.activity = activity;
        this.view = view;


    }


    /**
     * IdList is sent as idNumber, name as realName and sex as sex. Values go to the server as
     * given, without checks here.
     */
    public void updateUser(String IdList, String name, String sex) {
        Map<String, Object> map = new HashMap<>();
        map.put("idNumber", IdList);
        map.put("realName", name);
        map.put("sex", sex);
        ServerNetUtil.requestPost(activity, "app/user/info_s", map, new NetResponseListener(activity) {

            @Override
            public void onSuccess(String jsonObject) {
                super.onSuccess(jsonObject);
                // The response must be a User JSON object; it is saved and its student id is
                // written under the MMKV key userId. The logging session's user id is updated only
                // when the session and its user both exist, and the view is notified last.
                User user = JsonUtil.getObjFromJsonStr(jsonObject, User.class);
                user.save(activity);
                MMKVUtils.putString("userId",user.getStudentId());
                if (LogUtils.INSTANCE.getSession() != null && LogUtils.INSTANCE.getSession().getUser() != null) {
                    LogUtils.INSTANCE.getSession().getUser().setUser_id(user.getStudentId());
                }
                view.onUpdateUser();
            }
        });
    }
}
