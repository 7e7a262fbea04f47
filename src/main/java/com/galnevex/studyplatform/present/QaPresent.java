/*
 * Backs a Q&A or feedback screen and sends every result back through the IQaFragment passed to the
 * constructor. It loads pages of feedback from the server and posts new comments. It also loads
 * course state and changes the open state of a feedback entry. Two buildTree overloads reshape the
 * nested QaModel lists the server returns: one links them into a Node tree, the other flattens
 * them into a display list. The student id is read once at construction, and the flattening step
 * uses it to mark items as the user's own.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;
import com.galnevex.studyplatform.model.QaRequestBean;
import com.galnevex.studyplatform.modelx.QaModel;
import com.galnevex.studyplatform.syinterface.IQaFragment;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QaPresent {
    Context context;
    IQaFragment iCommentFragment;
    /**
     * Stays empty when no user can be read at construction. The self check in the list-flattening
     * buildTree compares against this value.
     */
    String userId = "";

    public QaPresent(Context context, IQaFragment iCommentFragment) {
        this.context = context;
        this.iCommentFragment = iCommentFragment;
        try {
            userId = User.getUser(context).getStudentId();
        }catch (Exception e){
            // no logged-in user: keep the empty id
        }
    }

    /**
     * Loads one page of 10 entries with time sort fixed to "0". courseId is sent only when it is
     * non-empty; the other values are sent as given. The fragment gets the list through onComment,
     * or onGetFailed on error.
     */
    public void getQaList(String packId, String courseId, String myState, int page, String feedbackType) {
        Map<String, String> params = new HashMap<>();
        params.put("packId", packId);
        if(!TextUtils.isEmpty(courseId)){
            params.put("courseId", courseId);
        }
        params.put("myState", myState);
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("timeSortType", "0");
        params.put("feedbackType", feedbackType);
        ServerNetUtil.request(context, "app/feedback/page", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                // The response is parsed twice. First the whole body is parsed, then its "data"
                // value is parsed again into a map that holds "list" and "pages".
                Map<String, String> data = JsonUtil.parseJsonObject(JsonUtil.parseJsonObject(response).get("data"));
                String listJson = data.get("list");
                String pages = data.get("pages");
                // "pages" must be a numeric string. Otherwise parseInt throws and onComment is
                // never reached.
                int p = Integer.parseInt(pages);
                Gson gson = new Gson();
                Type type = new TypeToken<List<QaModel>>() {
                }.getType();
                List<QaModel> datas = gson.fromJson(listJson, type);
                // The requested myState is passed back with the list, so the fragment receives
                // both together.
                iCommentFragment.onComment(myState, datas);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iCommentFragment.onGetFailed();
            }
        });
    }

    /**
     * Same request as the overload above, but every value comes from the bean. Here courseId is
     * sent even when empty, and timeSortType is taken from the bean instead of being fixed. The
     * bean is final because the listener reads its myState when the reply arrives.
     */
    public void getQaList(final QaRequestBean qaRequestBean) {
        Map<String, String> params = new HashMap<>();
        params.put("packId", qaRequestBean.getPackId());
        params.put("courseId", qaRequestBean.getCourseId());
        params.put("myState", qaRequestBean.getMyState());
        params.put("pageNum", String.valueOf(qaRequestBean.getPage()));
        params.put("pageSize", "10");
        params.put("feedbackType", qaRequestBean.getFeedbackType());
        params.put("timeSortType", qaRequestBean.getTimeSortType());
        ServerNetUtil.request(context, "app/feedback/page", params, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String response) {
                super.onSuccessResponse(response);
                Map<String, String> data = JsonUtil.parseJsonObject(JsonUtil.parseJsonObject(response).get("data"));
                String listJson = data.get("list");
                String pages = data.get("pages");
                int p = Integer.parseInt(pages);
                Gson gson = new Gson();
                Type type = new TypeToken<List<QaModel>>() {
                }.getType();
                List<QaModel> datas = gson.fromJson(listJson, type);
                iCommentFragment.onComment(qaRequestBean.getMyState(), datas);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iCommentFragment.onGetFailed();
            }
        });
    }

    /**
     * Checks the comment first, then posts it. Empty text, or text longer than 3000 characters
     * (3001 fails, 3000 passes), shows an error alert and sends nothing.
     */
    public void submitComment(String parentId, String packId, String courseId, String comment) {
        if (StringUtil.isEmpty(comment)) {
            CommonTools.alertError(context, "评论内容不能为空");
            return;
        } else if (comment.length() > 3000) {
            CommonTools.alertError(context, "评论内容不能超过3000字");
            return;
        }

        Map<String, String> param = new HashMap<>(2);
        param.put("courseId", courseId);
        param.put("comment", comment);
        param.put("packId", packId);
        // parentId is added only when it is non-null. Without it the request carries just course,
        // pack and text.
        if(parentId != null)
            param.put("parentId", parentId);
        ServerNetUtil.requestPost(context, "app/comment/save", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonTools.alertSucc(context, "发布成功");
            }

            @Override
            public void onError(String error) {
                // Failures are sent to Umeng analytics under the event key "video_comment_fail",
                // with the error text stored under "msg".
                super.onError(error);
                //Umeng统计
                UmengUtil.eventObjectKey(context, "msg", error, "video_comment_fail");
            }
        });
    }

    /**
     * Takes no parameters. The body is parsed as a list of CourseStateMode and handed to the
     * fragment.
     */
    public void getCourseState() {
        ServerNetUtil.request(context, "app/user/course_state", new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<CourseStateMode> data = JsonUtil.getListObjFromJsonStr(response, CourseStateMode.class);
                iCommentFragment.onCourseState(data);
            }
        });
    }

    /**
     * Builds a Node for each non-null model and recurses into its childes, one level per nesting
     * depth. For example, root with [A{childes:[B]}] becomes root→A→B. When pNode is null,
     * top-level nodes get no parent, but their own children are still linked to them.
     */
    public void buildTree(Node pNode, List<QaModel> qaModels) {
        for (QaModel studentQa : qaModels) {
            if (studentQa == null) continue;
            Node node = new Node(studentQa.getId(), studentQa.getFeedbackDesc(), studentQa);
            if (pNode != null) {
                node.setParent(pNode);
                pNode.addChild(node);
            }

            if (studentQa.getChildes() != null) {
                buildTree(node, studentQa.getChildes());
            }
        }
    }

    /**
     * Flattens one level of nesting: each top-level item is followed right away by its direct
     * children, so [A{B,C}, D] becomes [A, B, C, D]. Grandchildren are not included. The models
     * are changed in place, and the new list holds the same objects.
     */
    public List<QaModel> buildTree(List<QaModel> qaModels){
        List<QaModel> newList = new ArrayList<>();
        for (QaModel studentQa : qaModels) {
            if(studentQa==null) continue;
            // Top-level items are always marked as parents with type 0. Children below are marked
            // as non-parents.
            studentQa.setParent(true);
            studentQa.setType(0);
            newList.add(studentQa);
            List<QaModel> zhuiwen = studentQa.getChildes();
            if(zhuiwen!=null&&zhuiwen.size()>0){
                for(QaModel studentQa1 : zhuiwen){
                    if(studentQa1==null) continue;
                    // A child with an empty userName gets type 1. Otherwise it gets type 0 and is
                    // flagged zhuiwen.
                    if(TextUtils.isEmpty(studentQa1.getUserName())){
                        studentQa1.setType(1);
                    }else{
                        studentQa1.setType(0);
                        studentQa1.setZhuiwen(true);
                    }
                    // The parent's studentId is compared, not the child's. So all children of an
                    // entry are marked self, or not self, together.
                    if(TextUtils.equals(studentQa.getStudentId(), userId)){
                        studentQa1.setSelf(true);
                    }else {
                        studentQa1.setSelf(false);
                    }
                    studentQa1.setParent(false);
                    newList.add(studentQa1);
                }
            }
        }

        return newList;
    }

    /**
     * Posts the new open state for one feedback id. Both callbacks only run the base listener's
     * handling, so the fragment is not told the outcome.
     */
    public void submitGongkaiState(String id, String state){
        Map<String, String> param = new HashMap<>(2);
        param.put("id", id);
        param.put("openState", state);
        ServerNetUtil.requestPost(context, "app/feedback/update_open_state", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }
}
