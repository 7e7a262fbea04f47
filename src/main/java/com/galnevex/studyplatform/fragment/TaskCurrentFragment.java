/*
 * Shows current tasks grouped under parent tasks in an always-expanded list, along with completion
 * counts, a progress bar with a tip, and a filter toggle. A caller sets class, learn state and
 * type through query; the user can also pull to refresh or tap the filter. Each of these asks
 * TaskCurrentPresent for tasks with 0 as the third argument. The presenter replies through
 * onGetTaskList, which rebuilds the groups and, while the shared StudyApplication.taskCount is
 * positive, asks for unread counts. OnGetUnreadMessage writes those counts back to that field and
 * to the activity's dot.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_task_curr)
public class TaskCurrentFragment extends BaseFragment implements ITaskCurrView {

    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.empty_layout)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.total_count)
    private TextView totalCountText;
    @ViewInject(R.id.uncomplete_count)
    private TextView unCompleteCountText;
    @ViewInject(R.id.progress)
    private ProgressBar taskProgress;
    @ViewInject(R.id.progress_text)
    private TextView progressText;
    @ViewInject(R.id.progress_tip)
    private TextView progressTipText;
    @ViewInject(R.id.listview)
    private ExpandableListView listView;
    @ViewInject(R.id.filter_btn)
    private ImageView filterImage;
    @ViewInject(R.id.filter_text)
    private TextView filterText;

    @ViewInject(R.id.renwuxianshi)
    private LinearLayout renwuxianshi;

    @ViewInject(R.id.showUndo)
    private LinearLayout showUndo;

    private TaskExpandableListAdapter adapter;

    TaskCurrentPresent present;

    private MainTableActivity activity;

    /**
     * Starts at 2. The filter button toggles it between 0 and 2, and a value of 0 shows the filter
     * as on.
     */
    private int learnState = 2;
    private String classId;
    private String packId;

    private int taskCount = 0;

    /**
     * Passed unchanged to every task request; it stays -1 until query sets it.
     */
    private int typeState = -1;


    /**
     * 父级碎片
     */
    private MyTaskFragment parentFragment;

    /**
     * Lets the filter button report the new learn state to the parent. Without a parent, the
     * toggle still works locally.
     */
    public void setParent(MyTaskFragment parent) {
        parentFragment = parent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        present = new TaskCurrentPresent((BaseActivity) getContext(), this);

        // Syncs the filter label with the default learn state before any query arrives.
        updateFilterBtn();

        activity = (MainTableActivity)getActivity();

        // Only pull-to-refresh is used. A refresh repeats the request with the stored class, state
        // and type.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                present.getTaskList(classId, learnState, 0,typeState);
            }
        });
    }

    /**
     * Mirrors learnState == 0 as of the last updateFilterBtn call. onGetTaskList reads it to
     * decide whether the filter rows stay visible over an empty list.
     */
    boolean isfilter=false;
    @Event(R.id.filter_btn)
    private void filterBtn(View view) {
       // Any state other than 0, including a value set by query, switches to 0, and 0 switches
       // back to 2.
       if(learnState==0) {
           learnState = 2;
       } else {
           learnState = 0;
       }
       updateFilterBtn();

       if(parentFragment != null) {
           parentFragment.updateFilterUI(learnState);
       }

        present.getTaskList(classId, learnState, 0,typeState);
    }

    private void updateFilterBtn() {
        // Skipped while the views are not injected yet, which also leaves isfilter unchanged.
        if(filterImage != null && filterText != null) {
            if (learnState == 0) {
                isfilter=true;
                filterImage.setImageResource(R.mipmap.ic_task_filter_open);
                filterText.setText("\u662f");
                filterText.setTextColor(0xFF1677FF);
            } else {
                isfilter=false;
                filterImage.setImageResource(R.mipmap.ic_task_filter_close);
                filterText.setText("\u5426");
                filterText.setTextColor(0xFF999999);
            }
        }
    }

    /**
     * Stores the arguments first, so later refreshes and filter taps reuse them. Before
     * onActivityCreated creates the presenter, only the fields and the label change.
     */
    public void query(String classId, int learnState, int typeState) {
        this.learnState = learnState;
        this.typeState=typeState;
        this.classId = classId;
        if(present != null) {
            present.getTaskList(classId, learnState, 0,typeState);
        }
        updateFilterBtn();
    }

    @Override
    public void onGetTaskList(String pId, String completeCount, String unCompleteCount, int progress, List<TaskModel> list) {
        // Stops the refresh spinner whether or not the list is empty.
        refreshLayout.finishRefresh();

        // An empty list returns early, so the counts, progress and unread request below keep their
        // previous values. The filter rows stay visible only while the filter is on, so the user
        // can still switch it off.
        if(list.isEmpty()) {
            //显示无数据
            if(isfilter){
                renwuxianshi.setVisibility(View.VISIBLE);
                showUndo.setVisibility(View.VISIBLE);
            }else {
                renwuxianshi.setVisibility(View.GONE);
                showUndo.setVisibility(View.GONE);
            }
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        } else {
            //显示列表内容
            renwuxianshi.setVisibility(View.VISIBLE);
            showUndo.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);

            ArrayList<TaskModel> groupList = new ArrayList<TaskModel>();
            ArrayList<Integer> groupArray = new ArrayList<>();

            HashMap<Integer,ArrayList<TaskModel>> map = new HashMap<Integer, ArrayList<TaskModel>>();

            // Groups tasks by parent id in first-seen order and drops tasks whose parent id is -1.
            // For tasks a, b, c with parent ids 5, 7, 5, groupList gets headers for 5 and 7, and
            // childList becomes [[a, c], [b]].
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
                        // Skips a task already in its group, as judged by TaskModel equality.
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

            // Filled in groupArray order, so child list i matches header i in groupList.
            ArrayList<ArrayList<TaskModel>> childList = new ArrayList<>(map.size());
            for(Integer i : groupArray) {
                ArrayList<TaskModel> childs = map.get(i);
                childList.add(childs);
            }

            emptyLayout.setVisibility(View.GONE);
            adapter = new TaskExpandableListAdapter(groupList, childList, (BaseActivity)getActivity(), getContext(), present, pId, classId,0);
            listView.setAdapter(adapter);

            // Returning true consumes group taps, so the user cannot collapse a group.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });

            listView.setGroupIndicator(null);
            // Every group is expanded once the adapter is set, since taps no longer toggle them.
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
            adapter.notifyDataSetChanged();
        }

        unCompleteCountText.setText(unCompleteCount);
        // Both counts must be integer strings, or Integer.valueOf throws NumberFormatException.
        // For example, 3 uncompleted and 5 completed show a total of 8.
        totalCountText.setText(String.valueOf(Integer.valueOf(unCompleteCount)+Integer.valueOf(completeCount)));

        // Zero uncompleted tasks forces 100, whatever progress the presenter sent.
        if(Integer.valueOf(unCompleteCount) == 0) {
            progress = 100;
        }

        taskProgress.setProgress(progress);
        progressText.setText(progress + "%");
        // The tip bands are below 60, 60 to 99, and 100 or more. For example, progress 75 gets the
        // first text.
        if(progress >= 60 && progress < 100) {
            progressTipText.setText("加油，继续努力！");
        } else if(progress <60) {
            progressTipText.setText("任务还有很多，加油！");
        }else {
            progressTipText.setText("所有任务都已完成, 非常棒!");
        }

        // Unread counts are fetched only while the cached count is positive, so once it drops to 0
        // this fragment stops asking.
        if (StudyApplication.taskCount > 0) {
            if(list != null && list.size() > 0) {
                present.getUnreadmessage();
            }
        }
    }

    @Override
    public void OnGetUnreadMessage(MsgUnreadModel model) {
        // Writes the shared cache that gates the next fetch. The activity's task dot shows only
        // for a positive count.
        StudyApplication.taskCount = model.getTaskCount();
        taskCount = model.getTaskCount();
        if (taskCount <= 0) {
            activity.showTaskMsgDian(false);
        } else {
            activity.showTaskMsgDian(true);
        }
    }

}
