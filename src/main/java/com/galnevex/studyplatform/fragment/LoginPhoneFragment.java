/*
 * Runs the phone-number and SMS-code login screen inside LoginActivity. After xUtils injects the
 * views, onActivityCreated builds the presenter and preferences, restores the last phone number
 * and asks the presenter for area codes. A shared text watcher recomputes the login and verify
 * button states on every edit. The length rules are stricter only while the area code reads "+86".
 * Sending a code goes through the presenter, and its onSmsSend callback starts a one-second
 * Handler countdown that shares waitTime with the Handler. Login first defers to the activity's
 * agreement check, then saves the phone number and calls the presenter, whose onLogin callback
 * either finishes the activity or shows a bind prompt.
 */
package com.galnevex.studyplatform.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewActivitys;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.RegisterInfoActivity;
import com.galnevex.studyplatform.activity.user.AccountBingActivity;
import com.galnevex.studyplatform.activity.user.model.AreaCodeBean;
import com.galnevex.studyplatform.present.LoginPhonePresent;
import com.galnevex.studyplatform.present.LoginUserNamePresent;
import com.galnevex.studyplatform.syinterface.ILoginPhoneFragment;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.view.dialog.BottomDialog;
import com.galnevex.studyplatform.view.dialog.BtnsBottomDialogAdapter;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;

import io.cordova.hellocordova.MyCordovaActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Describe 登录手机
 */
@ContentView(R.layout.fragment_login_phone)
public class LoginPhoneFragment extends BaseFragment implements ILoginPhoneFragment {

    /**
     * Bound by x.view().inject in onCreateView, so these views are null until onCreateView has
     * returned.
     */
    @ViewInject(R.id.phone)
    private EditText phoneText;
    @ViewInject(R.id.phone_clear)
    private ImageView phoneClearImage;

    @ViewInject(R.id.verify)
    private EditText verifyText;
    @ViewInject(R.id.login)
    private TextView loginText;
    @ViewInject(R.id.verify_btn)
    TextView verifyBtn;

    @ViewInject(R.id.area_code)
    private TextView areaCodeBtn;

    /**
     * Area codes delivered by onAreaCodeSuccess; stays null until then, and showAreaDialog falls
     * back to its built-in list while it is null or empty.
     */
    List<AreaCodeBean> mList;

    private LoginPhonePresent present;

    private SharedPreferences sp;
    /**
     * Host cast in onActivityCreated; any host other than LoginActivity throws ClassCastException
     * there.
     */
    private LoginActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView, binds the @ViewInject fields and wires the
        // @Event methods to their view ids.
        return x.view().inject(this, inflater, container);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity must be set first because the presenter and the preferences are both built from
        // it, and initUI reads sp.
        activity = (LoginActivity) getActivity();
        present = new LoginPhonePresent(activity, this);
        sp = PreferenceManager.getDefaultSharedPreferences(activity);

