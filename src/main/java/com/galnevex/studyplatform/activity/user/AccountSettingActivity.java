/*
 * Account settings screen listing the phone number, WeChat binding, password and phone changes,
 * platform-account binding and account cancellation. initUI fills the rows from the cached User
 * once on create and again whenever the presenter calls refreshUser. fetchUserInfo is requested on
 * create, after WeChat bind or unbind succeeds and on a "type_weixin_login" bus event. Tapping the
 * WeChat row starts a WeChat login or, if already bound, offers unbinding in a bottom dialog.
 * Destroying the account logs out through the presenter and locally, posts "type_logout" and
 * returns to the main table activity.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.AccountSettingPresent;
import com.galnevex.studyplatform.syinterface.IAccountSettingView;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.NameValueItemView;
import com.galnevex.studyplatform.view.dialog.BottomDialog;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.EventBusUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_account)
public class AccountSettingActivity extends BaseActivity implements IAccountSettingView {

    @ViewInject(R.id.phone)
    private TextView phoneText;
    @ViewInject(R.id.change_pwd)
    private NameValueItemView changePwdItem;
    @ViewInject(R.id.change_phone)
    private NameValueItemView changePhoneItem;
    @ViewInject(R.id.bind_account)
    private NameValueItemView bindAccountItem;
    @ViewInject(R.id.destroy)
    private NameValueItemView destroyItem;
    @ViewInject(R.id.bind_weixin)
    private NameValueItemView bindWeixinItem;

    private User user;
    private AccountSettingPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // The cached user is shown straight away and fetchUserInfo then asks for a fresh copy; the
        // bus registration made last is undone in onDestroy.
        present = new AccountSettingPresent(this, this);
        initUI();
        present.fetchUserInfo();

        EventBusUtil.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        // The cached user is dereferenced without a null check, so a logged-in user must already
        // be stored when this screen opens.
        user = User.getUser(this);
        // For example, nation "86" with phone extension "1234" is shown as "+861234".
        phoneText.setText("+" + user.getNation() + user.getValidPhoneExt());
        //校验微信绑定状态
        if (TextUtils.isEmpty(user.getUnionid())) {
            bindWeixinItem.setValue("尚未绑定");
            bindWeixinItem.setValueColor(getResources().getColor(R.color.color_217FFF));
        } else {
            bindWeixinItem.setValue("已绑定");
            bindWeixinItem.setValueColor(getResources().getColor(R.color.color_666666));
        }
        bindWeixinItem.setName("微信登录");
        changePwdItem.setName("修改密码");
        changePhoneItem.setName("更换手机号");
        bindAccountItem.setName("绑定平台账号");
        bindAccountItem.setValue("去绑定");
        destroyItem.setName("注销当前账号");
        destroyItem.setValue("慎重操作");
        changePwdItem.setDivideVisible(false);
        bindAccountItem.setDivideVisible(false);
        // The platform-account row is hidden only when userNameState is exactly "1"; null or any
        // other value shows it.
        if ("1".equals(user.getUserNameState())) {
            bindAccountItem.setVisibility(View.GONE);
        } else {
            bindAccountItem.setVisibility(View.VISIBLE);
        }
    }

    @Event(R.id.change_pwd)
    private void changePwd(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        InputMobile2Activity.startWithModifyPwd(this);
    }

    @Event(R.id.change_phone)
    private void changePhone(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        go(ChangePhoneActivity.class);
    }

    @Event(R.id.bind_account)
    private void bindAccount(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        go(AccountBingActivity.class);
    }

    @Event(R.id.destroy)
    private void destroyUser(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // The cancellation row opens CancellationActivity rather than showDestroyDialog.
        go(CancellationActivity.class);
    }

    /**
     * Confirmation dialog in which btn1 only closes it, while btn2 closes it and asks the
     * presenter to destroy the account, whose result arrives in onDestoryUser.
     */
    public void showDestroyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_destroy_user_prompt, null);
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(view).create();

        WindowManager.LayoutParams wl = alertDialog.getWindow().getAttributes();
        // Offsets the dialog window by -210 pixels vertically from its gravity position.
        wl.y = -210;
        alertDialog.getWindow().setAttributes(wl);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                present.destoryUser();
            }
        });

        alertDialog.show();
    }

    @Override
    public void refreshUser() {
        initUI();
    }

    @Override
    public void onDestoryUser() {
        // Logs out through the presenter and in local storage, then notifies bus listeners before
        // returning to the main screen.
        present.logout();
        User.logout(this);
        EventBusUtil.post(new NotificationEvent("type_logout", null));
        returnToMainTableActivity();
    }

    @Override
    public void onWeiXinBindSuccess() {
        present.fetchUserInfo();
    }

    @Override
    public void onWeiXinFail() {
        ToastUtils.setToast("微信绑定失败，请重试");
    }

    @Override
    public void onWeiXinUnBindSuccess(String msg) {
        ToastUtils.setToast("微信解除绑定成功");
        present.fetchUserInfo();
    }

    @Override
    public void onWeiXinUnBindFail(String msg) {
        ToastUtils.setToast("微信解绑失败，请重试");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Event(R.id.bind_weixin)
    private void bindWeinxin(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        // user is normally set by initUI; reloading it here covers the case where it is still
        // null.
        if (user == null) {
            user = User.getUser(this);
        }
        // An empty unionid starts a WeChat login; an already bound account gets the unbind
        // confirmation instead.
        if (TextUtils.isEmpty(user.getUnionid())) {
            present.loginWX(this);
        } else {

            showUnbindDialog();
        }
    }

    private void showUnbindDialog() {
        BottomDialog dialog = new BottomDialog(this);
        dialog.setTitle("解除绑定后, 继续使用此微信登录将无法查看和使用当前账号内容")
                .setLeftBtn("解除绑定")
                .setRightBtn("取消");


        // The left button performs the unbinding; the right one only closes the dialog.
        dialog.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                // The dialog closes before the request so it cannot be submitted twice;
                // the result comes back through the callbacks below.
                dialog.dismiss();
                present.unBindWeiXin();
            }

            @Override
            public void onRightBtnClick(View view) {
                dialog.dismiss();
            }
        }).show();
    }

    public void onEventMainThread(NotificationEvent ev) {
        // A "type_weixin_login" event triggers a refetch so the WeChat row can show the new
        // binding state.
        if (ev.getType().equals("type_weixin_login")) {
            present.fetchUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }
}
