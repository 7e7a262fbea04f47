/*
 * Fetches one page of system messages from the server and hands them to the view. getMessage sends
 * the page number and reads the whole reply in onSuccessResponse: it takes the list from the data
 * key and the page count from the pages key. It reports the result through the IMessageSysActvity
 * callbacks, and both network error paths end in onGetMessageFail.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.MessageModel;
import com.galnevex.studyplatform.syinterface.IMessageSysActvity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSysPresent {
    private Context context;
    private IMessageSysActvity actvity;
    public MessageSysPresent(Context context, IMessageSysActvity actvity) {
        this.context = context;
        this.actvity = actvity;
    }

    public void getMessage(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        ServerNetUtil.request(context, "app/user/msg_list", map, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Map<String, String> data = JsonUtil.parseJsonObject(response);
                List<MessageModel> list = JsonUtil.getListObjFromJsonStr(data.get("data"), MessageModel.class);
                // Integer.valueOf throws NumberFormatException when pages is absent or is not a
                // whole number.
                actvity.onGetMessage(Integer.valueOf(data.get("pages")), list);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                actvity.onGetMessageFail();
            }

            @Override
            public void onNoResponseError(String error) {
                super.onNoResponseError(error);
                actvity.onGetMessageFail();
            }
        });
    }
}
