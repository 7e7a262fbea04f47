/*
 * Runs the two server requests of the face check and reports their outcomes to the IFaceCallBack
 * given at construction. Each request goes through ServerNetUtil with a NetResponseListener. On
 * success, the "data" member of the response body is parsed into a FaceModel or a FaceIdModel and
 * passed on. On error, a failure callback fires. The two requests share no state, and nothing in
 * this class orders them, so callers decide the sequence.
 */
package com.galnevex.studyplatform.face.present;

import android.content.Context;

import com.galnevex.studyplatform.face.model.FaceIdModel;
import com.galnevex.studyplatform.face.model.FaceModel;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;

public class FacePresent {
    Context context;
    IFaceCallBack iFaceCallBack;

    public FacePresent(Context context,IFaceCallBack iFaceCallBack){
        this.context = context;
        this.iFaceCallBack =iFaceCallBack;
    }

    /**
     * Calls app/talker/get_sign with no parameters; only success and onError are overridden, so
     * any other outcome is left to NetResponseListener's own handling.
     */
    public  void getFaceAuthConfig(){
        ServerNetUtil.request(context, "app/talker/get_sign", new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Debug.d("FacePresent", " getFaceAuthConfig " + response);

                // The super call above runs first, so the base listener handles the response
                // before the model is built and the callback fires.
                String data = JsonUtil.parseJsonObject(response).get("data");
                FaceModel facemodel = JsonUtil.getObjFromJsonStr(data, FaceModel.class);
                iFaceCallBack.onObtainUserSign(facemodel);
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                iFaceCallBack.onGetFailed();
            }
        });
    }

    /**
     * Sends name and idNo as request parameters and has three outcomes: a parsed model,
     * onObtainFaceIdFailed on error, or onObtainWeichennian when the listener reports its
     * other-error case.
     */
    public  void getFaceIdConfig(String name,String idNo){
        HashMap<String,String> p = new HashMap<>();
        p.put("name", name);
        p.put("idNo", idNo);
        ServerNetUtil.request(context, "app/talker/get_faceid", p, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Debug.d("FacePresent", " getFaceIdConfig " + response);

                String data = JsonUtil.parseJsonObject(response).get("data");
                FaceIdModel facemodel = JsonUtil.getObjFromJsonStr(data, FaceIdModel.class);
                iFaceCallBack.onObtainFaceId(facemodel);
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                iFaceCallBack.onObtainFaceIdFailed();
            }

            @Override
            public void onOtherError(String message) {
                super.onOtherError(message);
                iFaceCallBack.onObtainWeichennian();
            }
        });
    }


}
