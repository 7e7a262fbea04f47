/*
 * Presenter for the wrong-answer section. It asks the server for error-type summaries and for the
 * list of wrongly answered questions, keyed by packId and, for two of the requests, weekState.
 * Both summary requests flatten their reply into a string map and report it through the same
 * onGetExamError callback. The question list is rebuilt as a Node tree under an empty root, with
 * icons on the upper levels, and the root's children are what the view receives. A separate pair
 * of recursive helpers merges progress fields between ChapterTreeItem trees by matching ids.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.QuestionListModel;
import com.galnevex.studyplatform.syinterface.IEaxmErrorView;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamErrorPresent {
    private Context context;
    private IEaxmErrorView view;

    Map<String, List<ChapterTreeItem>> dataMap = new HashMap<>();

    public ExamErrorPresent(Context context, IEaxmErrorView view) {
        this.context = context;
        this.view = view;
    }


    /**
     * Sends packId alone. The reply is turned into a flat key/value map by
     * JsonUtil.parseJsonObject.
     */
    public void getEaxmErrorType(String packId) {
        Map<String, String> data = new HashMap<>();
        data.put("packId", packId);
        ServerNetUtil.request(context, "app/exam/error_type", data, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Map<String, String> data = JsonUtil.parseJsonObject(response);
                view.onGetExamError(data);
            }
        });
    }

    /**
     * Same parsing as the summary request, but a different endpoint that also takes weekState.
     * Both report through onGetExamError, so the view cannot tell from the callback alone which
     * request answered.
     */
    public void getEaxmErrorTypeOpt(String packId, String weekState) {
        Map<String, String> data = new HashMap<>();
        data.put("packId", packId);
        data.put("weekState", weekState);
        ServerNetUtil.request(context, "app/exam/error_opt", data, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Map<String, String> data = JsonUtil.parseJsonObject(response);
                view.onGetExamError(data);
            }
        });
    }

    public void getEaxmErrorList(String packId, String weekState) {
        // Initial capacity 2 matches the two parameters put in below.
        Map<String, String> data = new HashMap<>(2);
        data.put("packId", packId);
        data.put("weekState", weekState);
        ServerNetUtil.request(context, "app/question/error_list", data, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<QuestionListModel> listModels = JsonUtil.getListObjFromJsonStr(response, QuestionListModel.class);
                // The root has null id, name and data and acts only as a container. Its children,
                // the top-level items, are passed to the view.
                Node<QuestionListModel> node = new Node<QuestionListModel>(null, null, null);
                convert(node, listModels);
                view.onGetExamErrorList(node.getChildrens());
            }
        });
    }

    /**
     * Depth-first recursion that keeps sibling order and skips a null list or null items. Only
     * nodes whose getLevel() is 0 or 1 get an icon, and the level is checked after the node is
     * attached. The icon index is the node's position among its siblings modulo 10, so the
     * eleventh sibling (i=10) gets icons[0] and the twelfth gets icons[1].
     */
    private void convert(Node<QuestionListModel> parent, List<QuestionListModel> list) {
        int icons[] = {R.mipmap.icon_danxuan, R.mipmap.icon_duoxuan, R.mipmap.icon_panduanti, R.mipmap.icon_wendati, R.mipmap.icon_anliti,
                R.drawable.tree_first_leve_6, R.drawable.tree_first_leve_7, R.drawable.tree_first_leve_8, R.drawable.tree_first_leve_9,
                R.drawable.tree_first_leve_10
        };
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            QuestionListModel questionListModel = list.get(i);
            if (questionListModel == null) continue;
            Node<QuestionListModel> node = new Node<QuestionListModel>(questionListModel.getId(), questionListModel.getName(), questionListModel);
            parent.addChild(node);
            if (node.getLevel() == 1 || node.getLevel() == 0) {
                node.setIcon(icons[i%10]);
            }
            if (questionListModel.getChildes() != null) {
                convert(node, questionListModel.getChildes());
            }
        }
    }


    /**
     * Visits every non-null node of source, parents before children, and merges each one against
     * the whole updateSource tree.
     */
    private void loopUpdateTree(List<ChapterTreeItem> source, List<ChapterTreeItem> updateSource) {
        if (source == null) return;
        for (int i = 0; i < source.size(); i++) {
            ChapterTreeItem nodeItem = source.get(i);
            if (nodeItem == null) continue;
            loopUpdateItem(nodeItem, updateSource);
            if (nodeItem.getChildes() != null) {
                loopUpdateTree(nodeItem.getChildes(), updateSource);
            }
        }
    }

    /**
     * Searches the entire updateSource tree, including nested children, for items whose id equals
     * nodeItem's id. Each match overwrites the node state, position and learn duration. If several
     * items match, the last one visited wins. nodeItem's own children are left to loopUpdateTree.
     */
    private void loopUpdateItem(ChapterTreeItem nodeItem, List<ChapterTreeItem> updateSource) {
        if (updateSource == null) return;
        for (int i = 0; i < updateSource.size(); i++) {
            ChapterTreeItem updateItem = updateSource.get(i);
            if (nodeItem == null) continue;
            if (nodeItem.getId().equals(updateItem.getId())) {
                nodeItem.setNodeState(updateItem.getNodeState());
                nodeItem.setPosition(updateItem.getPosition());
                nodeItem.setLearnDuration(updateItem.getLearnDuration());
            }
            if (updateItem.getChildes() != null) {
                // Recursing into the update item's children lets matches be found at any depth.
                // The total cost is the node count of source times the node count of updateSource.
                loopUpdateItem(nodeItem, updateItem.getChildes());
            }
        }
    }

}
