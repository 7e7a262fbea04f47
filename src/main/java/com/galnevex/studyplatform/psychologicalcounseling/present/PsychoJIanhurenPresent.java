/*
 * Submits a guardian's details and material list as one JSON body, and separately uploads single
 * photo files. sendSave filters the material entries, adds name, phone, ID card and relation type,
 * and judges the raw HTTP reply itself. uploadPhoto goes through the shared listener instead. Both
 * report through IPsychoJianhuren.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoJinahurenInfoParam;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PsychoJIanhurenPresent {
    Context context;
    IPsychoJianhuren iPsychoConsultSelfInfo;

    public PsychoJIanhurenPresent(Context context,IPsychoJianhuren iPsychoConsultSelfInfo) {
        this.context = context;
        this.iPsychoConsultSelfInfo = iPsychoConsultSelfInfo;
    }

    /**
     * getMaterialList must not be null, because its size is read directly. Building the body can
     * throw JSONException, which callers must handle.
     */
    public void sendSave(PsychoJinahurenInfoParam psychoJinahurenInfoParam) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < psychoJinahurenInfoParam.getMaterialList().size(); i++) {
            // Any entry containing "none" anywhere is dropped, so ["a.jpg", "none", "b_none.png"]
            // yields a materialList of just ["a.jpg"].
            if (!psychoJinahurenInfoParam.getMaterialList().get(i).contains("none")) {
                jsonArray.put(psychoJinahurenInfoParam.getMaterialList().get(i));
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("materialList", jsonArray);

        jsonObject.put("realName", psychoJinahurenInfoParam.getRealName());
        jsonObject.put("phone", psychoJinahurenInfoParam.getPhone());
        jsonObject.put("idCard", psychoJinahurenInfoParam.getIdCard());
        jsonObject.put("relationType", psychoJinahurenInfoParam.getRelationType());

        Debug.d("sendSave ", " sendSave jsonString " + jsonObject.toString() );
        // This raw OkHttp callback receives the whole response, so the body is read and its code
        // checked here rather than by a base listener.
        ServerNetUtil.requestNet(context, "app/talker/save_guardian_info", jsonObject, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                iPsychoConsultSelfInfo.onGetFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                // An OkHttp body can be read only once, so it is kept in result for the checks and
                // logs that follow.
                result = response.body().string();
                Debug.d("sendSave ", " submitSelfScore result1111 " + result);
                if (TextUtils.isEmpty(result)) {
                    iPsychoConsultSelfInfo.onGetFailed();
                    return;
                } else {
                    Debug.d("sendSave ", " submitSelfScore result " + result);
                    // Success needs the body's "code" to equal the string "200". An empty body, a
                    // missing code or any other value all end in onGetFailed.
                    Object code = JsonUtil.parseJsonObject(result).get("code");
                    if ("200".equals(code)) {
                        iPsychoConsultSelfInfo.onSaveSuccess();
                    }else {
                        iPsychoConsultSelfInfo.onGetFailed();
                    }
                }
            }
        });

    }

    public void uploadPhoto(File file){
        Map<String, File> params = new HashMap<>();
        params.put("file", file);

        // Sends the file under form field "file" with null as the extra argument. The reply data
        // is passed unchanged to onUploadPhotoSuccess, and only success is forwarded to the view.
        ServerNetUtil.requestPostFilex(context, "app/common/file_upload", file, "file", null, new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        iPsychoConsultSelfInfo.onUploadPhotoSuccess(data);
                    }
                });

    }
}
