/*
 * Presenter for the exam home screen that sends three server requests through ServerNetUtil,
 * parses each JSON reply with JsonUtil and hands the result to a listener. The exam info and task
 * pack list go to the view passed to the constructor. The banner list goes only to the ad-list
 * callback, which has to be set through the setter before the reply comes back.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.exam.model.MajorListModel;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.ExamInfo;
import com.galnevex.studyplatform.syinterface.IAdListCallBack;
import com.galnevex.studyplatform.syinterface.IExamActivityView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamActivityPresent {

    private Context context;
    private IExamActivityView view;
    /**
     * Optional listener that receives only banner results. It stays null until the setter is
     * called.
     */
    private IAdListCallBack iAdListCallBack;

    /**
     * Replaces any earlier callback. A banner reply that arrives while this is still null is
     * dropped.
     */
    public void setIAdListCallBack(IAdListCallBack iAdListCallBack) {
        this.iAdListCallBack = iAdListCallBack;
    }

    public ExamActivityPresent(Context context, IExamActivityView view) {

        this.context = context;
        this.view = view;
    }

    /**
     * Sends packId as the only parameter and parses the reply as a single ExamInfo object rather
     * than a list.
     */
    public void getExamInfo(String packId) {
        Map<String, String> data = new HashMap<>();
        data.put("packId", packId);
        ServerNetUtil.request(context, "app/question/index", data, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                // Runs the base listener's success handling before the view is updated.
                super.onSuccess(response);
                ExamInfo examInfo = JsonUtil.getObjFromJsonStr(response, ExamInfo.class);
                view.onGetExamInfo(examInfo);
            }
        });
    }


    /**
     * Takes no parameters. The reply is parsed as a list of MajorListModel and passed to the view
     * as a whole.
     */
    public void getTaskPackList() {
        ServerNetUtil.request(context, "app/user/exam_list", new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<MajorListModel> majorListModel = JsonUtil.getListObjFromJsonStr(response, MajorListModel.class);
                view.onGetTaskPackList(majorListModel);
            }
        });

    }


    public void getBannerList(String bannerType) {
        Map<String, String> data = new HashMap<>();
        data.put("bannerType", bannerType);
        // Unlike the other two requests, this one builds its listener with an explicit false as
        // the second argument.
        ServerNetUtil.request(context, "app/common/ad", data, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<BannerModel> list = JsonUtil.getListObjFromJsonStr(response, BannerModel.class);
                // The view is never told about banners, so without a registered callback the
                // parsed list is discarded.
                if (iAdListCallBack != null){
                    iAdListCallBack.onBannerList(list);
                }

            }
        });
    }

}
