/*
 * Lets the user bind a phone number by loading area codes, sending a verification code and
 * submitting the number with the code. BindPhonePresent does the requests and calls back through
 * IBindPhoneView. onAreaCodeSuccess fills mList, which the area-code picker reads. onSmsSend
 * starts a countdown in handler that keeps the resend button disabled until it runs out, and
 * onBindSuccess closes the screen.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.interfaces.IBindPhoneView;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.activity.user.presenter.BindPhonePresent;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.dialog.BottomDialog;
import com.galnevex.studyplatform.view.dialog.BtnsBottomDialogAdapter;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 微信登录后绑定手机号：发送验证码并把手机号绑定到微信账号（unionid 来自微信登录时的缓存）
 */
@ContentView(R.layout.activity_bind_phone)
public class BindPhoneActivity extends BaseActivity implements IBindPhoneView {

    @ViewInject(R.id.area_code)
    private TextView areaCodeBtn;
    @ViewInject(R.id.phone)
    private EditText phoneEdit;
    @ViewInject(R.id.verify)
    private EditText verifyEdit;
    @ViewInject(R.id.verify_btn)
    private TextView verifyBtn;

    private BindPhonePresent present;
    private List<AreaCodeBean> mList;

    /**
     * Seconds left before the code may be resent; onSmsSend sets it to 60 and handler counts it
     * down.
     */
    private int waitTime;
    private final int Msg_Fresh_Verify_btn = 0;
    /**
     * Reposts itself every second while waitTime > 0. From 60 it shows 59, 58, … down to 0, and on
     * the tick after 0 it re-enables the button, about 61 seconds after the code was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Msg_Fresh_Verify_btn) {
                if (waitTime > 0) {
                    waitTime--;
                    verifyBtn.setText("重新发送(" + waitTime + ")");
                    verifyBtn.setEnabled(false);
                    verifyBtn.setTextColor(0xFFAAAAAA);
                    handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
                } else {
                    verifyBtn.setEnabled(true);
                    verifyBtn.setText("重新发送");
                    verifyBtn.setTextColor(0xFFFE6553);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the injected views are used, because areaCodeBtn and the other view
        // fields stay null until xUtils fills them.
        x.view().inject(this);
        present = new BindPhonePresent(this, this);
        // The list arrives through onAreaCodeSuccess; until it does, the picker offers only the
        // mainland entry.
        present.getArearCode("43");
    }

    @Event(R.id.area_code)
    private void selectAreaCode(View view) {
        List<DialogBtnData> btnList = new ArrayList<>();
        // When no list has loaded, or the list is empty, "+86" is the only choice.
        if (mList != null && mList.size() > 0) {
            for (AreaCodeBean areaCodeBean : mList) {
                btnList.add(new DialogBtnData(1, areaCodeBean.getDicName(), "+" + areaCodeBean.getDicValue()));
            }
        } else {
            btnList.add(new DialogBtnData(1, "中国大陆", "+86"));
        }
        BottomDialog dialog = new BottomDialog(this, btnList);
        dialog.setOnItemClickListener(new BtnsBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                areaCodeBtn.setText(btnList.get(position).getContent2());
            }
        });
        dialog.setCurrentNumber(areaCodeBtn.getText().toString().trim());
        dialog.show();
    }

    @Event(R.id.verify_btn)
    private void sendVerify(View view) {
        String phone = phoneEdit.getText().toString().trim();
        // As on the phone login page, only +86 numbers are length checked before sending.
        if ("+86".equals(areaCodeBtn.getText().toString()) && phone.length() < 10) {
            CommonTools.alertError(this, "请输入正确的手机号");
            return;
        }
        showWaitDialog("加载中...");
        // The area code is sent without its plus sign, so "+86" becomes "86". onSmsSend closes the
        // wait dialog opened above.
        present.smsSend(phone, areaCodeBtn.getText().toString().replace("+", ""));
    }

    @Event(R.id.submit)
    private void bind(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        present.bind1(phoneEdit.getText().toString().trim(), verifyEdit.getText().toString().trim());
    }

    @Override
    public void onSmsSend() {
        closeWaitDialog();
        CommonTools.alertError(this, "发送成功");
        waitTime = 60;
        // The first tick, one second later, disables the button and starts showing the count.
        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
    }

    @Override
    public void onDialogError(String string) {
        CommonTools.alertError(this, string);
    }

    @Override
    public void onBindSuccess() {
        finish();
    }

    @Override
    public void onAreaCodeSuccess(List<AreaCodeBean> list) {
        mList = list;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops the saved view and fragment state, so a recreated
        // screen starts with empty fields instead of the earlier input.
        outState.clear();
    }
}
