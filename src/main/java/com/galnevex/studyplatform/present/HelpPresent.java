/*
 * Loads the common questions and answers for the help screen: a GET to app/help/list, parsed as a
 * JSON array of CommonQAModel and passed to view.onGetCommonQA.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CommonQAModel;
import com.galnevex.studyplatform.syinterface.HelpView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.List;

public class HelpPresent {
    private HelpView view;
    private Context context;

    public HelpPresent( Context context, HelpView view){
        this.context = context;
        this.view = view;
    }
    public void getCommonQA(){
        ServerNetUtil.request(context, "app/help/list", new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // The whole response body is expected to be the array itself, with no wrapping
                // object.
                List<CommonQAModel> list = JsonUtil.getListObjFromJsonStr(data, CommonQAModel.class);
                view.onGetCommonQA(list);
            }
        });
    }
}
