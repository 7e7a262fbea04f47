/*
 * Binds TaskModel rows for a task list and routes each row's action button to the matching screen.
 * convert stamps the adapter-wide taskType onto each model, chooses the type icon and done-state
 * icon, shows either a days-remaining counter or a completion time, and installs a click listener.
 * The listener logs an analytics event labelled by task kind and done state. It then opens video
 * playback through the presenter, the exam detail screen, or a homework web page whose mode
 * depends on check role, done state, task state and task role. packId and classId are read only
 * when a row is clicked, so the setters affect later clicks.
 */
package com.galnevex.studyplatform.adapter;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.activity.ExamDetailActivity;
import com.galnevex.studyplatform.activity.exam.activity.TaskExamWebActivity;
import com.galnevex.studyplatform.modelx.TaskModel;
import com.galnevex.studyplatform.present.TaskCurrentPresent;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.Date;
import java.util.List;

public class MyTaskAdapter extends QuickAdapter<TaskModel> {

    private final BaseActivity activity;
    private TaskCurrentPresent present;
    private String packId;
    private String classId;
    /**
     * Holds one value for every row. convert copies it into each model as the task state, and the
     * homework routing reads that task state later.
     */
    private int taskType;

    public MyTaskAdapter(BaseActivity context, int layoutResId, List<TaskModel> data, TaskCurrentPresent present, String packId, String classId, int taskType) {
        super(context, layoutResId, data);
        this.activity = context;
        this.present = present;
        this.packId = packId;
        this.classId = classId;
        this.taskType = taskType;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final TaskModel model) {
        // Must run before the click listener is created, because the homework branch compares
        // getTaskState against zero.
        model.setTaskState(taskType);
        switch (model.getTaskType()) {
            case 0:
                //视频
                helper.setBackgroundRes(R.id.type, R.mipmap.ic_task_type_video);
                break;
            case 1:
                //考试
                helper.setBackgroundRes(R.id.type, R.mipmap.ic_task_type_exam);
                break;
            case 2:
                //练习
                helper.setBackgroundRes(R.id.type, R.mipmap.ic_task_type_lianxi);
                break;
            case 3:
                //作业
                helper.setBackgroundRes(R.id.type, R.mipmap.ic_task_type_homework);
                break;
        }
        // Both time views are hidden first, so a recycled row never keeps the visibility of its
        // previous item. Only the done-state cases below turn one of them back on.
        helper.setVisible(R.id.undone_time_layout, false);
        helper.setVisible(R.id.complete_time, false);
        switch (model.getDoneState()) {
            case 0:
                helper.setBackgroundRes(R.id.action, R.mipmap.ic_task_status_go);
                // When the adapter's taskType is 1, unfinished tasks show no countdown. Otherwise
                // the row shows the day difference between the end date and now.
                if (taskType == 1) {
                    helper.setVisible(R.id.complete_time, false);
                } else {
                    helper.setVisible(R.id.undone_time_layout, true);
                    // The end date is in seconds, so it is multiplied by 1000 for the millisecond
                    // Date constructor. The 1000L literal keeps the product in long arithmetic.
                    helper.setText(R.id.undone_time, String.valueOf(DateUtil.getDayDiff(new Date(model.getEndDate() * 1000L), new Date())));
                }
                break;
            case 1:
                helper.setBackgroundRes(R.id.action, R.mipmap.ic_task_status_completed);
                helper.setVisible(R.id.complete_time, true);
                break;
            case 2:
                helper.setBackgroundRes(R.id.action, R.mipmap.ic_task_status_fill);
                helper.setVisible(R.id.complete_time, true);
                break;
        }
        helper.setText(R.id.name, model.getTaskName());
        // The completion text is set on every row, even when complete_time stays hidden because
        // the task is unfinished.
        helper.setText(R.id.complete_time, "完成时间：" + DateUtil.getSimpDateStr(new Date(model.getDoneTime() * 1000L)));
        helper.setOnClickListener(R.id.action, v -> {
            switch (model.getTaskType()) {
                case 0:
                    //视频
                    UmengUtil.eventObjectTaskLink(context, "视频", model.getDoneState() == 0 ? "未完成" : model.getDoneState() == 1 ? "已完成" : model.getDoneState() == 2 ? "已补完" : "");
                    // The wait dialog is shown before the presenter is asked to start video
                    // playback.
                    activity.showWaitDialog("跳转中...");
                    present.gotoVideoPlay(model.getTaskId(), model.getHistory(), model.getTaskName());
                    break;
                case 1:
                case 2:
                    //考试
                    //练习
                    UmengUtil.eventObjectTaskLink(context, "考试", model.getDoneState() == 0 ? "未完成" : model.getDoneState() == 1 ? "已完成" : model.getDoneState() == 2 ? "已补完" : "");
                    // Exam and practice tasks share this screen. Each is identified by its
                    // resource id, package id and task id, and always passes the mode argument 4
                    // and two empty strings.
                    ExamDetailActivity.start(context, model.getResourceId(), packId, 4, "", "", model.getTaskId());
                    break;
                case 3:
                    //作业
                    UmengUtil.eventObjectTaskLink(context, "作业", model.getDoneState() == 0 ? "未完成" : model.getDoneState() == 1 ? "已完成" : model.getDoneState() == 2 ? "已补完" : "");
                    // With a check role above zero, a submitted task opens a review page:
                    // "workReview" when the task role exceeds 1, otherwise "workReviewDesc". An
                    // unsubmitted task opens "workDetails".
                    if (model.getCheckRole() > 0) {
                        if (model.getDoneState() > 0) {
                            if (model.getTaskRole() > 1) {
                                TaskExamWebActivity.startTaskExam(context, "workReview", model, packId, classId);
                            } else {
                                TaskExamWebActivity.startTaskExam(context, "workReviewDesc", model, packId, classId);
                            }
                        } else {
                            TaskExamWebActivity.startTaskExam(context, "workDetails", model, packId, classId);
                        }
                    } else {
                        // Without a check role, a submitted task is reviewed only when the task
                        // state is above zero. For example, check role 0, done state 1 and task
                        // state 0 opens "workDetails", while task state 1 with task role 2 opens
                        // "workReview".
                        if (model.getDoneState() > 0) {
                            if (model.getTaskState() > 0) {
                                if (model.getTaskRole() > 1) {
                                    TaskExamWebActivity.startTaskExam(context, "workReview", model, packId, classId);
                                } else {
                                    TaskExamWebActivity.startTaskExam(context, "workReviewDesc", model, packId, classId);
                                }
                            } else {
                                TaskExamWebActivity.startTaskExam(context, "workDetails", model, packId, classId);
                            }
                        } else {
                            TaskExamWebActivity.startTaskExam(context, "workDetails", model, packId, classId);
                        }
                    }


                    break;
            }

        });

    }

    /**
     * The click listener reads the package id when a row is clicked, so a new value applies to
     * later clicks without rebinding the rows.
     */
    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
