/*
 * Serves the class screen: it loads the user's class details and a class's live sessions, and
 * books or cancels a live session, reporting each result through IMyClassView. Every request here
 * overrides only onSuccess, so the view hears nothing when a request fails.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.MyClassModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.syinterface.IMyClassView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyclassPresent {
    private Context context;
    private IMyClassView view;

    public MyclassPresent(Context context, IMyClassView view) {
        this.context = context;
        this.view = view;
    }

    public void getClassDetail() {
        ServerNetUtil.request(context, "app/user/class_info", new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Starts as null so that a parse failure, caught below, still reaches the view as
                // null instead of escaping the callback.
                List<MyClassModel> myClassModels = null;
                try {
                    myClassModels = JsonUtil.getListObjFromJsonStr(response, MyClassModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                view.OnGetClassDetail(myClassModels);
            }
        });
    }

    /**
     * Lists the live sessions for one class id, parsed as PubCourseModel entries.
     */
    public void getMyClassLiveList(String classId) {
        Map<String, String> map = new HashMap<>();
        map.put("classId", classId);
        ServerNetUtil.request(context, "app/user/class_live", map, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<PubCourseModel> liveList = JsonUtil.getListObjFromJsonStr(response, PubCourseModel.class);
                view.onLiveList(liveList);
            }
        });
    }

    /*直播预约*/
    public void liveBook(String liveId) {
        // Booking and cancelling send the same single liveId parameter by POST to different
        // endpoints.
        Map<String,String> map = new HashMap<>(1);
        map.put("liveId", liveId);
        ServerNetUtil.requestPost(context, "app/live/appointment", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Booking shows a success alert itself and then notifies the view. Cancelling only
                // notifies the view.
                CommonTools.alertSucc(context,"预约成功");
                view.onLiveBookSucc();
            }
        });
    }
    /*直播取消预约*/
    public void liveUnBook(String liveId){
        Map<String,String> map = new HashMap<>(1);
        map.put("liveId", liveId);
        ServerNetUtil.requestPost(context, "app/live/appointment_cancel", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onLiveUnBookSucc();

            }
        });
    }
}
