/*
 * Fetches wrong-answer data for a pack from several server endpoints and reports results to an
 * IEaxmErrorView. Two requests return flat key-value maps, one returns a major list that is
 * flattened into Node objects, and one loads a top-level major list that a later per-position
 * request fills with children. State is shared through the member_list and majorListModels fields,
 * so getEaxmErrorPackList must succeed before getEaxmErrorLists is called. Each request handles
 * only success; failures are left to the base listener.
 */
package com.galnevex.studyplatform.activity.exam.presenter;

import android.content.Context;

import com.galnevex.studyplatform.Common.treelistview.Node;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.syinterface.IEaxmErrorView;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamErrorNewPresent {
    private Context context;
    private IEaxmErrorView view;

    public ExamErrorNewPresent(Context context, IEaxmErrorView view) {
        this.context = context;
        this.view = view;

    }

    public void getEaxmErrorType(String packId) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("packId", packId);
        ServerNetUtil.request(context, "app/exam/error_type", stringMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String statusDesc) {
                super.onSuccess(statusDesc);
                // The reply is parsed as a single JSON object into string pairs; error_type and
                // error_opt both deliver to onGetExamError, so the view receives either result
                // through that one callback.
                Map<String, String> stringMap = JsonUtil.parseJsonObject(statusDesc);
                view.onGetExamError(stringMap);

            }
        });
    }

    public void getEaxmErrorTypeOpt(String packId, String weekState) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("packId", packId);
        // The request carries the fixed weekState value "0", and the three list requests below do
        // the same.
        stringMap.put("weekState", "0");
        ServerNetUtil.request(context, "app/exam/error_opt", stringMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String statusDesc) {
                super.onSuccess(statusDesc);
                Map<String, String> stringMap = JsonUtil.parseJsonObject(statusDesc);
                view.onGetExamError(stringMap);

            }
        });
    }

    public void getEaxmErrorList(String packId, String weekState) {
        Map<String, String> stringMap = new HashMap<>(2);
        stringMap.put("packId", packId);
        stringMap.put("weekState", "0");
        ServerNetUtil.request(context, "app/question/error_list", stringMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String statusDesc) {
                super.onSuccess(statusDesc);


                List<MajorListModels> majorListModels = JsonUtil.getListObjFromJsonStr(statusDesc, MajorListModels.class);
                Debug.d("ExamErrorNewPresent", "convertNodeTree start");
                // member_list is cleared and refilled in place, and that same list object is
                // handed to the view, so a later call to this method changes the list the view
                // already holds.
                member_list.clear();
                // The root Node only has to pass the null check in convertNodeTree; the flattened
                // result comes from the member_list side effect, not from the return value.
                convertNodeTree(new Node(null, null, null), majorListModels);
                Debug.d("ExamErrorNewPresent", "convertNodeTree end" + member_list.size());

                view.onGetExamErrorLists1(member_list);

            }
        });
    }


    public void getEaxmErrorPackList(String packId, String weekState) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("packId", packId);
        stringMap.put("weekState", "0");
        ServerNetUtil.request(context, "app/question/error_pack_list", stringMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String statusDesc) {
                super.onSuccess(statusDesc);
                Debug.d("ExamErrorNewPresent", "getEaxmErrorPackList 父子专业列表 " + statusDesc);
                // Stored in the field so that getEaxmErrorLists can later attach children to these
                // entries by index.
                majorListModels = JsonUtil.getListObjFromJsonStr(statusDesc, MajorListModels.class);
                view.onGetExamErrorListss(majorListModels);

            }
        });
    }


    public void getEaxmErrorLists(String packId, String weekState, List<MajorListModels> majorListModels, int position) {
        Map<String, String> stringMap = new HashMap<>(2);
        stringMap.put("packId", packId);
        stringMap.put("weekState", "0");
        ServerNetUtil.request(context, "app/question/error_list", stringMap, new NetResponseListener(context) {
            @Override
            public void onSuccess(String statusDesc) {
                super.onSuccess(statusDesc);


                // This local list shadows the method parameter of the same name, which is why the
                // field is reached through ExamErrorNewPresent.this.
                List<MajorListModels> majorListModels = JsonUtil.getListObjFromJsonStr(statusDesc, MajorListModels.class);
                // position indexes the list stored by getEaxmErrorPackList; if that request has
                // not finished, the field is still null and this call throws.
                ExamErrorNewPresent.this.majorListModels.get(position).setChildes(majorListModels);


            }
        });
    }


    Node root;
    List<Node> member_list = new ArrayList<Node>();
    List<MajorListModels> majorListModels;

    /**
     * Flattens the major tree into member_list in depth-first pre-order, adding each entry before
     * its children. Level "1" entries get the parent id "-1" and all others keep their own
     * parentId, so A (level 1) with child B yields A with parent "-1", then B with A's id as
     * parent. It returns null on every path, and the result lives only in member_list.
     */
    public Node<MajorListModels> convertNodeTree(Node parentParams, List<MajorListModels> jsonArray) {
        if (parentParams == null) {
            return null;
        }

        if (jsonArray == null) {
            return null;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            MajorListModels jsonObject = jsonArray.get(i);
            Node node = null;
            if (jsonObject.getLevel().equals("1")) {
                node = new Node("-1", jsonObject.getId(), jsonObject);
            } else {
                node = new Node(jsonObject.getParentId(), jsonObject.getId(), jsonObject);
            }
            member_list.add(node);
            if (jsonObject.getChildes() != null) {
                convertNodeTree(node, jsonObject.getChildes());
            }
        }
        return null;

    }
}
