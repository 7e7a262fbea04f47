/*
 * Shows the wallet balance and a grid of recharge options, then takes an amount and starts a
 * payment through MyMoneyPresent. The presenter answers getWallet through onGetWallet with the
 * balance and the option list. Tapping an option fills payMoneyEdit and opens dialogLayout. submit
 * checks the amount and calls payZfb or payWx depending on zfbCheck. onPayZfb and every onResume
 * call getWallet again, so the balance and grid are rebuilt after each payment callback and each
 * return to the foreground.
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

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.IdValue;
import com.galnevex.studyplatform.present.MyMoneyPresent;
import com.galnevex.studyplatform.syinterface.IMyMoneyActivity;
import com.galnevex.studyplatform.util.XClickUtil;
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

/**
 * 钱包充值
 */
@ContentView(R.layout.activity_my_money)
public class WalletRechargeActivity extends BaseActivity implements
    IMyMoneyActivity {
  @ViewInject(R.id.title)
  private CommonTitleView titleView;

  @ViewInject(R.id.gridview)
  private GridView gridView;

  @ViewInject(R.id.package_money)
  private TextView moneyText;//余额

  @ViewInject(R.id.dialog_layout)
  private LinearLayout dialogLayout;//弹出充值提示弹出视图

  @ViewInject(R.id.real_money)
  private TextView realMoneyText;//充值金额对话框

  /**
   * Starts as true, so the zfb path is used unless payWx is tapped; payZfb and payWx keep this
   * flag and the two button backgrounds in step.
   */
  private boolean zfbCheck = true;
  @ViewInject(R.id.pay_wx)
  private TextView wxBtn;
  @ViewInject(R.id.pay_zfb)
  private TextView zfbBtn;
  @ViewInject(R.id.pay_money)
    /**
   * 输入的充值金额
   */
  private EditText payMoneyEdit;

  private MyMoneyPresent present;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binds the annotated views and @Event handlers of this class; payMoneyEdit is used right
    // after, so this must come before the listener setup.
    x.view().inject(this);

    present = new MyMoneyPresent(this, this);

    payMoneyEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                    int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1,
                                int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Mirrors whatever is typed into the confirm label, e.g. typing "50" shows "¥50" and
        // clearing the field shows just "¥".
        realMoneyText.setText("¥" + editable);
      }
    });
  }
  //当前activity处于前台运行时，用户对应的页面不在显示的状态，当用户重新选择了app，也就是该页面重新变为前台时，
  // 会回调当前activity的onResume()，
  // 可以在该方法中获取一些数据然后更新页面
  @Override
  protected void onResume() {
    super.onResume();
    // Runs on first start too, so the first balance and option grid come from here rather than
    // from onCreate.
    present.getWallet();
  }
  /**
   * 点击遮罩时
   * @param v
   */
  @Event(R.id.mask)
  private void maskClose(View v) {
    dialogLayout.setVisibility(View.GONE);
    KeyBoardUtil.hideSoftKeyboard(this);
  }

  /**
   * The dialog's close button behaves the same as tapping the mask.
   */
  @Event(R.id.dialog_close)
  private void maskClose1(View v) {
    dialogLayout.setVisibility(View.GONE);
    KeyBoardUtil.hideSoftKeyboard(this);
  }
  /**
   * 点击支付宝时
   * @param v
   */
  @Event(R.id.pay_zfb)
  private void payZfb(View v) {

    wxBtn.setBackgroundResource(R.mipmap.bg_wallet_pay_narmal);
    zfbBtn.setBackgroundResource(R.mipmap.bg_wallet_pay_selected);

    zfbCheck = true;
  }
  /**
   * 点击微信时
   * @param v
   */
  @Event(R.id.pay_wx)
  private void payWx(View v) {
    wxBtn.setBackgroundResource(R.mipmap.bg_wallet_pay_selected);
    zfbBtn.setBackgroundResource(R.mipmap.bg_wallet_pay_narmal);

    zfbCheck = false;
  }

  @Event(R.id.btn_ok)
  private void submit(View v) {
    // Empty input makes parseFloat throw, so it gets the format error; the "enter an amount"
    // message below is only reached by input such as "0" or "0.00".
    float value = 0;
    try {
      value = Float.parseFloat(payMoneyEdit.getText().toString());
    } catch (NumberFormatException e) {
      CommonTools.alertError(this, "输入的金额格式不对");
      return;
    }
    if (value == 0) {
      CommonTools.alertError(this, "请输入充值金额");
      return;
    }
    // The bound sits just under 0.01 so that 0.01f, stored slightly below 0.01, still passes;
    // negative input such as "-5" also stops here with the minimum message.
    if (value < 0.009999) {
      CommonTools.alertError(this, "充值金额最少为0.01元");
      return;
    }
    // 6000 itself is allowed, 6000.5 is rejected.
    if (value > 6000) {
      CommonTools.alertError(this, "充值金额最多为6000元");
      return;
    }

    if (zfbCheck) {
      // String.valueOf on a float always adds a decimal part, so an input of "50" is sent as
      // "50.0".
      present.payZfb(String.valueOf(value));
    }else {
      present.payWx(String.valueOf(value));
    }

    // The popup closes as soon as the pay call is issued, whatever its outcome.
    dialogLayout.setVisibility(View.GONE);
    KeyBoardUtil.hideSoftKeyboard(this);
  }

  @Override
  public void onGetWallet(String money, final List<IdValue> option) {
    moneyText.setText(money + "币");

    // A new adapter is built on every wallet reply, replacing the previous grid.
    gridView.setAdapter(new QuickAdapter<IdValue>(this, R.layout.adapter_grid_item_wallet_option, option) {

      @Override
      protected void convert(BaseAdapterHelper helper, IdValue idValue) {
        // The last option is the custom-amount cell, so it shows only the custom_money view and
        // none of its value; with an empty list no position matches.
        if (helper.getPosition() == option.size() - 1) {
          helper.setVisible(R.id.orange_money, false);
          helper.setVisible(R.id.real_money, false);
          helper.setVisible(R.id.custom_money, true);
        } else {
          helper.setVisible(R.id.orange_money, true);
          helper.setVisible(R.id.real_money, true);
          helper.setVisible(R.id.custom_money, false);
          helper.setText(R.id.orange_money, idValue.formatValue());
          // "#.00" keeps two decimals but drops a leading zero, e.g. 5 shows "￥ 5.00" and 0.5
          // shows "￥ .50".
          helper.setText(R.id.real_money, "￥ " + new DecimalFormat("#.00").format(idValue.getValue()));
        }
      }
    });

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (!XClickUtil.isValidClick()) {
          return;
        }

        IdValue value = option.get(position);
        // The last cell clears the field so the user types a custom amount; any other cell
        // prefills its value.
        if (position == option.size() - 1) {
          payMoneyEdit.setText("");
        } else {
          payMoneyEdit.setText(String.valueOf(value.getValue()));
        }

        realMoneyText.setText("¥" + payMoneyEdit.getText());

        dialogLayout.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Reloads balance and options after the zfb payment callback.
   */
  @Override
  public void onPayZfb() {
    present.getWallet();
  }

  /**
   * 启动
   * @param activity
   * @param resCode
   */
  public static void start(Activity activity, int resCode) {
    // Opened for a result, with the caller's request code passed through unchanged.
    Intent i = new Intent(activity, WalletRechargeActivity.class);
    activity.startActivityForResult(i, resCode);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Emptying the bundle after super has filled it means nothing is restored if the activity is
    // recreated; it starts fresh and reloads in onResume.
    outState.clear();
  }
}
