/*
 * Shows overdue tasks grouped under parent tasks in an always-expanded list. It uses the same
 * presenter and grouping as the current-task screen, but passes 1 as the request's third argument
 * and as the adapter's last argument. query stores class, learn state and type, and requests tasks
 * once the presenter exists; pull-to-refresh repeats that request. onGetTaskList rebuilds the list
 * and may ask for unread counts. OnGetUnreadMessage stores those counts in the shared
 * StudyApplication.taskCount and shows them as the activity's task dot.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.adapter.TaskExpandableListAdapter;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.TaskModel;
import com.galnevex.studyplatform.present.TaskCurrentPresent;
import com.galnevex.studyplatform.syinterface.ITaskCurrView;
import com.aldatra.xinling.base.abstracts.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  过期任务页
 */
@ContentView(R.layout.fragment_task_overdue)
public class TaskOverdueFragment extends BaseFragment implements ITaskCurrView{
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.empty_layout)
    private LinearLayout emptyLayout;

    @ViewInject(R.id.listview)
    private ExpandableListView listView;

    private TaskExpandableListAdapter adapter;

    TaskCurrentPresent present;

    private MainTableActivity activity;

    /**
     * Has no initializer, so it is 0 until query sets it; typeState starts at -1.
     */
    private int learnState;
    private String classId;
    private String packId;

    private int typeState = -1;

    private List<TaskModel> taskList = new ArrayList<>();

    private int taskCount = 0;

    /**
     * 父级碎片
     */
    private MyTaskFragment parentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here, so a query call made before this point only stores its arguments.
        present = new TaskCurrentPresent((BaseActivity) getActivity(), this);
        activity = (MainTableActivity)getActivity();

        // Only pull-to-refresh is enabled, and it reuses the last stored class, state and type.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                present.getTaskList(classId, learnState, 1,typeState);
            }
        });
    }

    /**
     * The fields are set before the request, so a later refresh repeats it.
     */
    public void query(String classId, int learnState, int typeState) {
        this.classId = classId;
        this.learnState = learnState;
        this.typeState=typeState;
        if(present != null) {
            present.getTaskList(classId, learnState, 1,typeState);
        }
    }

    @Override
    public void onGetTaskList(String pId, String completeCount, String unCompleteCount, int progress, List<TaskModel> list) {
        // Ends the refresh spinner for empty and non-empty results alike.
        refreshLayout.finishRefresh();

        // An empty list only shows the empty layout; the list view keeps whatever adapter it
        // already had.
        if(list.isEmpty()) {
            //显示无数据
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            //显示列表内容
            emptyLayout.setVisibility(View.GONE);

            ArrayList<TaskModel> groupList = new ArrayList<TaskModel>();
            ArrayList<Integer> groupArray = new ArrayList<>();

            HashMap<Integer,ArrayList<TaskModel>> map = new HashMap<Integer, ArrayList<TaskModel>>();

            // Groups tasks by parent id in first-seen order and drops those whose parent id is -1.
            // For tasks a, b, c with ids 4, 4, 9, the headers are 4 and 9 and the children are
            // [[a, b], [c]].
            for(TaskModel model: list) {

                ArrayList<TaskModel> childList = null;

                if(model.getParentId() != -1) {
                    // Each header copies only the parent name, the id and the dates from the first
                    // task seen for that parent.
                    TaskModel groupModel = new TaskModel();

                    if(groupArray.contains(model.getParentId()) == false) {
                        groupModel.setParentName(model.getParentName());
                        groupModel.setParentId(model.getParentId());
                        groupModel.setStartDate(model.getStartDate());
                        groupModel.setEndDate(model.getEndDate());
                        groupModel.setRemainingDays(model.getRemainingDays());

                        groupList.add(groupModel);
                        groupArray.add(model.getParentId());
                    }

                    if(map.containsKey(model.getParentId())) {
                        childList = map.get(model.getParentId());
                        // A task already in its group, by TaskModel equality, is not added twice.
                        if(childList != null &&childList.contains(model) == false) {
                            childList.add(model);
                        }
                    } else {
                        childList = new ArrayList<>();
                        childList.add(model);
                    }

                    map.put(model.getParentId(), childList);
                }
            }

            // Filled in groupArray order, so each child list lines up with its header.
            ArrayList<ArrayList<TaskModel>> childList = new ArrayList<>(map.size());
            for(Integer i : groupArray) {
                ArrayList<TaskModel> childs = map.get(i);
                childList.add(childs);
            }

            emptyLayout.setVisibility(View.GONE);
            adapter = new TaskExpandableListAdapter(groupList, childList, (BaseActivity)getActivity(), getContext(), present, pId, classId,1);
            listView.setAdapter(adapter);

            // Consuming group taps keeps every group open, and the loop below expands them all.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });

            listView.setGroupIndicator(null);
            for(int i=0; i<groupList.size(); i++) {
                listView.expandGroup(i);
            }
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {

                }
            });

            listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {

                }
            });

            this.packId = pId;
        }

        // Unread counts are requested only while the cached count is positive and the list is
        // non-empty.
        if (StudyApplication.taskCount > 0) {
            if(list != null && list.size() > 0) {
                present.getUnreadmessage();
            }
        }
    }

    @Override
    public void OnGetUnreadMessage(MsgUnreadModel model) {
        // Updates the shared count that gates the next request. The activity's dot shows only for
        // a count above 0.
        StudyApplication.taskCount = model.getTaskCount();
        taskCount = model.getTaskCount();
        if (taskCount <= 0) {
            activity.showTaskMsgDian(false);
        } else {
            activity.showTaskMsgDian(true);
        }
    }
}
