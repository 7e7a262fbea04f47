/*
 * Requests a password-reset email. The button sends the name field's text to
 * ForgetPwdPresent.sendEmail, and onSendEmail, the IForgetPwd callback, shows a success message
 * and closes the screen.
 */
package com.galnevex.studyplatform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.ForgetPwdPresent;
import com.galnevex.studyplatform.syinterface.IForgetPwd;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_forget_pwd)
public class ForgetPwdActivity extends BaseActivity implements IForgetPwd {
    @ViewInject(R.id.login_btn)
    private Button loginBtn;
    @ViewInject(R.id.name)
    private EditText nameEdit;
    private ForgetPwdPresent present;
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Built before initUI so that it exists by the time the button listener can fire.
        present = new ForgetPwdPresent(this, this);
        initUI();
    }

    private void initUI() {
        titleView.setTitle("忘记密码");
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is passed on as typed; nothing here trims it or rejects an
                // empty value.
                present.sendEmail(nameEdit.getText()
                        .toString());
            }
        });
    }

    @Override
    public void onSendEmail() {
        // Uses the application context because finish() runs right after, and the message should
        // outlive this activity.
        CommonTools.alert(
                getApplication(),
                "发送成功，请登录注册邮箱进行后续操作", 1);
        finish();
    }
}
