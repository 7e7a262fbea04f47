/*
 * Feeds a live-class calendar through one ILiveDateList view. getLiveDateList fetches which dates
 * in a range have live sessions. getLiveList fetches the sessions for a single day.
 * getRecentSaleCourseList fetches a course list. Each parses a different JSON shape and reports
 * through its own callback.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.modelx.CourseBean;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.syinterface.ILiveDateList;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveDateListPresent {
    private Context context;
    private ILiveDateList iLiveListActivity;
    public LiveDateListPresent( Context context, ILiveDateList iLiveListActivity){
        this.context = context;
        this.iLiveListActivity = iLiveListActivity;
    }

    /**
     * 获取一个月的课程时间列表
     * @param startDate
     * @param endDate
     * @param switchFlag 日期选择触发的，
     */
    public void getLiveDateList( String startDate, String endDate, boolean switchFlag){
        Map<String, String> params = new HashMap<>();
        params.put("startDate",startDate);
        params.put("endDate",endDate);
        // The pack filter comes from the global StudyApplication.CoursePackId at the moment of the
        // call, and is left out when it is null or empty.
        if(!TextUtils.isEmpty(StudyApplication.CoursePackId)) {
            params.put("packId", StudyApplication.CoursePackId);
        }
        ServerNetUtil.request(context,"app/live/live_calendar",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Map<String, String> map = JsonUtil.parseJsonObject(data);
                // The dates are read from the existsDateList field of the reply object. switchFlag
                // is passed through unchanged so the view can tell which kind of request produced
                // the result.
                List<String> strings = JsonUtil.getListObjFromJsonStr(map.get("existsDateList"), String.class);
                iLiveListActivity.onMonthLiveDateList(strings,switchFlag);
            }
        });
    }

    /**
     * 获取某一天的直播列表
     * @param packId
     * @param date
     */
    public void getLiveList( String packId, String date){
        Map<String, String> params = new HashMap<>();
        // Requests only the first page of at most 20 entries for the day.
        params.put("pageNum","1");
        params.put("pageSize", "20");
        if(!TextUtils.isEmpty(packId)) {
            params.put("packId", "" + packId);
        }
        // Start and end are both set to the same date so the range covers exactly that one day.
        params.put("endDate",date);
        params.put("startDate",date);
        ServerNetUtil.request(context,"app/live/page",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Map<String, String> map = JsonUtil.parseJsonObject(data);
                // The sessions are read from the list field of the reply object.
                List<PubCourseModel> venueList = JsonUtil.getListObjFromJsonStr(map.get("list"), PubCourseModel.class);
                iLiveListActivity.onLiveDateList(venueList);
            }
        });
    }

    public void getRecentSaleCourseList(int page, int rows){
        HashMap<String, String> param=new HashMap<>(1);
        // Sends an empty parameter map and parses the whole reply as a JSON array of CourseBean
        // for onCourseState.
        ServerNetUtil.request(context,"app/user/live_list",param,new NetResponseListener(context,false) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<CourseBean> mList= JsonUtil.getListObjFromJsonStr(data, CourseBean.class);
                iLiveListActivity.onCourseState(mList);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }
        });
    }
}
