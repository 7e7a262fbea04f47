/*
 * Lets the user bind a platform account by entering a user name and password. The bind button
 * checks that both fields are non-empty and passes them to AccountBindPresent; onBind then
 * requests fresh user info and posts "type_account_binding_succ", and refreshUser closes the
 * screen and reloads the Cordova web page. The eye icon toggles whether the password is shown.
 * Leaving through back() logs out a user whose register state is not "1".
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.AccountBindPresent;
import com.galnevex.studyplatform.syinterface.IAccountBindView;
import com.galnevex.studyplatform.util.RomUtil;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import io.cordova.hellocordova.MyCordovaActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_account_bind)
public class AccountBingActivity extends BaseActivity implements IAccountBindView {

    @ViewInject(R.id.user_name)
    private EditText nameText;
    @ViewInject(R.id.user_pwd)
    private EditText pwdText;
    @ViewInject(R.id.eye)
    private ImageView eyeImage;

    private boolean eyeOpen;
    private AccountBindPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        present = new AccountBindPresent(this, this);
        initUI();
    }

    private void initUI() {
        // One watcher serves both fields and calls checkInput after every edit to either of them.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkInput();
            }
        };

        nameText.addTextChangedListener(watcher);
        pwdText.addTextChangedListener(watcher);

        // On EMUI from API 27 the field becomes plain text masked by PasswordTransformationMethod
        // instead of using a password input type, so the characters still appear hidden.
        if (RomUtil.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            pwdText.setInputType(InputType.TYPE_CLASS_TEXT);
            pwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void checkInput() {
        String phone = nameText.getText().toString();
        String code = pwdText.getText().toString();
    }

    @Event(R.id.eye)
    private void eye(View view) {
        // eyeOpen starts false, so the first tap shows the password as visible text with the
        // open-eye icon; the flag is flipped only after the change.
        if (eyeOpen) {
            eyeImage.setImageResource(R.mipmap.ic_eye_close);
            pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            eyeImage.setImageResource(R.mipmap.ic_eye_open);
            pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type can reset the cursor; this puts it back at the end, e.g. at
        // position 3 after "abc".
        setSelection(pwdText);
        eyeOpen = !eyeOpen;
    }

    /**
     * Any exception from setSelection is swallowed, leaving the cursor where it was.
     */
    private void setSelection(EditText editText) {
        try {
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
        }

    }

    @Event(R.id.bind_account)
    private void bind(View view) {
        String name = nameText.getText().toString();
        String pwd = pwdText.getText().toString();
        // isEmpty rejects only zero-length text, so a name or password made of spaces passes and
        // is sent; the name is checked first.
        if (name.isEmpty()) {
            CommonTools.alertError(this, "用户名不能为空");
            return;
        }
        if (pwd.isEmpty()) {
            CommonTools.alertError(this, "密码不能为空");
            return;
        }

        present.bind(name, pwd);
    }

    @Override
    public void onBind() {
        present.fetchUserInfo();
        // The binding event is posted right after user info is requested, without waiting for that
        // request to finish.
        EventBusUtil.post(new NotificationEvent("type_account_binding_succ",null));
    }

    @Override
    public void refreshUser() {
        finish();
        MyCordovaActivity.refreshWeb();
    }

    @Override
    public void back() {
        User user = User.getUser(this);
        // A stored user whose register state is anything but "1", null included, is logged out,
        // the MMKV login cleared and "type_logout" posted before the screen closes; with no stored
        // user nothing is cleared.
        if (user != null && !"1".equals(user.getRegisterState())) {
            User.logout(this);
            MMKVUtils.putLogin(null);
            EventBusUtil.post(new NotificationEvent("type_logout", null));
        }
        super.back();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops all saved state, so a recreated screen starts with empty
        // fields.
        outState.clear();
    }

}
