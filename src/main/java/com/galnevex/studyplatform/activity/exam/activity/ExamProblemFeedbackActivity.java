/*
 * Lets the user report a problem with one question. onCreate asks HelpFeedbackPresent for the
 * feedback types, and onGetFeedbackType turns each type into a radio button whose tag is its index
 * in the types list. submit checks the text and the choice, then sends the chosen type's key with
 * the question id and pack id from the intent. A successful send closes the screen.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.FeedbackType;
import com.galnevex.studyplatform.present.HelpFeedbackPresent;
import com.galnevex.studyplatform.syinterface.HelpFeedbackView;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题纠错: pick a feedback type, describe the problem of the question and send it
 * (app/feedback/lx_submit with the question as resource).
 */
@ContentView(R.layout.activity_exam_problem_feedback)
public class ExamProblemFeedbackActivity extends BaseActivity implements HelpFeedbackView {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.type_group)
    private RadioGroup typeGroup;
    @ViewInject(R.id.input)
    private EditText inputEdit;

    private HelpFeedbackPresent present;
    /**
     * Index-aligned with the radio buttons: button i holds tag i and stands for types.get(i).
     */
    private final List<FeedbackType> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        titleView.setTitle("试题纠错");
        present = new HelpFeedbackPresent(this, this);
        present.getFeedbackType();
    }

    @Override
    public void onGetFeedbackType(List<FeedbackType> feedbackTypes) {
        // Cleared together, so a second callback does not leave stale buttons or shift the
        // indexes.
        types.clear();
        typeGroup.removeAllViews();
        // With null types the group stays empty, and submit stops at the 请选择纠错类型 check.
        if (feedbackTypes == null) {
            return;
        }
        types.addAll(feedbackTypes);
        for (int i = 0; i < types.size(); i++) {
            RadioButton button = new RadioButton(this);
            // A generated id lets the RadioGroup track and report the checked button.
            button.setId(View.generateViewId());
            button.setText(types.get(i).getData());
            button.setTag(i);
            typeGroup.addView(button);
            // The first type is checked by default.
            if (i == 0) {
                typeGroup.check(button.getId());
            }
        }
    }

    @Event(R.id.submit)
    private void submit(View v) {
        String content = inputEdit.getText().toString();
        if (StringUtil.isEmpty(content)) {
            CommonTools.alertError(this, "纠错内容不能为空");
            return;
        }
        // With nothing checked the id is -1, and findViewById(-1) returns null.
        View checked = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
        if (checked == null) {
            CommonTools.alertError(this, "请选择纠错类型");
            return;
        }
        // Sends the type key, the text, the question id, an empty picture list and the pack id.
        present.sumbitFeedbackExam(types.get((Integer) checked.getTag()).getKey(), content,
                getIntent().getStringExtra("questionId"), new ArrayList<>(), getIntent().getStringExtra("packId"));
    }

    @Override
    public void onUploadPhotoSuccess(String picUrl) {
    }

    @Override
    public void onSubmitFeedback() {
        CommonTools.alertSucc(this, "感谢纠错，我们会尽快处理");
        finish();
    }

    public static void start(Context context, String questionId, String packId) {
        Intent intent = new Intent(context, ExamProblemFeedbackActivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("packId", packId);
        context.startActivity(intent);
    }
}
