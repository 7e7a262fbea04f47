/*
 * Submits exam feedback and fetches a file with progress, forwarding results to IVFeadBackView.
 * submitFeedbackExam turns a FeedBackBean into form parameters and posts them; upSubTitle passes
 * each progress tick and the finished File straight to the view.
 */
package com.galnevex.studyplatform.present;

import android.util.Log;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.model.FeedBackBean;
import com.galnevex.studyplatform.syinterface.IVFeadBackView;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VHallPresent {


    BaseActivity activity;
    IVFeadBackView view;

    public VHallPresent(BaseActivity activity, IVFeadBackView view) {
        this.activity = activity;
        this.view = view;
    }
    /**
     * 试卷反馈，空的可选字段不提交
     */
    public void submitFeedbackExam(FeedBackBean bean){
        Map<String,Object> params = new HashMap<>();
        if (!StringUtil.isEmpty(bean.getFeedbackDesc())){
            params.put("feedbackDesc",bean.getFeedbackDesc());
        }
        // resourceId and openState are always sent, even when empty; only the optional strings are
        // tested.
        params.put("resourceId",bean.getResourceId());
        if (!StringUtil.isEmpty(bean.getFeedbackType())){
            params.put("feedbackType",bean.getFeedbackType());
        }
        if (!StringUtil.isEmpty(bean.getParentPackId())){
            params.put("parentPackId",bean.getParentPackId());
        }
        if (!StringUtil.isEmpty(bean.getPackId())){
            params.put("packId",bean.getPackId());
        }
        if (!StringUtil.isEmpty(bean.getParentId())){
            params.put("parentId",bean.getParentId());
        }
        params.put("openState",bean.getOpenState());
        // Image names map by position to feedbackImg, feedbackImg2 and feedbackImg3; e.g. a list
        // of two fills the first two keys, and names after the third are not sent.
        if (bean.getImageName().size()>0){
            params.put("feedbackImg",bean.getImageName().get(0));
        }
        if (bean.getImageName().size()>1){
            params.put("feedbackImg2",bean.getImageName().get(1));
        }
        if (bean.getImageName().size()>2){
            params.put("feedbackImg3",bean.getImageName().get(2));
        }
        Log.d( " params ","submitFeedbackExam "+params.toString());
        ServerNetUtil.requestPost(activity, "app/feedback/answering_submit", params, new NetResponseListener(activity) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);
                view.onSubmitFeedback();
            }
        });
    }
    /**
     * 带进度请求文件，结果与进度回调给 view
     */
    public void upSubTitle(String resource, String filePath){

        Debug.d("VHallPresent","upSubTitle url "+resource+"  filePath === "+filePath);
        // resource and filePath are passed through unchanged, and the result arrives in the
        // listener's File overload of onSuccess rather than the String one.
        ServerNetUtil.requestFileProgress(activity, resource, filePath, new NetResponseListener(activity) {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                view.onUpSubTitleOnSuccess(file);
            }

            @Override
            public void onLoading(long current, long total, boolean isLoading) {
                super.onLoading(current, total, isLoading);
                // current, total and isLoading are forwarded untouched, so any percentage is
                // computed by the view.
                view.onLoading(current,total,isLoading);
            }
        });
    }

}
