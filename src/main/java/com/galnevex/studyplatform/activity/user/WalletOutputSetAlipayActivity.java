/*
 * Form for setting the Alipay real name and account used for withdrawals. It is prefilled from the
 * "name" and "phone" extras that WalletOutputActivity passes. Submit checks that both fields are
 * non-empty, then sends the trimmed values through WalletOutputPresent. The presenter reports back
 * through onSaveSuccess or onSaveFail, and both post their work to the UI thread.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.model.AliPayInfo;
import com.galnevex.studyplatform.modelx.WalletModel;
import com.galnevex.studyplatform.present.WalletOutputPresent;
import com.galnevex.studyplatform.syinterface.IWalletOutputView;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_wallet_set_alipay)
public class WalletOutputSetAlipayActivity extends BaseActivity implements IWalletOutputView{

    @ViewInject(R.id.et_info)
    private EditText nameEdit;
    @ViewInject(R.id.et_info_phone)
    private EditText phoneEdit;
    /**
     * Extras may be absent, leaving these null and the fields blank.
     */
    private String name;
    private String phone;
    private WalletOutputPresent present;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new WalletOutputPresent(this,this);
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        if(!TextUtils.isEmpty(name)){
            nameEdit.setText(name);
        }
        if(!TextUtils.isEmpty(phone)){
            phoneEdit.setText(phone);
        }

    }
    @Event(R.id.submit)
    private void bindWeixin(View v){
        if(!XClickUtil.isValidClick()){//不接受快速点击
            return;
        }
        // Emptiness is checked before trimming, so input made only of spaces passes the check and
        // is sent as an empty string.
        if(TextUtils.isEmpty(nameEdit.getText().toString())){
            ToastUtils.setToast("请输入名字");
            return;
        }
        if(TextUtils.isEmpty(phoneEdit.getText().toString())){
            ToastUtils.setToast("请输入手机");
            return;
        }

        present.saveAccount(nameEdit.getText().toString().trim(),phoneEdit.getText().toString().trim());
    }



    /**
     * This screen implements the whole shared IWalletOutputView but only uses the save callbacks;
     * the rest do nothing here.
     */
    @Override
    public void onVerify(String code) {

    }

    @Override
    public void onUpdateWx() {

    }

    @Override
    public void onSmsSend() {

    }

    @Override
    public void onGetWallet(WalletModel wallet) {

    }

    @Override
    public void onOutputMoney() {

    }


    @Override
    public void onGetAlipay(AliPayInfo alipay) {

    }

    @Override
    public void onSaveSuccess() {
        // Posting to the UI thread lets the presenter call back from any thread. Finishing returns
        // to WalletOutputActivity, whose onResume reloads the binding.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("保存成功");
                finish();
            }
        });
    }

    @Override
    public void onSaveFail() {
        // The screen stays open with the input kept, so the user can submit again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("保存失败，请重试");
            }
        });
    }
}
