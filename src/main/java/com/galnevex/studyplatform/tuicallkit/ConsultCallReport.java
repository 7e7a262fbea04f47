/*
 * Connects the consult call kit's LiveDataBus channels to call handling and to server reports. The
 * single instance is built once with the application context and observes three keys for good. An
 * audio call request starts a call, unless the calling status manager shows a call already
 * running; in that case the engine sends a busy message to the receiver. A call begin posts the
 * room id to the server, and a chat end hands the room id and time to PsychoUtils.
 */
package com.galnevex.studyplatform.tuicallkit;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.psychologicalcounseling.utils.PsychoUtils;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.CallParme;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallEngine;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallKitImpl;
import com.tencent.qcloud.tuikit.tuicallkit.HangUpParame;
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingStatusManager;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the consult call kit for the whole app: an incoming call opens the calling screen (or is
 * answered busy while another call runs), and the begin and end of each call are reported to the
 * server with the call's room and length.
 */
public class ConsultCallReport {

    /**
     * Set by the first createInstance and never cleared, so the observers are registered only once
     * per process.
     */
    private static ConsultCallReport sInstance;
    private final Context mContext;

    /**
     * Not synchronized, and the context of any later call is ignored.
     */
    public static ConsultCallReport createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsultCallReport(context.getApplicationContext());
        }
        return sInstance;
    }

    private ConsultCallReport(Context context) {
        mContext = context;
        // observeForever observers are never removed and live as long as the process, which is why
        // only the application context is kept.
        LiveDataBus.get().with("data_bus_key_audio", CallParme.class).observeForever(new Observer<CallParme>() {
            @Override
            public void onChanged(CallParme callParme) {
                // Any status other than None counts as busy.
                if (!TUICallDefine.Status.None.equals(TUICallingStatusManager.sharedInstance(mContext).getCallStatus())) {
                    ConsultCallEngine.createInstance(mContext).sendBusyMessage(callParme.getReceiverId());
                    return;
                }
                ConsultCallKitImpl.createInstance(mContext).call(callParme, null);
            }
        });
        LiveDataBus.get().with("data_bus_key_call_begin", HangUpParame.class).observeForever(new Observer<HangUpParame>() {
            @Override
            public void onChanged(HangUpParame parame) {
                Map<String, String> params = new HashMap<>();
                // Joining with an empty string turns the room id into text for the form
                // parameters.
                params.put("roomId", "" + parame.getRoomId());
                // The response goes to a plain NetResponseListener, and nothing here reads the
                // result.
                ServerNetUtil.requestPost(mContext, "app/talker/start_after", params, new NetResponseListener(mContext, false));
            }
        });
        LiveDataBus.get().with("data_bus_key_chat_end", HangUpParame.class).observeForever(new Observer<HangUpParame>() {
            @Override
            public void onChanged(HangUpParame parame) {
                PsychoUtils.sendCallEnd(mContext, parame.getRoomId(), parame.getTime());
            }
        });
    }
}
