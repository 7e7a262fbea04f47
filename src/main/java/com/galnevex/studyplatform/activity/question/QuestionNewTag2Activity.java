/*
 * Lets the user check up to three child tags under the parent tag chosen on the previous screen,
 * then submits the question either for free through QuestionNewPresent or through
 * QuestionRewardPayActivity. The checked state lives in the TagModel objects of param.parentTag's
 * child list. Both the adapter and getCheckTagIds read that list, so the id string matches what is
 * highlighted. A free submit ends in onNewQuestion, which clears the question drafts from default
 * SharedPreferences and closes with RESULT_OK; a paid submit closes when the pay screen returns
 * RESULT_OK. The modify link closes with result code 100 so that the first tag screen stays open.
 */
package com.galnevex.studyplatform.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.present.QuestionNewPresent;
import com.galnevex.studyplatform.syinterface.IQuestionNewView;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_question_new_tag)
public class QuestionNewTag2Activity extends BaseActivity implements IQuestionNewView {

    @ViewInject(R.id.tag_type)
    private TextView tagTypeText;
    @ViewInject(R.id.tag_modify)
    private TextView tagModifyText;
    @ViewInject(R.id.tag_cloud_view)
    private FlowTagLayout tagCloudView1;

    @ViewInject(R.id.reward_rule1)
    private TextView ruleText1;
    @ViewInject(R.id.reward_rule2)
    private TextView ruleText2;
    @ViewInject(R.id.reward_rule3)
    private TextView ruleText3;
    @ViewInject(R.id.reward_rule4)
    private TextView ruleText4;
    @ViewInject(R.id.submit)
    private TextView submitText;

    private Handler handler = new Handler();
    private QuestionNewTag1Activity.Param param;
    private QuestionNewPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        present = new QuestionNewPresent(this, this);
        param = (QuestionNewTag1Activity.Param) getIntent().getSerializableExtra("extra_param");

        if (param != null && param.parentTag != null) {
            tagTypeText.setText(param.parentTag.getTypeTagName());
            // Without a parent tag nothing is drawn and the tag cloud stays empty.
            initTagView(param.parentTag.getChildes());
        }
    }


    private void initTagView(final List<TagModel> tags) {
        if (tags == null)
            return;
        QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(QuestionNewTag2Activity.this, R.layout.adapter_tag_item, tags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                // Fetched so that bold styling can be toggled on its Paint, which the helper
                // setters do not cover.
                TextView title = helper.getView(R.id.title);
                helper.setText(R.id.title, item.getTypeTagName());
                // Styling follows the model's checked flag, so the notifyDataSetChanged after a
                // toggle redraws the highlight.
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_check);
                    helper.setTextColor(R.id.title, 0xFFF54C46);
                    title.getPaint().setFakeBoldText(true);
                } else {
                    helper.setBackgroundRes(R.id.title, R.drawable.tag_bg_normal);
                    helper.setTextColor(R.id.title, 0xFF666666);
                    title.getPaint().setFakeBoldText(false);
                }
            }
        };
        tagCloudView1.setAdapter(adapter);
        tagCloudView1.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                TagModel _tag = tags.get(position);
                // Unchecking is always allowed; checking is refused once three are checked. For
                // example, with three checked, a tap on a fourth only shows the alert.
                if (!_tag.isChecked() && tagCheckCount(tags) >= 3) {
                    CommonTools.alertError(QuestionNewTag2Activity.this, "最多只能选择三个标签");
                    return;
                }
                _tag.setChecked(!_tag.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        // The layout's own checking is off; the selection is kept only in the models.
        tagCloudView1.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        adapter.notifyDataSetChanged();
    }

    private int tagCheckCount(List<TagModel> tags) {
        int cnt = 0;
        for (TagModel tag : tags) {
            if (tag.isChecked()) {
                cnt++;
            }
        }
        return cnt;
    }


    @Event(value = R.id.tag_modify)
    private void reselectTag(View view) {
        // Code 100 is neither OK nor canceled, so QuestionNewTag1Activity stays open for the user
        // to pick another parent tag.
        setResult(100);
        finish();
    }

    @Event(value = R.id.submit_free)
    private void submitFree(View view) {
        // A false result from XClickUtil.isValidClick drops the click before any validation or
        // request.
        if (!XClickUtil.isValidClick()) {
            return;
        }

        String ids = getCheckTagIds();
        if (StringUtil.isEmpty(ids)) {
            CommonTools.alertError(QuestionNewTag2Activity.this, "请至少选择一个标签");
            return;
        }
        // The wait dialog is closed again in onNewQuestion.
        showWaitDialog("提交中...");
        // The result arrives through the IQuestionNewView callback onNewQuestion.
        present.newQuestion(param, ids);

        UmengUtil.event(this, "qa_question_send");
        // Extra event only for questions sent with the anonymity flag set on the detail screen.
        if(param.anonymState){
            UmengUtil.event(this, "qa_question_incognito");
        }
    }


    @Event(value = R.id.submit)
    private void submit(View view) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        String ids = getCheckTagIds();
        if (StringUtil.isEmpty(ids)) {
            CommonTools.alertError(QuestionNewTag2Activity.this, "请至少选择一个标签");
            return;
        }

        // Request code 0, which onActivityResult matches.
        QuestionRewardPayActivity.startActivityForResult(this, 0, param, ids);
    }

    private String getCheckTagIds() {
        if (param.parentTag.getChildes() == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (TagModel _tag : param.parentTag.getChildes()) {
            if (_tag.isChecked()) {
                sb.append(_tag.getId());
                sb.append(",");
            }
        }

        // Drops the trailing comma: checked ids 12 and 15 give "12,15", and no checked tag gives
        // null.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
    }

    @Override
    public void onNewQuestion() {
        closeWaitDialog();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Removes the saved anonymity, title and body drafts, including the body draft that
        // QuestionNewDetailActivity restores, so the next question starts empty.
        sp.edit().remove(Constant.SP_Question_Ann).commit();
        sp.edit().remove(Constant.SP_Question_Title).commit();
        sp.edit().remove(Constant.SP_Question_Content).commit();
        CommonTools.alerts(this, "提交成功", 1);
        UmengUtil.event(this, "qa_question_send_success");
        // Closing waits 100 ms after the success alert; submit is disabled before the OK result is
        // set and the screen finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitText.setEnabled(false);
                submitText.setClickable(false);
                setResult(RESULT_OK);
                finish();
            }
        }, 100);
    }

    @Override
    public void onGetTag(List<TagModel> list) {
    }


    @Override
    public void back() {
        setResult(RESULT_CANCELED);
        super.back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the pay screen, started with request code 0, closes this screen; other
        // results leave the selection in place.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public static void start(Activity activity, int requestCode, QuestionNewTag1Activity.Param param) {
        Intent intent = new Intent(activity, QuestionNewTag2Activity.class);
        // The Param, now with parentTag set, is read back in onCreate under "extra_param".
        intent.putExtra("extra_param", param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
