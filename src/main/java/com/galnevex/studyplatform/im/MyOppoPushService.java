/*
 * Receives OPPO push data messages and leaves all handling to the SDK base service, since the
 * override only calls super.
 */
package com.galnevex.studyplatform.im;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class MyOppoPushService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
    }
}
