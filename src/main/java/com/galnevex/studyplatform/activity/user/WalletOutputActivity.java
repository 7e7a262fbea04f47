/*
 * Withdrawal screen. onCreate loads the wallet balance behind a wait dialog, and every onResume
 * reloads the Alipay binding. The user types an amount, which is checked against the 50–200 range
 * and then submitted through WalletOutputPresent. Changing an existing Alipay binding first needs
 * SMS verification: a dialog collects a six-digit code, and once onVerify fires the Alipay setup
 * screen opens. The Handler runs a per-second resend countdown through the shared waitTime,
 * dialogPrompt and resendText fields.
 */
package com.galnevex.studyplatform.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.model.AliPayInfo;
import com.galnevex.studyplatform.modelx.WalletModel;
import com.galnevex.studyplatform.present.WalletOutputPresent;
import com.galnevex.studyplatform.syinterface.IWalletOutputView;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.tuo.customview.VerificationCodeView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_wallet_output)
public class WalletOutputActivity extends BaseActivity implements IWalletOutputView {
    @ViewInject(R.id.prompt)
    private LinearLayout weixinPrompt;
    @ViewInject(R.id.bind)
    private TextView bindText;
    @ViewInject(R.id.prompt_info)
    private TextView promptText;
    @ViewInject(R.id.available_count)
    private TextView availableText;
    @ViewInject(R.id.input)
    private EditText inputEdit;

