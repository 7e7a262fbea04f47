/*
 * Changes the password: it checks the three input fields locally and passes the new password to
 * ModifyPwdPresent, which reports success back through IModifyPwd.onChangePwd.
 */
package com.galnevex.studyplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.User;
import com.galnevex.studyplatform.present.ModifyPwdPresent;
import com.galnevex.studyplatform.syinterface.IModifyPwd;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.util.CommonTools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements IModifyPwd {

    @ViewInject(R.id.pwd)
    private EditText pwdEdit;
    @ViewInject(R.id.user_pwd)
    private EditText pwdNewEdit;
    @ViewInject(R.id.user_pwd2)
    private EditText pwdNewEdit2;


    private ModifyPwdPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new ModifyPwdPresent(this, this);
    }

    @Event(R.id.ok)
    private void submit(View view) {
        // Checks run in order and only the first failure is shown: empty new password, new equal
        // to old, shorter than 6 characters, then mismatch with the repeat. Example: old abc123
        // and new abc12 pass the first two checks and fail on length 5.
        String pwd = pwdEdit.getText().toString();
        String pwdNew = pwdNewEdit.getText().toString();
        String pwdNew2 = pwdNewEdit2.getText().toString();

        if (TextUtils.isEmpty(pwdNew)) {
            CommonTools.alert(this, "新密码不能为空", 2);
        } else if (pwdNew.equals(pwd)) {
            CommonTools.alert(this, "新密码不能和旧密码相同", 2);
        } else if (pwdNew.length() < 6) {
            CommonTools.alert(this, "新密码长度最小6位", 2);
        } else if (!pwdNew.equals(pwdNew2)) {
            CommonTools.alert(this, "两次新密码输入不一致", 2);
        } else {
            // A stored user is required before the request; without one, the user is asked to log
            // in again.
            User user = User.getUser(this);
            if (user != null) {
                present.changePwd(pwdNew, pwdNew2);
            } else {
                CommonTools.alert(this, "用户登录异常，请重新登录后再试", 2);
            }
        }
    }

    @Override
    public void onChangePwd() {
        // Called by the presenter on success; shows the message and closes the screen.
        CommonTools.alert(this, "修改密码成功", 1);
        finish();
    }
}
