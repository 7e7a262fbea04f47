/*
 * Deletes the user's account after confirmation. The submit tap opens a dialog, and its confirm
 * button asks AccountSettingPresent to delete the account. On success, onDestoryUser logs out and
 * returns to the main screen. Of the IAccountSettingView callbacks, only onDestoryUser does
 * anything here.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.AccountSettingPresent;
import com.galnevex.studyplatform.syinterface.IAccountSettingView;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.EventBusUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 注销账号：说明注销后果，确认后请求注销，成功后退出登录并回到主界面
 */
@ContentView(R.layout.activity_cancellation)
public class CancellationActivity extends BaseActivity implements IAccountSettingView {

    private AccountSettingPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new AccountSettingPresent(this, this);
    }

    @Event(R.id.submit)
    private void submit(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_destroy_user_prompt, null);
        TextView btn1 = (TextView) dialogView.findViewById(R.id.btn1);
        TextView btn2 = (TextView) dialogView.findViewById(R.id.btn2);
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(dialogView).create();
        btn1.setOnClickListener(v -> alertDialog.dismiss());
        // The dialog is dismissed before the request is made, so it is gone whether or not the
        // deletion succeeds.
        btn2.setOnClickListener(v -> {
            alertDialog.dismiss();
            present.destoryUser();
        });
        alertDialog.show();
    }

    @Override
    public void onDestoryUser() {
        // The remote and local logouts both run before the type_logout event is posted, and the
        // return to the main screen comes last.
        present.logout();
        User.logout(this);
        EventBusUtil.post(new NotificationEvent("type_logout", null));
        returnToMainTableActivity();
    }

    /**
     * Left empty because nothing on this screen reacts to user refreshes or to WeChat binding
     * results.
     */
    @Override
    public void refreshUser() {
    }

    @Override
    public void onWeiXinBindSuccess() {
    }

    @Override
    public void onWeiXinFail() {
    }

    @Override
    public void onWeiXinUnBindSuccess(String msg) {
    }

    @Override
    public void onWeiXinUnBindFail(String msg) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clearing after super drops the saved state, so a recreated screen does not restore it.
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
