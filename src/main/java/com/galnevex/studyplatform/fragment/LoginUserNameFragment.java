/*
 * Runs the username-and-password login screen inside LoginActivity. After injection,
 * onActivityCreated builds the presenter and preferences, and initUI restores a saved user name
 * or, failing that, the saved phone number. A shared watcher enables login only when both trimmed
 * fields reach six characters, and it toggles the clear icons. Login defers to the activity's
 * agreement check. It then shows a wait dialog and, 500 ms later on the main-thread Handler, saves
 * the name and calls the presenter, which answers through onLogin or onError.
 */
package com.galnevex.studyplatform.fragment;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.LoginBindPhoneActivity;
import com.galnevex.studyplatform.activity.main.RegisterInfoActivity;
import com.galnevex.studyplatform.present.LoginUserNamePresent;
import com.galnevex.studyplatform.syinterface.ILoginUserName;
import com.galnevex.studyplatform.util.RomUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.util.Constant;

import io.cordova.hellocordova.MyCordovaActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Describe 登录用户名
 */
@ContentView(R.layout.fragment_login_username)
public class LoginUserNameFragment extends BaseFragment implements ILoginUserName {

    @ViewInject(R.id.user_name)
    private EditText nameText;
    @ViewInject(R.id.user_pwd)
    private EditText pwdText;

    @ViewInject(R.id.user_clear)
    private ImageView userClearImage;
    @ViewInject(R.id.pwd_clear)
    private ImageView pwdClearImage;

    @ViewInject(R.id.login)
    private TextView loginText;

    @ViewInject(R.id.eye)
    private ImageView eyeImage;
    /**
     * False at start, matching the masked password; eye() flips it after each toggle.
     */
    private boolean eyeOpen;

    @ViewInject(R.id.zhengce)
    private TextView zhengce;
    @ViewInject(R.id.protolLayout)
    private LinearLayout protolLayout;

    @ViewInject(R.id.area_code)
    private TextView areaCodeBtn;

    private SharedPreferences sp;

    private LoginUserNamePresent present;

    private LoginActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Host cast; any host other than LoginActivity throws ClassCastException here.
        activity = (LoginActivity) getActivity();
        // Unlike the phone fragment, the presenter receives getContext() rather than the activity.
        present = new LoginUserNamePresent(getContext(), this);
        sp = PreferenceManager.getDefaultSharedPreferences(activity);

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
            public void afterTextChanged(Editable editable) {
                checkInput();
            }
        };

        nameText.addTextChangedListener(textWatcher);//输入框输入监听
        // On EMUI with SDK 27 or above, the field becomes plain text and masking is done by
        // PasswordTransformationMethod instead.
        pwdText.addTextChangedListener(textWatcher);//华为EMUI 密码框特殊处理
        if(RomUtil.isEmui()){
            if(Build.VERSION.SDK_INT>=27){
                pwdText.setInputType(InputType.TYPE_CLASS_TEXT);
                pwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        // The fallback reads the phone key written by LoginPhoneFragment. If neither key is
        // stored, null is set and the field stays empty.
        String loginName = sp.getString(Constant.SP_LOGIN_USER_NAME, null);

        if (loginName == null) {
            nameText.setText(sp.getString(Constant.SP_LOGIN_USER_PHONE, null));
        } else {
            nameText.setText(loginName);
        }

        nameText.setSelection(nameText.getText().length());
    }

    private void checkInput() {
        String userName = nameText.getText().toString().trim();
        String pwd = pwdText.getText().toString().trim();

        // Both trimmed lengths must be at least 6; e.g. "abcde" (5) keeps the button grey and
        // unclickable.
        if (userName.length() > 5 && pwd.length() > 5) {
            loginText.setTextColor(Color.WHITE);
            loginText.setBackgroundResource(R.drawable.bg_fb7c74_f54640_8_shape);
            loginText.setClickable(true);
        } else {
            loginText.setTextColor(0xFF999999);
            loginText.setBackgroundResource(R.drawable.bg_ededed_8_shape);
            loginText.setClickable(false);
        }

        if (userName.length() > 0) {
            userClearImage.setVisibility(View.VISIBLE);
        } else {
            userClearImage.setVisibility(View.GONE);
        }

        if (pwd.length() > 0) {
            pwdClearImage.setVisibility(View.VISIBLE);
        } else {
            pwdClearImage.setVisibility(View.GONE);
        }
    }


    /**
     * 查看密码
     *
     * @param v
     */
    @Event(R.id.eye)
    private void eye(View v) {
        // Switches the input type between the password and visible-password variations. The cursor
        // is then moved to the end, with any exception swallowed in setSelection.
        if (eyeOpen) {
            eyeImage.setImageResource(R.mipmap.ic_eye_close);
            pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            eyeImage.setImageResource(R.mipmap.ic_eye_open);
            pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        setSelection(pwdText);
        eyeOpen = !eyeOpen;
    }

    private void setSelection(EditText editText) {
        try {
            editText.setSelection(editText.getText().length());
        }catch (Exception e){
        }
    }


    /**
     * 清空用户名
     *
     * @param v
     */
    @Event(R.id.user_clear)
    private void userClear(View v) {
        // Clearing fires the watcher, which hides the matching clear icon and disables login.
        nameText.setText("");
    }

    /**
     * 清空密码
     *
     * @param v
     */
    @Event(R.id.pwd_clear)
    private void pwdClear(View v) {
        pwdText.setText("");
    }

    /**
     * 登录
     *
     * @param v
     */
    @Event(R.id.login)
    private void login(View v) {
        // LoginType 1 marks username login for the activity.
        activity.LoginType = 1;

        if (!activity.protolCheck) {//检查协议勾选
            activity.checkLogin();
        } else {
            login();
        }
    }

    @Event(R.id.forget_pwd)
    private void forgetPwd(View view) {
        if (SystemUtil.checkPhone(activity)) {
            SystemUtil.tal(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same request code 0x01 handling as the phone fragment: a grant repeats the call, a
        // denial or empty result shows a toast.
        if (requestCode == 0x01) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtil.tal(activity);
            } else {
                Toast.makeText(activity, "权限被拒绝，无法拨打电话", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void onLogin(String isev, String isBind) {
        if (StudyApplication.isGG){
            activity.startLive();
            LoginUserNamePresent.doLogin(activity);
        }else {
            activity.closeWaitDialog();
            // When isev is "1", an isBind of "0" also opens RegisterInfoActivity before the login
            // completes. Any other isev, including null, opens the phone-binding screen.
            if ("1".equals(isev)){
                if ("0".equals(isBind)){
                    activity.go(RegisterInfoActivity.class);
                }
                LoginUserNamePresent.doLogin(activity);
                activity.finish();
                MyCordovaActivity.refreshWeb();

            }else {
                LoginBindPhoneActivity.start(getActivity());
                activity.finish();
            }
        }

    }

    @Override
    public void onError() {
        // Closes the wait dialog opened in login() after the presenter reports a failure.
        activity.closeWaitDialog();
    }

    public void login() {
        activity.LoginType = 1;

        activity.showWaitDialog("登录中...");
        // The fields are read when the delayed task runs, so edits made during the 500 ms are the
        // ones sent. The name is committed before the request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String userName = nameText.getText().toString().trim();
                String pwd = pwdText.getText().toString().trim();

                sp.edit().putString(Constant.SP_LOGIN_USER_NAME, userName).commit();
                present.login(userName, pwd);
            }
        }, 500);
    }

    /**
     * Created at construction without a Looper argument, so the delayed login runs on the
     * constructing thread.
     */
    private Handler handler = new Handler();
}
