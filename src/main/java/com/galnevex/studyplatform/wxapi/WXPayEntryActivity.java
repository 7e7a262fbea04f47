/*
 * Receives WeChat's callback after a payment, turns a pay response into one bus event carrying the
 * result code, and then closes. WeChat can deliver the callback as a fresh start (onCreate) or to
 * the running instance (onNewIntent). Both paths hand the intent to the same IWXAPI, which calls
 * back onResp.
 */
package com.galnevex.studyplatform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment; it tells the paying screen through the
 * "type_pay_succ" / "type_pay_error" events and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is null here. handleIntent returns false when the intent holds no WeChat
        // callback, and the screen then closes at once instead of staying open empty.
        api = WXAPIFactory.createWXAPI(this, null);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Every code other than ERR_OK, a user cancel included, becomes "type_pay_error"; the
            // code itself travels in the event either way.
            EventBusUtil.post(new NotificationEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? "type_pay_succ" : "type_pay_error", resp.errCode));
        }
        finish();
    }
}
