/*
 * First step of asking a question: the user enters a title of 5 to 25 characters, can toggle the
 * announce option, and then moves on to QuestionNewDetailActivity. The title and toggle are saved
 * to default shared preferences both on Next and on back, and read again in onCreate, so an
 * unfinished draft comes back next time. As the title is typed, the Next button's clickable state
 * and colour follow its length. addDetail checks the same bounds again before leaving.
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
import android.widget.ImageView;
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

@ContentView(R.layout.activity_question_new)
public class QuestionNewActivity extends BaseActivity {

    @ViewInject(R.id.title)
    CommonTitleView titleView;

    @ViewInject(R.id.question_promt)
    private TextView questionPromtText;

    @ViewInject(R.id.title_example)
    private TextView exampleText;

    @ViewInject(R.id.announce)
    private ImageView announceImage;

    @ViewInject(R.id.next)
    private TextView nextText;

    @ViewInject(R.id.question)
    private EditText questionEdit;

    /**
     * Announce toggle, restored from SP_Question_Ann and flipped by each tap on the icon.
     */
    private boolean annCheck;

    /**
     * Draft title from preferences; null when none was saved.
     */
    private String title;

    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        title = sp.getString(Constant.SP_Question_Title, null);
        annCheck = sp.getBoolean(Constant.SP_Question_Ann, false);
        initUI();
    }

    private void initUI() {
        // The cursor moves to the end of the restored draft. With no draft, the Next button keeps
        // its look from the layout until the first edit.
        if (title != null) {
            questionEdit.setText(title);
            questionEdit.setSelection(title.length());
            updateBtnStatus(title);
        }
        if (annCheck) {
            announceImage.setImageResource(R.mipmap.ic_question_ann_check);
        } else {
            announceImage.setImageResource(R.mipmap.ic_question_ann_normal);
        }
        questionEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts anything past 25 characters; for example, pasting 30 characters deletes
                // indices 25 to 29. The delete changes the Editable, so afterTextChanged runs
                // again with exactly 25 characters and skips this branch.
                if(s.length() > 25){
                    Debug.d("text", s.toString());
                    CommonTools.alertError(QuestionNewActivity.this, "长度不能超过25");
                    s.delete(25, s.length());
                }
                String text = questionEdit.getText().toString();
                updateBtnStatus(text);
            }
        });
    }

    private void updateBtnStatus(String text) {
        // Enabled only for 5 to 25 characters: 4 characters leaves it grey and unclickable, 5
        // makes it red and clickable.
        if (StringUtil.isEmpty(text) || text.length() < 5 || text.length() > 25) {
            nextText.setClickable(false);
            nextText.setBackgroundResource(R.drawable.question_new_submit_gray);

        } else {
            nextText.setClickable(true);
            nextText.setBackgroundResource(R.drawable.question_new_submit_red);
        }
    }


    @Event(R.id.announce)
    private void clickAnnounce(View v) {
        annCheck = !annCheck;
        if (annCheck) {
            announceImage.setImageResource(R.mipmap.ic_question_ann_check);
        } else {
            announceImage.setImageResource(R.mipmap.ic_question_ann_normal);
        }
    }

    @Event(R.id.next)
    private void addDetail(View v) {
        String question = questionEdit.getText().toString();
        // Checks the same bounds again before saving, with a separate message for each limit.
        if (StringUtil.isEmpty(question) || question.length() < 5) {
            CommonTools.alertError(this, "标题少于5个字符");
            return;
        }

        if (question.length() > 25) {
            CommonTools.alertError(this, "标题大于25个字符");
            return;
        }

        // The draft is saved before navigating, so it survives if the detail screen is left;
        // commit writes synchronously.
        sp.edit().putString(Constant.SP_Question_Title, questionEdit.getText().toString()).commit();
        sp.edit().putBoolean(Constant.SP_Question_Ann, annCheck).commit();
        QuestionNewDetailActivity.start(this, question, annCheck);
        UmengUtil.event(this, "qa_question_title");
    }

    @Override
    public void back() {
        // Going back also keeps the draft, including text shorter than 5 characters.
        sp.edit().putString(Constant.SP_Question_Title, questionEdit.getText().toString()).commit();
        sp.edit().putBoolean(Constant.SP_Question_Ann, annCheck).commit();
        super.back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a screen started here is passed on to this screen's caller and this
        // screen closes, so both steps close together.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Started for result, so the caller learns through requestCode when this screen ends with
     * RESULT_OK.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, QuestionNewActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

}
