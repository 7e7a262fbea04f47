/*
 * Loads, posts and likes comments for a pack or a single video and reports results to the comment
 * fragment. getVideoComment reads one page plus a page count, while getCourseComment fetches a
 * pack's comments in one large request and reports a page count of 1. submitComment checks the
 * text locally, posts it, and on success reloads page 1 of the video comments, so new comments
 * arrive through the same onComment callback. buildTree turns nested CommentModel lists into a
 * Node tree.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CommentModel;
import com.galnevex.studyplatform.syinterface.ICommentFragment;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPresent {

    Context context;
    ICommentFragment iCommentFragment;

    public CommentPresent(Context context, ICommentFragment iCommentFragment) {
        this.context = context;
        this.iCommentFragment = iCommentFragment;
    }

    public void getVideoComment(final String packId, final String courseId, int page) {
        Map<String, String> map = new HashMap<>(2);
        map.put("packId", packId);
        map.put("courseId", courseId);
        map.put("page", page + "");
        ServerNetUtil.request(context, "app/common/course_comment", map, new NetResponseListener(context) {
            @Override
            public void onSuccessResponse(String json) {
                super.onSuccessResponse(json);
                Map<String, String> retData = JsonUtil.parseJsonObject(json);
                String data = retData.get("data");
                String pages = retData.get("pages");
                // The pages field must be a decimal integer string; Integer.parseInt throws on
                // anything else, including a missing field.
                int pageLength = Integer.parseInt(pages);
                List<CommentModel> dataList = JsonUtil.getListObjFromJsonStr(data, CommentModel.class);
                iCommentFragment.onComment(pageLength, dataList);

            }

            @Override
            public void onError(String error) {
                super.onError(error);
                iCommentFragment.onGetFailed();
            }
        });
    }

    public void getCourseComment(String packId) {
        Map<String, String> map = new HashMap<>(2);
        map.put("packId", packId);
        //不用分页功能, 直接传大范围的数值
        map.put("limit", "10000");
        ServerNetUtil.request(context, "app/common/pack_comment", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                List<CommentModel> dataList = JsonUtil.getListObjFromJsonStr(json, CommentModel.class);
                // One page is reported because the whole list was requested at once.
                iCommentFragment.onComment(1, dataList);
            }
        });
    }

    /*发送单个视频的评论*/
    public void submitComment(final String parentId, final String packId, final String courseId, String editText) {
        // Both checks stop before any request; length counts char units, so 3000 characters pass
        // and 3001 are rejected.
        if (StringUtil.isEmpty(editText)) {
            CommonTools.alertError(context, "评论内容不能为空");
            return;
        }

        if (editText.length() > 3000) {
            CommonTools.alertError(context, "评论内容不能超过3000字");
            return;
        }

        Map<String, String> map = new HashMap<>(2);
        map.put("courseId", courseId);
        map.put("comment", editText);
        map.put("packId", packId);
        if (parentId != null) {
            map.put("parentId", parentId);
        }
        ServerNetUtil.requestPost(context, "app/comment/save", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                CommonTools.alertSucc(context, "发布成功");
                // Requests page 1 again rather than the page last loaded.
                getVideoComment(packId, courseId, 1);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A failed post is recorded as an analytics event carrying the error text under
                // the key msg.
                UmengUtil.eventObjectKey(context, "msg", error, "video_comment_fail");
            }
        });
    }


    public void praise(String itemId) {
        Map<String, String> map = new HashMap<>();
        map.put("commentId", itemId);
        ServerNetUtil.requestPost(context, "app/comment/dz", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                iCommentFragment.onPraise();
            }
        });
    }

    /**
     * Depth-first: each non-null model becomes a Node under node with its childes built beneath
     * it; null models are skipped with their subtrees. When node is null, top-level Nodes get no
     * parent and are attached to nothing the caller holds, though their own children still link to
     * them.
     */
    public void buildTree(Node node, List<CommentModel> list) {
        for (CommentModel model : list) {
            if (model == null) {
                continue;
            }
            Node modelNode = new Node(model.getId(), model.getComment(), model);
            if (node != null) {
                modelNode.setParent(node);
                node.addChild(modelNode);
            }
            if (model.getChildes() != null) {
                buildTree(modelNode, model.getChildes());
            }
        }
    }
}
