/*
 * Collects user feedback. The feedback types come from HelpFeedbackPresent and become radio
 * buttons; the user writes a text and may add a phone number. submit sends the chosen type with
 * both, and on success a thank-you message shows and the screen closes.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.galnevex.studyplatform.modelx.FeedbackType;
import com.galnevex.studyplatform.present.HelpFeedbackPresent;
import com.galnevex.studyplatform.syinterface.HelpFeedbackView;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 意见反馈：选类型，写内容，可留电话
 */
@ContentView(R.layout.activity_help_feedback)
public class HelpFeedbackActivity extends BaseActivity implements HelpFeedbackView {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.type_group)
    private RadioGroup typeGroup;
    @ViewInject(R.id.input)
    private EditText inputEdit;
    @ViewInject(R.id.tel)
    private EditText telEdit;

    private HelpFeedbackPresent present;
    /**
     * Parallel to the radio buttons: each button's tag is its index in this list.
     */
    private final List<FeedbackType> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        titleView.setTitle("意见反馈");
        present = new HelpFeedbackPresent(this, this);
        present.getFeedbackType();
    }

    @Override
    public void onGetFeedbackType(List<FeedbackType> feedbackTypes) {
        // Clearing both first lets a repeated reply replace the buttons instead of adding to them.
        // A null reply leaves the group empty, and submit then asks for a type.
        types.clear();
        typeGroup.removeAllViews();
        if (feedbackTypes == null) {
            return;
        }
        types.addAll(feedbackTypes);
        for (int i = 0; i < types.size(); i++) {
            RadioButton button = new RadioButton(this);
            // Each button needs its own id so that RadioGroup.check and getCheckedRadioButtonId
            // can tell the buttons apart.
            button.setId(View.generateViewId());
            button.setText(types.get(i).getData());
            button.setTag(i);
            typeGroup.addView(button);
            // The first type is preselected, so submit finds a checked button unless the list was
            // empty.
            if (i == 0) {
                typeGroup.check(button.getId());
            }
        }
    }

    @Event(R.id.submit)
    private void submit(View v) {
        String content = inputEdit.getText().toString();
        if (StringUtil.isEmpty(content)) {
            CommonTools.alertError(this, "反馈内容不能为空");
            return;
        }
        // When nothing is checked, the id is -1 and no view matches it, so checked is null and the
        // alert below shows.
        View checked = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
        if (checked == null) {
            CommonTools.alertError(this, "请选择反馈类型");
            return;
        }
        // The tag maps the button back to its FeedbackType. The phone text is sent as typed and
        // may be empty, with an empty list as the last argument.
        present.sumbitFeedback(types.get((Integer) checked.getTag()), content, telEdit.getText().toString(), new ArrayList<>());
    }

    @Override
    public void onUploadPhotoSuccess(String picUrl) {
    }

    @Override
    public void onSubmitFeedback() {
        CommonTools.alertSucc(this, "感谢反馈，我们会继续努力哒");
        finish();
    }
}
