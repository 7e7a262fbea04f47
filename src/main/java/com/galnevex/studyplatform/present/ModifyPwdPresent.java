/*
 * Sends a new password and its confirmation to the server by POST, and tells the view once the
 * server accepts them. The success callback switches to the activity's UI thread before calling
 * IModifyPwd.onChangePwd, so the view runs there.
 */
package com.galnevex.studyplatform.present;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.syinterface.IModifyPwd;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdPresent extends BaseObject {

    private BaseActivity context;
    private IModifyPwd view;

    public ModifyPwdPresent(BaseActivity context, IModifyPwd view) {
        this.context = context;
        this.view = view;
    }

    public void changePwd(String pwd, String rePwd) {
        Map<String,String> map = new HashMap<>(3);
        map.put("pwd",pwd);
        map.put("rePwd", rePwd);
        ServerNetUtil.requestPost(context, "app/user/reset_pwd", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The view is read later on the UI thread, after the request returns, so
                        // it is checked for null at that point.
                        if (view != null) {
                            view.onChangePwd();
                        }
                    }
                });
            }
        });
    }
}
