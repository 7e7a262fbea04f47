/*
 * Handles Xiaomi push callbacks. A successful register command stores its id in mRegId and
 * forwards it with the XM business id to BrandUtil.sendPush. A clicked notification with a
 * non-empty "ext" extra opens MainTableActivity. Pass-through and arrival callbacks only log, and
 * command results go to the SDK base class.
 */
package com.galnevex.studyplatform.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.aldatra.xinling.base.debug.Debug;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XiaomiMsgReceiver extends PushMessageReceiver {

    private static final String TAG = XiaomiMsgReceiver.class.getSimpleName();

    /**
     * Written only by a successful register result and read only by the log right after it. It
     * stays null until that happens.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Debug.d(TAG, "onReceivePassThroughMessage is called. " );
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (miPushMessage == null){
            return;
        }
        Map<String, String> extra = miPushMessage.getExtra();
        if (extra == null){
            return;
        }
        // Only whether the "ext" value exists matters; its content is logged but not put into the
        // intent.
        String data = extra.get("ext");
        Debug.d(TAG, "onNotificationMessageClicked: " + data);
        if (TextUtils.isEmpty(data)){
            Debug.d(TAG, "onNotificationMessageClicked: no extra data found " + data );
            return;
        }else {
            // Opens the main screen. SINGLE_TOP reuses an instance already at the top of the task
            // instead of stacking another one.
            Intent intent = new Intent();
            intent.setClass(context, MainTableActivity.class);
            // 从通知启动，需要新任务
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Debug.d(TAG, "onNotificationMessageArrived is called. " );
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {

        if (miPushCommandMessage == null){
            return;
        }
        Debug.d(TAG, "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // This is the first command argument, or null when the list is null or empty. For a
        // successful register it carries the id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        Debug.d(TAG, "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + miPushCommandMessage.getResultCode() + " | reason: " + miPushCommandMessage.getReason());
        if ("register".equals(command)) {
            // Result code 0 means success. On any other code mRegId keeps its old value and
            // nothing is sent, and other commands only reach the log.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                BrandUtil.sendPush(PrivateConstants.XM_PUSH_BUZID,cmdArg1);
            }
        }
        Debug.d(TAG, "regId: " + mRegId);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }
}