    private TextView dialogPrompt;
    private TextView resendText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // user must be non-null here, because its nickname is read at once and its phone is read
        // later in onSmsSend.
        user = User.getUser(this);
        wxName = user.getNickname2();
        // This dialog is closed in onGetWallet.
        showWaitDialog("加载中...");
        present = new WalletOutputPresent(this,this);
        present.getWallet();
    }

    @Event(R.id.bind)
    private void bindWeixin(View v){
        if(!XClickUtil.isValidClick()){//不接受快速点击
            return;
        }
        // A non-empty real name marks an existing binding, which must be verified by SMS before it
        // can be changed; without one the setup screen opens directly.
        if(aliPayInfo != null && !TextUtils.isEmpty(aliPayInfo.getAlipayRealName())){
            // A new code is sent only when no countdown is running, but the dialog is shown either
            // way, so reopening it during the countdown relies on the code already sent.
            if(waitTime<=0){
                //发送验证短信
                showWaitDialog("加载...");
                present.smsSend();//调用发送验证码
            }
            showVerifyDialog();
        }else{
            bindZhiFuBao();
        }
    }

    @Event(R.id.output_all)
    private void outputAll(View v){
        if(wallet != null) {
            // The balance text is copied as-is; submit still applies the amount range to it.
            inputEdit.setText(wallet.getUserBalance());
        }
    }

    @Event(R.id.submit)
    private void submit(View v){
        if(!XClickUtil.isValidClick()){//不接受快速点击
            return;
        }
        // Withdrawal requires a non-empty account, while bindWeixin tests the real name instead.
        if(aliPayInfo != null && !TextUtils.isEmpty(aliPayInfo.getAlipayAccount())){
            try {
                // Empty or non-numeric input makes parseFloat throw, which leads to the "enter a
                // valid amount" alert.
                float money = Float.parseFloat(inputEdit.getText().toString());
                // Both bounds are inclusive: 50 and 200 pass, while 49.9 and 200.01 are rejected.
                if(money<50||money >200){
                    CommonTools.alertError(WalletOutputActivity.this, "提现金额需要大于50小于200元");
                }else {
                    present.outputMoney(money);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                CommonTools.alertError(WalletOutputActivity.this, "请输入正确的金额");
            }
        }else{
            ToastUtils.setToast("请绑定支付宝");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume picks up changes saved in WalletOutputSetAlipayActivity after it
        // finishes; onResume follows onCreate, so present is already set.
        present.getAlipayAccount();
    }

    @Override
    public void onSmsSend() {
        closeWaitDialog();
        // dialogPrompt and resendText are assigned only in showVerifyDialog, so this callback
        // depends on the dialog having been built.
        dialogPrompt.setText("已发送至手机"+user.getValidPhoneExt());
        // The resend listener itself blocks resends by checking waitTime, not focus; the grey
        // colour is only the visual cue.
        resendText.setFocusable(false);
        resendText.setTextColor(0xff999999);
        // Countdown trace: ticks from 60 show 59s down to 0s, each one rescheduling; the next tick
        // finds 0 and restores the label, so the button unlocks after about 61 seconds.
        waitTime = 60 ;
        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
    }
    private void showVerifyDialog(){
        // A new dialog is built on each call, and the shared fields are pointed at its views so
        // the countdown updates the latest one.
        View dialogView = LayoutInflater.from(WalletOutputActivity.this).inflate(R.layout.dialog_wallet_output_verify_prompt, null);
        final AlertDialog dlg = new AlertDialog.Builder(this).setView(dialogView).create();
        dialogPrompt = dialogView.findViewById(R.id.prompt);
        resendText = dialogView.findViewById(R.id.resend);
        TextView btnOk = dialogView.findViewById(R.id.btn2);
        final VerificationCodeView codeEdit = dialogView.findViewById(R.id.icv);
        // Until onSmsSend replaces it, the prompt shows the bound Alipay account; aliPayInfo is
        // non-null because the only caller checks it.
        dialogPrompt.setText("已发送至手机"+aliPayInfo.getAlipayAccount());
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!XClickUtil.isValidClick()){//不接受快速点击
                    return;
                }
                if(waitTime>0)return;
                present.smsSend();//调用发送验证码
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!XClickUtil.isValidClick()){//不接受快速点击
                    return;
                }
                // Codes shorter than six characters are rejected locally; otherwise the dialog
                // closes at once, and the next step waits for onVerify.
                if(codeEdit.getInputContent().length()<6){
                    ToastUtils.setToast("验证码有误");
                }else {
                    present.verify(codeEdit.getInputContent());//提交验证码校验
                    dlg.dismiss();
                }
            }
        });
        dlg.show();
    }
    @Override
    public void onVerify(String code) {
        // A successful verification leads straight to the Alipay setup screen.
        bindZhiFuBao();
    }

    //绑定微信
    private void bindWx(final String code) {
        // Starts a WeChat authorization; on completion it keeps the WeChat name and sends uid,
        // accessToken and the SMS code through updateWx. Errors and cancels are ignored.
        final UMShareAPI shareAPI = UMShareAPI.get(this);
        final UMAuthListener umAuthListener = new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                wxName = data.get("name");
                Debug.d(TAG,"wxName="+wxName+","+data.get("uid"));
                present.updateWx(data.get("uid"),data.get("accessToken"),code);//微信提现
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        };
        // An existing authorization is deleted first so that getPlatformInfo performs a fresh
        // login; both branches end in the same listener.
        if(shareAPI.isAuthorize(WalletOutputActivity.this,SHARE_MEDIA.WEIXIN)){
            shareAPI.deleteOauth(WalletOutputActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    shareAPI.getPlatformInfo(WalletOutputActivity.this, SHARE_MEDIA.WEIXIN,umAuthListener);

                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {

                }
            });
        }else{
            shareAPI.getPlatformInfo(WalletOutputActivity.this, SHARE_MEDIA.WEIXIN,umAuthListener);
        }
    }


    /**
     * Extras are added only when non-empty so the setup screen can prefill its fields; the keys
     * "name" and "phone" must match the ones it reads.
     */
    private void bindZhiFuBao() {
        Intent intent = new Intent(this,WalletOutputSetAlipayActivity.class);
        if(aliPayInfo != null) {
            if (!TextUtils.isEmpty(aliPayInfo.getAlipayRealName()))
                intent.putExtra("name",aliPayInfo.getAlipayRealName());
            if (!TextUtils.isEmpty(aliPayInfo.getAlipayAccount()))
                intent.putExtra("phone",aliPayInfo.getAlipayAccount());
        }
        startActivity(intent);
    }

    @Override
    public void onUpdateWx() {
        // wxName was set by the authorization callback before updateWx was called.
        present.fetchUserInfo();
        promptText.setText("提现到微信账号: "+wxName);
        bindText.setText("重新绑定");
    }

    @Override
    public void onGetWallet(WalletModel wallet) {
        closeWaitDialog();
        this.wallet = wallet;
        availableText.setText("可提现金额 "+wallet.getUserBalance()+"元，");
    }

    @Override
    public void onGetAlipay(AliPayInfo alipay) {
       // null is stored too; after that, submit shows the bind toast and bindWeixin opens the
       // setup screen directly.
       this.aliPayInfo = alipay;
       if(alipay == null){
          return;
       }else{
           if(!TextUtils.isEmpty(alipay.getAlipayRealName())){
               StringBuilder sb = new StringBuilder();
               // getAlipayAccount is text, and the concatenation turns a null account into the
               // string "null" instead of throwing.
               String inputStr = alipay.getAlipayAccount()+"";
               // Long values keep indexes 0–2 and 7 onward and star 3–6, e.g. "abcdefghijk" →
               // "abc****hijk"; shorter ones star the last four, e.g. "abcdefgh" → "abcd****", and
               // values of four or fewer characters become all stars.
               if (inputStr.length() >= 11 ) {//含有手机号
                   char[] inputChars = inputStr.toCharArray();
                   for (int i = 0; i < inputStr.length(); i++) {
                       if (i < 3) {

                           sb.append(inputChars[i]);
                       } else if (i > 6) {

                           sb.append(inputChars[i]);
                       } else {

                           sb.append('*');
                       }

                   }
               } else {
                   char[] inputChars = inputStr.toCharArray();
                   for (int i = 0; i < inputStr.length(); i++) {
                       if (i > inputStr.length()-1-4) {
                           sb.append('*');
                       } else {
                           sb.append(inputChars[i]);
                       }

                   }
               }

               promptText.setText("提现到支付宝账号: "+sb.toString());
               bindText.setText("重新设置");
           }else{
               bindText.setText("设置支付宝");
           }
       }
    }

    @Override
    public void onOutputMoney() {
        // The screen closes right after the success alert is issued.
        CommonTools.alertSucc(WalletOutputActivity.this, "提现审核中，请耐心等待");
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is restored; onCreate and onResume reload the balance and binding.
        outState.clear();
    }

    /**
     * The save callbacks belong to the setup screen, which shares IWalletOutputView; they are not
     * used here.
     */
    @Override
    public void onSaveFail() {

    }

    @Override
    public void onSaveSuccess() {

    }

    private User user;
    private String wxName;
    private AliPayInfo aliPayInfo;
    private WalletModel wallet;
    private WalletOutputPresent present;
    /**
     * Seconds left before a resend is allowed; any value above 0 blocks both sending paths.
     */
    private int waitTime;
    private final int Msg_Fresh_Verify_btn = 0x000;
    /**
     * Built with the no-argument constructor during activity construction, it posts to the main
     * thread's looper, so its view updates run on the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Ticks do nothing until a dialog exists; a null user returns without rescheduling,
            // which ends the countdown.
            if(msg.what == Msg_Fresh_Verify_btn && dialogPrompt!=null) {
                if(user == null)return;
                    if (waitTime > 0) {
                        waitTime --;
                        resendText.setText("重新发送(" + waitTime + "s)");

                        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn,1000);
                    }else{
                        resendText.setText("重新发送");
                        // Focus and the blue colour are restored only once waitTime reaches 0.
                        resendText.setFocusable(true);

                        resendText.setTextColor(0xff3a88ff);
                    }

            }
    }};
}
