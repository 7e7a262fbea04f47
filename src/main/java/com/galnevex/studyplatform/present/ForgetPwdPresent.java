/*
 * Handles the forgot-password flow over two server calls. sendVerifyCode asks the server to send a
 * verification code for a user name and shows a success alert with a fixed message. forgetPwd
 * sends the user name, the new password and the code, and tells the IForgetPwd view when the
 * server accepts them.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.IForgetPwd;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdPresent extends BaseObject{
    private Context context;
    private IForgetPwd activity;

    public ForgetPwdPresent(Context context, IForgetPwd activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * 发送验证码
     *
     * @param userName
     */
    public void sendVerifyCode(String userName) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("userName", userName);

        String url = "app/verify/sendVerificationCode";

        ServerNetUtil.request(context, url, parmMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // The confirmation is shown through CommonTools with the stored context; the
                // IForgetPwd view is not called for this step.
                CommonTools.alertSucc(context, "手机验证码已发送");
            }
        });
    }

    /**
     * 忘记密码
     *
     * @param userName
     * @param pwd
     * @param verifyCode
     */
    public void forgetPwd(String userName, String pwd, String verifyCode) {
        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("userName", userName);
        // The new password is sent as given under "pwd". Only a successful response leads to
        // activity.onForgetPwd.
        parmMap.put("pwd", pwd);
        parmMap.put("verifyCode", verifyCode);

        String url = "app/user/forgetPwd";

        ServerNetUtil.request(context, url, parmMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                activity.onForgetPwd();
            }
        });
    }

}
