/*
 * Shows the top-level question tags and sends the chosen one, together with the question data, to
 * QuestionNewTag2Activity. The question fields arrive as a serialized Param. onCreate asks
 * QuestionNewPresent for tags, and the tag cloud is built only when the presenter calls back
 * onGetTag. Results from the second tag screen decide whether this screen stays: OK and canceled
 * are passed up and close it, while any other code keeps it open for another pick.
 */
package com.galnevex.studyplatform.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.present.QuestionNewPresent;
import com.galnevex.studyplatform.syinterface.IQuestionNewView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_question_new_tag_type)
public class QuestionNewTag1Activity extends BaseActivity implements IQuestionNewView {
    /**
     * Carries the question through both tag screens; parentTag is filled in only when a top-level
     * tag is tapped.
     */
    public static class Param implements Serializable {
        public boolean anonymState;
        public String questionName;
        public String questionDesc;
        public TagModel parentTag;
    }

    @ViewInject(R.id.tag_cloud_view)
    private FlowTagLayout tagCloudView1;


    private Handler handler = new Handler();
    private Param param;
    private QuestionNewPresent present;
    private List<TagModel> dataList;
    private TagModel parentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        present = new QuestionNewPresent(this, this);
        param = (Param) getIntent().getSerializableExtra("extra_param");

        // The tag cloud stays empty until the presenter answers through onGetTag.
        present.getTag();
    }


    private void initTagView(final List<TagModel> tags) {
        QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(QuestionNewTag1Activity.this, R.layout.adapter_tag_item, tags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.title, item.getTypeTagName());
            }
        };
        tagCloudView1.setAdapter(adapter);
        tagCloudView1.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, final int position) {
                if (tags != null) {
                    // Overwrites any earlier pick, so after returning from the second screen a new
                    // tap replaces the previous parent tag.
                    parentTag = tags.get(position);
                    if (param != null && parentTag != null) {
                        param.parentTag = parentTag;
                        QuestionNewTag2Activity.start(QuestionNewTag1Activity.this, 0, param);
                    }
                }
            }
        });
        // The layout keeps no checked state of its own; a tap only navigates.
        tagCloudView1.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetTag(List<TagModel> dataList) {
        this.dataList = dataList;
        initTagView(dataList);
    }

    @Override
    public void onNewQuestion() {

    }

    @Override
    public void back() {
        setResult(RESULT_CANCELED);
        super.back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100, sent by the second screen's modify link, matches neither branch, so
        // this screen remains open for a new choice.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            // A back from the second screen closes this one too; QuestionNewDetailActivity ignores
            // the cancel and stays open with the text.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public static void start(Activity activity, int requestCode, boolean anonymState, String questionName, String questionDesc) {
        Param param = new Param();
        param.anonymState = anonymState;
        param.questionName = questionName;
        param.questionDesc = questionDesc;

        Intent intent = new Intent(activity, QuestionNewTag1Activity.class);
        // Stored under "extra_param", the key that both tag screens read.
        intent.putExtra("extra_param", param);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
