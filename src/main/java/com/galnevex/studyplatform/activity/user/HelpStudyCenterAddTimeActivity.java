/*
 * Lets the user request an extension of a course's study period and then pay for it. onCreate
 * reads the StudyCourse extra and, when it has a package id, asks CourseAddTimePresent for the
 * course's pause details; onGetPauseDesc stores them and shows any existing request. submit then
 * either files a new request for the picked number of months, whose reply onCourseAddTime turns
 * into a move to CoursePayActivity, or opens payment directly for an existing request that is
 * waiting for payment.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CoursePayActivity;
import com.galnevex.studyplatform.modelx.CoursePauseModel;
import com.galnevex.studyplatform.modelx.StudyCourse;
import com.galnevex.studyplatform.modelx.SuspendInfo;
import com.galnevex.studyplatform.present.CourseAddTimePresent;
import com.galnevex.studyplatform.syinterface.ICourseAddTimeView;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.util.CommonTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_help_study_center_add_time)
public class HelpStudyCenterAddTimeActivity extends BaseActivity implements ICourseAddTimeView{
    @ViewInject(R.id.course_name)
    private TextView nameText;
    @ViewInject(R.id.start_time)
    private TextView startTimeText;
    @ViewInject(R.id.end_time)
    private TextView endTimeText;
    @ViewInject(R.id.add_time)
    private TextView addTimeText;
    @ViewInject(R.id.overdue)
    private TextView overdueText;
    @ViewInject(R.id.submit)
    private TextView submitText;

    @ViewInject(R.id.prompt)
    private TextView promptText1;
    @ViewInject(R.id.prompt2)
    private TextView promptText2;

    private StudyCourse studyCourse;
    private CourseAddTimePresent present;
    /**
     * Picker index of the chosen length, 0 to 5; -1 means nothing has been chosen yet, and submit
     * is blocked while it stays -1.
     */
    private int currTime = -1;
    /**
     * Null until onGetPauseDesc runs; while it is null, submit does nothing.
     */
    private CoursePauseModel coursePauseModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new CourseAddTimePresent(this,this);

        StudyCourse mode = (StudyCourse)getIntent().getSerializableExtra("studyCourse");
        this.studyCourse = mode;
        // Without a package id no request is sent, the wait dialog never opens and
        // coursePauseModel stays null.
        if(studyCourse!=null && studyCourse.getPackageId()!=null){
            showWaitDialog("加载中...");
            present.getPauseDesc(studyCourse.getPackageId());
        }
        // initUI reads studyCourse without a null check, so the "studyCourse" extra must be
        // present.
        initUI();
    }

    private void initUI(){

        promptText1.setText(Html.fromHtml(
                "<font size=\"4\" color=\"#666666\">学员因故不能在规定时间完成学习的，可申请延长网络学习时长，简称</font>\n" +
                        "  <font size=\"4\" color=\"#666666\"><b>延学</b></font>"
        ));


        promptText2.setText(Html.fromHtml(
                "<font size=\"4\" color=\"#666666\">1. 延学以月为单位<b>最小开始时间为1个月</b>。学员可以在所学专业课程到期后两年内进行申请延学，最多可延学三次，<b>累计延学最多6个月</b>。学员帐号到期满2年后，不再受理延学申请。学员如需继续学习，需按照新学员入学重新办理。"+
                        "\n"+
                        "</font>\n" +
                        "</p>\n" +
                        "<p><font size=\"4\" color=\"#666666\">2. 单门课程的延学费用为</font>\n" +
                        "  <font size=\"4\" color=\"#F65948\"><b>150元/月</b></font>\n" +
                        "</p>\n" +
                        "<p><font size=\"4\" color=\"#666666\">3. 延学期满, 课程自动进入已过期;</font>"
        ));

        nameText.setText(studyCourse.getPackageName());
        // The Ext times are multiplied by 1000L to turn seconds into the milliseconds Date
        // expects, using long arithmetic; for example, 1,600,000,000 becomes 1,600,000,000,000.
        startTimeText.setText(CommonTools.formatSimpleDate(new Date(studyCourse.getTurnOnTimeExt()*1000L)));
        endTimeText.setText(CommonTools.formatSimpleDate(new Date(studyCourse.getExpiryTimeExt()*1000L)));
    }

    @Override
    public void onGetPauseDesc(CoursePauseModel mode) {
        closeWaitDialog();
        this.coursePauseModel = mode;
        overdueText.setText(mode.getExpiryDays()+"天");

        // A null suspend info means no extension has been requested yet, and submit treats that as
        // the new-request case.
        refreshSupendInfo(mode.getSuspendInfo());
    }

    private void refreshSupendInfo(SuspendInfo info){
        if(info!=null){
            addTimeText.setText(info.getNumber()+"个月");

            submitText.setBackgroundResource(R.drawable.btn_blue);
            // For any state other than 1, 2 or 3 the button turns blue but keeps its text from the
            // layout.
            switch (info.getHandleState()){
                case 1://1成功 2失败 3待缴费
                    submitText.setText("延学成功");
                    break;

                case 2:
                    submitText.setText("延学未通过");
                    break;
                case 3://1成功 2失败 3待缴费
                    submitText.setText("审核已通过，去缴费");
                    break;
            }
        }
    }

    @Event(value = R.id.add_time)
    private void selectAddTime(View view){
        if(!XClickUtil.isValidClick()){
            return;
        }
        List<String> times = new ArrayList<>(6);
        times.add("1个月");
        times.add("2个月");
        times.add("3个月");
        times.add("4个月");
        times.add("5个月");
        times.add("6个月");

        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                try{
                    // options1 is the 0-based row, so "1个月" is 0 and "6个月" is 5.
                    HelpStudyCenterAddTimeActivity.this.currTime = options1;
                    addTimeText.setText(times.get(options1));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }).build();
        pickerView.setPicker(times);
        pickerView.show();
    }

    @Event(value = R.id.submit)
    private void submit(View view){
        // There are three cases. When the details have not loaded, nothing happens. With no
        // existing request, a new one is filed. With an existing request, the click acts only when
        // its handle state is 3, opening payment for that request's id.
        if(this.coursePauseModel!=null && this.coursePauseModel.getSuspendInfo() == null){
            if(this.currTime == -1){
                CommonTools.alertError(this,"请选择延学时长");
                return;
            }
            // A course with more than 730 expiry days is refused with this alert; 730 still passes
            // and 731 does not.
            if(this.coursePauseModel.getExpiryDays() > 730){
                CommonTools.alertError(this,"课程已到期两年，不再受理延学请求。请联系客服重新开通");
                return;
            }
            showWaitDialog("提交中...");
            // The index is sent as a month count: picking "3个月" stores 2 and sends 3.
            present.courseAddTime(this.studyCourse.getPackageId(),currTime+1);
        }else if(this.coursePauseModel!=null){
            if(this.coursePauseModel.getSuspendInfo().getHandleState() == 3){
                CoursePayActivity.startActivityPayAddTime(this,this.studyCourse,0,this.coursePauseModel.getSuspendInfo().getId());
            }
        }
    }

    @Override
    public void onCourseAddTime(SuspendInfo suspendInfo) {
        closeWaitDialog();

        // The new request's id goes to payment, and finish removes this screen so going back from
        // payment does not return to it.
        CoursePayActivity.startActivityPayAddTime(this,this.studyCourse,0,suspendInfo.getId());
        finish();
    }

    /**
     * The course travels as a Serializable extra under "studyCourse", the key that onCreate reads.
     */
    public static void start(Context context,StudyCourse course){
        Intent intent = new Intent(context,HelpStudyCenterAddTimeActivity.class);
        intent.putExtra("studyCourse",course);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Discards what super saved, so a recreation starts again from the intent extra and a new
        // pause-details request.
        outState.clear();
    }
}
