/*
 * Lets the user switch to a new phone number by choosing an area code, requesting an SMS code and
 * then submitting the number together with that code. The activity is the view for
 * ChangePhoneNewPresent: it calls the presenter for area codes, SMS sending and the update, and
 * receives results through the IChangePhoneNew callbacks. The text of the area-code label decides
 * the checks. With +86 the phone and code lengths are enforced, and with any other code only
 * non-empty input is needed. One Handler runs both the resend countdown and the delayed close
 * after a successful update.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.present.ChangePhoneNewPresent;
import com.galnevex.studyplatform.syinterface.IChangePhoneNew;
import com.galnevex.studyplatform.util.RomUtil;
import com.galnevex.studyplatform.view.dialog.BottomDialog;
import com.galnevex.studyplatform.view.dialog.BtnsBottomDialogAdapter;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from this annotation, but the fields below stay null until x.view().inject runs
 * in onCreate.
 */
@ContentView(R.layout.form_change_phone_new)
public class ChangePhoneNewActivity extends BaseActivity implements IChangePhoneNew {
    @ViewInject(R.id.title)CommonTitleView titleView;
    @ViewInject(R.id.phone_clear)ImageView clearImage;
    @ViewInject(R.id.verify_btn)TextView verifyBtn;
    @ViewInject(R.id.phone)EditText mobileEdit;
    @ViewInject(R.id.area_code)private TextView areaCodeBtn;
    @ViewInject(R.id.verify)EditText verifyEdit;
    @ViewInject(R.id.submit)Button submitBtn;
    @ViewInject(R.id.iv_select_code)private ImageView selectAreaCodeBtn;
    ChangePhoneNewPresent present;
    /**
     * Stays null until onAreaCodeSuccess delivers a list. While it is null or empty,
     * showAreaDialog falls back to a fixed list of five entries.
     */
    List<AreaCodeBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initUI and any click handling, because those read the
        // injected views.
        x.view().inject(this);
        present = new ChangePhoneNewPresent(this,this);
        // The area codes arrive later through onAreaCodeSuccess, which stores them in mList.
        present.getArearCode("43");
        initUI();
    }

    private void initUI() {
        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For +86, the submit button is enabled only when the code is exactly 6 characters
                // and the phone has at least 6. A code of 12345 keeps it gray, while 123456 with
                // phone 13800000000 turns it red. The phone length is checked only when the code
                // field changes.
                if (areaCodeBtn.getText().equals("+86")) {
                    if (TextUtils.isEmpty(editable) || editable.length() !=6 || mobileEdit.getText().length() < 6) {
                        submitBtn.setEnabled(false);
                        submitBtn.setTextColor(Color.BLACK);
                        submitBtn.setBackgroundResource(R.mipmap.bg_submit_large_btn_gray);
                    } else {
                        submitBtn.setEnabled(true);
                        submitBtn.setTextColor(Color.WHITE);
                        submitBtn.setBackgroundResource(R.mipmap.bg_submit_large_btn_red);
                    }
                } else {
                    if (TextUtils.isEmpty(editable)) {
                        submitBtn.setEnabled(false);
                        submitBtn.setTextColor(Color.BLACK);
                        submitBtn.setBackgroundResource(R.mipmap.bg_submit_large_btn_gray);
                    } else {
                        submitBtn.setEnabled(true);
                        submitBtn.setTextColor(Color.WHITE);
                        submitBtn.setBackgroundResource(R.mipmap.bg_submit_large_btn_red);
                    }
                }
                // The clear icon is visible only while the code field holds text.
                if (TextUtils.isEmpty(editable)) {
                    clearImage.setVisibility(View.GONE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }
            }
        });
        // On EMUI at API 27 or later, the code field becomes plain text input with password
        // masking, in place of the layout's input type.
        if (RomUtil.isEmui() && Build.VERSION.SDK_INT >= 27) {
            verifyEdit.setInputType(InputType.TYPE_CLASS_TEXT);               // 输入框设置类型为文本类型
            verifyEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());  // 输入框设置为密码文本
        }
    }

    @Event(R.id.phone_clear)
    private void clearPhone(View view) {
        mobileEdit.setText("");
    }

    @Event({R.id.area_code,R.id.iv_select_code})
    private void selectAreaCode(View view){
        showAreaDialog();
    }

    @Event(R.id.verify_btn)
    private void refreshVerify(View view) {
        verifyBtn.setTextColor(Color.parseColor("#FE6553"));
        // The 6-character minimum applies only to +86. Other area codes send whatever was typed,
        // even an empty number.
        if (areaCodeBtn.getText().equals("+86")) {
            if (mobileEdit.getText().toString().length() < 6) {
                CommonTools.alertError(this,"请输入正确的手机号!");
                return;
            }
        }
        // The area code is sent without its plus sign, so a label of +82 becomes 82.
        present.smsSend("0",mobileEdit.getText().toString(),areaCodeBtn.getText().toString().replace("+",""));
    }

    @Event(R.id.submit)
    private void submit(View view) {
        // There are no local checks here. The enabled state set by the code-field watcher is the
        // only gate before the update request.
        present.updatePhone(mobileEdit.getText().toString(),verifyEdit.getText().toString());
    }

    @Override
    public void onUpdatePhone() {
        CommonTools.alerts(this,"更新成功",1);
        // After the success message, waits one second, then sets RESULT_OK and closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        },1000);
    }

    private int waitTime;
    private final int Msg_Fresh_Verify_btn = 0;
    @Override
    public void onSmsSend() {
        // The countdown starts only once the presenter reports a successful send. The first tick
        // comes after one second.
        waitTime = 60;
        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn,1000);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Msg_Fresh_Verify_btn:{
                    // Each tick lowers waitTime and schedules the next. From 60, the label reads
                    // 59 at one second and 0 at sixty seconds, and the sixty-first tick re-enables
                    // the button as a plain resend.
                    if (waitTime > 0) {
                        waitTime --;
                        verifyBtn.setText("重新发送("+waitTime+")");
                        verifyBtn.setEnabled(false);
                        verifyBtn.setTextColor(0xffaaaaaa);
                        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn,1000);
                    } else {
                        verifyBtn.setEnabled(true);
                        verifyBtn.setText("重新发送");
                        verifyBtn.setTextColor(0xFFFE6553);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Uses startActivity, which sends no request code.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super discards everything the framework saved, so a recreated
        // activity starts with empty state.
        outState.clear();
    }

    private void showAreaDialog() {
        final List<DialogBtnData> btnList = new ArrayList<>();
        // Each server entry becomes a row with the name as its label and a plus sign before the
        // value, so a value of 82 becomes +82. Every row gets id 1.
        if (mList != null && mList.size() > 0) {
            for (AreaCodeBean codeBean : mList) {
                DialogBtnData btn5 = new DialogBtnData(1, codeBean.getDicName(), "+"+codeBean.getDicValue());
                btnList.add(btn5);
            }
        }else{
            DialogBtnData btn5 = new DialogBtnData(1, "中国大陆", "+86");
            DialogBtnData btn6 = new DialogBtnData(2, "韩国", "+82");
            DialogBtnData btn7 = new DialogBtnData(3, "日本", "+81");
            DialogBtnData btn1 = new DialogBtnData(4, "美国 ", "+1");
            DialogBtnData btn8 = new DialogBtnData(5, "澳大利亚", "+61");
            btnList.add(btn5);
            btnList.add(btn6);
            btnList.add(btn7);
            btnList.add(btn1);
            btnList.add(btn8);
        }
        BottomDialog dialog = new BottomDialog(this, btnList);
        dialog.setOnItemClickListener(new BtnsBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes btnList, so the row order in the dialog must match the list
                // order.
                areaCodeBtn.setText(btnList.get(position).getContent2());
                String phone = mobileEdit.getText().toString().trim();
                // This only recolors the verify button as a hint. For +86 the color turns active
                // at 11 or more trimmed characters, and for other codes at any non-empty input.
                // The button's enabled state is left unchanged.
                if (areaCodeBtn.getText().equals("+86")) {
                    if (phone.length()>=11) {
                        verifyBtn.setTextColor(Color.parseColor("#FE6553"));
                    } else {
                        verifyBtn.setTextColor(Color.parseColor("#aaaaaa"));
                    }
                } else {
                    if (phone.length() > 0) {
                        verifyBtn.setTextColor(Color.parseColor("#FE6553"));
                    } else {
                        verifyBtn.setTextColor(Color.parseColor("#aaaaaa"));
                    }
                }
            }
        });
        // The dialog receives the current label, for example +86, so it knows which entry is
        // already selected.
        dialog.setCurrentNumber(areaCodeBtn.getText().toString().trim());
        dialog.show();
    }

    @Override
    public void onAreaCodeSuccess(List<AreaCodeBean> list) {
        // Replaces any earlier list. If the new list is null or empty, the dialog falls back to
        // the fixed entries again.
        mList = list;
    }
}
