package com.galnevex.studyplatform.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.present.MessagePresent;
import com.galnevex.studyplatform.syinterface.IMessageView;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.TimeUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;
import com.aldatra.xinling.base.model.User;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Message centre with system, interaction and chat entries, an embedded conversation list, and a
 * banner asking the user to enable notifications.
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity implements IMessageView {

    @ViewInject(R.id.msg_service)
    private View serviceLayout;
    @ViewInject(R.id.msg_system)
    private View systemLayout;
    @ViewInject(R.id.system_unread)
    private TextView systemUnreadText;
    @ViewInject(R.id.msg_chat)
    private View chatLayout;
    @ViewInject(R.id.chat_unread)
    private TextView chatUnreadText;
    @ViewInject(R.id.msgOpenTips)
    private ConstraintLayout msgOpenTips;
    @ViewInject(R.id.goOpen)
    private LinearLayout goOpen;
    @ViewInject(R.id.icon_close)
    private ImageView icon_close;
    private Fragment fragment;

    private MessagePresent present;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        present = new MessagePresent(this, this);

        // Logged-out users do not see the chat and service entries. The conversation fragment is
        // still added.
        if (!User.isLogin(this)) {
            chatLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
        }
        fragment = new TUIConversationFragment();
        // commitAllowingStateLoss lets the add go through even if state was already saved. Because
        // of that, the fragment may be lost on recreation.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("log", "通知状态  " + notificationState() + "");
        Log.d("log", "记录时间  " + SPO_Utils.getInstance().getObject("CANCELNOTICRE") + "");

        // Banner rules: it is hidden when notifications are on. It is shown when the user never
        // closed it. It is shown again once the gap since the stored close time exceeds
        // 60*60*24*14 = 1,209,600, the number of seconds in 14 days. In any other case its
        // visibility is left as it was.
        if (notificationState()) {
            msgOpenTips.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty((CharSequence) SPO_Utils.getInstance().getObject("CANCELNOTICRE"))) {
            msgOpenTips.setVisibility(View.VISIBLE);
        } else if (TimeUtil.getDateDays((String) SPO_Utils.getInstance().getObject("CANCELNOTICRE"), System.currentTimeMillis() + "") > 60 * 60 * 24 * 14) {
            msgOpenTips.setVisibility(View.VISIBLE);
        }


        // Unread counts are refreshed on every resume, so they update after returning from the
        // detail screens.
        present.getUnreadmessage();
    }

    @Override
    public void OnGetUnreadMessage(MsgUnreadModel model) {
        // The counts are strings. Only the exact value "0" hides a badge, and any other value,
        // including an empty string, shows it.
        if ("0".equals(model.getSystemCount())) {
            systemUnreadText.setVisibility(View.GONE);
        } else {
            systemUnreadText.setVisibility(View.VISIBLE);
        }
        if ("0".equals(model.getInteractCount())) {
            chatUnreadText.setVisibility(View.GONE);
        } else {
            chatUnreadText.setVisibility(View.VISIBLE);
        }

        systemUnreadText.setText(model.getSystemCount());
        chatUnreadText.setText(model.getInteractCount());
    }

    /**
     * Reflects the app-level notification switch as the system currently reports it, so it is
     * checked again on each resume.
     */
    private boolean notificationState() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }


    @Event(R.id.icon_close)
    private void closeOpenMsgTips(View view) {
        msgOpenTips.setVisibility(View.GONE);
        // Storing the close time suppresses the banner on later resumes until the 14-day threshold
        // in onResume is passed.
        SPO_Utils.getInstance().setObject("CANCELNOTICRE", System.currentTimeMillis() + "");

    }

    @Event(R.id.goOpen)
    private void goOpen(View view) {
        openSetting();
    }


    private void openSetting() {
        // 跳转AppInfo页面，去打开App通知权限
        if (Build.VERSION.SDK_INT >= 1) {
            // Opens this app's details page in system settings, where notifications can be
            // switched on.
            startActivity(new Intent().setAction(SETTINGS_ACTION).setData
                    (Uri.fromParts("package", getApplicationContext().getPackageName(), null)));
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                startActivity(new Intent().setAction(SETTINGS_ACTION).setData
                        (Uri.fromParts("package", getApplicationContext().getPackageName(), null)));

            } else if (Build.VERSION.SDK_INT >= 1) {
                startActivity(new Intent("android.settings.SETTINGS"));
            } else if (Build.VERSION.SDK_INT >= 21) {
                startActivity(new Intent("android.settings.SETTINGS"));
            }
        }
    }

    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    @Event(R.id.msg_chat)
    private void goChat(View view) {
        if (!XClickUtil.isValidClick())
            return;
        MsgInteractActivity.start(this);
    }

    @Event(R.id.msg_system)
    private void goSystem(View view) {
        if (!XClickUtil.isValidClick())
            return;
        MessageSysActivity.startActivity(this);
    }

    @Event(R.id.msg_custom)
    private void goCustom(View view) {
        // Calls only when SystemUtil.checkPhone allows it. Otherwise the call waits for the
        // permission result handled below.
        if(SystemUtil.checkPhone(this)) {
            SystemUtil.tal(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // Request code 1 places the call once permission is granted. A denial, or an empty
            // result from a cancelled request, shows a toast instead.
            case 1:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    SystemUtil.tal(this);
                }else{
                    Toast.makeText(this,"权限被拒绝，无法拨打电话",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }


    public static void startActivity(Context context, int unreadNum) {
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        // "unreadNum" is put on the intent, but nothing in this activity reads it.
        intent.putExtra("unreadNum", unreadNum);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the saved bundle after super drops the saved fragment and view state, so
        // recreation starts from onCreate as if new.
        outState.clear();
    }
}
