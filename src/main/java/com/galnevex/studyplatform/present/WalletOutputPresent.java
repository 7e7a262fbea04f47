/*
 * Drives the wallet and payout screens by sending one request per public method through
 * ServerNetUtil, and most methods report a success back through the IWalletOutputView given to the
 * constructor. Where NetResponseListener is used, every method except fetchUserInfo calls its
 * onSuccess before notifying the view, so the base handling runs first. saveAccount instead takes
 * a raw OkHttp Callback and decides success itself. fetchUserInfo never notifies the view; it
 * writes the user to local storage instead. The presenter keeps no request state, so nothing here
 * enforces an order between calls, and every callback shares the same view and context.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.user.model.AliPayInfo;
import com.galnevex.studyplatform.modelx.IdValue;
import com.galnevex.studyplatform.modelx.WalletModel;
import com.galnevex.studyplatform.syinterface.IWalletOutputView;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletOutputPresent {
    private Context context;
    private IWalletOutputView view;

    /**
     * The stored context is reused for every request and listener, so it must stay valid for as
     * long as a request can still call back.
     */
    public WalletOutputPresent(Context conotext,IWalletOutputView view){
        this.context = conotext;
        this.view = view;
    }




    public void getWallet(){
        ServerNetUtil.request(context, "app/user/wallet", new NetResponseListener(context) {
            @Override
            public void onSuccess(String xml) {
                super.onSuccess(xml);
                // The body is parsed twice: once into a flat map whose balance and option entries
                // are read here, and again whole into a WalletModel, which is the only thing the
                // view receives.
                Map<String, String> response = JsonUtil.parseJsonObject(xml);
                final String balance = response.get("balance");
                List<IdValue>  optionList = JsonUtil.getListObjFromJsonStr(response.get("option"), IdValue.class);

                WalletModel walletModel = JsonUtil.getObjFromJsonStr(xml,WalletModel.class);
                view.onGetWallet(walletModel);
            }

        });
    }

    public void smsSend(){
        // No parameters are sent, and the view only learns that the send succeeded; nothing from
        // the response is passed on.
        ServerNetUtil.requestPost(context, "api/user/sms_send", null, new NetResponseListener(context) {
            @Override
            public void onSuccess(String xml) {
                super.onSuccess(xml);
                view.onSmsSend();
            }
        });
    }

    public void verify(final String code) {
        Map<String, String> map = new HashMap<>(1);
        map.put("code", code);
        ServerNetUtil.request(context, "app/user/sms_verify", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String xml) {
                super.onSuccess(xml);
                // The code is echoed from the captured final parameter, not read from the
                // response, so the view gets back exactly what it submitted.
                view.onVerify(code);
            }
        });

    }
    public void updateWx(String openid, String access_token, String errCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", openid);
        params.put("accessToken", access_token);

        // code is sent only when errCode is non-null; with a null errCode the request carries just
        // openid and accessToken.
        if (errCode != null) {
            params.put("code", errCode);
        }

        ServerNetUtil.requestPost(context, "app/user/openid_bind", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String xml) {
                super.onSuccess(xml);
                view.onUpdateWx();
            }
        });
    }

    public void fetchUserInfo() {
        // This listener takes a second argument, false, unlike every other one in this class, and
        // the empty onError means a failed request reaches neither the view nor the base error
        // handling.
        ServerNetUtil.request(context, "app/user/info", new NetResponseListener(context, false) {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String xml) {
                // This onSuccess skips super.onSuccess and goes straight to decoding the user,
                // saving it with the context, and storing its student id under userId.
                User user = JsonUtil.getObjFromJsonStr(xml, User.class);
                user.save(context);

                MMKVUtils.putString("userId",user.getStudentId());

                // Both the session and its user are checked, so the log user id is updated only
                // when a logging session with a user already exists.
                if (LogUtils.INSTANCE.getSession() != null && LogUtils.INSTANCE.getSession().getUser() != null) {
                    LogUtils.INSTANCE.getSession().getUser().setUser_id(user.getStudentId());
                }
            }

        });
    }
    public void outputMoney(float account){
        Map<String, String> params = new HashMap<String, String>();
        // The amount is sent as float text, so 12.5f becomes "12.5" and 100f becomes "100.0".
        params.put("account", String.valueOf(account));
        ServerNetUtil.requestPost(context, "app/user/withdrawal", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String xml) {
                super.onSuccess(xml);
               view.onOutputMoney();

            }

        });

    }

    public void getAlipayAccount(){
        ServerNetUtil.request(context, "app/user/account_info", new NetResponseListener(context) {

            @Override
            public void onSuccess(String xml) {
                super.onSuccess(xml);
                // The whole response body maps onto AliPayInfo and goes to the view as it is.
                AliPayInfo aliPayInfo = JsonUtil.getObjFromJsonStr(xml,AliPayInfo.class);
               view.onGetAlipay(aliPayInfo);

            }

        });
    }
    /**
     * Posts a JSON body through a raw OkHttp Callback rather than NetResponseListener, so success
     * is decided here from the HTTP status and the body's "code" ("200").
     */
    public void saveAccount(final String alipayRealName, final String alipayAccount) {
        // If either put throws JSONException, the catch below runs and the request is never sent,
        // so the view gets neither onSaveSuccess nor onSaveFail.
        JSONObject json = new JSONObject();
        try {
            json.put("alipayAccount", alipayAccount);
            json.put("alipayRealName", alipayRealName);


            ServerNetUtil.requestNet(context, "app/user/account_save", json, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Debug.d("PsychoVisitorEditInfoPresent ", " onFailure ");
                    // A transport failure, such as no connection, reaches the view the same way as
                    // a rejected save, through onSaveFail.
                    view.onSaveFail();

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Debug.d("PsychoVisitorEditInfoPresent ", " response url " + response.toString());
                    // Any status other than 200, including other 2xx codes, is treated as a
                    // failure, and so is a 200 whose body carries an error code.
                    if (response.code() == 200 && "200".equals(JsonUtil.parseJsonObject(response.body().string()).get("code"))) {
                        view.onSaveSuccess();

                    } else {

                        view.onSaveFail();

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
