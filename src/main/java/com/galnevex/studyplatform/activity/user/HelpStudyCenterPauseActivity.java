/*
 * Lets a logged-in student ask to suspend study of one course pack, or view a request already
 * made. onResume asks the presenter for the pause description and sub-pack list. onGetPauseDesc
 * fills the summary and, when a suspend record exists, locks the form and sets the submit button
 * by that record's handle state. With no record, the user picks a start date and a length of 1 to
 * 6 months, and refreshRestartTime derives the resume date. In guided study the user also gives a
 * progress sub-pack, a reason and up to three photos, each going through pick or capture, then
 * crop, then upload. submit then calls pauseGuideCourse or pauseSmallCourse, and coursePauseModel
 * gates every picker and the submit button until it first arrives.
 */
package com.galnevex.studyplatform.activity.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.course.CoursePayActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.modelx.CoursePauseModel;
import com.galnevex.studyplatform.modelx.KVModel;
import com.galnevex.studyplatform.modelx.StudyCourse;
import com.galnevex.studyplatform.modelx.SuspendInfo;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.HelpStudyCenterPausePresent;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.syinterface.HelpStudyCenterPauseView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.FileProviderUtil;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_help_study_center_pause)
public class HelpStudyCenterPauseActivity extends BaseActivity implements HelpStudyCenterPauseView {

    /**
     * Passed to PermissionActivity; onActivityResult finishes this screen when the result is
     * PERMISSIONS_DENIED and otherwise opens the picture dialog.
     */
    private static final int REQUEST_PERMISSION_CODE = 1000;//权限申请码
    /**
     * Together with IMAGE_REQUEST_CODE (10) and RESULT_REQUEST_CODE (12), tells apart the camera,
     * album and crop results arriving in onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 11;
    /**
     * Checked on API 23 and above before the picture dialog is shown, since capture and crop read
     * and write files on external storage.
     */
    static final String[] PERMISSION = new String[]{//权限
            Manifest.permission.CAMERA,              //相机权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,  //写入权限
            Manifest.permission.READ_EXTERNAL_STORAGE   //读取权限
    };
    /**
     * Order matters: showPicDialog treats index 0 as the album and index 1 as the camera.
     */
    private final String[] items = new String[]{"选择本地图片", "拍照"};

    /**
     * The camera writes its full photo to IMGFILETEMP; IMGFILE holds the compressed bitmap that is
     * uploaded. onDestroy deletes both by the same names.
     */
    private File IMGFILETEMP;
    private File IMGFILE;

    @ViewInject(R.id.course_name)
    private TextView nameText;
    @ViewInject(R.id.total_puase_count)
    private TextView totalPuauseCountText;
    @ViewInject(R.id.total_puase_time)
    private TextView totalPuauseTimeText;
    @ViewInject(R.id.select_start_time)
    private TextView selectStartTimeText;
    @ViewInject(R.id.select_pause_time)
    private TextView selectPauseTimeText;
    @ViewInject(R.id.select_study_progress)
    private TextView selectStudyProgressText;
    @ViewInject(R.id.pause_reason)
    private TextView pauseReasonText;
    @ViewInject(R.id.status_layout)
    private LinearLayout statusLayout;
    @ViewInject(R.id.submit)
    private TextView submitText;
    @ViewInject(R.id.listview)
    private GridView picListview;
    @ViewInject(R.id.study_progress_layout)
    private LinearLayout studyProgressLayout;
    @ViewInject(R.id.pause_reason_layout)
    private LinearLayout pauseReasonLayout;
    @ViewInject(R.id.prompt)
    private TextView promptText1;
    @ViewInject(R.id.prompt2)
    private TextView promptText2;
    @ViewInject(R.id.picture_layout)
    private LinearLayout pictureLayout;
    @ViewInject(R.id.prompt_pause_time)
    private TextView promptPauseTimeText;
    @ViewInject(R.id.prompt_restart_time)
    private TextView promptRestartTimeText;
    @ViewInject(R.id.start_time)
    private TextView startTimeText;
    @ViewInject(R.id.end_time)
    private TextView endTimeText;

