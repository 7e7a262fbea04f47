/*
 * Presenter for changing the account phone number. getArearCode loads dialling-code entries,
 * smsSend asks the server to send a code to a phone, and updatePhone submits the new number
 * together with a verification code. Each method reports only success back to IChangePhoneNew;
 * none overrides onError, so failures never reach the view from here.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.syinterface.IChangePhoneNew;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangePhoneNewPresent {
    Context context;
    IChangePhoneNew view;
    public ChangePhoneNewPresent(Context context, IChangePhoneNew view){
        this.context = context;
        this.view = view;
    }
    public void updatePhone(String num,String verifyCode){
        // Initial capacity 1 is only a sizing hint; the map grows to hold both entries.
        Map<String,Object> map = new HashMap<>(1);
        map.put("phone",num);
        map.put("code",verifyCode);
        ServerNetUtil.requestPost(context, "app/user/update_phone", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonObject) {
                super.onSuccess(jsonObject);
                // onUpdatePhone carries no data, so the view must already know the new number it
                // submitted.
                view.onUpdatePhone();
            }
        });
    }
    /**
     * phoneState, phone and nationCode are forwarded unchanged. onSmsSend fires only once the
     * server accepts the request.
     */
    public void smsSend(String phoneState,String phone,String nationCode){
        Map<String,Object> map = new HashMap<>();
        map.put("phoneState",phoneState);
        map.put("phone",phone);
        map.put("nationCode",nationCode);
        ServerNetUtil.requestPost(context, "app/common/sms_send", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonObject) {
                super.onSuccess(jsonObject);
                view.onSmsSend();
            }
        });
    }
    public void getArearCode(String type){
        Map<String,Object> map = new HashMap<>();
        map.put("type",type);
        // type is the only parameter. The response is parsed as a list of AreaCodeBean and passed
        // to onAreaCodeSuccess unchanged.
        ServerNetUtil.request(context, "app/dic", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonObject) {
                super.onSuccess(jsonObject);
                List<AreaCodeBean> list = JsonUtil.getListObjFromJsonStr(jsonObject, AreaCodeBean.class);
                view.onAreaCodeSuccess(list);
            }
        });
    }
}
