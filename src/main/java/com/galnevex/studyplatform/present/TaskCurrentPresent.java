/*
 * Loads the user's task list and unread-message count, and starts video playback for a task.
 * gotoVideoPlay fetches a course's chapter tree, and convert wraps it in Node objects. treeLoop
 * then flattens those nodes into a playlist of playable items labelled with a parent name and
 * folder path, and the matching video activity starts at the entry whose id equals the history's
 * course id. The pathName field carries state across treeLoop's recursive calls. Holding a
 * BaseActivity lets the code close its wait dialog on failure.
 */
package com.galnevex.studyplatform.present;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.TaskModel;
import com.galnevex.studyplatform.modelx.VideoHistory;
import com.galnevex.studyplatform.syinterface.ITaskCurrView;
import com.galnevex.studyplatform.util.BeanUtil;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCurrentPresent {
    private static final String TAG = "TaskCurrentPresent";
    private BaseActivity context;
    private ITaskCurrView view;

    public TaskCurrentPresent(BaseActivity context, ITaskCurrView view) {
        this.context = context;
        this.view = view;
    }

    //获取任务列表
    public void getTaskList(String packageId,  int done_state,
                            int task_state, int task_type){
        // packageId is sent under the key classId and left out when null; a task_type of -1 means
        // no type filter and is not sent, while both state values are always sent.
        Map<String, String> param = new HashMap<>();
        if(packageId != null)
            param.put("classId", packageId);
        param.put("doneState", String.valueOf(done_state));
        param.put("taskState", String.valueOf(task_state));
        if(task_type != -1)
            param.put("taskType", String.valueOf(task_type));
        ServerNetUtil.request(context, "app/task/desc", param, new NetResponseListener(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Map<String, String> map = JsonUtil.parseJsonObject(content);
                String doneCount = map.get("doneCount");
                // rate must be present as an integer string, or Integer.parseInt throws
                // NumberFormatException.
                int rate = Integer.parseInt(map.get("rate"));
                String unDoneCount = map.get("unDoneCount");
                String packId = map.get("packId");


                List<TaskModel> list = JsonUtil.getListObjFromJsonStr(map.get("data"), TaskModel.class);
                // A null list is replaced by an empty one, so the view never receives null for the
                // tasks.
                if(list == null){
                    list = new ArrayList<>();
                }
                view.onGetTaskList(packId, doneCount, unDoneCount, rate, list);
            }
        });
    }

    //未读消息数量
    public void getUnreadmessage() {
        // Without a login no request is made and the view receives no callback.
        if (!User.isLogin(context)) {
            return;
        }
        ServerNetUtil.request(context, "app/user/msg_unread_count", new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MsgUnreadModel unreadModel = JsonUtil.getObjFromJsonStr(content, MsgUnreadModel.class);
              view.OnGetUnreadMessage(unreadModel);
            }
        });
    }

    private VideoHistory curHistory;

    public void gotoVideoPlay(final String taskId, final VideoHistory videoHistory, final String taskCourseId) {
        // A null history ends here with an error alert and closes the activity's wait dialog.
        if (videoHistory == null) {
            CommonTools.alertError(context, "任务数据异常, 请联系工作人员");
            context.closeWaitDialog();
            return;
        }
        // packId and taskId always go out; parentId only when the history has one.
        Map<String,String> param = new HashMap<>(3);
        param.put("packId",videoHistory.getPackId());
        param.put("taskId",taskId);
        if (videoHistory.getParentId() != null) {
            param.put("parentId", videoHistory.getParentId());
        }
        Debug.d(TAG, "gotoVideoPlay history " + videoHistory.getVideoChannel());
        // The work happens in onSuccessResponse, which parses the reply for both data and classId;
        // onSuccess only defers to the base class.
        ServerNetUtil.request(context, "app/common/course_little_catalog",param, new NetResponseListener(context, false,false) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
            }

            @Override
            public void onSuccessResponse(String content) {
                super.onSuccessResponse(content);
                String data = null;
                String classId = null;
                Map<String, String> maps = JsonUtil.parseJsonObject(content);
                data = maps.get("data");
                classId = maps.get("classId");
                // A missing classId is passed on as an empty string.
                if (classId == null) {
                    classId = "";
                }
                List<ChapterTreeItem> chapterTreeItems = JsonUtil.getListObjFromJsonStr(data, ChapterTreeItem.class);
                List<ChapterTreeItem> videoList = getVideoList(chapterTreeItems, taskCourseId, videoHistory);

                // currentIndex defaults to 0, so when no entry's id equals the history's course
                // id, or the playlist is empty, playback starts at the first position. For ids [a,
                // b, c] and course id b, the loop stops with index 1. Each entry's id must be
                // non-null, or equals throws.
                int currentIndex=0;
                for (int i=0;i<videoList.size();i++){
                    if (videoList.get(i).getId().equals(videoHistory.getCourseId())){
                        currentIndex=i;
                        break;
                    }
                }
                // Channel 1 selects TC_CourseVideoActivity and any other value
                // CourseVideoActivity; both receive the same arguments, with the pack id passed
                // twice.
                if (videoHistory.getVideoChannel() == 1) {
                    TC_CourseVideoActivity.startCourse(context, 0,
                            videoHistory.getParentId(), videoHistory.getPackId(),
                            videoList, currentIndex,"任务", videoHistory.getPackageName(),
                            videoHistory.getPackId(), "",classId);
                } else {
                    CourseVideoActivity.startCourse(context, 0,
                            videoHistory.getParentId(), videoHistory.getPackId(),
                            videoList, currentIndex, "任务", videoHistory.getPackageName(), videoHistory.getPackId(), "",classId);
                }
            }


            @Override
            public void onNoResponseError(String errorMsg) {
                //网络异常
                if (context instanceof BaseActivity) {
                    context.closeWaitDialog();
                }
                // This can run on a thread without a Looper, so one is prepared so the alert can
                // be shown. Looper.loop() then blocks that thread; the main looper already runs.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                CommonTools.alert(context, "网络信号不好, 请稍后再试", 3);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }

            }
        });
    }

    //处理数据:重要
    private List<ChapterTreeItem> getVideoList(List<ChapterTreeItem> gradeLevelMap,String currentLeaf, VideoHistory videoHistory) {
        // Builds a Node tree under a root with null id, name and tag, then flattens only the
        // root's children. currentLeaf arrives in treeLoop as leafId, where it is compared with
        // parent item names, not ids.
        List<ChapterTreeItem> taskList=new ArrayList<ChapterTreeItem>();
        Node rootNode = new Node(null, null, null);
        convert(rootNode, gradeLevelMap, videoHistory);
        treeLoop(null,rootNode.getChildrens(),taskList,currentLeaf);
        return taskList;
    }

    /**
     * Holds the folder label of the item being visited and is shared by every recursive treeLoop
     * call and by later gotoVideoPlay calls. It is reset only at level-1 nodes or when the parent
     * item's name equals leafId.
     */
    private String pathName="";//路径名

    private void treeLoop(ChapterTreeItem task,List<Node> nodes,List<ChapterTreeItem> taskList,String leafId){
        if (nodes==null){
            return;
        }
        if(task!=null){
            Log.i("lrf", "递归parentItem task  "+task.getName()+"  name  "+leafId);
        }
        // For each node: pathName may be reset, then extended when the item has a child list, and
        // the item is either added to the playlist or its children are searched recursively.
        for (Node node:nodes){
            Log.i("lrf", "循环 ");
            if (node.getLevel()==1){
                pathName="";
            }
            ChapterTreeItem item=(ChapterTreeItem)node.getTag();
            if (task!=null){
                Log.i("lrf", "parentItem.getName()  ");
                if (task.getName().equals(leafId)) {
                pathName="";
                }
            }
              if (item.getChildes()!=null){
                Log.i("lrf", "有子列表  item.getName()  "+item.getName());

                  // The first folder sets pathName alone. A later folder keeps only the segment
                  // before the first " 〉 " and appends its own name, so labels never exceed two
                  // levels. With pathName "Unit 1 〉 Lesson 2", a folder "Part A" gives "Unit 1 〉
                  // Part A".
                  if (pathName.equals("")){
                      pathName=item.getName();
                  }else {
                      Log.i("lrf", "有子列表  不是空字符  pathName  "+pathName);
                      //闭包中,不是终结结点，这是一个或者两个级别的文件夹
                      if(pathName.contains(" \u3009 ")){
                          String[] split = pathName.split(" \u3009 ");
                          if(split!=null && split.length>0){
                              pathName = split[0];/*第一个文件夹*/
                          }
                      }
                      pathName= pathName+" \u3009 " + item.getName();
                      Log.i("lrf", "有子列表  不是空字符 拼接 pathName  "+pathName);
                  }
              }
            Log.i("lrf", "结果路径pathName  "+pathName);


            try {
                // An item is playable when either video id is non-null. A playable item is never
                // searched for children, even if it has some. Its copy, not the tree's item, gets
                // tag and childes cleared before joining the list.
                if (item.getTxUuid()!=null  || item.getCcUuid()!=null){
                    ChapterTreeItem item1 = BeanUtil.copy(item, ChapterTreeItem.class);
                    item1.setTag(null);
                    item1.setChildes(null);
                    // Items directly under the root have no parent item, so they get neither a
                    // parent name nor a path label.
                    if(task!=null){
                        item1.setParentName(task.getName());
                        Log.i("lrf", "添加pathName  "+pathName);
                        item1.setPathName(pathName);
                    }
                    taskList.add(item1);
                }else {
                    treeLoop(item,node.getChildrens(),taskList,leafId);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Mirrors the ChapterTreeItem hierarchy as Node children of parent, each tagged with its item,
     * recursing into every non-null child list.
     */
    private void convert(Node parent, List<ChapterTreeItem> list, VideoHistory videoHistory) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ChapterTreeItem item = list.get(i);
            // For channels other than 1, a leaf (no child list) missing its CC id is filled with a
            // fixed id so the item counts as playable; folders keep none, so treeLoop walks into
            // them. A null item throws here, before the null check below.
            if (videoHistory.getVideoChannel() != 1) {//不是腾讯视频，加密视频
                if (TextUtils.isEmpty(item.getCcUuid()) && item.getChildes() == null) {
                    item.setCcUuid("A4AC80EC5DA1F4D7F3342D97BB1D6DF87");
                }
            }
            if (item != null) {
                //封装树节点,tag为业务数据实体
                Node childNode = new Node(item.getId(), item.getName(), item);
                parent.addChild(childNode);
                if (item.getChildes() != null) {
                    convert(childNode, item.getChildes(), videoHistory);
                }

            }
        }
    }

}
