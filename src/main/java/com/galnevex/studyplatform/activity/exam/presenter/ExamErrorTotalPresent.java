/*
 * Loads the wrong-answer summary for a pack and gives it to an IEaxmErrorTotalView.
 * getExamErrorTotal posts packId to /app/exam/error_index, parses the reply into an
 * ExamErrorIndexModel and calls OnExamTotalInfo, or calls OnErrorTotalInfo when the server reports
 * an error.
 */
package com.galnevex.studyplatform.activity.exam.presenter;

import android.content.Context;

import com.galnevex.studyplatform.Common.treelistview.Node;
import com.galnevex.studyplatform.activity.exam.model.ExamErrorIndexModel;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.syinterface.IEaxmErrorTotalView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamErrorTotalPresent {
    private Context context;
    private IEaxmErrorTotalView view;

    public ExamErrorTotalPresent(Context context, IEaxmErrorTotalView view) {
        this.context = context;
        this.view = view;

    }

    public void getExamErrorTotal(String packId) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("packId", packId);
        ServerNetUtil.request(context, "/app/exam/error_index", stringMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String statusDesc) {
                super.onSuccess(statusDesc);

                // The whole reply is mapped onto one ExamErrorIndexModel, whose field names decide
                // which JSON keys are read.
                ExamErrorIndexModel examErrorIndexModel = JsonUtil.getObjFromJsonStr(statusDesc, ExamErrorIndexModel.class);
                view.OnExamTotalInfo(examErrorIndexModel);
            }

            @Override
            public void onError(String statusDesc) {
                // Only onError is forwarded; a missing response is left to the base listener, and
                // the view gets no callback for it.
                super.onError(statusDesc);
                view.OnErrorTotalInfo();
            }
        });
    }

    Node root;
    List<Node> member_list = new ArrayList<Node>();
    List<MajorListModels> majorListModels;
}
