/*
 * Fetches paged lists of system and core courses, and the full topic list, for one screen, sending
 * each result to ISysCourseListActivity. Both course lists follow the same pattern: the page
 * number goes out as text, and the reply's data array and pages count come back together, so the
 * view gets the total page count with every page. Topic loading is unpaged and reports no errors
 * to the view.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.syinterface.ISysCourseListActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 二级列表界面 的相关逻辑处理
 */
public class CourseTestListPresent {

    //上下文
    Context context;

    //回调
    ISysCourseListActivity iSysCourseListActivity;

    public CourseTestListPresent(Context context, ISysCourseListActivity iSysCourseListActivity) {
        this.context = context;
        this.iSysCourseListActivity = iSysCourseListActivity;
    }


    /**
     * 获取体系课列表
     */
    public void getSysCourseList(int page) {
        Map<String, String> map = new HashMap<>();
        // The page is sent as its decimal text, so page 2 becomes "2".
        map.put("page", String.valueOf(page));
        ServerNetUtil.request(context, "app/common/course_big_list", map, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Map<String, String> items = JsonUtil.parseJsonObject(response);
                List<CoreCourseModel> coreCourseModels = JsonUtil.getListObjFromJsonStr(items.get("data"), CoreCourseModel.class);
                // pages must be present and numeric. For example, "5" gives 5, while a missing or
                // non-numeric value makes parseInt throw before the view is called.
                int pages = Integer.parseInt(items.get("pages"));
                iSysCourseListActivity.onSysCourseList(pages, coreCourseModels);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Only onGetFailed is called. The error message is not forwarded to the view.
                iSysCourseListActivity.onGetFailed();
            }
        });
    }


    /**
     * 获取核心课列表
     */
    public void getCoreCourseList(int page) {
        // Same as getSysCourseList except for the endpoint and the onCoreCourseList callback,
        // which keeps the two lists separate in the view.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        ServerNetUtil.request(context, "app/common/course_little_list", map, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Map<String, String> items = JsonUtil.parseJsonObject(response);
                List<CoreCourseModel> coreCourseModels = JsonUtil.getListObjFromJsonStr(items.get("data"), CoreCourseModel.class);
                int pages = Integer.parseInt(items.get("pages"));
                iSysCourseListActivity.onCoreCourseList(pages, coreCourseModels);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                iSysCourseListActivity.onGetFailed();
            }
        });
    }


    /**
     * 获取所有专题
     */
    public void getTestList() {
        // Topics arrive unpaged as a JSON array of TestModel. Errors go only to the base listener.
        ServerNetUtil.request(context, "app/common/test_list", new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                List<TestModel> testModelList = JsonUtil.getListObjFromJsonStr(jsonData, TestModel.class);
                iSysCourseListActivity.onTestList(testModelList);
            }
        });
    }
}
