/*
 * Confirms the signed-in user's phone with an SMS code before changing either the password or the
 * bound phone, as chosen by the type extra. The user asks for a code through InputMobile2Present,
 * and the presenter's onSmsSend callback starts a 60-second countdown, run by a Handler, that
 * keeps the resend button disabled. Submit is enabled only for a six-character code. onVerify then
 * opens the matching next screen and finishes with RESULT_OK.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.InputMobile2Present;
import com.galnevex.studyplatform.syinterface.IInputMobileView;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_modify_mobile2)
public class InputMobile2Activity extends BaseActivity implements IInputMobileView {

    @ViewInject(R.id.title)
    CommonTitleView titleView;

    @ViewInject(R.id.mobile)
    TextView mobileText;

    @ViewInject(R.id.verify)
    EditText verifyEdit;

    @ViewInject(R.id.verify_btn)
    TextView verifyBtn;
    @ViewInject(R.id.submit)
    Button submitBtn;

    InputMobile2Present present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // A missing type extra falls back to the password-change flow.
        type = getIntent().getIntExtra("type", TYPE_MODIFY_PWD);
        present = new InputMobile2Present(this, this);
        initUI();
    }

    private void initUI() {
        if (type == TYPE_UPDATE_PHONE) {
            titleView.setTitle("更换绑定的手机号");
        } else {
            titleView.setTitle("修改密码");
        }
        if (User.getUser(this) != null) {
            // The number shows as "+", then the nation code, then the phone value, and only when a
            // user is stored and has a phone value.
            if (User.getUser(this).getValidPhoneExt() != null)
                mobileText.setText("+" + User.getUser(this).getNation() + User.getUser(this).getValidPhoneExt());
        }
        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled and shown white on red only at exactly 6 characters. Any other
                // length, including empty, disables it and turns it grey.
                if (TextUtils.isEmpty(s) || s.length() != 6) {
                    submitBtn.setEnabled(false);
                    submitBtn.setTextColor(Color.BLACK);
                    submitBtn.setBackgroundResource(R.mipmap.bg_submit_large_btn_gray);
                } else {
                    submitBtn.setEnabled(true);
                    submitBtn.setTextColor(Color.WHITE);
                    submitBtn.setBackgroundResource(R.mipmap.bg_submit_large_btn_red);
                }
            }
        });
    }

    public static final int TYPE_MODIFY_PWD = 0;
    public static final int TYPE_UPDATE_PHONE = 1;

    private int type = TYPE_MODIFY_PWD;

    private int waitTime;
    private final int Msg_Fresh_Verify_btn = 0;
    /**
     * Each message decrements waitTime, shows the remaining seconds on the disabled button and
     * reposts itself one second later. Starting from 60, the button counts 59 down to 0, and the
     * tick after 0 re-enables it, about 61 seconds in all.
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
                    verifyBtn.setTextColor(0xffAAAAAA);
                    handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
                } else {
                    verifyBtn.setEnabled(true);
                    verifyBtn.setText("重新发送");
                    verifyBtn.setTextColor(0xfffe6553);
                }
            }
        }
    };

    @Event(R.id.verify_btn)
    private void refreshVerify(View v) {
        verifyBtn.setTextColor(0xfffe6553);
        // The countdown does not start here; it starts only when the presenter reports the send
        // through onSmsSend.
        present.smsSend("1");
    }

    @Event(R.id.submit)
    private void submit(View v) {
        // XClickUtil drops rapid repeat taps, so verification is not requested twice.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        showWaitDialog("提交中...");
        present.verify(verifyEdit.getText().toString());
    }

    @Override
    public void onVerify() {
        closeWaitDialog();
        if (type == TYPE_MODIFY_PWD) {
            //跳转到修改密码页面
            go(ModifyPwdActivity.class);
        } else {
            //跳转到更换绑定的手机号页面
            ChangePhoneNewActivity.start(this);
        }
        // The next screen starts before this one finishes, and RESULT_OK tells a caller that
        // verification passed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSmsSend() {
        // Arms the countdown at 60 seconds, with the first tick one second later.
        waitTime = 60;
        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
    }

    /**
     * These static launchers set the type extra that onCreate reads.
     */
    public static void startWithUpdateMobile(Context context) {
        Intent intent = new Intent(context, InputMobile2Activity.class);
        intent.putExtra("type", TYPE_UPDATE_PHONE);
        context.startActivity(intent);
    }

    public static void startWithModifyPwd(Context context) {
        Intent intent = new Intent(context, InputMobile2Activity.class);
        intent.putExtra("type", TYPE_MODIFY_PWD);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //App被回收，clear清除Fragment列表
        outState.clear();
    }
}
