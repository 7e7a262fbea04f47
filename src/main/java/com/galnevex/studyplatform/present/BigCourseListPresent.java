/*
 * Presenter that loads a course package's big catalogue. getBigCourseList requests it by packId
 * and hands the parsed CoreCourseModel list to IBigCourseListFragment.onBigCourseList.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.syinterface.IBigCourseListFragment;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigCourseListPresent {

    Context context;
    IBigCourseListFragment iBigCourseListFragment;
    public BigCourseListPresent(Context context,IBigCourseListFragment iBigCourseListFragment){
        this.context = context;
        this.iBigCourseListFragment = iBigCourseListFragment;
    }

    /**
     * Only packId is sent. The request is asynchronous, and the fragment is called back only on
     * success.
     */
    public void getBigCourseList(String packId,String courseId){
        Map<String, Object> map = new HashMap<>(1);
        map.put("packId", packId);
        ServerNetUtil.request(context, "app/common/course_big_catalog", map, new NetResponseListener(context) {

            @Override
            public void onSuccess(String jsonObject) {
                super.onSuccess(jsonObject);
                // The response body is parsed as a JSON array of CoreCourseModel, and the list
                // goes to the fragment as returned, with no filtering or sorting.
                List<CoreCourseModel> models = JsonUtil.getListObjFromJsonStr(jsonObject, CoreCourseModel.class);
                iBigCourseListFragment.onBigCourseList(models);
            }
        });
    }

}
