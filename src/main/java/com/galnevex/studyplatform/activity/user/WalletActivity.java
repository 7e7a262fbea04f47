/*
 * Shows the user's wallet balances and links to withdrawal, recharge and the three history
 * screens. On first entry a non-cancelable protocol dialog must be accepted; accepting stores
 * "showProtocal" as false in default shared preferences, and declining closes the screen. onStart
 * refetches the wallet each time the screen becomes visible. onGetWallet fills the amounts and
 * stores the model that gates withdrawal.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.modelx.WalletModel;
import com.galnevex.studyplatform.present.WalletPresent;
import com.galnevex.studyplatform.syinterface.IWalletView;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_wallet)
public class WalletActivity extends BaseActivity implements IWalletView {

    @ViewInject(R.id.earn)
    private TextView earnText;
    @ViewInject(R.id.earn2)
    private TextView earn2Text;
    @ViewInject(R.id.total_earn)
    private TextView totalEarnText;
    @ViewInject(R.id.study_money)
    private TextView studyMoneyText;
    @ViewInject(R.id.study_recharge)
    private TextView rechargeBtn;
    @ViewInject(R.id.earn_btn)
    private TextView earnBtn;

    private WalletPresent present;
    private SharedPreferences sp;
    /**
     * Last loaded wallet. It is null until onGetWallet runs, and outputMoney ignores clicks until
     * then.
     */
    WalletModel mWellet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the dialog shows until the user accepts it once.
        if (sp.getBoolean("showProtocal", true)) {
            showProtocalDialog();
        }
        present = new WalletPresent(this, this);
        initUI();
    }

    private void initUI() {
        // Without a logged-in user the screen finishes. By then onCreate has already built the
        // presenter and may have shown the dialog.
        if (User.getUser(this) == null) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        present.getWallet();
    }

    @Event(R.id.study_withdraw)
    private void outputMoney(View view) {
        // wallet data not loaded yet
        if (mWellet == null)
            return;
        // The balance arrives as a string and is parsed. Anything under 0.001, such as "0.00",
        // blocks withdrawal, while "0.01" opens it. The same threshold hides earnBtn in
        // onGetWallet.
        if (Float.parseFloat(mWellet.getUserBalance()) < 0.001)
            return;
        go(WalletOutputActivity.class);
    }

    @Event(R.id.study_recharge)
    private void recharge(View view) {
        go(WalletRechargeActivity.class);
    }

    @Event(R.id.wallet_earn_log)
    private void earnRecord(View view) {
        go(WalletEarnLogActivity.class);
    }

    @Event(R.id.consume_record)
    private void consumeRecord(View view) {
        go(WalletConsumeLogActivity.class);
    }

    @Event(R.id.recharge_record)
    private void rechargeRecord(View view) {
        go(WalletRechargeLogActivity.class);
    }

    private void showProtocalDialog() {
        View dview = LayoutInflater.from(this).inflate(R.layout.dialog_wallet_protocal_prompt, null);
        AlertDialog.Builder builderOrder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(dview);
        // Non-cancelable, so back presses and outside taps can't skip the choice; only btn1 or
        // btn2 closes it.
        builderOrder.setCancelable(false);
        final AlertDialog dialog = builderOrder.create();
        final LinearLayout review_layout = (LinearLayout) dview.findViewById(R.id.review_layout);
        final LinearLayout check_layout = (LinearLayout) dview.findViewById(R.id.check_layout);
        final CheckBox checkBox = (CheckBox) dview.findViewById(R.id.check);
        final TextView userProtocal = (TextView) dview.findViewById(R.id.user_protocal);
        TextView btn1 = (TextView) dview.findViewById(R.id.btn1);
        TextView btn2 = (TextView) dview.findViewById(R.id.btn2);

        check_layout.setOnClickListener(v -> checkBox.toggle());

        userProtocal.setOnClickListener(v -> WebViewActivity.startWeb(this, "https://static.example/html/money_protocol.html", "钱包服务协议"));

        review_layout.setOnClickListener(v -> WebViewActivity.startWeb(this, "https://static.example/html/money_protocol.html", "钱包服务协议"));

        // Declining closes both the dialog and the wallet screen. The flag stays true, so the
        // dialog returns next time.
        btn1.setOnClickListener(v -> {
            if (!XClickUtil.isValidClick()) return;
            dialog.dismiss();
            finish();
        });

        btn2.setOnClickListener(v -> {
            if (!XClickUtil.isValidClick()) return;
            // Accepting needs the box ticked, and commit writes the flag synchronously before the
            // dialog closes.
            if (checkBox.isChecked()) {
                sp.edit().putBoolean("showProtocal", false).commit();
                dialog.dismiss();
            } else {
                CommonTools.alertError(this, "请选中我已阅读协议内容");
            }

        });
        dialog.show();
    }

    /**
     * The withdrawable balance fills two labels, the total gets a currency prefix, and getBalance
     * fills the study-money label.
     */
    @Override
    public void onGetWallet(WalletModel model) {
        earnText.setText(model.getUserBalance());
        earn2Text.setText(model.getUserBalance());
        totalEarnText.setText("¥ " + model.getTotalBalance());
        studyMoneyText.setText(model.getBalance());
        mWellet = model;
        if (Float.parseFloat(model.getUserBalance()) < 0.001)
            earnBtn.setVisibility(View.INVISIBLE);
        else
            earnBtn.setVisibility(View.VISIBLE);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * Drops the saved bundle after super, so nothing is restored on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
