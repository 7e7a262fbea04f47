/*
 * Collects a comment on a test, made of free text, three star ratings and an anonymous toggle, and
 * sends it through the presenter. The test id and name come as intent extras from start(). Clicks
 * on the announce and submit views are bound by xUtils @Event annotations during injection. The
 * screen closes when the presenter reports success through onSubmitResult.
 */
package com.galnevex.studyplatform.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.TestRemarkPresent;
import com.galnevex.studyplatform.syinterface.ITestRemarkView;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_test_remark)
public class TestRemarkActvity extends BaseActivity implements ITestRemarkView {
    @ViewInject(R.id.content)
    private EditText contentEdit;

    @ViewInject(R.id.prompt)
    private TextView promptText;


    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.submit)
    TextView submitText;

    @ViewInject(R.id.rating_bar1)
    RatingBar ratingBar1;
    @ViewInject(R.id.rating_bar2)
    RatingBar ratingBar2;
    @ViewInject(R.id.rating_bar3)
    RatingBar ratingBar3;

    //匿名标记
    @ViewInject(R.id.announce)
    private ImageView annImage;

    private String testId, testName;

    /**
     * Toggled by announce() and passed to submitRemark as the anonymous choice.
     */
    boolean annCheck = false;

    TestRemarkPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        testId = getIntent().getStringExtra("testId");
        testName = getIntent().getStringExtra("testName");
        present = new TestRemarkPresent(this, this);

        initUI();
        // Records in analytics that the comment screen was opened.
        UmengUtil.event(this, "Psytest_result_comment");

    }

    private void initUI() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from a 300-character allowance on every edit, so after 120 typed
                // characters the prompt reads 剩余180字.
                int n = 300 - s.length();
                promptText.setText("剩余" + n + "字");
            }
        });
    }

    @Event(R.id.announce)
    private void announce(View view){
        // Each tap flips the flag and swaps the icon, so the image always matches the value that
        // will be submitted.
        annCheck = !annCheck;
        if(annCheck)annImage.setImageResource(R.mipmap.ic_question_ann_check);
        else annImage.setImageResource(R.mipmap.ic_question_ann_normal);
    }

    @Event(R.id.submit)
    private void submit(View view){
        String content = contentEdit.getText().toString();
        // An empty comment stops here with an error and nothing is sent, so ratings cannot be
        // submitted on their own.
        if(StringUtil.isEmpty(content)){
            CommonTools.alertError(this,"评论不能为空");
            return;
        }
        // The three ratings are read as floats straight from the bars and sent along with the
        // anonymous flag.
        present.submitRemark(testId, content, annCheck, ratingBar1.getRating(), ratingBar2.getRating(), ratingBar3.getRating());
        UmengUtil.eventTestComment(this, testName, testId);

    }

    public static void start(Context activityContext, String testId, String testName){
        Intent intent = new Intent(activityContext, TestRemarkActvity.class);
        intent.putExtra("testId", testId);
        intent.putExtra("testName", testName);
        activityContext.startActivity(intent);
    }

    @Override
    public void onSubmitResult() {
        UmengUtil.event(this, "Psytest_result_comment_success");
        // Finishing returns to the previous screen once the presenter reports the comment was
        // accepted.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle means a recreated screen does not get back the saved view state.
        outState.clear();
    }
}
