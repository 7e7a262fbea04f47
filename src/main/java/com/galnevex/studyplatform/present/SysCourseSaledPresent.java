/*
 * Loads course data for the course screen and opens a class page. getCourseDesc and getCreditInit
 * each request one endpoint keyed by a package id, parse the reply into a model and pass it to the
 * view held since construction. gotoClassInfo is static and needs no presenter: it fetches the
 * user's class list and starts the class activity for the entry whose id matches.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.course.mode.CourseCreditData;
import com.galnevex.studyplatform.activity.user.MyClassActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.MyClassModel;
import com.galnevex.studyplatform.syinterface.ISysCourseSaledActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysCourseSaledPresent {
    Context context;
    ISysCourseSaledActivity iSysCourseListActivity;

    public SysCourseSaledPresent(Context context, ISysCourseSaledActivity iSysCourseListActivity) {
        this.context=context;
        this.iSysCourseListActivity=iSysCourseListActivity;
    }

    //获取最新课程内容
    public void getCourseDesc(String parentId,String packId){
        // Capacity 1 is only an initial sizing hint, and the map grows when both keys are added.
        // parentId is optional and left out when null, while packId is always put in, even as
        // null.
        Map<String,String> param=new HashMap<>(1);
        if (parentId!=null)
            param.put("parentId",parentId);
        param.put("packId",packId);
        ServerNetUtil.request(context, "app/common/course_desc", param, new NetResponseListener(context){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CoreCourseModel courseModel= JsonUtil.getObjFromJsonStr(content,CoreCourseModel.class);
                // The view receives the parsed model without a null check.
                iSysCourseListActivity.onCourseDetail(courseModel);
            }
        });

    }

    //打开与 studentClassId 对应的班级页面
    public static void gotoClassInfo(final Context context, final String studentClassId){
        ServerNetUtil.request(context, "app/user/class_info", new NetResponseListener(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                List<MyClassModel> list=null;
                // A parse failure is caught and logged, leaving list null, which the next check
                // turns into a silent return with no page opened.
                try {
                    list=JsonUtil.getListObjFromJsonStr(content,MyClassModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (list==null){
                    return;
                }
                // Every matching entry starts the activity, so duplicate ids would open the page
                // more than once, and no match opens nothing. Each model's id must be non-null, or
                // equals throws.
                for (MyClassModel model:list){
                    if (model.getId().equals(studentClassId)){
                        MyClassActivity.start(context,model.getId());
                    }
                }



            }
        });
    }

    public void getCreditInit(String packageId){
        Map<String,String> param=new HashMap<>();
        // The caller's packageId is sent under the key packId, and the parsed credit data goes to
        // the view's getCreditInit without a null check.
        param.put("packId",packageId);
        ServerNetUtil.request(context, "app/score/main", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                CourseCreditData creditData= JsonUtil.getObjFromJsonStr(content, CourseCreditData.class);
                iSysCourseListActivity.getCreditInit(creditData);
            }
        });
    }
}
