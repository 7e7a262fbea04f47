/*
 * Runs the account registration form: nickname, username, password and its confirmation, plus a
 * protocol-agreement toggle. Each field is checked with an alert when it loses focus, and reg
 * repeats every check in a fixed order before handing nickname, username and password to
 * RegisterInfoPresent. The presenter reports success through onRegister, which closes the screen.
 * Leaving through back signs out a stored user whose registration state is not "1".
 */
package com.galnevex.studyplatform.activity.main;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.present.RegisterInfoPresent;
import com.galnevex.studyplatform.syinterface.IRegisterInfoView;
import com.galnevex.studyplatform.util.RomUtil;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册
 */
@ContentView(R.layout.activity_register_info)
public class RegisterInfoActivity extends BaseActivity implements IRegisterInfoView {

    @ViewInject(R.id.login)
    TextView loginText;

    @ViewInject(R.id.radio)
    ImageView radioButton;

    @ViewInject(R.id.user_pwd)
    EditText userPwdEdit;

    @ViewInject(R.id.user_pwd2)
    EditText userPwdEdit2;
    @ViewInject(R.id.user_name)
    EditText userNameEdit;
    @ViewInject(R.id.nickname)
    EditText nickNameEdit;

    /**
     * Flipped by the radio image; reg refuses to submit while it is false, and it starts false on
     * every new instance.
     */
    private boolean agree = false;
    RegisterInfoPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new RegisterInfoPresent(this, this);
        initUI();
    }

    private void initUI() {
        // On EMUI devices at API 27 or higher, both password fields switch to a plain text input
        // class, and masking comes only from PasswordTransformationMethod.
        if (RomUtil.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            userPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            userPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            userPwdEdit2.setInputType(InputType.TYPE_CLASS_TEXT);
            userPwdEdit2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Focus-loss checks only show an alert; they neither keep focus nor block submission,
        // which is why reg repeats them. Lengths are Java char counts, so a 10-character nickname
        // fails the 9 limit.
        nickNameEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                String nickName = nickNameEdit.getText().toString();
                if (nickName.length() <= 0) {
                    CommonTools.alertError(RegisterInfoActivity.this, "昵称不能为空");
                    return;
                }
                if (nickName.length() > 9) {
                    CommonTools.alertError(RegisterInfoActivity.this, "昵称不能超过9位");
                    return;
                }
            }
        });

        // Username rules, first failure wins: 6 to 18 chars, no leading digit, and
        // checkAccountMark must accept it. "1abcdef" passes both length checks and stops at the
        // leading-digit rule.
        userNameEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                String userName = userNameEdit.getText().toString();
                if (userName.length() < 6) {
                    CommonTools.alertError(RegisterInfoActivity.this, "用户名不能少于6位");
                    return;
                }
                if (userName.length() > 18) {
                    CommonTools.alertError(RegisterInfoActivity.this, "用户名不能超过18位");
                    return;
                }
                if (StringCheckUtil.checkStartWithNum(userName)) {
                    CommonTools.alertError(RegisterInfoActivity.this, "用户名不能以数字开头");
                    return;
                }
                if (!StringCheckUtil.checkAccountMark(userName)) {
                    CommonTools.alertError(RegisterInfoActivity.this, "用户名不能包含特殊字符");
                    return;
                }
            }
        });

        // Password rules: 6 to 20 chars and accepted by checkAccountMark; no leading-digit rule
        // applies here, unlike the username.
        userPwdEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                String pwd = userPwdEdit.getText().toString();
                if (pwd.length() < 6) {
                    CommonTools.alertError(RegisterInfoActivity.this, "密码不能少于6位");
                    return;
                }
                if (pwd.length() > 20) {
                    CommonTools.alertError(RegisterInfoActivity.this, "密码不能超过20位");
                    return;
                }
                if (!StringCheckUtil.checkAccountMark(pwd)) {
                    CommonTools.alertError(RegisterInfoActivity.this, "密码不能包含特殊字符");
                    return;
                }
            }
        });
        // Compares with the first field as it is when this one loses focus; editing the first
        // password afterwards is only caught by reg.
        userPwdEdit2.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                String pwd1 = userPwdEdit.getText().toString();
                String pwd2 = userPwdEdit2.getText().toString();
                if (!pwd1.equals(pwd2)) {
                    CommonTools.alertError(RegisterInfoActivity.this, "两次密码不一致");
                    return;
                }
            }
        });
    }

    /**
     * Toggles agreement and swaps the checked or unchecked icon to match.
     */
    @Event({R.id.radio})
    private void checkProtocol(View v) {
        agree = !agree;
        if (agree) {
            radioButton.setImageResource(R.mipmap.ic_register_private_checked);
        } else {
            radioButton.setImageResource(R.mipmap.ic_register_private_uncheck);
        }
    }

    /**
     * Opens the privacy page in a web view with an empty title, subject to the click debounce.
     */
    @Event({R.id.tv_private})
    private void gotoPrivate(View v) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        WebViewActivity.startWeb(RegisterInfoActivity.this, Constant.PRIVACY_URL, "");
    }

    @Event({R.id.protocol})
    private void gotoAgreement(View v) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        WebViewActivity.startWeb(RegisterInfoActivity.this, Constant.PROTOCOL_URL, "");
    }

    /**
     * Submit handler: reads all four fields and applies the same checks in the same order as the
     * focus listeners, then the agreement flag.
     */
    @Event({R.id.reg})
    private void reg(View v) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        String nickName = nickNameEdit.getText().toString();
        String userName = userNameEdit.getText().toString();
        String pwd1 = userPwdEdit.getText().toString();
        String pwd2 = userPwdEdit2.getText().toString();

        // An empty nickname fails here before any username or password rule is checked.
        if (nickName.length() <= 0) {
            CommonTools.alertError(RegisterInfoActivity.this, "昵称不能为空");
            return;
        }
        if (nickName.length() > 9) {
            CommonTools.alertError(RegisterInfoActivity.this, "昵称不能超过9位");
            return;
        }
        if (userName.length() < 6) {
            CommonTools.alertError(RegisterInfoActivity.this, "用户名不能少于6位");
            return;
        }
        if (userName.length() > 18) {
            CommonTools.alertError(RegisterInfoActivity.this, "用户名不能超过18位");
            return;
        }
        if (StringCheckUtil.checkStartWithNum(userName)) {
            CommonTools.alertError(RegisterInfoActivity.this, "用户名不能以数字开头");
            return;
        }
        if (!StringCheckUtil.checkAccountMark(userName)) {
            CommonTools.alertError(RegisterInfoActivity.this, "用户名不能包含特殊字符");
            return;
        }
        if (pwd1.length() < 6) {
            CommonTools.alertError(RegisterInfoActivity.this, "密码不能少于6位");
            return;
        }
        if (pwd1.length() > 20) {
            CommonTools.alertError(RegisterInfoActivity.this, "密码不能超过20位");
            return;
        }
        if (!StringCheckUtil.checkAccountMark(pwd1)) {
            CommonTools.alertError(RegisterInfoActivity.this, "密码不能包含特殊字符");
            return;
        }
        if (!pwd1.equals(pwd2)) {
            CommonTools.alertError(RegisterInfoActivity.this, "两次密码不一致");
            return;
        }
        // Agreement is checked last, so field errors are reported even when the box is unticked.
        if (!agree) {
            CommonTools.alertError(RegisterInfoActivity.this, "请阅读并同意用户协议");
            return;
        }

        showWaitDialog("提交中...");
        // Only pwd1 is sent; pwd2 is used just for the equality check.
        present.register(nickName, userName, pwd1);
    }

    /**
     * Success path: the wait dialog closes, the login text stops taking taps, and the activity
     * finishes; failures do not pass through here.
     */
    @Override
    public void onRegister() {
        closeWaitDialog();
        loginText.setClickable(false);
        finish();
    }

    /**
     * A null registerState also counts as unregistered, because "1".equals(null) is false; such a
     * user is logged out, the MMKV login is cleared and type_logout is posted before the normal
     * back handling.
     */
    @Override
    public void back() {
        User user = User.getUser(this);
        if (user != null && !"1".equals(user.getRegisterState())) {
            User.logout(this);
            MMKVUtils.putLogin(null);
            EventBusUtil.post(new NotificationEvent("type_logout", null));
        }
        super.back();
    }

    /**
     * Clearing after super drops any saved form state, so a recreated screen starts empty with
     * agree false.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
