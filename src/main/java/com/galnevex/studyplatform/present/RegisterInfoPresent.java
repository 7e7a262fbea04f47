/*
 * Sends a registration request built from a nickname, phone number and password, and tells the
 * view once the server reports success. The presenter keeps only the context and view passed to
 * its constructor, and register posts the four fields to "app/user/register".
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.IRegisterInfoView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterInfoPresent {
    private Context context;
    private IRegisterInfoView view;

    public RegisterInfoPresent(Context context, IRegisterInfoView view) {
        this.context = context;
        this.view = view;
    }

    public void register(String name,String phone,String pwd){
        Map<String,String> param=new HashMap<>();
        param.put("nickname",name);
        param.put("userName",phone);
        param.put("password",pwd);
        // The same password goes into both "password" and "password2", so the two fields always
        // carry equal values; any check that the user typed matching passwords has to happen
        // before this call.
        param.put("password2",pwd);
        ServerNetUtil.requestPost(context, "app/user/register", param, new NetResponseListener(context) {

            @Override
            public void onSuccess(String content) {
                // The view is told before the base listener runs its own success handling.
                view.onRegister();
                super.onSuccess(content);
            }
        });
    }
}
