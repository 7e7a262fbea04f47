/*
 * Validates a new password entered twice and hands it to the presenter, which reports success
 * through onChangePwd. Each of the two eye icons toggles its own field between the input-type
 * values 145 and 129, swaps the icon and moves the cursor to the end. On EMUI devices at API 27 or
 * higher, both fields are set to 129 with a password transformation at start. submit runs its
 * checks in a fixed order, stops at the first failure with an alert, and calls the presenter only
 * when a stored user is found.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.ModifyPwdPresent;
import com.galnevex.studyplatform.syinterface.IModifyPwd;
import com.galnevex.studyplatform.util.RomUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *修改密码
 */
@ContentView(R.layout.form_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements IModifyPwd {
    @ViewInject(R.id.user_pwd)
    private EditText pwdNewEdit;
    @ViewInject(R.id.user_pwd2)
    private EditText pwdNewEdit2;
    @ViewInject(R.id.eye)
    private ImageView eyeImg;
    @ViewInject(R.id.eye2)
    private ImageView eyeImg2;
    private ModifyPwdPresent present;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new ModifyPwdPresent( this,this);
        eyeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by XClickUtil.isValidClick leave the field and icon unchanged.
                if (!XClickUtil.isValidClick()) {
                    return;
                }
                // Any input type other than 145, including the one the layout starts with,
                // switches to 145 on the first tap.
                if (pwdNewEdit.getInputType() == 145) {
                    pwdNewEdit.setInputType(129);
                    setSelection(pwdNewEdit);
                    eyeImg.setImageResource(R.mipmap.ic_eye_close);
                } else {
                    pwdNewEdit.setInputType(145);
                    setSelection(pwdNewEdit);
                    eyeImg.setImageResource(R.mipmap.ic_eye_open);
                }
            }
        });
        eyeImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XClickUtil.isValidClick()) {
                    return;
                }
                // Same toggle as the first field, applied to the confirmation field and its own
                // icon, so the two fields switch independently.
                if (pwdNewEdit2.getInputType() == 145) {
                    pwdNewEdit2.setInputType(129);
                    setSelection(pwdNewEdit2);
                    eyeImg2.setImageResource(R.mipmap.ic_eye_close);
                } else {
                    pwdNewEdit2.setInputType(145);
                    setSelection(pwdNewEdit2);
                    eyeImg2.setImageResource(R.mipmap.ic_eye_open);
                }
            }
        });
        // Applies only on EMUI at API 27 and above; on other devices the fields keep the input
        // type set by the layout.
        if (RomUtil.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            pwdNewEdit.setInputType(129);
            pwdNewEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdNewEdit2.setInputType(129);
            pwdNewEdit2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Puts the cursor after the last character once the input type has changed; any exception is
     * swallowed so the toggle still completes.
     */
    private void setSelection(EditText et){
        try {
            et.setSelection(et.getText().length());
        }catch (Exception e){

        }
    }

    @Event(R.id.ok)
    private void submit(View v){
        if(!XClickUtil.isValidClick()){
            return;
        }
        // Both entries are trimmed, so leading or trailing spaces count toward neither the length
        // nor the comparison.
        String newPwd = pwdNewEdit.getText().toString().trim();
        String newPwd2 = pwdNewEdit2.getText().toString().trim();
        if(TextUtils.isEmpty(newPwd)){
            CommonTools.alert(this,"新密码不能为空",2);
            return;
        }
        // Length is counted in chars after trimming: 5 fails, 6 and 18 pass, 19 fails.
        if(newPwd.length()<6||newPwd.length()>18){
            CommonTools.alert(this,"请输入6-18位的密码",2);
            return;
        }
        if(!newPwd.equals(newPwd2)){
            CommonTools.alert(this,"两次密码不一致",2);
            return;
        }
        // This check runs after the match test, so two differing entries report the mismatch
        // first.
        if (StringUtil.isChinese(newPwd)){
            CommonTools.alert(this,"新密码不能不能包含中文",2);
            return;
        }
        // Both values are passed even though they are equal at this point; without a stored user,
        // no request is made.
        if(User.getUser(this)!=null) {
            present.changePwd(newPwd, newPwd2);
        } else{
            CommonTools.alert(this,"用户登录异常，请重新登录后再试",2);
        }
    }

    @Override
    public void onChangePwd() {
        // Reached only through the presenter after a successful change; the screen closes right
        // after the alert.
        CommonTools.alert(this,"修改密码成功",1);
        finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Discards all framework-saved state after super, so a recreated screen starts with the
        // fields as the layout defines them.
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
