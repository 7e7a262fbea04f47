/*
 * Uploads one file as a multipart POST through the inherited onPostFile and passes the outcome to
 * a CCRequestCallback: the reply JSON as text on success, or the error code and message on
 * failure.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.R;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MultipartUploadImageViewRequest extends CCBaseRequest {

    public MultipartUploadImageViewRequest(Context context, String url, File file, Map<String, String> params,final CCRequestCallback callback) {
        Map<String, File> fileparams = new HashMap<String, File>();
        // The file's own name is the part key, so each call sends exactly one part; a null file
        // throws here before any request is made.
        fileparams.put(file.getName(), file);
        onPostFile(url, (Map) params, fileparams, new RequestListener() {
            @Override
            public Object onParserBody(JSONObject data) {

                // Sets responseCode to 0 and returns the received JSON object as it is, without
                // building a bean from it.
                responseCode = 0;
                return data;
            }

            @Override
            public void onRequestSuccess(Object data) {
                // Uses toString on the received object, so a JSONObject reaches the callback as
                // JSON text; a null object would throw here.
                callback.onSuccess(data.toString());
            }

            @Override
            public void onRequestFailed(int responseCode, String responseMsg) {
                callback.onFailure(responseCode,responseMsg);
            }

            @Override
            public boolean onHandleCode(int code, String response, Object data) {
                return false;
            }

            @Override
            public void onRequestCancel() {

            }
        }, Tools.getString(R.string.cc_upload_file_tip));
    }
}
