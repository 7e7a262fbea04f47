/*
 * Presenter that fetches live-course lists and banner ads and books or cancels live sessions. Each
 * method builds a string parameter map, calls ServerNetUtil with an endpoint path, and handles the
 * reply in an anonymous NetResponseListener's onSuccess. There the result string is parsed with
 * JsonUtil, or simply acknowledged, and passed on to the ILiveListActivity given at construction.
 * Banner results go instead to an optional IAdListCallBack that is set through its own setter.
 * Every method returns immediately; results arrive later through these callbacks.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.syinterface.IAdListCallBack;
import com.galnevex.studyplatform.syinterface.ILiveListActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveListPresent {
    private Context context;
    private ILiveListActivity iLiveListActivity;
    public LiveListPresent(Context context, ILiveListActivity iLiveListActivity) {
        this.context = context;
        this.iLiveListActivity = iLiveListActivity;
    }

    /**
     * A null packId or a liveState of -1 means "no filter", and that key is left out of the
     * request; for example getLiveList(null, 2) sends only liveState=2.
     */
    public void getLiveList(String packId, int liveState) {
        Map<String,String> map = new HashMap<>();
        if(packId!=null)
            map.put("packId",packId);
        if(liveState!=-1)
            map.put("liveState", String.valueOf(liveState));

        ServerNetUtil.request(context, "app/course/live", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The reply is parsed as a list of PubCourseModel and passed to onLiveList, the
                // same callback getLiveLists uses, so the view cannot tell which endpoint
                // answered.
                List<PubCourseModel> list = JsonUtil.getListObjFromJsonStr(result, PubCourseModel.class);
                iLiveListActivity.onLiveList(list);
            }
        });
    }

    /**
     * Works like getLiveList but calls the catalog endpoint, and its only optional filter is
     * packId.
     */
    public void getLiveLists(String packId) {
        Map<String,String> map = new HashMap<>();
        if(packId!=null)
            map.put("packId",packId);

        ServerNetUtil.request(context, "app/common/course_live_catalog", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                List<PubCourseModel> list = JsonUtil.getListObjFromJsonStr(result, PubCourseModel.class);
                iLiveListActivity.onLiveList(list);
            }
        });
    }

    public void liveBook(String liveId){
        Map<String,String> map = new HashMap<>(1);
        map.put("liveId",liveId);
        ServerNetUtil.requestPost(context, "app/live/appointment", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The success alert is shown before the view is told, so onLiveBookSucc runs after
                // the alert has been raised.
                CommonTools.alertSucc(context,"预约成功");
                iLiveListActivity.onLiveBookSucc();
            }
        });
    }

    /**
     * Cancels a booking by POST; unlike liveBook, it shows no alert on success and only notifies
     * the view.
     */
    public void liveUnBook(String liveId){
        Map<String,String> map = new HashMap<>(1);
        map.put("liveId",liveId);
        ServerNetUtil.requestPost(context, "app/live/appointment_cancel", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                iLiveListActivity.onLiveUnBookSucc();
            }
        });
    }

    /**
     * Optional receiver for banner results, separate from the constructor's view; it may still be
     * null when a banner reply arrives.
     */
    private IAdListCallBack iAdListCallBack;
    public void setIAdListCallBack(IAdListCallBack iAdListCallBack){
        this.iAdListCallBack=iAdListCallBack;
    }

    public void getBannerList(String bannerType) {
        Map<String,String> param = new HashMap<>();
        param.put("bannerType",bannerType);
        ServerNetUtil.request(context, "app/common/ad", param, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                List<BannerModel> banners = JsonUtil.getListObjFromJsonStr(result,BannerModel.class);
                // The banners are always parsed, but they are dropped if no callback has been set
                // by the time the reply arrives.
                if(iAdListCallBack !=null){
                    iAdListCallBack.onBannerList(banners);
                }
            }
        });
    }
}
