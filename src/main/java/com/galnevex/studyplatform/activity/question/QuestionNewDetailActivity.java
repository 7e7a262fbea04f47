/*
 * Collects the body text of a new question, shown under the title passed in by start, and is the
 * first step of a chain that continues in QuestionNewTag1Activity. The draft is read from default
 * SharedPreferences at creation and written back there on back(), so the text survives leaving the
 * screen. A TextWatcher trims input to 500 characters and switches the next button between a gray,
 * unclickable state and a red, clickable one. When the chain below reports RESULT_OK, this screen
 * passes RESULT_OK to its caller and closes.
 */
package com.galnevex.studyplatform.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_question_new_detail)
public class QuestionNewDetailActivity extends BaseActivity {
    @ViewInject(R.id.title)
    CommonTitleView titleView;
    @ViewInject(R.id.question_text)
    TextView questionText;
    @ViewInject(R.id.detail)
    private EditText detailEdit;
    @ViewInject(R.id.next)
    private TextView nextText;

    private String title;
    private boolean annCheck;
    private String content;

    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        title = getIntent().getStringExtra("name");
        annCheck = getIntent().getBooleanExtra("annCheck", false);
        // Null when no draft has been saved; initUI then leaves the field and the button state as
        // the layout sets them.
        content = sp.getString(Constant.SP_Question_Content, null);

        initUI();
    }

    private void initUI() {
        questionText.setText(title);
        if (content != null) {
            detailEdit.setText(content);
            // Puts the cursor after the restored text so typing continues the draft.
            detailEdit.setSelection(content.length());
            updateBtnStatus(content);
        }
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing s here fires afterTextChanged again, but the second pass sees exactly
                // 500 characters and skips this branch, so it does not loop. Pasting 520
                // characters deletes positions 500 to 520 and leaves 500.
                if (s.length() > 500) {
                    Debug.d("text", s.toString());
                    CommonTools.alertError(QuestionNewDetailActivity.this, "长度不能超过500");
                    s.delete(500, s.length());
                }
                String content = detailEdit.getText().toString();
                updateBtnStatus(content);
            }
        });
    }

    private void updateBtnStatus(String content) {
        // Enabled only for 20 to 500 characters inclusive: 19 characters stays gray and 20 turns
        // red.
        if (StringUtil.isEmpty(content) || content.length() < 20 || content.length() > 500) {
            nextText.setClickable(false);
            nextText.setBackgroundResource(R.drawable.question_new_submit_gray);
        } else {
            nextText.setClickable(true);
            nextText.setBackgroundResource(R.drawable.question_new_submit_red);
        }
    }

    @Event(value = R.id.next)
    private void next(View view) {
        String content = detailEdit.getText().toString();
        // Only empty text is rejected here; the length range is applied through the clickable
        // state that updateBtnStatus sets.
        if (StringUtil.isEmpty(content)) {
            CommonTools.alertError(this, "提问内容不能为空");
            return;
        }
        // Request code 0; the title, anonymity flag and body travel on in the Param that this
        // start method builds.
        QuestionNewTag1Activity.start(this, 0, annCheck, title, content);
        UmengUtil.event(this, "qa_question_content");
    }

    @Override
    public void back() {
        // Saves whatever is typed, even empty text, as the draft that the next onCreate restores.
        sp.edit().putString(Constant.SP_Question_Content, detailEdit.getText().toString()).commit();
        setResult(RESULT_CANCELED);
        super.back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only success closes this screen; a cancel from the tag screens leaves the user here to
        // edit the text.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public static void start(Activity activity, String title, boolean isAnnCheck) {
        Intent intent = new Intent(activity, QuestionNewDetailActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("annCheck", isAnnCheck);
        // Request code 0; onCreate reads the extras back under "name" and "annCheck".
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after the superclass fills it, so no saved view state is handed to a
        // recreated activity.
        outState.clear();
    }
}
