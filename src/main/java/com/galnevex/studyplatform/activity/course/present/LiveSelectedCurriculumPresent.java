/*
 * Loads the course packs tied to a live course id and hands the parsed SelectedCurriculumModel
 * list to a LiveSelectedCurriculumView. Only success is forwarded; an error reply leaves the view
 * without any callback.
 */
package com.galnevex.studyplatform.activity.course.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.course.interfaces.LiveSelectedCurriculumView;
import com.galnevex.studyplatform.activity.course.mode.SelectedCurriculumModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveSelectedCurriculumPresent {

    private Context mContext;
    LiveSelectedCurriculumView view;

    public LiveSelectedCurriculumPresent(Context mContext, LiveSelectedCurriculumView view) {
        this.mContext = mContext;
        this.view = view;
    }

    public void getListDataRequest(String liveId) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        // liveId is the only parameter. The reply is parsed as a JSON array of
        // SelectedCurriculumModel objects and passed on whole.
        ServerNetUtil.request(mContext, "app/common/live_pack", params, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<SelectedCurriculumModel> listObjFromJsonStr = JsonUtil.getListObjFromJsonStr(data, SelectedCurriculumModel.class);
                view.getListData(listObjFromJsonStr);
            }
        });
    }
}
