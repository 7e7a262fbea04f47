package com.tencent.rtmp;

import android.content.Context;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the LiteAV player stand-in (no SDK class of this name): where the real SDK asks the
 * Tencent cloud for the media address of a fileId, the stand-ins take it from the app's own
 * backend, the same {@code app/common/auth_video} call that signs the file, which answers
 * {@code data.url} beside {@code data.token}.
 */
public final class TXVodPlayInfo {

    public interface Callback {
        void onUrl(String url);

        void onError(String message);
    }

    private TXVodPlayInfo() {
    }

    public static void resolve(Context context, String fileId, final Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("fileId", fileId);
        ServerNetUtil.request(context, "app/common/auth_video", param, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                String url = JsonUtil.parseJsonObject(content).get("url");
                if (url == null || url.isEmpty()) {
                    callback.onError("获取视频地址失败");
                } else {
                    callback.onUrl(url);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                callback.onError(message);
            }

            @Override
            public void onDialogError(String message) {
                super.onDialogError(message);
                callback.onError(message);
            }

            @Override
            public void onOtherError(String message) {
                super.onOtherError(message);
                callback.onError(message);
            }
        });
    }
}
