/*
 * Loads the student's exam packages and prefetches each course's exam data into PullDataCache,
 * where the exam list presenters read it. fetchExamCourse parses the examPacks field into
 * CoachCourse items, using the cache-aware request or the direct one as asked. fetchExam downloads
 * types 2, 3, 4 and 6 in turn on a background thread, then notifies the view. With the network off
 * it notifies the view at once, leaving earlier cached data in place.
 */
package com.galnevex.studyplatform.present;

import android.app.Activity;

import com.galnevex.studyplatform.model.CoachCourse;
import com.galnevex.studyplatform.model.PullDataCache;
import com.galnevex.studyplatform.net.NetResponseListener;
import com.galnevex.studyplatform.net.ServerNetCacheUtil;
import com.galnevex.studyplatform.net.ServerNetUtil;
import com.galnevex.studyplatform.syinterface.IExamFragment;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.NetWorkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamFragmentPresent extends BaseObject {

    private IExamFragment view;
    private Activity context;

    public ExamFragmentPresent(Activity context,IExamFragment view) {
        this.context = context;
        this.view = view;
    }

    public void fetchExamCourse(boolean isUseCache){
        NetResponseListener listener = new NetResponseListener(this.context) {
            @Override
            public void onSuccess(String data) {
                Map<String,Object> result = JsonUtil.parseJsonObject(data);
                String examPacks = (String)result.get("examPacks");
                // A parse failure is only printed, so the view then receives neither a list nor
                // null.
                try {
                    List<CoachCourse> courseList = JsonUtil.getListObjFromJsonStr(examPacks,CoachCourse.class);
                    view.onFetchExamCourse(courseList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // The view receives null on request error so it can end its loading state.
                view.onFetchExamCourse(null);

            }
        };

        if(isUseCache){
            ServerNetCacheUtil.requestCache( context,
                    "app/student/examLists", listener);
        }else{
            ServerNetUtil.request(context,
                    "app/student/examLists",listener);
        }

    }

    public void fetchExam(final String courseId){
        if(!NetWorkUtil.IsNetWorkEnable(context)){
            this.view.onFetchExam(courseId);
        }else{
            // requestSync blocks, so the four calls run on a new thread, and onFetchExam is
            // invoked from that thread rather than the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchClassExam("2",courseId,false);
                    fetchClassExam("3",courseId,false);
                    fetchClassExam("4",courseId,false);
                    fetchClassExam("6",courseId,false);

                    // Runs after all four requests, even when some failed, since a failure only
                    // skips saving that type.
                    view.onFetchExam(courseId);
                }
            }).start();
        }
    }

    private void fetchClassExam(String type,String courseId,boolean isToastError){
        if(courseId!=null){
            Map<String,String> param = new HashMap<>();
            param.put("type",type);
            param.put("packId",courseId);
            // The listener stays null unless isToastError is true, and every call in fetchExam
            // passes false.
            NetResponseListener listener = null;
            if(isToastError){
                listener = new NetResponseListener(context){

                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                    }
                };
            }
            String data =  ServerNetUtil.requestSync(this.context,"app/exam",param,listener);
            // A null result is not saved, so any earlier cached copy for that type stays in use.
            if(data!=null){
                // This key matches the one showClassExam reads and, for type 4, the one showExam
                // reads.
                PullDataCache.saveCacheData(context,"app/exam/"+courseId+"/"+type,data);
            }
        }
    }

}
