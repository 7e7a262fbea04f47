/*
 * Drives the SMS check for a mobile number. smsSend posts the number to app/user/sms_send and
 * verify sends the entered code to app/user/sms_verify, each reporting success to the view. No
 * state is kept between the two calls, and verify sends only the code, without the number.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.IInputMobileView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class InputMobile2Present {
    Context context;
    IInputMobileView view;
    public InputMobile2Present(Context context,IInputMobileView view){
        this.context = context;
        this.view = view;
    }

    public void verify(String code){
        // Initial capacity 1 because the map only ever holds the single code entry.
        Map<String ,String> params = new HashMap<>(1);
        params.put("code",code);
        ServerNetUtil.request(context,"app/user/sms_verify",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onVerify();
            }
        });
    }

    public void smsSend(String mobile){
        Map<String, String> params = new HashMap<>();
        // The mobile number goes out under the key "phoneState".
        params.put("phoneState",mobile);
        ServerNetUtil.requestPost(context,"app/user/sms_send",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onSmsSend();
            }
        });
    }
}
