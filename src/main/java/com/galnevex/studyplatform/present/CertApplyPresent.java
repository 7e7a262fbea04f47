/*
 * Presenter for certificates: it loads the user's certificate records, loads the certificates that
 * can be applied for, and submits applications. Both apply methods refresh the records through
 * getCertList on success, so the view learns of a finished application via onGetCertList rather
 * than a dedicated callback. The two query methods hit the same list endpoint and report through
 * the same view method; they differ only in the key they filter by.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CertModel;
import com.galnevex.studyplatform.syinterface.CertApplyView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertApplyPresent {
    private CertApplyView view;
    private Context context;

    public CertApplyPresent(Context context, CertApplyView view) {
        this.context = context;
        this.view = view;
    }

    public void getCertList() {
        // No parameters are sent; the whole record list comes back and is parsed into CertModel
        // objects.
        ServerNetUtil.request(context, "app/cert/record", new NetResponseListener(context) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<CertModel> list = JsonUtil.getListObjFromJsonStr(response, CertModel.class);
                view.onGetCertList(list);
            }
        });
    }

    public void getCanApplyCertList(String packId) {
        Map<String, Object> params = new HashMap<>();
        params.put("packId", packId);

        ServerNetUtil.request(context, "app/cert/list", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<CertModel> list = JsonUtil.getListObjFromJsonStr(response, CertModel.class);
                view.onGetCanApplyCertList(list);
            }
        });
    }
    /**
     * Same endpoint and callback as getCanApplyCertList, but keyed by certId instead of packId, so
     * the view cannot tell which query produced a list.
     */
    public void getCanApplyCertLists(String certId) {
        Map<String, Object> params = new HashMap<>();
        params.put("certId", certId);
        ServerNetUtil.request(context, "app/cert/list", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<CertModel> list = JsonUtil.getListObjFromJsonStr(response, CertModel.class);
                view.onGetCanApplyCertList(list);
            }
        });
    }

    public void applyCert(String certId) {
        Map<String, Object> params = new HashMap<>();
        params.put("certId", certId);

        ServerNetUtil.requestPost(context, "app/cert/apply", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Re-fetching keeps the record list in step with the server after an application.
                // The view gets onGetCertList only once this second request also succeeds.
                getCertList();
            }
        });
    }
    /**
     * Variant that posts to apply2 with an extra sizeState value. Its success path refreshes the
     * records the same way as applyCert.
     */
    public void applyCert2(String certId,String sizeState) {
        Map<String, Object> params = new HashMap<>();
        params.put("certId", certId);
        params.put("sizeState",sizeState);

        ServerNetUtil.requestPost(context, "app/cert/apply2", params, new NetResponseListener(context) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                getCertList();
            }

        });
    }
}
