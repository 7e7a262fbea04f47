/*
 * Lets the user pick a reward amount for a question (three fixed amounts or a typed one), then pay
 * it through WeChat or their balance, with the network work done by QuestionRewardPayPresent.
 * onCreate reads the question data and tag ids from the intent and asks the presenter for the
 * wallet, whose reply in onGetWallet decides whether the balance option is shown. The tile clicks
 * store the chosen amount in orderFee, submit validates it and opens the payment menu, and the two
 * pay handlers pass it on to the presenter. Success arrives either through the onPay callback or
 * through a "type_pay_succ" event on the event bus, and both clear the saved question draft and
 * close with RESULT_OK.
 */
package com.galnevex.studyplatform.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.modelx.WalletModel;
import com.galnevex.studyplatform.present.QuestionRewardPayPresent;
import com.galnevex.studyplatform.syinterface.IQRewardPayView;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.EventBusUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_question_reward_pay)
public class QuestionRewardPayActivity extends BaseActivity implements IQRewardPayView {

    @ViewInject(R.id.reward_item1)
    private LinearLayout rewardItemText1;
    @ViewInject(R.id.reward_item2)
    private LinearLayout rewardItemText2;
    @ViewInject(R.id.reward_item3)
    private LinearLayout rewardItemText3;
    @ViewInject(R.id.reward_item4)
    private LinearLayout rewardItemText4;
    //手动输入

    @ViewInject(R.id.item_11)
    private TextView item11;
    @ViewInject(R.id.item_12)
    private TextView item12;
    @ViewInject(R.id.item_13)
    private TextView item13;

    @ViewInject(R.id.item_21)
    private TextView item21;
    @ViewInject(R.id.item_22)
    private TextView item22;
    @ViewInject(R.id.item_23)
    private TextView item23;

    @ViewInject(R.id.item_31)
    private TextView item31;
    @ViewInject(R.id.item_32)
    private TextView item32;
    @ViewInject(R.id.item_33)
    private TextView item33;

    @ViewInject(R.id.reward_rule1)
    private TextView ruleText1;
    @ViewInject(R.id.reward_rule2)
    private TextView ruleText2;
    @ViewInject(R.id.reward_rule3)
    private TextView ruleText3;
    @ViewInject(R.id.reward_rule4)
    private TextView ruleText4;
    private QuestionRewardPayPresent present;

    @ViewInject(R.id.menu_layout)
    private LinearLayout menuLayout;
    @ViewInject(R.id.balance)
    private LinearLayout balanceLayout;
    /**
     * Question data from the previous screen, passed unchanged to both payment calls together with
     * tagIds.
     */
    private QuestionNewTag1Activity.Param param;
    /**
     * Chosen amount as a string: null until a tile is tapped, "5", "10" or "15" for the fixed
     * tiles, and "-1" as a marker meaning the amount is typed into rewardEdit; the pay handlers
     * swap the marker for the typed text.
     */
    private String orderFee;
    private String tagIds;
    private SharedPreferences sp;

    @ViewInject(R.id.reward_item5)
    private LinearLayout rewardItemText5;
    @ViewInject(R.id.reward_edit)
    private EditText rewardEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Registration is what lets onEventMainThread receive the payment-success event.
        EventBusUtil.register(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The keys "param" and "ids" must match those written by startActivityForResult.
        param = (QuestionNewTag1Activity.Param) getIntent().getSerializableExtra("param");
        tagIds = getIntent().getStringExtra("ids");
        present = new QuestionRewardPayPresent(this, this);
        // The answer comes back asynchronously in onGetWallet.
        present.getWallet();

        ruleText1.setText(Html.fromHtml("悬赏问题会展示在 <font size=\"4\" color=\"#3D89FE\">悬赏专区</font>"));
        ruleText2.setText(Html.fromHtml("悬赏问题运营人员会  <font size=\"4\" color=\"#3D89FE\">广播</font> 给更多优秀答主来参与回答"));
        ruleText3.setText(Html.fromHtml("悬赏有效期为 <font size=\"4\" color=\"#3D89FE\">14天</font>"));
        ruleText4.setText(Html.fromHtml("<u>更多悬赏规则点击查看</u>"));
    }

    @Override
    public void onGetWallet(WalletModel model) {
        // The balance string is parsed as a float, and anything at or below 0.00001 counts as
        // empty, so "0.00" hides the balance option. The small threshold also covers float
        // rounding just above zero.
        if (Float.parseFloat(model.getUserBalance()) <= 0.00001) {
            balanceLayout.setVisibility(View.GONE);
        }
    }

    @Event(R.id.reward_item1)
    private void itemClick1(View view) {
        // Clears every tile's highlight first, so only one tile ever looks selected.
        resetItem();
        rewardItemText1.setBackgroundResource(R.drawable.btn_outline_red_6);
        item11.setTextColor(0xFFFB7C74);
        item12.setTextColor(0xFFF54C46);
        item13.setTextColor(0xFFF54C46);
        orderFee = "5";
    }

