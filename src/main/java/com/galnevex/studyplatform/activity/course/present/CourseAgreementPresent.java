/*
 * Fetches the course agreement and records the user's acceptance of it, passing each server reply
 * to the ICourseAgreementView given at construction. agreement loads the agreement and parses it
 * into an AgreementMode. agreementAgree posts the acceptance for one resource. On success each
 * method calls its matching view method. Errors go only to the NetResponseListener base handling
 * and never reach the view.
 */
package com.galnevex.studyplatform.activity.course.present;

import android.content.Context;
import android.util.Log;

import com.galnevex.studyplatform.activity.course.interfaces.ICourseAgreementView;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程协议
 */
public class CourseAgreementPresent {
    private Context context;
    private ICourseAgreementView iCourseAgreementView;

    public CourseAgreementPresent(Context context, ICourseAgreementView iCourseAgreementView) {
        this.context = context;
        this.iCourseAgreementView = iCourseAgreementView;
    }
    /** 内训课程协议 不用传参数*/
    public void agreement() {
        ServerNetUtil.request(context, "app/user/agreement", new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Log.i("lrf","data  "+data);
                // The raw body is parsed straight into AgreementMode, and whatever JsonUtil
                // returns for it is handed to the view unchecked.
                AgreementMode objFromJsonStr = JsonUtil.getObjFromJsonStr(data, AgreementMode.class);
                iCourseAgreementView.onAgreement(objFromJsonStr);
            }

            @Override
            public void onError(String data) {
                super.onError(data);
            }
        });
    }

    /** 协议的同意 type 81内部课程 82外部课程*/
    public void agreementAgree(String resourceId) {
        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.put("resourceId", resourceId);
        paramMap.put("type", "81");//81内部课程 82外部课程
        // The view hears only about success, so a failed post leaves it without any callback.
        ServerNetUtil.requestPost(context, "app/user/agreement_agree", paramMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                iCourseAgreementView.onAgreementAgree();
            }

            @Override
            public void onError(String data) {
                super.onError(data);
            }
        });
    }
}
