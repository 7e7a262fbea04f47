/*
 * Sends help feedback to the server: it uploads single image files, submits new feedback, replies
 * to existing feedback, submits feedback tied to a learning resource, and loads the list of
 * feedback types. Each submit method builds a string map and posts it. Image references arrive as
 * a string list, and only the first three go out, under the fixed keys feedbackImg, feedbackImg2
 * and feedbackImg3. Image upload is a separate call whose raw response goes to the view. Every
 * submit path reports success through the same view.onSubmitFeedback callback.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnevex.studyplatform.model.FeedBackBean;
import com.galnevex.studyplatform.modelx.FeedbackType;
import com.galnevex.studyplatform.syinterface.HelpFeedbackView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpFeedbackPresent {
    private HelpFeedbackView view;
    private Context context;

    public  HelpFeedbackPresent(Context context, HelpFeedbackView view){
        this.context = context;
        this.view = view;
    }

    /**
     * Posts the file as the multipart field "file". The response body goes to
     * view.onUploadPhotoSuccess without parsing.
     */
    public void uploadPhoto( File file){
        Map<String, File> params = new HashMap<>();
        params.put("file", file);
        ServerNetUtil.requestPostFilex(context,"app/common/file_upload",file ,"file", null, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onUploadPhotoSuccess(data);
            }
        });
    }

    /**
     * type must be non-null because getKey() is called on it, and uploadPicList must be non-null.
     * The phone number is left out when it is empty.
     */
    public void sumbitFeedback( FeedbackType type, String content, String tel, List<String> uploadPicList){
        Map<String, String> params = new HashMap<>();
        //意见内容
        params.put("feedbackDesc",content);
        //意见类型
        params.put("feedbackType",type.getKey());
        if(!StringUtil.isEmpty(tel)) {
            //联系电话
            params.put("feedbackTel",tel);
        }
        //图片url
        if(uploadPicList.size()>0) {
            // Slots fill in list order: a list of five sets all three keys and drops the last two,
            // and an empty list sends no image keys.
            params.put("feedbackImg",uploadPicList.get(0));
        }
        if(uploadPicList.size()>1) {
            params.put("feedbackImg2",uploadPicList.get(1));
        }
        if(uploadPicList.size()>2) {
            params.put("feedbackImg3",uploadPicList.get(2));
        }
        ServerNetUtil.requestPost(context,"app/feedback/submit",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onSubmitFeedback();
            }
        });
    }
    /**
     * Replies to the feedback with the given feedbackId, using the same three-slot image rule.
     * Success goes to onSubmitFeedback, the same callback as a new submission.
     */
    public void sumbitHuiFu(String feedbackId, String content, List<String> uploadPicList){
        Map<String, String> params = new HashMap<>();
        //意见ID
        params.put("feedbackId",feedbackId);
        //回复内容
        params.put("feedbackDesc",content);
        //图片url
        if(uploadPicList.size()>0) {
            params.put("feedbackImg",uploadPicList.get(0));
        }
        if(uploadPicList.size()>1) {
            params.put("feedbackImg2",uploadPicList.get(1));
        }
        if(uploadPicList.size()>2) {
            params.put("feedbackImg3",uploadPicList.get(2));
        }
        ServerNetUtil.requestPost(context,"app/feedback/reply",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onSubmitFeedback();
            }
        });
    }

    /**
     * Resource-linked feedback. feedbackType is sent as a raw string rather than through
     * FeedbackType, and packId is added only when TextUtils.isEmpty reports it as neither null nor
     * empty.
     */
    public void sumbitFeedbackExam( String feedbackType, String content, String id, List<String> uploadPicList, String packId){
        Map<String, String> params = new HashMap<>();
        //意见内容
        params.put("feedbackDesc",content);
        //资源ID
        params.put("resourceId",id);
        params.put("feedbackType",feedbackType);
        if(!TextUtils.isEmpty(packId)){
            params.put("packId",packId);
        }
        //图片url
        if(uploadPicList.size()>0) {
            params.put("feedbackImg",uploadPicList.get(0));
        }
        if(uploadPicList.size()>1) {
            params.put("feedbackImg2",uploadPicList.get(1));
        }
        if(uploadPicList.size()>2) {
            params.put("feedbackImg3",uploadPicList.get(2));
        }
        // Logs the whole parameter map, including the feedback text and image values.
        Log.d(" params ","" + params.toString());
        ServerNetUtil.requestPost(context,"app/feedback/lx_submit",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onSubmitFeedback();
            }
        });
    }
    /**
     * Posts with no parameters and parses the response as a JSON array of FeedbackType.
     */
    public void getFeedbackType(){
        ServerNetUtil.requestPost(context,"app/feedback/types",null,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<FeedbackType> list = JsonUtil.getListObjFromJsonStr(data, FeedbackType.class);
                view.onGetFeedbackType(list);
            }
        });
    }

    /**
     * Builds the request from a bean. resourceId is always put, even when null or empty, while the
     * description, type, packId and parentId are left out when empty. getImageName() must return a
     * non-null list.
     */
    public void submitFeedbackExam(FeedBackBean feedBackBean) {
        Map<String, String> params = new HashMap<>();
        if(!StringUtil.isEmpty(feedBackBean.getFeedbackDesc())){
            params.put("feedbackDesc",feedBackBean.getFeedbackDesc());
        }
        params.put("resourceId",feedBackBean.getResourceId());
        if(!StringUtil.isEmpty(feedBackBean.getFeedbackType())){
            params.put("feedbackType",feedBackBean.getFeedbackType());
        }
        if(!StringUtil.isEmpty(feedBackBean.getPackId())){
            params.put("packId",feedBackBean.getPackId());
        }
        if(!StringUtil.isEmpty(feedBackBean.getParentId())){
            params.put("parentId",feedBackBean.getParentId());
        }
        //图片url
        if(feedBackBean.getImageName().size()>0) {
            params.put("feedbackImg",feedBackBean.getImageName().get(0));
        }
        if(feedBackBean.getImageName().size()>1) {
            params.put("feedbackImg2",feedBackBean.getImageName().get(1));
        }
        if(feedBackBean.getImageName().size()>2) {
            params.put("feedbackImg3",feedBackBean.getImageName().get(2));
        }
        Log.d(" params ","submitFeedbackExam " + params.toString());
        ServerNetUtil.requestPost(context,"app/feedback/answering_submit",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onSubmitFeedback();
            }
        });
    }
}
