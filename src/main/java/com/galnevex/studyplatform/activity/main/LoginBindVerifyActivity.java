/*
 * Screen where the user enters an SMS verification code sent to the phone number in the launch
 * intent, then passes phone and code to LoginBindPhonePresent to bind them. A Handler-driven
 * countdown keeps the resend button disabled for 60 seconds, and it restarts whenever the
 * presenter calls back through onSmsSend. A shared text watcher makes the bind button clickable
 * once the code is long enough.
 */
package com.galnevex.studyplatform.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.LoginBindPhonePresent;
import com.galnevex.studyplatform.syinterface.ILoginBindPhoneActivity;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.util.CommonTools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_login_bind_verify)
public class LoginBindVerifyActivity extends BaseActivity
        implements ILoginBindPhoneActivity {

    @ViewInject(R.id.bind)
    private TextView bindText;
    @ViewInject(R.id.verify)
    private EditText verifyText;
    @ViewInject(R.id.phone)
    private TextView phoneText;
    @ViewInject(R.id.verify_btn)
    TextView verifyBtn;

    private String phone;
    private LoginBindPhonePresent present;

    /**
     * Seconds left on the resend countdown; each handler tick lowers it by one.
     */
    private int waitTime;
    private final int Msg_Fresh_Verify_btn = 0;
    /**
     * Each message reschedules itself after 1000 ms while waitTime is above zero. Starting from
     * 60, ticks show 59 down to 0 with the button disabled, and the next tick re-enables it, about
     * 61 seconds after the start.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Msg_Fresh_Verify_btn) {
                if (waitTime > 0) {
                    waitTime--;
                    verifyBtn.setText("重新发送" + "(" + waitTime + ")");
                    verifyBtn.setEnabled(false);
                    handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
                } else {
                    verifyBtn.setEnabled(true);
                    verifyBtn.setText("重新发送");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // Filled by start(), which puts the number under the same "phone" key.
        phone = getIntent().getStringExtra("phone");

        present = new LoginBindPhonePresent(this, this);
        initUI();
    }

    private void initUI() {
        TextWatcher Tw = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入框输入前
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入框输入中
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入框最终输入确定了的结果
                checkInput();
            }
        };
        // Both fields share one watcher, so the setText on phoneText below also runs checkInput
        // once and sets the bind button's starting state.
        phoneText.addTextChangedListener(Tw);
        verifyText.addTextChangedListener(Tw);
        phoneText.setText("验证码已发送至" + phone);
        waitTime = 60;
        // The countdown begins as soon as the screen opens, before any resend has been requested
        // here.
        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
    }

    private void checkInput() {
        String verify = verifyText.getText().toString();
        // Only the code field is checked. A 4-character code enables binding and a 3-character
        // code does not.
        if (verify.length() > 3) {
            bindText.setTextColor(0xffffffff);
            bindText.setBackgroundResource(R.mipmap.bg_submit_large_btn_red);
            bindText.setClickable(true);
        } else {
            bindText.setTextColor(0xff999999);
            bindText.setBackgroundResource(R.mipmap.bg_submit_large_btn_gray);
            bindText.setClickable(false);
        }
    }

    @Event(value = R.id.verify_btn)
    private void refreshVerify(View view) {
        // Returns early when XClickUtil.isValidClick returns false; the same guard is used on
        // every click handler.
        if(!XClickUtil.isValidClick())
            return;
        showWaitDialog("加载中...");
        // The wait dialog opened above is closed in onSmsSend, which is also where the countdown
        // restarts.
        present.smsSend(phone, "");
    }

    @Event(R.id.bind)
    private void bind(View view) {
        if(!XClickUtil.isValidClick())
            return;
        String verify = verifyText.getText().toString();
        // The code is sent as typed; only the length check in checkInput stands before this call.
        present.bind(phone, verify);
    }

    @Event(R.id.forgetPwd)
    private void forgetPwd(View view) {
        if(!XClickUtil.isValidClick())
            return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String tel = "4000000000";
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onSmsSend() {
        closeWaitDialog();
        CommonTools.alertError(this, "发送成功");

        // Resets the countdown to 60 and starts a new tick chain, as initUI does on first display.
        waitTime = 60;
        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
    }

    /**
     * Entry point for other screens; the phone number goes into the "phone" extra that onCreate
     * reads.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, LoginBindVerifyActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after the superclass has filled it means that no saved state,
        // including view state, reaches a recreated instance.
        outState.clear();
    }
}
