/*
 * Requests a page of test records for a pack from the server and passes either the parsed list or
 * an error signal to a ContactRecordsView. getTestList builds the form parameters, sends them to
 * app/exam/test_list through ServerNetUtil, and the anonymous listener maps each outcome onto the
 * view. The presenter keeps the context and view given at construction and holds no other state.
 */
package com.galnevex.studyplatform.activity.exam.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galnevex.studyplatform.activity.exam.examinterface.ContactRecordsView;
import com.galnevex.studyplatform.activity.exam.model.ContactRecordsModel;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactRecordsPresent {
    private Context context;
    private ContactRecordsView contactRecordsView;
    public ContactRecordsPresent(Context context, ContactRecordsView contactRecordsView){
        this.context=context;
        this.contactRecordsView=contactRecordsView;
    }

    /**
     * @param doneState 课程完成状态
     * @param examTypeId 测验类型
     */
    public void  getTestList(String packId,String doneState,int  page,int examTypeId,String examId,String parentId){
        // page and examTypeId are converted to strings, while packId and doneState are put in as
        // given, even when null.
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("packId",packId);
        stringMap.put("doneState",doneState);
        stringMap.put("examTypeId",examTypeId+"");
        stringMap.put("page",String.valueOf(page));
        // examId and parentId are optional: TextUtils.isEmpty is true for both null and "", so in
        // either case the key is left out of the request.
        if(!TextUtils.isEmpty(examId)) {
            stringMap.put("examId",String.valueOf(examId));
        }
        if(!TextUtils.isEmpty(parentId)) {
            stringMap.put("parentId", String.valueOf(parentId));
        }
        ServerNetUtil.request(context, "app/exam/test_list", stringMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String statusDesc) {
                // The base listener's handling runs first, then the reply text is parsed into
                // ContactRecordsModel objects and handed to the view.
                super.onSuccess(statusDesc);
                List<ContactRecordsModel> contactRecordsModels=JsonUtil.getListObjFromJsonStr(statusDesc, ContactRecordsModel.class);
                contactRecordsView.getTestList(contactRecordsModels);

            }

            @Override
            public void onError(String statusDesc) {
                // Both a server error and a missing response end in the same view.onError call, so
                // the view cannot tell which one happened.
                super.onError(statusDesc);
                contactRecordsView.onError();
            }

            @Override
            public void onNoResponseError(String message) {
                super.onNoResponseError(message);
                contactRecordsView.onError();
            }
        });
    }
}
