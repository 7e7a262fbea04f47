/*
 * Writes either an answer to a question or a reply to an existing answer, and sends it through
 * QuestionResponsePresent. startResponseQuestion fills in questionId and remembers the calling
 * activity in a static field. startRComment fills in parentId and nickName instead, and the title
 * bar then shows the reply target. The typed text is kept in default SharedPreferences under one
 * key on back() and removed after a successful send, so either entry point offers the same draft.
 * onResponse builds the result for the caller: for answers it attaches the parsed QAnswerModel and
 * may flag it as the first answer.
 */
package com.galnevex.studyplatform.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.present.QuestionResponsePresent;
import com.galnevex.studyplatform.syinterface.IQuestionResponseView;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.io.Serializable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_question_response)
public class QuestionResponseActivity extends BaseActivity implements IQuestionResponseView {

    public static class Param implements Serializable {
        public String parentId;   //一级回答id
        public String questionId; //问题id
        public String nickName;   //被回复人昵称
        public String parentName;
    }
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.input)
    private EditText editText;
    @ViewInject(R.id.reward_rule4)
    private TextView ruleText;
    private QuestionResponsePresent present;

    private Param param;
    private SharedPreferences sp;

    /**
     * Set only by startResponseQuestion and reset in onDestroy; onResponse checks it before it
     * adds the first-answer flag.
     */
    private static Activity parentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        param = (Param) getIntent().getSerializableExtra("extra_param");
        present = new QuestionResponsePresent(this, this);
        initUI();
    }

    private void initUI() {
        // Restores the draft; null leaves the field empty.
        editText.setText(sp.getString(Constant.SP_Question_Response, null));
        ruleText.setText(Html.fromHtml("<u>如何写优质回答</u>"));
        // Only startRComment sets nickName, so null means an answer to the question, and that case
        // fires its event as soon as the screen opens.
        if (param.nickName != null) {
            titleView.setTitle("回复" + param.nickName);
        }else{
            //「全专业问答交互」回答问题，普通回答
            UmengUtil.event(this,"qa_interactive_reply");
        }
        TextView send = titleView.getRightTopTextBtn();
        send.setText("发表");
        send.setTextColor(0xFF3D89FE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (StringUtil.isEmpty(content)) {
                    CommonTools.alertError(QuestionResponseActivity.this, "评论不能为空");
                    return;
                }
                // Closed in onResponse, the presenter's success callback.
                showWaitDialog("提交中...");

                present.response(param, content);

                // The event is keyed by the question id for answers and by the parent answer id
                // for replies.
                if (param.questionId != null){
                    UmengUtil.eventQuestionComment(QuestionResponseActivity.this,param.parentName,param.questionId);
                }else {
                    UmengUtil.eventQuestionComment(QuestionResponseActivity.this,param.parentName,param.parentId);
                }
            }
        });
    }

    @Event(value = R.id.reward_rule4)
    private void rule(View view) {
        // Opens the guide on writing good answers in WebViewActivity, titled with the same text as
        // the underlined rule link.
        WebViewActivity.startWeb(this, "https://static.qa-docs.example/html/great_standard.html", "如何写优质回答");
    }


    @Override
    public void onResponse(String s) {
        closeWaitDialog();

        // Only answers have their JSON body parsed; replies return a bare RESULT_OK.
        if (param.questionId != null) {
            QAnswerModel answerModel = JsonUtil.getObjFromJsonStr(s, QAnswerModel.class);
            Intent intent = new Intent();
            Debug.d(TAG, "answer: " + parentActivity + ", count=" + answerModel.getCount());
            if (parentActivity != null) {
                // When the parsed count is 1 and a calling activity was recorded, the caller also
                // receives "firstAnswer" set to true next to "result_param".
                if (answerModel.getCount() == 1) {
                    intent.putExtra("firstAnswer", true);
                }
            }
            intent.putExtra("result_param", answerModel);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        // The draft is removed only here, so a send that never reaches this callback keeps it for
        // the next visit.
        sp.edit().remove(Constant.SP_Question_Response).commit();
        KeyBoardUtil.hideSoftKeyboard(this);

        if(param.nickName != null){
            //二级评论，（评论·回复）操作栏中的 评论，或二级中的 去评论
            UmengUtil.event(this,"qa_interactive_comment");
        }else{
            //回复发送成功
            UmengUtil.event(this,"qa_interactive_reply_success");
        }

        finish();
    }

    @Override
    public void back() {
        KeyBoardUtil.hideSoftKeyboard(this);
        // Saves the text, even when empty, under the key that both entry points share.
        sp.edit().putString(Constant.SP_Question_Response, editText.getText().toString()).commit();
        super.back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference, so the first-answer check needs a new startResponseQuestion
        // call.
        parentActivity = null;
    }

    public static void startResponseQuestion(Activity activity, int requestCode, String questionId, String parentName) {
        // Stored before launch so that onResponse of the new instance can read it.
        parentActivity = activity;
        Param param = new Param();
        param.questionId = questionId;
        param.parentName = parentName;
        Intent intent = new Intent(activity, QuestionResponseActivity.class);
        intent.putExtra("extra_param", param);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startRComment(Activity activity, int requestCode, String parentId, String parentName,String nickName) {
        Param param = new Param();
        param.parentId = parentId;
        param.nickName = nickName;
        param.parentName = parentName;
        Intent intent = new Intent(activity, QuestionResponseActivity.class);
        intent.putExtra("extra_param", param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the saved bundle so that a recreated screen restores no view state.
        outState.clear();
    }
}
