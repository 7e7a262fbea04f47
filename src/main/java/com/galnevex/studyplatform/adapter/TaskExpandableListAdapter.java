/*
 * Feeds an expandable list of tasks: groupData[i] is the header row for the child list
 * childData[i], so both lists must hold the same number of entries. Group rows show the parent
 * name with either a deadline countdown or a start–end date range, and child rows show a task's
 * type icon, its progress or completion time, and a status icon. A click on that icon is routed by
 * task type: videos go through the presenter, exams and exercises open ExamDetailActivity, and
 * homework opens TaskExamWebActivity with a page key. packId and classId are read when the click
 * happens, so the setters also change rows that are already bound.
 */
package com.galnevex.studyplatform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.adapter.OnGroupExpandedListener;
import com.galnevex.studyplatform.activity.exam.activity.ExamDetailActivity;
import com.galnevex.studyplatform.activity.exam.activity.TaskExamWebActivity;
import com.galnevex.studyplatform.modelx.TaskModel;
import com.galnevex.studyplatform.present.TaskCurrentPresent;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.Date;

public class TaskExpandableListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "IndicatorExpandableList";
    private final BaseActivity activity;
    private OnGroupExpandedListener mOnGroupExpandedListener;
    /**
     * Parallel to childData; its size is the group count, and getChildrenCount indexes childData
     * by the same position.
     */
    ArrayList<TaskModel> groupData;
    ArrayList<ArrayList<TaskModel>> childData;
    private SparseArray<ImageView> mIndicators;
    private Context context;
    private TaskCurrentPresent present;
    private String packId;
    private String classId;
    /**
     * Written into every child model as its task state on each bind, and the homework click path
     * later reads it back through getTaskState.
     */
    private int taskType;


    public void setOnGroupExpandedListener(OnGroupExpandedListener listener) {
        mOnGroupExpandedListener = listener;
    }

    /**
     * Only stores the references it is given and creates the indicator map; nothing is loaded or
     * copied here.
     */
    public TaskExpandableListAdapter(ArrayList<TaskModel> groupData, ArrayList<ArrayList<TaskModel>> childData,
                                     BaseActivity activity, Context context,TaskCurrentPresent present,String packId,String classId,int taskType) {
        this.groupData = groupData;
        this.childData = childData;
        this.activity=activity;
        this.context = context;
        this.present = present;
        this.packId = packId;
        this.classId = classId;
        this.taskType = taskType;
        mIndicators = new SparseArray<>();
    }

    @Override public int getGroupCount() {
        return groupData.size();
    }

    @Override public int getChildrenCount(int groupPosition) {
        // Throws if childData has fewer entries than groupData, because it indexes childData by
        // the group position.
        return  childData.get(groupPosition).size();
    }

    @Override public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, so they change whenever the lists are reordered.
     */
    @Override public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child position alone, so children in different groups share the same
        // ids.
        return childPosition;
    }

    @Override public boolean hasStableIds() {//表示组和子元素的id是否跟踪后台数据,即id的改变是否代表数据的改变
        return true;
    }

    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Log.d(TAG, "getGroupView() called with: groupPosition = [" + groupPosition + "] "+ "isExpanded "+isExpanded);
        GroupViewHolder holder;
        // A new row inflates the layout and caches its views in a holder. A recycled row reuses
        // the holder from its tag, so every field below must be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_item_task_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.course_stage);
            holder.subtitle = convertView.findViewById(R.id.subtitle);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Reset on every bind so that a recycled row never keeps a background it was given
        // elsewhere.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        // The test is "3 or fewer", so 0 and negative remaining days also take the countdown
        // branch rather than the date range.
        if (groupData.get(groupPosition).getRemainingDays()<=3){
            String days = groupData.get(groupPosition).getRemainingDays() + "";
            String text = "距离截止时间：剩余" + days + "天";
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ForegroundColorSpan sp = new ForegroundColorSpan(Color.parseColor("#333333"));
            // Span bounds come from the lengths of the literal pieces: "距离截止时间：" is 7 characters
            // and "剩余" is 2. This gray span therefore covers indices 7–9, the "剩余" part. With days
            // = "2", the full text is 11 characters long.
            ssb.setSpan(sp, "距离截止时间：".length(), ("距离截止时间："+"剩余").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // The end is the length of prefix plus days plus "剩余", which is 9 + days.length(). For
            // days = "2" this gives 9–10, so only the day number is bold. The red span below uses
            // the same bounds.
            ssb.setSpan(styleSpan, ("距离截止时间："+"剩余").length(), (("距离截止时间："+days)+"剩余").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F54842"));
            ssb.setSpan(span, ("距离截止时间："+"剩余").length(), (("距离截止时间："+days)+"剩余").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            ForegroundColorSpan sps = new ForegroundColorSpan(Color.parseColor("#333333"));
            // Covers from after the number to the end, which is the final "天". For days = "2" that
            // is 10–11.
            ssb.setSpan(sps, (("距离截止时间："+"剩余"+days)).length(), (("距离截止时间："+"剩余"+days+"天")).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.subtitle.setText(ssb);

        }else {
            // Start and end dates are held in seconds and multiplied by 1000L to get milliseconds.
            // The long literal makes the product long before it reaches Date.
            String time = DateUtil.getDotDateStr(new Date(groupData.get(groupPosition).getStartDate()*1000L))+"-"+DateUtil.getDotDateStr(new Date(groupData.get(groupPosition).getEndDate()*1000L));
            String text = "任务时间："+time;
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ForegroundColorSpan sp = new ForegroundColorSpan(Color.parseColor("#333333"));
            // "任务时间：" is 5 characters, and the end 5 + time.length() equals the text length, so
            // the gray span covers the whole date range.
            ssb.setSpan(sp, "任务时间：".length(), (time+"任务时间：").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.subtitle.setText(ssb);
        }

        holder.tvTitle.setText(groupData.get(groupPosition).getParentName());
        return convertView;
    }

    @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.d(TAG, "getChildView() called with: groupPosition = [" + groupPosition + "] " + "childPosition " +childPosition);
        TaskModel taskModel= childData.get(groupPosition).get(childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_item_child_task, parent, false);
            holder = new ChildViewHolder();
            holder.xuan = convertView.findViewById(R.id.name);
            holder.undone_time = convertView.findViewById(R.id.undone_time);
            holder.complete_time = convertView.findViewById(R.id.complete_time);
            holder.course_img = convertView.findViewById(R.id.type);
            holder.action = convertView.findViewById(R.id.action);
            holder.undone_time_layout = convertView.findViewById(R.id.undone_time_layout);
            holder.chirldroot = convertView.findViewById(R.id.chirldroot);
            holder.driving_line1 = convertView.findViewById(R.id.driving_line1);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Both branches set both the divider and the background. The last child hides the divider
        // and gets the bottom-shaped background, while other children restore the plain one that a
        // recycled last row may have changed.
        if (isLastChild){
            holder.driving_line1.setVisibility(View.INVISIBLE);
            holder.chirldroot.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_ffffff_8_bottom_shape));
        }else {
            holder.driving_line1.setVisibility(View.VISIBLE);
            holder.chirldroot.setBackground(convertView.getContext().getResources().getDrawable(R.drawable.bg_ffffff_no_shape));
        }
        // Overwrites the model's task state with the adapter-wide taskType before any routing
        // decision reads it.
        taskModel.setTaskState(taskType);
        // Visibility is reset before the switch because unfinished exam, exercise and homework
        // rows hide complete_time. A recycled row would otherwise stay hidden. A task type outside
        // 0–3 sets no icon or text, so it keeps whatever the recycled row showed.
        holder.undone_time_layout.setVisibility(View.GONE);
        holder.complete_time.setVisibility(View.VISIBLE);
        switch (taskModel.getTaskType()+0){
            case 0:
                holder.course_img.setImageResource(R.mipmap.ic_task_type_video);
                String videoTotal = taskModel.getVideoCount()+"";
                String videoComplete = taskModel.getDoneVideoCount()+"";
                String complete_time = "共计"+videoTotal+"个视频内容，已完成"+videoComplete+"个";
                // Example: videoTotal "12" and videoComplete "5" give "共计12个视频内容，已完成5个". The first
                // bold red span covers indices 2–4 ("12"). "个视频内容，已完成" is 9 characters, so the
                // second span runs from 2+2+9 = 13 to 14, covering "5".
                SpannableStringBuilder builder = new SpannableStringBuilder(complete_time);
                StyleSpan bss = new StyleSpan(Typeface.BOLD);
                builder.setSpan(bss, "共计".length(), (videoTotal+"共计").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F54842"));
                builder.setSpan(span, "共计".length(), (videoTotal+"共计").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                builder.setSpan(styleSpan, (videoTotal+"共计个视频内容，已完成").length(), (videoTotal+"共计个视频内容，已完成"+videoComplete).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                ForegroundColorSpan sp = new ForegroundColorSpan(Color.parseColor("#F54842"));
                builder.setSpan(sp,  (videoTotal+"共计个视频内容，已完成").length(), (videoTotal+"共计个视频内容，已完成"+videoComplete).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                holder.complete_time.setText(builder);
                // Done states 0, 1 and 2 choose the go, completed and fill icons. Any other state
                // leaves the action icon from the recycled row.
                switch (taskModel.getDoneState()+0){
                    case 0:
                        holder.action.setImageResource(R.mipmap.ic_task_status_go);
                        break;
                    case 1:
                        holder.action.setImageResource(R.mipmap.ic_task_status_completed);
                        break;
                    case 2:
                        holder.action.setImageResource(R.mipmap.ic_task_status_fill);
                        break;
                }
                break;
            case 1:
                holder.course_img.setImageResource(R.mipmap.ic_task_type_exam);
                // In exam rows an unfinished task hides the completion line. Done states 1 and 2
                // show the done time, which is converted from seconds the same way as the group
                // dates.
                switch (taskModel.getDoneState()+0){
                    case 0:
                        holder.action.setImageResource(R.mipmap.ic_task_status_go);
                        holder.complete_time.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.action.setImageResource(R.mipmap.ic_task_status_completed);
                        holder.complete_time.setText("完成时间："+ DateUtil.getSimpDateStr(new Date(taskModel.getDoneTime()*1000L)));
                        break;
                    case 2:
                        holder.action.setImageResource(R.mipmap.ic_task_status_fill);
                        holder.complete_time.setText("完成时间："+ DateUtil.getSimpDateStr(new Date(taskModel.getDoneTime()*1000L)));
                        break;
                }
                break;
            case 2:
                holder.course_img.setImageResource(R.mipmap.ic_task_type_lianxi);
                switch (taskModel.getDoneState()+0){
                    case 0:
                        holder.action.setImageResource(R.mipmap.ic_task_status_go);
                        holder.complete_time.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.action.setImageResource(R.mipmap.ic_task_status_completed);
                        holder.complete_time.setText("完成时间："+ DateUtil.getSimpDateStr(new Date(taskModel.getDoneTime()*1000L)));
                        break;
                    case 2:
                        holder.action.setImageResource(R.mipmap.ic_task_status_fill);
                        holder.complete_time.setText("完成时间："+ DateUtil.getSimpDateStr(new Date(taskModel.getDoneTime()*1000L)));
                        break;
                }
                break;
            case 3:
                holder.course_img.setImageResource(R.mipmap.ic_task_type_homework);
                switch (taskModel.getDoneState()+0){
                    case 0:
                        holder.action.setImageResource(R.mipmap.ic_task_status_go);
                        holder.complete_time.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.action.setImageResource(R.mipmap.ic_task_status_completed);
                        holder.complete_time.setText("完成时间："+DateUtil.getSimpDateStr(new Date(taskModel.getDoneTime()*1000L)));
                        break;
                    case 2:
                        holder.action.setImageResource(R.mipmap.ic_task_status_fill);
                        holder.complete_time.setText("完成时间："+DateUtil.getSimpDateStr(new Date(taskModel.getDoneTime()*1000L)));
                        break;
                }
                break;
        }

        holder.xuan.setText(taskModel.getTaskName());

        // The listener is replaced on each bind and captures this bind's taskModel, so a recycled
        // row always acts on its current task.
        holder.action.setOnClickListener(v -> {
            switch (taskModel.getTaskType()+0){
                case 0:
                    // The analytics label follows the done state: 0 "未完成", 1 "已完成", 2 "已补完", and
                    // any other value sends an empty string.
                    UmengUtil.eventObjectTaskLink(context,"视频",taskModel.getDoneState()+0==0?"未完成":taskModel.getDoneState()+0==1?"已完成":taskModel.getDoneState()+0==2?"已补完":"");
                    // The wait dialog is shown before the presenter is asked to start video
                    // playback for the task id, history and name.
                    activity.showWaitDialog("跳转中...");
                    present.gotoVideoPlay(taskModel.getTaskId(),taskModel.getHistory(),taskModel.getTaskName());
                    break;
                case 1:
                // Types 1 and 2 share this branch and open the exam detail screen with the
                // resource id, packId and task id.
                case 2:
                    UmengUtil.eventObjectTaskLink(context,"考试",taskModel.getDoneState()+0==0?"未完成":taskModel.getDoneState()+0==1?"已完成":taskModel.getDoneState()+0==2?"已补完":"");
                    ExamDetailActivity.start(context,taskModel.getResourceId(),packId,4,"","",taskModel.getTaskId());
                    break;
                case 3:
                    UmengUtil.eventObjectTaskLink(context,"作业",taskModel.getDoneState()+0==0?"未完成":taskModel.getDoneState()+0==1?"已完成":taskModel.getDoneState()+0==2?"已补完":"");
                    // With a positive check role, a done homework opens "workReview" when its task
                    // role is above 1 and "workReviewDesc" otherwise, while an undone one opens
                    // "workDetails". Without a check role, a done homework also needs a positive
                    // task state (the adapter's taskType set at bind) to reach the review pages;
                    // otherwise it falls back to "workDetails".
                    if (taskModel.getCheckRole()>0){
                        if (taskModel.getDoneState()+0>0){
                            if (taskModel.getTaskRole()+0>1){
                                TaskExamWebActivity.startTaskExam(context,"workReview",taskModel,packId,classId);
                            }else {
                                TaskExamWebActivity.startTaskExam(context,"workReviewDesc",taskModel,packId,classId);
                            }
                        }else {
                            TaskExamWebActivity.startTaskExam(context,"workDetails",taskModel,packId,classId);
                        }
                    }else {
                        if (taskModel.getDoneState()+0>0){
                            if (taskModel.getTaskState()+0>0){
                                if (taskModel.getTaskRole()+0>1){
                                    TaskExamWebActivity.startTaskExam(context,"workReview",taskModel,packId,classId);
                                }else {
                                    TaskExamWebActivity.startTaskExam(context,"workReviewDesc",taskModel,packId,classId);
                                }
                            }else {
                                TaskExamWebActivity.startTaskExam(context,"workDetails",taskModel,packId,classId);
                            }
                        }else {
                            TaskExamWebActivity.startTaskExam(context,"workDetails",taskModel,packId,classId);
                        }
                    }
                    break;
            }
        });
        return convertView;
    }

    @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Forwards the expanded position to the listener if one was set; nothing else reacts here.
     */
    @Override public void onGroupExpanded(int groupPosition) {
        Log.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    @Override public void onGroupCollapsed(int groupPosition) {
        Log.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    private static class GroupViewHolder {
        TextView tvTitle;
        TextView subtitle;
    }

    private static class ChildViewHolder {
        TextView xuan;
        TextView undone_time;
        TextView complete_time;
        ImageView course_img;
        ImageView action;
        LinearLayout undone_time_layout;
        LinearLayout chirldroot;
        View driving_line1;
    }

    /**
     * Read by click handlers when a click happens, so rows that are already bound pick up the new
     * value without being rebound.
     */
    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
