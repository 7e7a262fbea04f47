/*
 * Edits one free-text field of the profile, chosen by the info_type extra (self_info, jiyu_info or
 * spec_info) and seeded with the self_info text passed by the caller. initData must run before
 * setView, because setView picks the title and fills the editor from the extras that initData
 * read. A live counter shows the typed length against 500. The save button hands the text and the
 * same type to PsychoConsultSelfPresent, and back returns RESULT_OK to the caller.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultSelfInfo;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultSelfPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultTagDetailAdapter;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_self_info_layout)
public class PsychologyConsultantSelfInfoActivity extends BaseActivity implements IPsychoConsultSelfInfo {

    @ViewInject(R.id.title)
    CommonTitleView tittle;

    @ViewInject(R.id.et_info)
    EditText infoEditView;

    @ViewInject(R.id.info_select_tv)
    TextView infoTv;

    PsychoConsultSelfPresent psychoConsultSelfPresent;

    private String selfInfo = "";
    /**
     * Set from info_type; it picks the title and is sent along with the text on save.
     */
    private String currentType = "";
    private List<PsychoTagDetailModel> psychoTagDetailModelList;
    private PsychologyConsultTagDetailAdapter psychologyConsultTagDetailAdapter;
    private PsychoDetailInfoModel mPsychoDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();
        setView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Both extras default to an empty string when absent.
        selfInfo = bundle.getString("self_info", "");
        currentType = bundle.getString("info_type", "");
        psychoConsultSelfPresent = new PsychoConsultSelfPresent(this, this);
    }
    private void setView() {
        // An unknown type keeps the layout's title, and so does jiyu_info when no user is stored.
        if("jiyu_info".equals(currentType)){
            User user = User.getUser(PsychologyConsultantSelfInfoActivity.this);
            if (user!=null){
                if (user.getTalkerState()==0){
                    tittle.setTitle("编辑倾诉师寄语");
                }else {
                    tittle.setTitle("编辑咨询师寄语");
                }
            }

        }else if("spec_info".equals(currentType)){
            tittle.setTitle("编辑特殊说明");
        }else if("self_info".equals(currentType)){
            tittle.setTitle("编辑自我介绍");
        }
        infoEditView.setText(selfInfo);
        // Starts the counter from the seeded text, e.g. a 120-character intro shows 已输入120/500.
        infoTv.setText("已输入"+selfInfo.length()+"/500");

        infoEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the String length of the whole field, in UTF-16 units, after each change.
                int length = s.length();
                infoTv.setText("已输入"+length+"/500");
            }
        });
    }

    @Override
    public void back() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onGetFailed() {

    }

    @Event({R.id.btn_save})
    private void save(View view){
        // Passes the field's current text together with currentType, so the save carries the same
        // type the screen was opened with.
        psychoConsultSelfPresent.sendSave(infoEditView.getText().toString(),currentType);
    }
}
