/*
 * Screen for resetting a password with a verification code. Both buttons pass raw field text to
 * ForgetPwdPresent, and the presenter calls onForgetPwd when the reset succeeds; that shows a
 * toast and closes the screen.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.ForgetPwdPresent;
import com.galnevex.studyplatform.syinterface.IForgetPwd;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_forget_pwd)
public class ForgetPwdActivity extends BaseActivity implements IForgetPwd {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.user_name)
    private EditText usernameEdit;
    @ViewInject(R.id.pwd)
    private EditText pwdEdit;
    @ViewInject(R.id.send_verify)
    private Button verifyBtn;
    @ViewInject(R.id.verify_code)
    private EditText verifyEdit;
    @ViewInject(R.id.login_btn)
    private Button loginBtn;

    private ForgetPwdPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The activity is passed both as context and as the IForgetPwd callback that the presenter
        // reports success through.
        present = new ForgetPwdPresent(this, this);
        initUI();
    }

    private void initUI(){
        titleView.setTitle("忘记密码");
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored whenever XClickUtil.isValidClick returns false. The three
                // fields are sent unchecked, so any validation is left to the presenter.
                if (!XClickUtil.isValidClick()) return;
                present.forgetPwd(
                        usernameEdit.getText().toString(),
                        pwdEdit.getText().toString(),
                        verifyEdit.getText().toString()
                );
            }
        });
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XClickUtil.isValidClick()) return;
                // The code is requested for whatever is currently in the user name field, with the
                // same click guard.
                present.sendVerifyCode(usernameEdit.getText().toString());
            }
        });
    }

    @Override
    public void onForgetPwd() {
        // The application context is used for the toast because finish() follows at once and ends
        // this activity.
        CommonTools.alert(getApplication(), "密码重置成功,请使用新密码登录", Toast.LENGTH_LONG);
        finish();
    }

}
