/*
 * Shows the user's coin balance and a grid of top-up amounts, then starts one of two payment
 * flows, payZfb or payWx, for the chosen amount. Each onResume asks MyMoneyPresent for the wallet.
 * Its onGetWallet callback fills the balance text and rebuilds the grid. Tapping a grid cell fills
 * the amount field and shows the payment panel. submit validates that amount, passes it as a
 * string to the presenter method picked by zfbCheck, and hides the panel. onPayZfb fetches the
 * wallet again so the balance refreshes.
 */
package com.galnevex.studyplatform.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.IdValue;
import com.galnevex.studyplatform.present.MyMoneyPresent;
import com.galnevex.studyplatform.syinterface.IMyMoneyActivity;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_money)
public class MyMoneyActivity extends BaseActivity implements IMyMoneyActivity{

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.gridview)
    private GridView gridView;

    @ViewInject(R.id.package_money)
    private TextView moneyText;

    @ViewInject(R.id.pay_zfb)
    private TextView zfbBtn;

    @ViewInject(R.id.pay_wx)
    private TextView wxBtn;

    @ViewInject(R.id.dialog_layout)
    private LinearLayout dialogLayout;

    @ViewInject(R.id.pay_money)
    private EditText payMoneyEdit;

    @ViewInject(R.id.real_money)
    private TextView realMoneyText;

    //true代表支付宝支付
    private boolean zfbCheck = true;

    private MyMoneyPresent present;

    /**
     * Uses startActivityForResult, so the calling activity gets requestCode back in its
     * onActivityResult.
     */
    public static void start(Activity context, int requestCode){
        Intent intent = new Intent(context, MyMoneyActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // onResume always runs after onCreate, so present is set before the first getWallet call.
        present = new MyMoneyPresent(this, this);
        TextView rightBtn = titleView.getRightTopTextBtn();
        rightBtn.setText("交易记录");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go(MyMoneyLogActivity.class);
            }
        });
        payMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the typed amount into the payable label with a yen sign, so clearing the
                // field leaves only the sign.
                realMoneyText.setText("¥" + editable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from the transaction log, so
        // the balance and grid options are reloaded each time.
        present.getWallet();
    }

    @Event(R.id.layout_parent)
    private void maskClose(View view){
        // Tapping outside the panel hides it and the keyboard but keeps the entered amount and the
        // payment choice.
        dialogLayout.setVisibility(View.GONE);
        KeyBoardUtil.hideSoftKeyboard(this);
    }

    @Event(R.id.mask_layer)
    private void maskClose1(View view){
        dialogLayout.setVisibility(View.GONE);
        KeyBoardUtil.hideSoftKeyboard(this);
    }

    @Event(R.id.pay_zfb)
    private void payZfb(View view){
        wxBtn.setBackgroundResource(R.mipmap.bg_wallet_pay_narmal);
        zfbBtn.setBackgroundResource(R.mipmap.bg_wallet_pay_selected);
        // zfbCheck alone decides which presenter method submit calls; the backgrounds only show
        // that choice.
        zfbCheck = true;
    }

    @Event(R.id.pay_wx)
    private void payWx(View view){
        wxBtn.setBackgroundResource(R.mipmap.bg_wallet_pay_selected);
        zfbBtn.setBackgroundResource(R.mipmap.bg_wallet_pay_narmal);
        zfbCheck = false;
    }

    @Event(R.id.submit_btn)
    private void submit(View view){
        float money = 0;
        try {
            // Empty or non-numeric text makes parseFloat throw, so input such as "" or "abc" shows
            // a format error and nothing is sent.
            money = Float.parseFloat(payMoneyEdit.getText().toString());
        }catch (NumberFormatException e){
            CommonTools.alertError(this, "输入的金额格式不对");
            return;
        }
        // Checks run in order. 0 asks for an amount. 0.005 or any negative value fails the 0.01
        // minimum; the 0.009999 bound lets the float 0.01 pass despite rounding. 6000.5 fails the
        // maximum, while 6000 itself is accepted.
        if(money == 0){
            CommonTools.alertError(this, "请输入充值金额");
        }
        else if(money < 0.009999){
            CommonTools.alertError(this, "充值金额最少为0.01元");
        }
        else if(money > 6000){
            CommonTools.alertError(this, "充值金额最多为6000元");
        }
        else{
            if(zfbCheck){
                // The amount is rebuilt from the float, so the input "10" is sent as "10.0".
                present.payZfb(String.valueOf(money));
            }else{
                present.payWx(String.valueOf(money));
            }
            // The panel closes only after a valid amount is sent; a failed check leaves it open
            // for correction.
            dialogLayout.setVisibility(View.GONE);
            KeyBoardUtil.hideSoftKeyboard(this);
        }

    }

    @Override
    public void onGetWallet(String balance, final List<IdValue> option) {
        moneyText.setText(balance + "币");
        gridView.setAdapter(new QuickAdapter<IdValue>(this, R.layout.adapter_grid_item_wallet_option, option) {
            @Override
            protected void convert(BaseAdapterHelper helper, IdValue item) {
                // the last option is the custom amount entry
                if(helper.getPosition() == option.size() - 1){
                    helper.setVisible(R.id.orange_money, false);
                    helper.setVisible(R.id.real_money, false);
                    helper.setVisible(R.id.custom_money, true);
                }
                else {
                    helper.setVisible(R.id.orange_money, true);
                    helper.setVisible(R.id.real_money, true);
                    helper.setVisible(R.id.custom_money, false);
                    helper.setText(R.id.orange_money, item.formatValue());
                    // The "#.00" pattern always gives two decimals but no leading zero, so 12.5
                    // shows as "12.50" and 0.5 as ".50".
                    helper.setText(R.id.real_money, "￥ " + new DecimalFormat("#.00").format(item.getValue()));
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks rejected by XClickUtil.isValidClick are dropped, so the panel is not
                // reopened by them.
                if(XClickUtil.isValidClick()){
                    IdValue idValue = option.get(i);
                    // The last cell clears the field for free entry; any other cell pre-fills the
                    // field with that option's value.
                    if(i == option.size() - 1){
                        payMoneyEdit.setText("");
                    }else {
                        payMoneyEdit.setText(String.valueOf(idValue.getValue()));
                    }
                    realMoneyText.setText("¥" + payMoneyEdit.getText());
                    dialogLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPayZfb() {
        // Only the payZfb flow reports back here; fetching the wallet again updates the balance
        // text and rebuilds the grid.
        present.getWallet();
    }
}
