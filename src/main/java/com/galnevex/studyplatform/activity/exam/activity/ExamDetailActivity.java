/*
 * Shows one exam's details and lets the user start, resume, review or export it. onCreate reads
 * the ids from the launching intent and asks ExamDetailPresent either to check access first or to
 * load the detail straight away. Results come back through the IExamDetailView callbacks:
 * onGetExamDetail stores the ExamDetail and the numeric type that the start button later branches
 * on. Types 1 and 3 share the plain exam path, 4 is the graduation exam with limited attempts, 11
 * the recitation system and 12 the checking system. Exporting to Word goes through the presenter,
 * then a storage permission check, then FileDownloadActivity.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.FileDownloadActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.model.ExamDetail;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.ExamDetailPresent;
import com.galnevex.studyplatform.syinterface.IExamDetailView;
import com.galnevex.studyplatform.util.DialogUtils;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 考试详情
 */
@ContentView(R.layout.activity_exam_detail)
public class ExamDetailActivity extends BaseActivity implements
        IExamDetailView {

    @ViewInject(R.id.desc)
    private TextView descText;//试卷描述
    @ViewInject(R.id.start)
    private TextView startText;//开始答题
    @ViewInject(R.id.item_count)
    private TextView itemCountText;//题量
    @ViewInject(R.id.time)
    private TextView timeText;//考试时间
    @ViewInject(R.id.score)
    private TextView scoreText;//总分
    @ViewInject(R.id.scoreOne)
    private TextView scoreOneText;//总分
    @ViewInject(R.id.surplusFrequency)
    private TextView surplusFrequency;//剩余次数
    @ViewInject(R.id.examDetail_Title)
    private TextView titleView;//标题
    @ViewInject(R.id.scoreLayout)
    private LinearLayout scoreLayout;//分数
    @ViewInject(R.id.scoreOneLayout)
    private LinearLayout scoreOneLayout;//分数
    @ViewInject(R.id.shiJianName)
    private TextView shiJianName;//试卷名称
    /**
     * These ids come only from intent extras, so they are null when the launching start overload
     * did not put them (taskId is absent from the two shorter overloads).
     */
    private String examId;//试卷id
    private String packId;//套餐id
    ExamDetailPresent present;
    /**
     * Holds the remaining attempts, clamped to zero or more in onGetExamDetail; backActivity only
     * opens the graduation confirmation while this is above zero.
     */
    int cishu = 0;//剩余考试次数
    @ViewInject(R.id.pattern)
    private TextView pattern;//word
    @ViewInject(R.id.examTimesOver)
    private TextView examTimesOver;//考试次数
    @ViewInject(R.id.history)
    private TextView historyext;//考试历史记录
    private String filePath;//文件路径
    @ViewInject(R.id.rr)
    private TextView rr;
    @ViewInject(R.id.ll)
    private TextView ll;
    /**
     * Parsed from the detail's examTypeId rather than from the "type" extra, so it is 0 until the
     * first detail arrives and start() matches no case until then.
     */
    private int type;
    /**
     * Null until onGetExamDetail runs; the history and start handlers return early while it is
     * null.
     */
    private ExamDetail examDetail;
    /**
     * A Boolean read with a false default, so it is never null when unboxed in onCreate and
     * onResume.
     */
    private Boolean isNeedCheck;
    private String parentId;
    @ViewInject(R.id.cc)
    private TextView mPendingCount;
    @ViewInject(R.id.header_left_but)
    private LinearLayout header_left_but;
    private String taskId;//任务id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        examId = getIntent().getStringExtra("examId");
        packId = getIntent().getStringExtra("packId");
        parentId = getIntent().getStringExtra("parentId");
        filePath = getIntent().getStringExtra("filePath");
        taskId = getIntent().getStringExtra("taskId");
        // When set, access is checked first and the detail is only loaded after onGetCheckExam
        // receives code 1.
        isNeedCheck = getIntent().getBooleanExtra("isNeedCheck", false);
        present = new ExamDetailPresent(this, this);
        if (isNeedCheck) {
            present.getExamCheck(examId);
        } else {
            present.getExamDetail(examId);
        }
        // Created after the first request is sent; getPermission needs it, and it only runs from
        // the export callback.
        checkPermission = new CheckPermission(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the detail each time the screen returns, such as after finishing an exam, so
        // the remaining attempts and history state stay current. The boolean argument goes to an
        // overload whose effect is not visible here. Checked screens are skipped so nothing loads
        // before the access check passes.
        if (User.isLogin(this)) {
            if (!isNeedCheck) {
                present.getExamDetail(examId, false);
            }
        }
    }

    @Override
    public void onGetExamDetail(ExamDetail examDetail) {
        this.examDetail = examDetail;
        // examTypeId must be a numeric string; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        type = Integer.parseInt(examDetail.getExamTypeId());
        if (type == 12) {
            titleView.setText("检测系统");
        } else {
            if (type == 11) {
                titleView.setText("背题系统");
            } else {
                titleView.setText(examDetail.getExamName());
            }
        }
        shiJianName.setText(examDetail.getExamName());
        itemCountText.setText(examDetail.getTotalCount());
        timeText.setText(examDetail.getAnswerTime());
        scoreText.setText(examDetail.getScore());
        // scoreOneText drops the fractional part by cutting at the first dot, e.g. "98.5" becomes
        // "98"; scoreText above keeps the full string. Empty or null scores are passed through
        // unchanged.
        if (!TextUtils.isEmpty(examDetail.getScore())) {
            if (examDetail.getScore().contains(".")) {
                int index = examDetail.getScore().indexOf(".");
                String score = examDetail.getScore().substring(0, index);
                scoreOneText.setText(score);
            } else {
                scoreOneText.setText(examDetail.getScore());
            }
        } else {
            scoreOneText.setText(examDetail.getScore());
        }
        descText.setText(examDetail.getExamDescription());
        cishu = examDetail.getSurplusNumberOfExam();
        // A negative count from the detail is shown as 0; this clamped value also gates the
        // graduation dialog in backActivity.
        if (cishu < 0) {
            cishu = 0;
        }
        if (cishu >= 0) {
            surplusFrequency.setText(String.valueOf(cishu));
        }
        // The "attempts used up" message is always filled in, but only the type "4" branch below
        // makes it visible, and only when no attempts remain.
        String str = "你的" + examDetail.getMaxExamCount() + "次考试机会已用完，无法继续考试";
        examTimesOver.setText(str);
        Debug.d("haomintest", "onGetExamDetail type " + type);
        // Types 1, 3 and 11 show the integer score layout, and the Word export button appears only
        // when downState is 1.
        if (examDetail.getExamTypeId().equals("3") || examDetail.getExamTypeId().equals("1") || examDetail.getExamTypeId().equals("11")) {
            scoreOneLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);
            if (examDetail.getDownState() == 1) {
                pattern.setVisibility(View.VISIBLE);
            } else {
                pattern.setVisibility(View.GONE);
            }
            mPendingCount.setVisibility(View.VISIBLE);
        } else {
            if (type == 12) { //检测系统
                scoreOneLayout.setVisibility(View.VISIBLE);
                historyext.setVisibility(View.VISIBLE);
                historyext.setText("检测记录");
                historyext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContactRecordsActivity.startActivity(ExamDetailActivity.this, packId, type, examId, "");
                    }
                });
                startText.setVisibility(View.VISIBLE);
                startText.setText("重做一遍");
                // Inside the type 12 branch the inner test is always true, so the export button
                // stays hidden for the checking system even when downState is 1.
                if (examDetail.getDownState() == 1) {
                    if (type == 12) {
                        pattern.setVisibility(View.GONE);
                    } else {
                        pattern.setVisibility(View.VISIBLE);
                    }
                } else {
                    pattern.setVisibility(View.GONE);
                }
                mPendingCount.setVisibility(View.VISIBLE);
            } else {
                if (examDetail.getExamTypeId().equals("4")) {
                    scoreOneLayout.setVisibility(View.GONE);
                    scoreLayout.setVisibility(View.VISIBLE);
                    historyext.setVisibility(View.GONE);
                    pattern.setVisibility(View.GONE);
                    // With no attempts left, the start button is hidden and the used-up message
                    // shown. The history block below changes only the start button's text, not its
                    // visibility, so it stays hidden.
                    if (cishu <= 0) {
                        examTimesOver.setVisibility(View.VISIBLE);
                        startText.setVisibility(View.GONE);
                        mPendingCount.setVisibility(View.GONE);
                        ll.setVisibility(View.VISIBLE);
                        rr.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Runs after the type branches and overrides them: with no history the start label becomes
        // "开始答题" and the history entry is hidden, even for type 12, which set both above.
        if (examDetail.getHistoryState() == 0) {
            startText.setText("开始答题");
            historyext.setVisibility(View.GONE);
            mPendingCount.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            rr.setVisibility(View.VISIBLE);
        } else {
            startText.setText("重做一遍");
            historyext.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetExamDetail(String path) {
        // getPermission sets isPermission synchronously. When it has to open the permission
        // screen, this call downloads nothing, and the user must request the export again after
        // granting access.
        getPermission();
        if (isPermission) {
            if (!TextUtils.isEmpty(path))
                FileDownloadActivity.startDownloadFiles(this, 0, path, examDetail.getExamName() + ".docx", "w");
        }
    }

    @Override
    public void onGetCheckExam(int code) {
        // Code 1 lets the user in and loads the detail; any other code sends the user to
        // MainTableActivity in a new task and closes this screen.
        if (code == 1) {
            present.getExamDetail(examId);
        } else {
            Intent intent = new Intent(this, MainTableActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Event(value = {R.id.pattern})
    private void pattern(View view) {
        present.getExamExportWord(examId);
    }

    @Event(value = {R.id.header_left_but})
    private void header_left_but(View view) {
        finish();
    }

    @Override
    public void back() {
        finish();
        return;
    }

    @Event(value = {R.id.history})
    private void hisory(View view) {
        if (examDetail == null) {
            return;
        }
        ExamHistoryActivity.start(this, examId, examDetail.getExamTypeId(), packId, false);
    }

    @Event(value = {R.id.start})
    private void start(View view) {
        if (examDetail == null) {
            return;
        }
        // Each case checks cacheState; 0 means no unfinished attempt, so the exam starts at once,
        // while any other value asks whether to continue. Types not listed do nothing.
        switch (type) {
            case 1:
            case 3:
                if (examDetail.getCacheState() == 0) {
                    showDialogBool();
                } else { //询问是否继续考试
                    // One listener starts a new attempt through showDialogBool and the other calls
                    // startCache with the same ids and answer time; which button runs which
                    // depends on the argument order DialogUtils uses.
                    DialogUtils.showTopsDialog(this, "提示", "您上次有未完成的考试,是否继续考试?", "继续考试", "重新考试",
                            v -> {
                                DialogUtils.dismissDialog();
                                showDialogBool();
                            }, v -> {
                                DialogUtils.dismissDialog();
                                ExamQuestionActivity.startCache(this, examId, packId, examDetail.getAnswerTime(), String.valueOf(type), taskId);

                            }).show();
                }
                break;
            case 4: //结业考试
                // A graduation exam whose examTimes equals 5 ignores the tap entirely.
                if (examDetail.getExamTimes() == 5) {
                    break;
                }
                if (examDetail.getCacheState() == 0) {
                    showDialogBool();
                } else {
                    DialogUtils.showTopsDialog(this, "提示", "您上次有未完成的考试,是否继续考试?", "继续考试", "重新考试",
                            v -> {
                                DialogUtils.dismissDialog();
                                showDialogBool();
                            }, v -> {
                                DialogUtils.dismissDialog();
                                ExamQuestionActivity.startCache(this, examId, packId, examDetail.getAnswerTime(), String.valueOf(type), taskId);

                            }).show();
                }
                break;
            case 11: //背题系统
            case 12: //检测系统
                if (examDetail.getCacheState() == 0) {
                    // Types 11 and 12 skip the attempt confirmation and also pass the answer mode,
                    // turned into a string by concatenating it with "".
                    ExamQuestionActivity.startBeiTiAndCheck(this, examId, packId, examDetail.getAnswerTime(), examDetail.getAnswerMode() + "", String.valueOf(type), taskId);
                } else {
                    DialogUtils.showTopsDialog(this, "提示", "您上次有未完成的考试,是否继续考试?", "继续考试", "重新考试",
                            v -> {
                                DialogUtils.dismissDialog();
                                ExamQuestionActivity.startBeiTiAndCheck(this, examId, packId, examDetail.getAnswerTime(), examDetail.getAnswerMode() + "", String.valueOf(type), taskId);
                            }, v -> {
                                DialogUtils.dismissDialog();
                                ExamQuestionActivity.startBeiTiAndCheckCache(this, examId, packId, examDetail.getAnswerTime(), examDetail.getAnswerMode() + "", String.valueOf(type), taskId);
                            }).show();
                }
                break;

        }


    }

    private void showDialogBool() {
        // The graduation exam goes through the attempt confirmation; every other type starts
        // immediately.
        if (type == 4) {
            backActivity();
        } else {
            ExamQuestionActivity.startKaoShi(this, examId, packId, examDetail.getAnswerTime(),
                    String.valueOf(type),taskId);
        }
    }

    private void backActivity() {
        // Does nothing when no attempts remain, so tapping start then has no visible effect.
        // Example prompt with a maximum of 3 and cishu 2: "结业考试只有3次机会，你还剩2次，是否继续？".
        if (4 == type && cishu > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_continue_exam, null);
            TextView prompt = (TextView) view.findViewById(R.id.prompt);
            TextView btn1 = (TextView) view.findViewById(R.id.btn1);
            TextView btn2 = (TextView) view.findViewById(R.id.btn2);
            prompt.setText("结业考试只有" + examDetail.getMaxExamCount() + "次机会，你还剩" + cishu + "次，是否继续？");
            btn1.setText("取消");
            btn2.setText("确定");

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(view);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Makes the dialog window 90% opaque.
            lp.alpha = 0.9f;
            window.setAttributes(lp);
            dialog.show();
            // Listeners are attached to the inflated view after show(); btn1 only dismisses, and
            // btn2 starts the exam before dismissing.
            ViewHelper viewHelper = new ViewHelper(view);
            viewHelper.setOnClickListener(R.id.btn1, v -> {
                dialog.dismiss();
            });
            viewHelper.setOnClickListener(R.id.btn2, v -> {
                ExamQuestionActivity.startKaoShi(this, examId, packId, examDetail.getAnswerTime(),
                        String.valueOf(type),taskId);
                dialog.dismiss();
            });
        }
    }

    /**
     * Full launcher, including the task id passed on to every ExamQuestionActivity start.
     */
    public static void start(Context context, String id, String packId, int type, String filePath, String parentId, String taskId) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra("examId", id);
        intent.putExtra("packId", packId);
        intent.putExtra("type", type);
        intent.putExtra("parentId", parentId);
        intent.putExtra("filePath", filePath);
        intent.putExtra("taskId",taskId);
        context.startActivity(intent);
    }

    /**
     * Same as the full launcher but without a task id, so taskId is null on the opened screen.
     */
    public static void start(Context context, String id, String packId, int type, String filePath, String parentId) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra("examId", id);
        intent.putExtra("packId", packId);
        intent.putExtra("type", type);
        intent.putExtra("parentId", parentId);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    /**
     * Launcher for screens that must pass the access check first; parentId, filePath and taskId
     * stay null.
     */
    public static void start(Context context, String id, String packId, int type, Boolean isNeedCheck) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        intent.putExtra("examId", id);
        intent.putExtra("packId", packId);
        intent.putExtra("type", type);
        intent.putExtra("isNeedCheck", isNeedCheck);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the saved view state, so a recreated activity rebuilds
        // from intent extras and a fresh detail request.
        outState.clear();
    }

    private static final int REQUEST_CODE = 0;
    private CheckPermission checkPermission;
    /**
     * Storage read and write, needed to save the exported document.
     */
    public static final String[] PERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public boolean isPermission = false; //如果有权限就为true，没有为false

    /**
     * From Android M on, runtime permissions apply: when permissionSet reports true,
     * PermissionActivity is opened with request code 341 and isPermission is set false; otherwise,
     * and on older versions where install-time grants apply, it is true.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission.permissionSet(PERMISSION)) {
                PermissionActivity.startActivityForResult(this, 341, PERMISSION);
                isPermission = false;
            } else {
                isPermission = true;
            }
        } else {
            isPermission = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE are handled; PERMISSIONS_DENIED sets isPermission false
        // and any other result code sets it true.
        switch (requestCode) {
            case REQUEST_CODE: //返回的时候的标志
                if (resultCode == PermissionActivity.PERMISSIONS_DENIED) { //返回1为没有权限，其他为有权限
                    Log.i("lrf", "000000");
                    isPermission = false;
                } else {
                    Log.i("lrf", "1111111");
                    isPermission = true;
                }
                break;

        }
    }
}
