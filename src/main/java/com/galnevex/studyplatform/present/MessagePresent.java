package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.syinterface.IMessageView;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

/**
 * Fetches unread message counts for the message view; this version caches nothing.
 */
public class MessagePresent {

    private Context context;

    private IMessageView view;

    public MessagePresent(Context context, IMessageView view) {
        this.context = context;
        this.view = view;
    }

    public void getUnreadmessage() {

        // Logged-out users get no request and no callback.
        if (!User.isLogin(context)) return;
        ServerNetUtil.request(context, "app/user/msg_unread_count", new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MsgUnreadModel msgUnread = JsonUtil.getObjFromJsonStr(response, MsgUnreadModel.class);
                view.OnGetUnreadMessage(msgUnread);
            }
        });
    }
}
