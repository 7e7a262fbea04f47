/*
 * Builds the exam list for one exam type from data saved earlier in PullDataCache under
 * app/exam/<courseId>/<type>. showClassExam makes no network call: it parses that data's exam
 * field into a tree of Node objects and passes the tree to the view, or passes null when nothing
 * is cached. startExam turns a tapped node and the type code into a request path. It then asks the
 * server for that exam and gives the raw response string to the view.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.model.ExamCapter;
import com.galnevex.studyplatform.model.ExamPart;
import com.galnevex.studyplatform.model.ExamSeries;
import com.galnevex.studyplatform.model.PullDataCache;
import com.galnevex.studyplatform.net.NetResponseListener;
import com.galnevex.studyplatform.net.ServerNetCacheUtil;
import com.galnevex.studyplatform.syinterface.IExamClassFragment;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamClassFragmentPresent extends BaseObject {

    private IExamClassFragment view;
    private Context context;

    public ExamClassFragmentPresent(Context context,IExamClassFragment view) {
        this.context = context;
        this.view = view;
    }

    public void showClassExam(String type,String courseId) {
        // A null courseId returns without any view callback.
        if(courseId!=null){

            String data = PullDataCache.getCacheData(context, "app/exam/"+courseId+"/"+type);
            if(data!=null){
                Map<String,String> result = JsonUtil.parseJsonObject(data);

                String exam = result.get("exam");
                List<ExamSeries> list = JsonUtil.getListObjFromJsonStr(exam,ExamSeries.class);
                // The "-1" argument is not read by initTree.
                List<Node> nodeList = initTree( list,"-1");

                view.onShowExam(nodeList);

            }else{
                view.onShowExam(null);
            }
        }

    }

    // Builds a three-level tree (series -> chapter -> part), numbering nodes sequentially
    private List<Node> initTree(List<ExamSeries> list,String examId) {
        List<Node> rootList = new ArrayList();
        // One counter serves all three levels, so ids are unique across the tree in depth-first
        // order. For example, one series whose first chapter has one part and whose second chapter
        // has none gets ids 0, 1, 2 and 3.
        int count = 0;

        for(ExamSeries examSeries : list){
            // Root nodes get a null parent id and keep Node's default level, since setLevel is not
            // called for them.
            Node level0menu = new Node(String.valueOf(count++), examSeries.getName(),null);
            level0menu.setTag(examSeries);
            rootList.add(level0menu);

            for(ExamCapter category : examSeries.getExamCapter()){
                Node level1menu = new Node(String.valueOf(count++), category.getName(),level0menu.getId());
                level1menu.setTag(category);
                level1menu.setLevel(1);
                level1menu.setParent(level0menu);
                level0menu.addNode(level1menu);

                // A chapter with null parts becomes a leaf node.
                if(category.getExamPart() != null){
                    for(ExamPart part : category.getExamPart()){
                        Node level2menu = new Node(String.valueOf(count++), part.getName(),level1menu.getId());
                        level2menu.setTag(part);
                        level2menu.setLevel(2);
                        level2menu.setParent(level1menu);
                        level1menu.addNode(level2menu);
                    }
                }

            }
        }
        return rootList;
    }

    public void startExam(String courseId,String type,Node node) {
        String entityId=null,code = null;
        // A chapter yields an entity id only when it has no parts. A chapter with parts, a series
        // node or any other tag leaves entityId null, so no request is sent.
        if(node.getTag() instanceof ExamCapter){
            ExamCapter examCapter=(ExamCapter)node.getTag();
            if(examCapter.getExamPart()==null||examCapter.getExamPart().isEmpty()){
                entityId = examCapter.getEntityId();
            }
        }else if(node.getTag() instanceof ExamPart){
            entityId = ((ExamPart)node.getTag()).getEntityId();
        }
        //2：章节测试 3：模拟考试 6：课后作业
        switch (Integer.valueOf(type)){
            case 2:
                code = "Chapter";
                break;
            case 3:
                code = "Simulation";
                break;
            case 6:
                code = "Homework";
                break;
            default:break;
        }

        if(entityId != null && code != null){
            String url = "app/exam"+code+"/"+entityId;
            Map<String,String> param = new HashMap<>();
            param.put("examId",entityId);
            param.put("packId",courseId);

            ServerNetCacheUtil.requestCache(this.context, url, url, param, new NetResponseListener(context) {
                @Override
                public void onSuccess(String data) {
                    view.onStartExam(data);
                }
            });
        }else{
            // Only logs; the view gets no callback in this case.
            Debug.d(TAG,"startExam error examType:"+code+"|examId:"+entityId);

        }

    }
}
