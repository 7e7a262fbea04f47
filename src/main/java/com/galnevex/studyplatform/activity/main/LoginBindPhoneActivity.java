/*
 * Collects a phone number to bind and enables the submit button only once exactly 11 characters
 * are entered. Submitting shows a wait dialog and asks LoginBindPhonePresent to verify the number.
 * onSmsSend then closes the dialog, opens LoginBindVerifyActivity with the same number and
 * finishes. The forgot-password link calls SystemUtil.tal when SystemUtil.checkPhone passes, and
 * retries it from the permission result.
 */
package com.galnevex.studyplatform.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.LoginBindPhonePresent;
import com.galnevex.studyplatform.syinterface.ILoginBindPhoneActivity;
import com.galnevex.studyplatform.util.SystemUtil;
import com.aldatra.xinling.base.util.CommonTools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login_bind_phone)
public class LoginBindPhoneActivity extends BaseActivity implements ILoginBindPhoneActivity {

    @ViewInject(R.id.phone)
    private EditText phoneText;


    @ViewInject(R.id.submit)
    private TextView submitText;

    @ViewInject(R.id.phone_clear)
    private ImageView phoneClearImage;


    LoginBindPhonePresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        present = new LoginBindPhonePresent(this, this);

        initUI();
    }

    private void initUI() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        };

        phoneText.addTextChangedListener(textWatcher);
        // Runs once after the watcher is attached so the button and clear icon match the initial
        // text before any typing.
        checkInput();
    }

    private void checkInput() {
        boolean canSubmmit = false;

        String phone = phoneText.getText().toString();

        // Only the length is checked: 13800138000 enables the button, a 10-character entry does
        // not, and any 11 characters pass whether digits or not.
        if (phone.length() == 11) {
            canSubmmit = true;
        }

        if (canSubmmit) {
            submitText.setTextColor(0xFFFFFFFF);
            submitText.setBackgroundResource(R.mipmap.bg_submit_large_btn_red);
            // Disabling clickability is what keeps the submit handler from firing; colour and
            // background only show the state.
            submitText.setClickable(true);
        } else {
            submitText.setTextColor(0xFF999999);
            submitText.setBackgroundResource(R.mipmap.bg_submit_large_btn_gray);
            submitText.setClickable(false);
        }

        // Emptying the field via the clear icon triggers the watcher, which runs this again and
        // hides the icon.
        if (phone.length() > 0) {
            phoneClearImage.setVisibility(View.VISIBLE);
        } else {
            phoneClearImage.setVisibility(View.GONE);
        }
    }

    @Event(R.id.phone_clear)
    private void userClear(View v) {
        phoneText.setText("");
    }

    @Event(R.id.submit)
    private void smsSend(View v) {
        // The wait dialog opened here is closed in onSmsSend.
        showWaitDialog("加载中...");
        present.verifyPhone(phoneText.getText().toString());
    }

    // 忘记密码
    @Event(R.id.forgotPass)
    private void forgetPwd(View v) {
        boolean isPassPermission = SystemUtil.checkPhone(this);
        if (isPassPermission) {
            SystemUtil.tal(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled: a grant on its first entry retries SystemUtil.tal, and
        // anything else shows the denial toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtil.tal(this);
            } else {
                Toast.makeText(this, "权限被拒绝，无法拨打电话", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSmsSend() {
        CommonTools.alertError(this, "发送成功");
        closeWaitDialog();
        // The number is read from the field again when the callback arrives, not taken from the
        // value that was submitted.
        LoginBindVerifyActivity.start(this, phoneText.getText().toString());
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginBindPhoneActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops the saved view state, so a recreated screen starts from an
        // empty field.
        outState.clear();
    }

}