    /**
     * Adapter over imageList; the list is changed in place and notifyDataSetChanged is called
     * after every edit.
     */
    private QuickAdapter<String> adapter;
    /**
     * Null until the user picks a date or an existing record is loaded; refreshRestartTime and
     * pause both check it.
     */
    private Calendar selectStartPauseDate;
    /**
     * Zero-based index into the 1 to 6 month options, so the month count is this value plus 1; -1
     * means nothing chosen yet.
     */
    private int selectPauseTimePos = -1;
    private String packId;
    private boolean isGuide;//是否是引导式学习
    /**
     * Null until the first onGetPauseDesc; a non-null suspend info inside it means a request
     * already exists and the form is read-only.
     */
    private CoursePauseModel coursePauseModel;
    private Uri captureFile;
    /**
     * Filled by onGetSubPackList; currSubPack is the user's choice from it, and its key, or null
     * when none was chosen, goes with a guided request.
     */
    private List<KVModel> subPackList;
    private KVModel currSubPack;
    /**
     * imageList holds uploaded image paths for display plus a trailing "none" placeholder that
     * shows the add tile. imageName holds server file names in the same order, without the
     * placeholder. The 3 is only the starting capacity.
     */
    private List<String> imageList = new ArrayList<String>(3);
    private List<String> imageName = new ArrayList<String>(3);
    /**
     * A value of 2 selects the prompt text with the 600 per-time transfer fee; any other value
     * selects the 100 per-time wording.
     */
    private int classState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view field is used, including in initUI.
        x.view().inject(this);
        // Both paths are built by string concatenation onto getSDPath, and onDestroy rebuilds the
        // same names to delete them.
        IMGFILETEMP = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
        IMGFILE = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
        // Starting with only the placeholder makes the grid show a single add tile.
        imageList.add("none");
        present = new HelpStudyCenterPausePresent(this, this);
        packId = getIntent().getStringExtra("packId");
        classState = getIntent().getIntExtra("classState", 0);
        isGuide = getIntent().getBooleanExtra("isGuide", false);
        // When logged out, the login screen is started but initUI still runs; onResume skips
        // loading until the user is logged in.
        if (!User.isLogin(this))
            LoginActivity.start(this, true);
        initUI();
    }

    private void initUI() {
        // Html.fromHtml renders the font tags so the prompt shows coloured and bold text in a
        // plain TextView.
        promptText1.setText(Html.fromHtml("" +
                "<font size=\"4\" color=\"#666666\">因故暂时无法继续学习的学员，可申请暂停一定时长的远程课程学习，简称</font>\n" +
                "  <font size=\"4\" color=\"#666666\"><b>休学</b></font>"));
        // classState 2 shows the fee rule for students who had already joined a led class; the
        // other branch shows the first-free, then-charged rule.
        if (classState == 2) {
            promptText2.setText(Html.fromHtml("" +
                    "<font size=\"4\" color=\"#666666\">1. 专业课程开通有效期内，可对在学的专业办理休学，学员可以免费休学， 若申请休学时，" +
                    "已经开启了班级引领学习，休学结束后想重新跟下期引领的，须缴纳转班费用\n" +
                    "         </font>\n" +
                    "  <font size=\"4\" color=\"#F65948\"><b>600元/次</b></font>\n" +
                    "</p>\n" +
                    "\n" +
                    " <p><font size=\"4\" color=\"#666666\">2. 引领式学习的学员需在学习平台上提出休学申请，课程班主任审批通过后，方可缴费办理休学。</font>\n" +
                    "         </p>\n" +
                    " <p><font size=\"4\" color=\"#666666\">3. 休学截止日期即为复学日期，系统会自动恢复到正常学习状态，休学期间学员若需要提前复学，可自主在学习平台上进行提前复学操作。</font> </p>\n" +
                    " <p><font size=\"4\" color=\"#666666\">4. 所有学员每次休学最短为1个月，最多6个月，休学累计不可超过6个月。</font>"));
        } else {
            promptText2.setText(Html.fromHtml("" +
                    "<font size=\"4\" color=\"#666666\">1. 专业课程开通有效期内，可对在学的专业办理休学，学员可以免费休学一次，第二次起收取\n" +
                    "         </font>\n" +
                    "  <font size=\"4\" color=\"#F65948\"><b>100元/次</b></font>\n" +
                    "  <font size=\"4\" color=\"#666666\">的服务费用。</font>\n" +
                    "</p>\n" +
                    "\n" +
                    " <p><font size=\"4\" color=\"#666666\">2. 引领式学习的学员需在学习平台上提出休学申请，课程班主任审批通过后，方可缴费办理休学。</font>\n" +
                    "         </p>\n" +
                    " <p><font size=\"4\" color=\"#666666\">3. 休学截止日期即为复学日期，系统会自动恢复到正常学习状态，休学期间学员若需要提前复学，可自主在学习平台上进行提前复学操作。</font> </p>\n" +
                    " <p><font size=\"4\" color=\"#666666\">4. 所有学员每次休学最短为1个月，最多6个月，休学累计不可超过6个月。</font>"));
        }
        // Caps the reason at 300 characters by alerting and deleting the excess. The delete fires
        // afterTextChanged again, now with length 300, which passes the check, so it does not
        // loop.
        pauseReasonText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 300) {
                    Debug.d("text", s.toString());
                    CommonTools.alertError(HelpStudyCenterPauseActivity.this, "长度不能超过300");
                    s.delete(300, s.length());
                }
            }
        });
        //上传图片的适配器
        adapter = new QuickAdapter<String>(this,
                R.layout.adapter_list_item_pause_pic, imageList) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                if (item.equals("none")) {
                    helper.setVisible(R.id.close, false);
                    helper.setImageResource(R.id.image, R.mipmap.ic_video_feedback_photo);
                } else {
                    helper.setVisible(R.id.close, true);
                    x.image().bind((ImageView) helper.getView(R.id.image), item, ImageUtil.getDefaultImageOptions());
                }
                if (coursePauseModel != null) {
                    if (coursePauseModel.getSuspendInfo() != null) {
                        helper.setVisible(R.id.close, false);//申请过后不可删除
                    }
                }
                helper.setOnClickListener(R.id.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index must be read before the item leaves imageList, because
                        // imageName is kept position-aligned with imageList. For example, closing
                        // a in [a,b,c] with names [na,nb,nc] gives names [nb,nc] and list [b,c],
                        // and the placeholder is re-added as [b,c,none].
                        imageName.remove(imageList.indexOf(item));//从图片名字集合中删除点击关闭的该图片名
                        imageList.remove(item);//从原集合中删除张图片添加None
                        if (imageList.size() < 3 && !imageList.get(imageList.size() - 1).equals("none"))
                            imageList.add("none");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        picListview.setAdapter(adapter);
        //图片的点击事件
        picListview.setOnItemClickListener((parent, view, position, id) -> {
            if (imageList.get(position).equals("none")) {
                CheckPermission checkPermission = new CheckPermission(this);
                // When permissionSet reports true on API 23 and above, the permission screen is
                // launched, and the dialog waits for its result in onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission.permissionSet(PERMISSION)) {
                        PermissionActivity.startCarmeAndStorage(this, REQUEST_PERMISSION_CODE, PERMISSION);//获取权限
                        return;
                    }
                }
                showPicDialog();
            }
        });
        // Non-guided courses need only a start date and a length, so the progress, reason and
        // picture rows are hidden and the button reads "agree to suspend".
        if (!isGuide) {
            studyProgressLayout.setVisibility(View.GONE);
            pauseReasonLayout.setVisibility(View.GONE);
            pictureLayout.setVisibility(View.GONE);
            submitText.setText("同意休学");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from login or payment refreshes the screen. The
        // wait dialog is closed only in onGetPauseDesc.
        if (User.isLogin(this)) {
            showWaitDialog("加载中...");
            present.getPauseDesc(packId);
            present.getSubPackList(packId);
        }
    }

    @Override
    public void onGetSubPackList(List<KVModel> subPackList) {
        this.subPackList = subPackList;
        // Hides the progress row when there is nothing to pick; selectStudyProgress refuses an
        // empty list as well.
        if (subPackList == null || subPackList.isEmpty())
            studyProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onGetPauseDesc(CoursePauseModel model) {
        closeWaitDialog();
        this.coursePauseModel = model;
        // The model's times are in seconds; multiplying by 1000L converts them to milliseconds in
        // long arithmetic, so large values do not overflow int.
        startTimeText.setText(CommonTools.formatSimpleDate(new Date(model.getTurnOnTime() * 1000L)));
        endTimeText.setText(CommonTools.formatSimpleDate(new Date(model.getExpiryTime() * 1000L)));
        nameText.setText(model.getPackName());
        totalPuauseCountText.setText(String.valueOf(model.getPauseTimes()));
        totalPuauseTimeText.setText(String.valueOf(model.getMonthTimes())+"个月");
        // An existing request is shown as submitted, and the reason field and picture grid are
        // disabled.
        if (model.getSuspendInfo() != null) {
            SuspendInfo suspendInfo = model.getSuspendInfo();
            selectStartTimeText.setText(suspendInfo.getStartDate());
            selectPauseTimeText.setText(suspendInfo.getNumber()+"个月");
            selectStudyProgressText.setText(suspendInfo.getPack2Name());
            pauseReasonText.setText(suspendInfo.getReason());
            pauseReasonText.setEnabled(false);
            picListview.setEnabled(false);
            Date date = DateUtil.stringToDate(suspendInfo.getStartDate());
            selectStartPauseDate = Calendar.getInstance();
            selectStartPauseDate.setTime(date);
            // The stored number is the month count as text, so "3" becomes index 2, and
            // refreshRestartTime then shows 3 months.
            selectPauseTimePos = Integer.parseInt(suspendInfo.getNumber()) - 1;
            refreshRestartTime();
            // Replacing the list with the record's images drops the placeholder, so no add tile
            // appears.
            imageList.clear();
            imageList.addAll(suspendInfo.getImgList());
            adapter.notifyDataSetChanged();
            // States 0, 1 and 2 disable the button with under-review, approved or rejected text.
            // State 3 leaves it enabled as "approved, go pay", and submit then opens payment. Any
            // other value keeps the text set in initUI.
            switch (suspendInfo.getHandleState()) {
                case 0:
                    submitText.setText("休学申请审核中");
                    submitText.setBackgroundResource(R.drawable.btn_gray);
                    submitText.setEnabled(false);
                    break;
                case 1:
                    submitText.setText("休学申请已通过");
                    submitText.setBackgroundResource(R.drawable.btn_blue);
                    submitText.setEnabled(false);
                    break;
                case 2:
                    submitText.setText("休学申请未通过");
                    submitText.setBackgroundResource(R.drawable.btn_blue);
                    submitText.setEnabled(false);
                    break;
                case 3:
                    submitText.setText("审核已通过，去缴费");
                    submitText.setBackgroundResource(R.drawable.btn_blue);
                    break;
            }

        }
    }

    /**
     * 选择开始时间
     *
     * @param view
     */
    @Event(value = R.id.select_start_time)
    private void selectStartTime(View view) {
        // Debounces repeated taps; the same check guards the other pickers.
        if (!XClickUtil.isValidClick()) return;
        // coursePauseModel is null until onGetPauseDesc arrives. A tap before that point is
        // ignored here, and the same holds in the other picker handlers.
        if (coursePauseModel == null || coursePauseModel.getSuspendInfo() != null) return;
        KeyBoardUtil.hideSoftKeyboard(this);
        // The picker allows dates from now until the year 2100 and opens on tomorrow, because
        // pause rejects today's date.
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, 2100);
        TimePickerView timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A chosen date is stored, shown, and combined with any chosen length into a
                // resume date.
                selectStartPauseDate = Calendar.getInstance();
                selectStartPauseDate.setTime(date);
                selectStartTimeText.setText(CommonTools.formatSimpleDate(date));
                Debug.d(TAG, CommonTools.formatDate(date) + "," + date.getTime());
                refreshRestartTime();
            }
        }).setRangDate(Calendar.getInstance(), endDate).build();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        timePicker.setDate(calendar);
        timePicker.show();
    }

    /**
     * 选择休学时长
     *
     * @param view
     */
    @Event(value = R.id.select_pause_time)
    private void selectPauseTime(View view) {
        if (!XClickUtil.isValidClick()) return;
        if (coursePauseModel == null || coursePauseModel.getSuspendInfo() != null) return;
        KeyBoardUtil.hideSoftKeyboard(this);
        // Offers 1 to 6 months; the picked index goes into selectPauseTimePos, and the label text
        // goes into both length fields.
        final List<String> times = new ArrayList<>(3);
        times.add("1个月");
        times.add("2个月");
        times.add("3个月");
        times.add("4个月");
        times.add("5个月");
        times.add("6个月");
        OptionsPickerView builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                try {
                    selectPauseTimePos = options1;
                    selectPauseTimeText.setText(times.get(options1));
                    promptPauseTimeText.setText(times.get(options1));
                    refreshRestartTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).build();
        builder.setPicker(times);
        builder.show();
    }

    /**
     * 刷新复学时间
     */
    private void refreshRestartTime() {
        // A resume date needs both a start date and a length, so nothing is shown until both are
        // set.
        if (selectStartPauseDate == null) {
            return;
        }
        if (selectPauseTimePos < 0) {
            return;
        }
        statusLayout.setVisibility(View.VISIBLE);
        Calendar restartDate = Calendar.getInstance();
        restartDate.setTimeInMillis(selectStartPauseDate.getTimeInMillis());
        // Setting a month past 11 rolls into the next year through Calendar's lenient default. For
        // example, a start of 15 November with index 2 sets month 10+3=13, which gives 15 February
        // of the next year.
        restartDate.set(Calendar.MONTH, restartDate.get(Calendar.MONTH) + selectPauseTimePos + 1);
        promptRestartTimeText.setText(CommonTools.formatSimpleDate(restartDate.getTime()));
        // Also sets the length label, which covers the existing-record path, where selectPauseTime
        // never ran.
        promptPauseTimeText.setText((selectPauseTimePos + 1) + "个月");
    }

    /**
     * 选择学习进度
     *
     * @param view
     */
    @Event(value = R.id.select_study_progress)
    private void selectStudyProgress(View view) {
        if (!XClickUtil.isValidClick()) return;
        if (coursePauseModel == null || coursePauseModel.getSuspendInfo() != null) return;
        // Tells the user there is no progress to choose and opens no picker.
        if (subPackList == null || subPackList.isEmpty()) {
            CommonTools.alertError(this, "学习进度为空, 不用选择");
            return;
        }
        KeyBoardUtil.hideSoftKeyboard(this);
        List<String> options1Items = new ArrayList<>();
        // The picker shows each model's value in list order, so the chosen index maps straight
        // back into subPackList.
        for (KVModel model : subPackList) {
            options1Items.add(model.getV());
        }
        OptionsPickerView builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                currSubPack = subPackList.get(options1);
                selectStudyProgressText.setText(currSubPack.getV());
            }
        }).build();
        builder.setPicker(options1Items);
        builder.show();
    }


    @Event(value = R.id.submit)
    private void submit(View view) {
        // coursePauseModel is null until onGetPauseDesc arrives; a tap before that is ignored.
        if (coursePauseModel == null) return;
        // With no record yet, a new request is made. With a record in state 3, the payment screen
        // opens with the suspend id and this screen closes. Other states do nothing, and their
        // button is disabled anyway.
        if (coursePauseModel != null && coursePauseModel.getSuspendInfo() == null) {
            pause();
        } else {
            if (coursePauseModel.getSuspendInfo().getHandleState() == 3) {
                StudyCourse studyCourse = new StudyCourse();
                studyCourse.setPackageId(packId);
                studyCourse.setPackageName(coursePauseModel.getPackName());
                CoursePayActivity.startActivityPayPause(this, studyCourse, 0, coursePauseModel.getSuspendInfo().getId());
                finish();
            }
        }
    }

    /**
     * Validates in order: start date chosen, not today, length chosen, and a non-empty reason for
     * guided study. The first failure alerts and stops before any request.
     */
    private void pause() {
        String reason = pauseReasonText.getText().toString();
        if (selectStartPauseDate == null) {
            CommonTools.alertError(this, "请选择休学开始时间");
            return;
        }
        String startDate = CommonTools.formatSimpleDate(selectStartPauseDate.getTime());
        // Compares the formatted start date as a string with CommonTools.getSimpDate().
        if (startDate.equals(CommonTools.getSimpDate())) {
            CommonTools.alertError(this, "不可以选择当天时间");
            return;
        }
        if (selectPauseTimePos == -1) {
            CommonTools.alertError(this, "请选择休学时长");
            return;
        }
        if (isGuide) {
            if (StringUtil.isEmpty(reason)) {
                CommonTools.alertError(this, "请填写休学原因");
                return;
            }
            // Sends the sub-pack key or null, the month count (index plus 1), the formatted start
            // date, the reason and the uploaded image names.
            present.pauseGuideCourse(packId,
                    currSubPack == null ? null : currSubPack.getK(),
                    selectPauseTimePos + 1,//（时间长）
                    startDate,//（开始的日期）
                    reason,//（理由）
                    imageName);//（图片名）
        } else {
            // Non-guided requests carry only the pack, the start date and the month count.
            present.pauseSmallCourse(packId, CommonTools.formatSimpleDate(selectStartPauseDate.getTime()), selectPauseTimePos + 1);
        }
        // The wait dialog is closed in onPauseGuideCourse or onPauseSmallCourse.
        showWaitDialog("提交中...");
    }

    @Override
    public void onPauseGuideCourse() {
        // Shows the pending state at once and then reloads the description so the new record locks
        // the form.
        closeWaitDialog();
        submitText.setText("休学申请审核中");
        submitText.setBackgroundResource(R.drawable.btn_gray);
        submitText.setEnabled(false);
        present.getPauseDesc(packId);
    }

    @Override
    public void onPauseSmallCourse(SuspendInfo info) {
        closeWaitDialog();
        // State 3 goes straight to payment with the returned suspend id. Any other state is shown
        // as approved, and the description is reloaded.
        if (info.getHandleState() == 3) {
            StudyCourse studyCourse = new StudyCourse();
            studyCourse.setPackageId(packId);
            studyCourse.setPackageName(coursePauseModel.getPackName());
            CoursePayActivity.startActivityPayPause(this, studyCourse, 0, info.getId());
            finish();
        } else {
            submitText.setText("休学申请已通过");
            submitText.setBackgroundResource(R.drawable.btn_blue);
            submitText.setEnabled(false);
            present.getPauseDesc(packId);
        }

    }

    private void showPicDialog() {
        new AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items: 0 opens the gallery picker, 1 opens the
                        // camera.
                        switch (which) {
                            case 0:
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                HelpStudyCenterPauseActivity.this.startActivityForResult(openAlbumIntent, IMAGE_REQUEST_CODE);
                                break;

                            case 1:
                                Intent openCameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);

                                // The output file is attached only when external storage exists;
                                // onActivityResult repeats this check before cropping.
                                if (CommonTools.sdCardIsExist()) {
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProviderUtil.getUriForFile(HelpStudyCenterPauseActivity.this, IMGFILETEMP));
                                }
                                HelpStudyCenterPauseActivity.this.startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    private static final int IMAGE_REQUEST_CODE = 10;
    private static final int RESULT_REQUEST_CODE = 12;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission result is handled whatever the result code. Its code, 1000, matches none
        // of the cases below, so it is not handled twice.
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                    finish();//退回详情
                } else {
                    showPicDialog();//显示选择图片弹窗
                }
                break;
        }

        // A cancelled pick, capture or crop leaves the images unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    if (CommonTools.sdCardIsExist()) {
                        // The captured photo in IMGFILETEMP is handed to the crop step through a
                        // FileProvider URI.
                        startPhotoZoom(FileProviderUtil.getUriForFile(this, IMGFILETEMP));
                    } else {
                        CommonTools.alert(this, "未找到存储卡，无法存储照片！", 2);
                    }
                    break;
                case IMAGE_REQUEST_CODE:
                    // The gallery URI is resolved to a file path and wrapped again through
                    // FileProvider before cropping.
                    Uri uri = data.getData();
                    int currapiVer = Build.VERSION.SDK_INT;
                    //获取绝对路径
                    String path = UserInfoDetailActivityPresent.getFilePath(this, uri);
                    startPhotoZoom(FileProviderUtil.getUriForFile(this, new File(path)));
                    break;
                case RESULT_REQUEST_CODE:
                    Bitmap b = null;
                    try {
                        // captureFile is normally set by startPhotoZoom; when it is null, the same
                        // small.jpg URI is rebuilt here.
                        if (captureFile == null) {
                            captureFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
                        }
                        // If the crop output cannot be opened, b stays null and setImageToView
                        // does nothing.
                        b = BitmapFactory.decodeStream(getContentResolver().openInputStream(captureFile));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    setImageToView(b);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /*
	 *
	 * 裁剪图片
	 */

    public void startPhotoZoom(Uri uri) {
        // The grant flags let the crop activity read the source URI and write its result. The
        // output goes to small.jpg on external storage as JPEG and comes back under
        // RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        captureFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }

    /**
     * The bitmap is compressed into IMGFILE at quality 30 and then uploaded; the server reply
     * arrives in onUploadPhotoSuccess.
     */
    private void setImageToView(Bitmap bitmap) {
        if (bitmap != null) {
            ImageHelper.saveBitmap2File(bitmap, IMGFILE, 30);
            present.uploadPhoto(IMGFILE);
        }
    }

    @Override
    public void onUploadPhotoSuccess(String rst) {
        // The reply's filePath replaces the placeholder, a new placeholder is added only while
        // fewer than three items remain, and fileName is appended to imageName. For example,
        // [a,none] becomes [a,p,none], while [a,b,none] becomes [a,b,p] with no add tile.
        Map<String, String> map = JsonUtil.parseJsonObject(rst);
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).equals("none"))
                imageList.set(i, map.get("filePath"));
        }
        if (imageList.size() < 3)
            imageList.add("none");
        imageName.add(map.get("fileName"));//将返回的原名添加
        adapter.notifyDataSetChanged();
    }

    /********************************* Present ********************************/

    HelpStudyCenterPausePresent present;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the camera, compressed and crop files under the names built from getSDPath.
        File f = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
        File file = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
        File smallFile = new File(CommonTools.getSDPath(this) + "small.jpg");
        if (file.exists()) {
            file.delete();
        }
        if (f.exists()) {
            f.delete();
        }
        if (smallFile.exists()) {
            smallFile.delete();
        }
    }

    /**
     * Puts the three extras that onCreate reads back.
     */
    public static void start(Context context, String packId, boolean isGuide, int classState) {
        Intent intent = new Intent(context, HelpStudyCenterPauseActivity.class);
        intent.putExtra("packId", packId);
        intent.putExtra("isGuide", isGuide);
        intent.putExtra("classState", classState);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super discards what was saved, so a recreated activity
        // receives an empty saved state.
        outState.clear();
    }
}
