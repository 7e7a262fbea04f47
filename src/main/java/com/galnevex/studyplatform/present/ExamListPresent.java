/*
 * Loads question chapters, exam lists and year lists for a study pack and passes them to an
 * IExamListView. getExamList turns the nested chapter list from the server into a tree of Node
 * objects. It converts recursively under a root holder with no id, then gives the view that root's
 * children. The other two requests parse flat lists and pass them on unchanged.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.activity.exam.model.QuestionListModel;
import com.galnevex.studyplatform.modelx.Exam;
import com.galnevex.studyplatform.syinterface.IExamListView;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamListPresent {
    private Context context;
    private IExamListView view;
    Map<String, List<ChapterTreeItem>> dataMap = new HashMap();

    public ExamListPresent(Context context, IExamListView view) {
        this.context = context;
        this.view = view;
    }


    public void getExamList(String packId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packId", packId);
        String url = "app/question/list";

        ServerNetUtil.request(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        List<QuestionListModel> chapterList = JsonUtil.getListObjFromJsonStr(result, QuestionListModel.class);

                        //转化成多层级节点
                        Node parentNode = new Node(null, null, null);
                        convert(parentNode, chapterList);

                        // Only the root's children are handed over, so the view receives the
                        // top-level chapters, each with its subtree already attached; an empty or
                        // unparseable list gives it whatever children the bare root holds.
                        view.onGetExamList(parentNode.getChildrens());
                    }
                });
    }

    /**
     * @param year
     * @param packId
     */
    public void getEaxmList(String year, String packId, int isKaoShi) {
        Map<String, String> params = new HashMap(2);
        params.put("packId", packId);
        params.put("year", year);
        // The int flag is sent as its decimal string under "type"; for example, 1 becomes "1".
        params.put("type", String.valueOf(isKaoShi));

        String url = "app/exam/exam_list";

        ServerNetUtil.request(context, url, params
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        List<Exam> list = JsonUtil.getListObjFromJsonStr(result, Exam.class);
                        view.onGetExamKaoShiList(list);
                    }
                });
    }

    /**
     * 获取年份列表
     */
    public void getYearList() {
        String url = "app/exam/year_list";

        // This request carries no parameter map, and the response is read as a plain list of year
        // strings.
        ServerNetUtil.request(context, url
                , new NetResponseListener(context) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        List<String> list = JsonUtil.getListObjFromJsonStr(result, String.class);
                        view.onGetYearList(list);
                    }
                });
    }


    /**
     * Works depth first and keeps list order. Each non-null item becomes a Node under parentNode,
     * and then its own children are converted under that new node, so nesting depth is preserved.
     * A null list returns at once; a null item is skipped. Example: [A with child B, C] yields
     * root→A→B and root→C.
     */
    private void convert(Node parentNode, List<QuestionListModel> list) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            QuestionListModel treeItem = list.get(i);
            if (treeItem == null) {
                continue;
            }
            Node node = new Node(treeItem.getId(), treeItem.getName(), treeItem);
            parentNode.addChild(node);

            // A leaf has a null child list, so the recursion stops there instead of calling
            // convert on nothing.
            if (treeItem.getChildes() == null) {
                continue;
            }
            convert(node, treeItem.getChildes());
        }
    }
}