        initUI();
        // The reply comes back through onAreaCodeSuccess; the argument is passed through
        // unchanged.
        present.getArearCode("43");
    }

    private void initUI() {
        // One watcher is shared by both fields, so an edit to either one re-runs checkInput over
        // both.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkInput();
            }
        };

        phoneText.addTextChangedListener(textWatcher);//输入框输入监听
        verifyText.addTextChangedListener(textWatcher);

        // Restores the number that login() saved; setText fires the watcher, so button states
        // already match the restored text.
        phoneText.setText(sp.getString(Constant.SP_LOGIN_USER_PHONE, null));
        phoneText.setSelection(phoneText.getText().length());
    }

    private static CharSequence getClickableHtml1(final Context context, String html) {
        CharSequence sequence = Html.fromHtml(html);


        SpannableString spannableString = new SpannableString(sequence);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivitys.startWeb(context, Constant.PROTOCOL_URL, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFFF54640);
                ds.clearShadowLayer();
            }
        }, 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivitys.startWeb(context, Constant.PRIVACY_URL, "");
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFF54640);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Recomputes button states from the trimmed fields. With "+86", an 11-digit phone and a
     * 6-character code enable login, but a 10-digit phone greys it and makes it unclickable. Any
     * other area code enables login whatever the lengths.
     */
    private void checkInput() {
        String userName = phoneText.getText().toString().trim();
        String pwd = verifyText.getText().toString().trim();

        if (areaCodeBtn.getText().equals("+86")) {
            if (userName.length() >= 11 && pwd.length() >= 6) {
                loginText.setTextColor(Color.WHITE);
                loginText.setBackgroundResource(R.drawable.bg_fb7c74_f54640_8_shape);
                loginText.setClickable(true);
            } else {
                loginText.setTextColor(0xFF999999);
                loginText.setBackgroundResource(R.drawable.bg_ededed_8_shape);
                loginText.setClickable(false);
            }
        }else{
            loginText.setTextColor(Color.WHITE);
            loginText.setBackgroundResource(R.drawable.bg_fb7c74_f54640_8_shape);
            loginText.setClickable(true);
        }

        // The clear icon shows only while the trimmed phone is non-empty.
        if (userName.length() > 0) {
            phoneClearImage.setVisibility(View.VISIBLE);
        } else {
            phoneClearImage.setVisibility(View.GONE);
        }

        // Only the verify button's color changes here, with the same length rule as login but
        // ignoring the code field. Its enabled state is left to the countdown Handler.
        if (areaCodeBtn.getText().equals("+86")) {
            if (userName.length() >= 11) {
                verifyBtn.setTextColor(0xFFFE6553);
            } else {
                verifyBtn.setTextColor(0xFFAAAAAA);
            }
        }else{
            if (userName.length() > 0) {
                verifyBtn.setTextColor(0xFFFE6553);
            } else {
                verifyBtn.setTextColor(0xFFAAAAAA);
            }
        }

    }

    /**
     * 清空手机号
     *
     * @param v
     */
    @Event(R.id.phone_clear)
    private void userClear(View v) {
        // Emptying the field fires the watcher, which hides the clear icon and greys the buttons.
        phoneText.setText("");
    }

    /**
     * 发送验证码
     */
    @Event(R.id.verify_btn)
    private void refreshVerify(View v) {
        // Unlike login(), the phone is not trimmed before sending.
        String phone = phoneText.getText().toString();
        // Only "+86" gets a length check; under any other area code the request goes out with
        // whatever was typed, even nothing.
        if (areaCodeBtn.getText().equals("+86")) {
            if (phone.length() < 10) {
                CommonTools.alertError(getActivity(), "请输入正确的手机号");
                return;
            }
        }

        // The wait dialog opened here is closed in onSmsSend.
        activity.showWaitDialog("加载中...");
        // The area code is sent without its plus sign, e.g. "+86" becomes "86".
        present.smsSend(phone, areaCodeBtn.getText().toString().replace("+", ""));
    }

    /**
     * 选择区域
     */
    @Event({R.id.area_code, R.id.areaCodeLayout})
    private void selectAreaCode(View v) {
        showAreaDialog();
    }

    /**
     * 登录
     *
     * @param v
     */
    @Event(R.id.login)
    private void login(View v) {
        // LoginType 2 marks phone login for the activity. If the agreement box is unchecked,
        // activity.checkLogin takes over instead of logging in here.
        activity.LoginType = 2;

        if (!activity.protolCheck) {//检查协议勾选
            activity.checkLogin();
        } else {
            login();
        }
    }

    @Event(R.id.forget_pwd)
    private void forgetPwd(View view) {
        // SystemUtil.tal runs directly only when checkPhone returns true.
        if (SystemUtil.checkPhone(activity)) {
            SystemUtil.tal(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 0x01, a granted first permission repeats the SystemUtil.tal call; a
        // denial or an empty result shows a toast instead.
        if (requestCode == 0x01) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SystemUtil.tal(activity);
            } else {
                Toast.makeText(activity, "权限被拒绝，无法拨打电话", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void onLogin(String isev, String isBind) {
        // Only the non-isGG branch closes the wait dialog here.
        if (StudyApplication.isGG) {
            activity.startLive();
            LoginUserNamePresent.doLogin(activity);
        } else {
            activity.closeWaitDialog();
            // Comparing from the literal side means a null flag counts as "not 1" instead of
            // throwing.
            if ("1".equals(isev) && "1".equals(isBind)) {
                activity.finish();
                MyCordovaActivity.refreshWeb();
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bind_prompt, null);
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
                // Not cancelable, so the prompt closes only through a button. Each button opens
                // its own screen, dismisses the prompt, finishes the host and refreshes the web
                // view.
                alertDialog.setCancelable(false);
                TextView btn1 = view.findViewById(R.id.btn1);
                TextView btn2 = view.findViewById(R.id.btn2);
                btn1.setOnClickListener(v -> {
                    activity.go(AccountBingActivity.class);
                    alertDialog.dismiss();
                    getActivity().finish();
                    MyCordovaActivity.refreshWeb();
                });
                btn2.setOnClickListener(v -> {
                    activity.go(RegisterInfoActivity.class);
                    alertDialog.dismiss();
                    getActivity().finish();
                    MyCordovaActivity.refreshWeb();
                });
                alertDialog.show();
            }
        }
    }

    /**
     * IPresent 网络请求接口回调
     */
    @Override
    public void onDialogError(String e) {//错误信息
        // When the alert is confirmed, the activity switches to tab 0.
        BaseActivity.showAlertDialog(activity, "提示", e, false, () -> {
            activity.selectTab(0);
        });
    }


    @Override
    public void onAreaCodeSuccess(List<AreaCodeBean> list) {
        // Stored as given; an empty list still makes showAreaDialog use its defaults.
        mList = list;
    }

    @Override
    public void onSmsSend() {
        activity.closeWaitDialog();
        CommonTools.alertError(getContext(), "发送成功");
        // Countdown trace: waitTime is 60 and the first tick lands after one second, showing
        // "(59)" and disabling the button. The tick at about 60 s shows "(0)", and the next one
        // re-enables the button. The button stays enabled during the first second.
        waitTime = 60;
        handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
    }

    /**
     * Message id that handleMessage matches; other ids are ignored.
     */
    private final int Msg_Fresh_Verify_btn = 0;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == Msg_Fresh_Verify_btn) {
                if (waitTime > 0) {
                    waitTime--;

                    verifyBtn.setText("重新发送(" + waitTime + ")");
                    verifyBtn.setEnabled(false);
                    verifyBtn.setTextColor(0xFFAAAAAA);
                    // Each tick schedules the next, so the chain stops only when waitTime reaches
                    // 0.
                    handler.sendEmptyMessageDelayed(Msg_Fresh_Verify_btn, 1000);
                } else {
                    verifyBtn.setEnabled(true);
                    verifyBtn.setText("重新发送");
                    verifyBtn.setTextColor(0xFFFE6553);
                }
            }
        }
    };

    /**
     * Shared by onSmsSend, which resets it, and the Handler, which counts it down.
     */
    private int waitTime;

    public void login() {
        activity.LoginType = 2;

        String userName = phoneText.getText().toString().trim();
        String pwd = verifyText.getText().toString().trim();

        // commit writes synchronously, so the number is saved before the request even if the login
        // later fails; initUI restores it next time.
        sp.edit().putString(Constant.SP_LOGIN_USER_PHONE, userName).commit();

        activity.showWaitDialog("登录中...");
        present.login(userName, pwd);
    }

    /**
     * Builds one entry per server area code, all with id 1 and a "+"-prefixed value; without
     * server data it uses five fixed entries.
     */
    private void showAreaDialog() {
        List<DialogBtnData> btnList = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            for (AreaCodeBean areaCodeBean : mList) {
                btnList.add(new DialogBtnData(1, areaCodeBean.getDicName(), "+" + areaCodeBean.getDicValue()));
            }
        } else {//默认区号数据
            btnList.add(new DialogBtnData(1, "中国大陆", "+86"));
            btnList.add(new DialogBtnData(2, "韩国", "+82"));
            btnList.add(new DialogBtnData(3, "日本", "+81"));
            btnList.add(new DialogBtnData(4, "美国 ", "+1"));
            btnList.add(new DialogBtnData(5, "澳大利亚", "+61"));
        }
        BottomDialog dialog = new BottomDialog(getContext(), btnList);
        dialog.setOnItemClickListener(new BtnsBottomDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The selected value such as "+86" becomes the text that every "+86" comparison in
                // this class checks.
                areaCodeBtn.setText(btnList.get(position).getContent2());
                String userName = phoneText.getText().toString().trim();
                // Mirrors the verify-color rule in checkInput; the login button is not recomputed
                // on selection.
                if (areaCodeBtn.getText().equals("+86")) {
                    if (userName.length() >= 11) {
                        verifyBtn.setTextColor(0xFFFE6553);
                    } else {
                        verifyBtn.setTextColor(0xFFAAAAAA);
                    }
                }else{
                    if (userName.length() > 0) {
                        verifyBtn.setTextColor(0xFFFE6553);
                    } else {
                        verifyBtn.setTextColor(0xFFAAAAAA);
                    }
                }
            }
        });
        // Gives the dialog the currently shown code before it is displayed.
        dialog.setCurrentNumber(areaCodeBtn.getText().toString().trim());
        dialog.show();
    }
}
