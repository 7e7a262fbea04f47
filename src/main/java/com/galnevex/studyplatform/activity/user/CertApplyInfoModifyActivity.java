/*
 * Edit form for the real name, sex and ID number used on certificates, prefilled from the stored
 * User. Sex is chosen from a two-item picker. Submitting asks for confirmation, validates the
 * three fields and hands them to CertUserInfoModifyPresent. The presenter's onUpdateUser callback
 * finishes the activity, which returns control to whichever activity started it for a result.
 */
package com.galnevex.studyplatform.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.CertUserInfoModifyPresent;
import com.galnevex.studyplatform.syinterface.ICertUserInfoModifyView;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_cert_apply_modify)
public class CertApplyInfoModifyActivity extends BaseActivity implements ICertUserInfoModifyView {

    @ViewInject(R.id.user_name)
    private EditText userNameEdit;
    @ViewInject(R.id.user_sex)
    private TextView userSexText;
    @ViewInject(R.id.user_no)
    private EditText userNoEdit;

    private CertUserInfoModifyPresent present;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);


        // Assumes a stored user exists, because its getters are called without a null check.
        user = User.getUser(this);
        present = new CertUserInfoModifyPresent(this, this);

        userNameEdit.setText(user.getRealName());
        userSexText.setText(user.getSex());
        userNoEdit.setText(user.getIdNumber());

        // Places the cursor after the prefilled name; the null check keeps length() from being
        // called on a missing name.
        if(user.getRealName()!=null){
            userNameEdit.setSelection(user.getRealName().length());
        }
    }

    @Event(R.id.user_sex_layout)
    private void gotoSex(View view) {
        // Returns early when isValidClick rejects the tap, so a quick second tap does not open
        // another picker.
        if (!XClickUtil.isValidClick()) return;
        final List<String> sexList = new ArrayList<>(3);
        sexList.add("男");
        sexList.add("女");
        OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                try {
                    // options1 is the picked row's index in sexList, so 0 shows the first option
                    // and 1 the second.
                    userSexText.setText(sexList.get(options1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).build();
        picker.setPicker(sexList);
        picker.show();
    }

    /**
     * Confirmation dialog: btn1 only closes it, while btn2 closes it and runs submit.
     */
    @Event(R.id.submit)
    private void submitDialog(View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_cert_modify_info, null);
        TextView btn1 = layout.findViewById(R.id.btn1);
        TextView btn2 = layout.findViewById(R.id.btn2);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setView(layout)
                .create();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = -210;
        dialog.getWindow().setAttributes(params);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submit();
            }
        });
        dialog.show();
    }

    /**
     * Reads the current field values and checks them in order: empty id number, id number starting
     * with "X", empty name, then empty sex. Only when all pass does it send them to the presenter.
     */
    private void submit() {
        String idNumber = userNoEdit.getText().toString();
        String name = userNameEdit.getText().toString();
        String sex = userSexText.getText().toString();

        if (StringUtil.isEmpty(idNumber)) {
            CommonTools.alertError(this, "身份证号码不能为空");
            return;
        }
        if (idNumber.length() > 0 && idNumber.substring(0, 1).equals("X")) {
            CommonTools.alertError(this, "请填写正确的身份证号码");
            return;
        }
        if (StringUtil.isEmpty(name)) {
            CommonTools.alertError(this, "姓名不能为空");
            return;
        }
        if (StringUtil.isEmpty(sex)) {
            CommonTools.alertError(this, "性别不能为空");
            return;
        }
        present.updateUser(idNumber, name, sex);
    }

    @Override
    public void onUpdateUser() {
        finish();
    }

    /**
     * CertApplyActivity calls this with request code 0, which its onActivityResult handles.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CertApplyInfoModifyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
