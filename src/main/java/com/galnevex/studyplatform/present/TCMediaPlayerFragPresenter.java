/*
 * Requests a playback signature for a video file and stores it in the static field
 * StringUtil.sign, where it is shared beyond this presenter, before handing it to the view.
 * getSign calls the view on success and on both error paths, reusing the stored sign when the
 * request fails. getPositionSign adds a list position to the callback and reports only on success.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.syinterface.TCMediaPlayerFragView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import util.StringUtil;

public class TCMediaPlayerFragPresenter {
    private Context context;
    TCMediaPlayerFragView view;

    public TCMediaPlayerFragPresenter(Context context, TCMediaPlayerFragView view) {
        this.context = context;
        this.view = view;
    }

    public void getSign(String fileId) {
        Map<String, String> param = new HashMap<>();
        param.put("fileId", fileId);
        ServerNetUtil.request(context, "app/common/auth_video", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The reply's "token" field replaces the shared sign; if the reply has no token,
                // the map lookup gives null and that null replaces the earlier value.
                StringUtil.sign = JsonUtil.parseJsonObject(content).get("token");
                Log.d("TCMediaPlayerFrag", "getSign onSuccess StringUtil.sign " + StringUtil.sign);

                view.onSign(StringUtil.sign);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Log.d("TCMediaPlayerFrag", "getSign onError  errorMsg " + errorMsg);
                // On failure the view gets the sign left by an earlier call, which is null if none
                // has succeeded yet.
                view.onSign(StringUtil.sign);

            }

            @Override
            public void onNoResponseError(String errorMsg) {
                super.onNoResponseError(errorMsg);
                Log.d("TCMediaPlayerFrag", "getSign onNoResponseError  errorMsg " + errorMsg);
                view.onSign(StringUtil.sign);

            }
        });
    }

    /**
     * Same request as getSign, but the position is handed back with the sign so the view can tell
     * which item it belongs to; errors produce no view callback.
     */
    public void getPositionSign(String fileId,final int position) {
        Map<String, String> param = new HashMap<>();
        param.put("fileId", fileId);
        ServerNetUtil.request(context, "app/common/auth_video", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                StringUtil.sign = JsonUtil.parseJsonObject(content).get("token");
                view.onSigns(StringUtil.sign,position);
            }
        });
    }
}