    @Event(R.id.reward_item2)
    private void itemClick2(View view) {
        resetItem();
        rewardItemText2.setBackgroundResource(R.drawable.btn_outline_red_6);
        item21.setTextColor(0xFFFB7C74);
        item22.setTextColor(0xFFF54C46);
        item23.setTextColor(0xFFF54C46);
        orderFee = "10";
    }

    @Event(R.id.reward_item3)
    private void itemClick3(View view) {
        resetItem();
        rewardItemText3.setBackgroundResource(R.drawable.btn_outline_red_6);
        item31.setTextColor(0xFFFB7C74);
        item32.setTextColor(0xFFF54C46);
        item33.setTextColor(0xFFF54C46);
        orderFee = "15";
    }

    @Event(R.id.reward_item4)
    private void itemClick4(View view) {
        resetItem();
        // The fourth tile is swapped for the text field instead of being highlighted; resetItem
        // swaps them back when a fixed tile is chosen afterwards.
        rewardItemText4.setVisibility(View.GONE);
        rewardItemText5.setVisibility(View.VISIBLE);
        rewardEdit.requestFocus();
        orderFee = "-1";
    }

    /**
     * Returns tiles 1 to 3 to the gray outline and default text colors, and shows tile 4 again in
     * place of the custom-amount field.
     */
    private void resetItem() {

        rewardItemText1.setBackgroundResource(R.drawable.btn_outline_gray_6);
        rewardItemText2.setBackgroundResource(R.drawable.btn_outline_gray_6);
        rewardItemText3.setBackgroundResource(R.drawable.btn_outline_gray_6);

        rewardItemText4.setVisibility(View.VISIBLE);
        rewardItemText5.setVisibility(View.GONE);

        item11.setTextColor(0xFF999999);
        item21.setTextColor(0xFF999999);
        item31.setTextColor(0xFF999999);

        item12.setTextColor(0xFF666666);
        item22.setTextColor(0xFF666666);
        item32.setTextColor(0xFF666666);

        item13.setTextColor(0xFF666666);
        item23.setTextColor(0xFF666666);
        item33.setTextColor(0xFF666666);
    }

    @Event(R.id.reward_rule4)
    private void rule(View view) {
        WebViewActivity.startWeb(QuestionRewardPayActivity.this, "https://cdn.app.example/html/reword_rule.html", "悬赏规则");
    }

    @Event(R.id.submit)
    private void submit(View view) {
        // Nothing has been chosen yet.
        if (orderFee == null) {
            CommonTools.alertError(this, "请选择悬赏金额");
            return;
        }
        // Only a typed amount needs checking. It must parse as a number and lie in (0, 200]: "0"
        // and "abc" get the enter-amount alert, "250" gets the over-limit alert, and "200" passes.
        if (orderFee.equals("-1")) {
            try {
                if (Float.parseFloat(rewardEdit.getText().toString()) <= 0) {
                    CommonTools.alertError(this, "请输入悬赏金额");
                    return;
                }
                if (Float.parseFloat(rewardEdit.getText().toString()) > 200) {
                    CommonTools.alertError(this, "悬赏金额不能大于200");
                    return;
                }
            } catch (NumberFormatException e) {
                CommonTools.alertError(this, "请输入悬赏金额");
                e.printStackTrace();
                return;
            }
        }
        // Opens the payment-method menu; the payment itself starts only from wxPay or balancePay.
        menuLayout.setVisibility(View.VISIBLE);
    }

    @Event(R.id.wx_pay)
    private void wxPay(View view) {
        if (orderFee.equals("-1")) {
            // The "-1" marker is replaced by the typed text, so orderFee now holds the real amount
            // sent to the presenter.
            orderFee = rewardEdit.getText().toString();
        }
        present.payWx(param, tagIds, orderFee);
        menuLayout.setVisibility(View.GONE);
    }

    @Event(R.id.balance_pay)
    private void balancePay(View view) {
        // Same substitution as in wxPay, with the constant on the left of the comparison.
        if ("-1".equals(orderFee)) {
            orderFee = rewardEdit.getText().toString();
        }
        present.zeroPay(param, tagIds, orderFee);
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Tapping the menu's backdrop (menu_layout itself) closes it as well as the close button.
     */
    @Event({R.id.menu_close, R.id.menu_layout})
    private void closeMenu(View view) {
        menuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPay() {
        // Each removal is committed synchronously before the result is set, so the question draft
        // is gone before the calling screen resumes.
        sp.edit().remove(Constant.SP_Question_Ann).commit();
        sp.edit().remove(Constant.SP_Question_Title).commit();
        sp.edit().remove(Constant.SP_Question_Content).commit();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called through the event bus registered in onCreate; any event type other than
     * "type_pay_succ" is ignored.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_pay_succ")) {
            onPay();
        }
    }

    /**
     * Opens this screen for a result; the caller receives RESULT_OK through onPay after payment.
     */
    public static void startActivityForResult(Activity context, int code, QuestionNewTag1Activity.Param param, String ids) {
        Intent intent = new Intent(context, QuestionRewardPayActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("ids", ids);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after super has filled it, so no saved view or fragment state comes
        // back if the activity is recreated.
        outState.clear();
    }
}
