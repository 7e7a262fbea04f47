/*
 * Asks the server to resume a course: posts packId to app/course/resume and calls
 * view.onResumeCourse when the request succeeds, with the response body ignored.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.IHelpStudyCenterView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;

import java.util.HashMap;
import java.util.Map;

public class HelpStudyCenterPresent {
    private IHelpStudyCenterView view;
    private Context context;

    public HelpStudyCenterPresent(Context context, IHelpStudyCenterView view){
        this.context = context;
        this.view = view;
    }

    public void resumeCourse(String packid){
        Map<String, String> params = new HashMap<>();
        params.put("packId",packid);
        ServerNetUtil.requestPost(context,"app/course/resume",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onResumeCourse();
            }
        });
    }
}
