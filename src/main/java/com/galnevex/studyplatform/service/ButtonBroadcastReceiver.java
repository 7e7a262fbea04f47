/*
 * Turns notification button broadcasts into event-bus events. onReceive acts only when the intent
 * action equals CCVideoNotification.ACTION_BUTTON. It maps the integer extra stored under
 * INTENT_BUTTONID_TAG to a NotificationEvent type string for play, next or close, and posts that
 * event through EventBusUtil.
 */
package com.galnevex.studyplatform.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

/**
 * 接受通知栏按钮点击事件
 */
public class ButtonBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Debug.d("debug", "ButtonBroadcastReceiver 2 onReceive action ="
                + action);
        if (action != null && action.equals(CCVideoNotification.ACTION_BUTTON)) {
            // 通过传递过来的ID判断按钮点击属性
            int buttonId = intent.getIntExtra(
                    CCVideoNotification.INTENT_BUTTONID_TAG, 0);
            // A missing extra reads as 0. Any id other than 2, 3 or 4, including BUTTON_PREV_ID,
            // matches no case and posts nothing.
            switch (buttonId) {

                case CCVideoNotification.BUTTON_PALY_ID:
                    EventBusUtil.post(new NotificationEvent("type_audio_play", null));
                    break;
                case CCVideoNotification.BUTTON_NEXT_ID:
                    EventBusUtil.post(new NotificationEvent("type_audio_next", null));
                    break;
                case CCVideoNotification.BUTTON_COSE_ID:
                    EventBusUtil.post(new NotificationEvent("type_audio_close", null));
                    break;
            }
        }
    }

}
