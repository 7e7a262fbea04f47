/*
 * Requests behind a course pack's detail page: pack details, free trial chapters, the last studied
 * chapter, and joining a free pack. Each method sends one request and forwards the parsed result
 * through its own callback on the detail activity. Only getCourseDetail reports errors to the
 * activity, while getFreeTryList handles a missing response itself by closing the wait dialog and
 * showing an alert.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.os.Looper;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.LastStudyChapter;
import com.galnevex.studyplatform.syinterface.ICoreCourseActivityDetail;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoreCourseDetailPresent {
    Context context;
    ICoreCourseActivityDetail iCoreCourseActivityDetail;

    public CoreCourseDetailPresent(Context context, ICoreCourseActivityDetail iCoreCourseActivityDetail) {
        this.context = context;
        this.iCoreCourseActivityDetail = iCoreCourseActivityDetail;
    }

    /**
     * parentId is sent only when non-null; on error the activity gets onCourseDetailFail instead
     * of a model.
     */
    public void getCourseDetail(String parentId, String packId) {
        Map<String, String> map = new HashMap<>(1);
        if (parentId != null) {
            map.put("parentId", parentId);
        }
        map.put("packId", packId);
        ServerNetUtil.request(context, "app/common/course_details", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // The whole success payload is parsed as one CoreCourseModel.
                CoreCourseModel model = JsonUtil.getObjFromJsonStr(json, CoreCourseModel.class);
                iCoreCourseActivityDetail.onCourseDetail(model);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iCoreCourseActivityDetail.onCourseDetailFail();
            }
        });
    }

    public void getFreeTryList(String packId) {
        Map<String, String> map = new HashMap<>(1);
        map.put("packId", packId);
        // Unlike the other requests here, this listener is built with two extra boolean arguments.
        ServerNetUtil.request(context, "app/common/list_free_course", map, new NetResponseListener(context, true, false) {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                List<ChapterTreeItem> list = JsonUtil.getListObjFromJsonStr(json, ChapterTreeItem.class);
                iCoreCourseActivityDetail.onGetFreeTryList(list);
            }

            @Override
            public void onNoResponseError(String error) {
                // The wait dialog is closed only when the context is a BaseActivity; with any
                // other context it is left as it is.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).closeWaitDialog();
                }

                // This may run off the main thread. A Looper is prepared so the alert can be shown
                // on the current thread, and Looper.loop() then blocks that thread until the
                // looper quits; the main looper already runs.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                CommonTools.alert(context,"网络信号不好, 请稍后再试",3);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /**
     * Same optional parentId rule as getCourseDetail; the reply is parsed as a single
     * LastStudyChapter.
     */
    public void getLastStudy(String parentId, String packId) {

        Map<String, String> map = new HashMap<>(1);
        if (parentId != null) {
            map.put("parentId", parentId);
        }
        map.put("packId", packId);
        ServerNetUtil.request(context, "app/user/learn_history", map, new NetResponseListener(context) {


            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                LastStudyChapter lastStudyChapter = JsonUtil.getObjFromJsonStr(json, LastStudyChapter.class);
                iCoreCourseActivityDetail.onGetLastStudy(lastStudyChapter);
            }
        });
    }

    /**
     * The success alert is shown before the activity is told; failures get only the listener's own
     * handling.
     */
    public void addFreeCourse(final String packId) {
        Map<String, String> map = new HashMap<>(1);
        map.put("packId", packId);
        ServerNetUtil.requestPost(context, "app/course/course_join", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                CommonTools.alertSucc(context, "参加成功");
                iCoreCourseActivityDetail.onAddFreeCourse();
            }
        });
    }

}
