/*
 * Fetches one feedback record by id and hands it to a FeedBackDetailsView as a string map. The
 * request is asynchronous, and the view is called only from the success callback, after the
 * response is parsed as a JSON object.
 */
package com.galnevex.studyplatform.activity.user.presenter;

import android.content.Context;

import com.galnevex.studyplatform.activity.user.interfaces.FeedBackDetailsView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedBackDetailsPersenter {

    private Context context;
    private FeedBackDetailsView view;

    public FeedBackDetailsPersenter(Context context, FeedBackDetailsView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * No error handler is overridden, so on failure the view receives no callback at all.
     */
    public void getDetails(String feedbackId) {
        Map<String, String> params = new HashMap<>();
        params.put("feedbackId", feedbackId);

        ServerNetUtil.request(context, "app/feedback/details", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String responseStr) {
                super.onSuccess(responseStr);
                Map<String, String> map = JsonUtil.parseJsonObject(responseStr);
                view.getFeedBackDetails(map);
            }
        });

    }

}
