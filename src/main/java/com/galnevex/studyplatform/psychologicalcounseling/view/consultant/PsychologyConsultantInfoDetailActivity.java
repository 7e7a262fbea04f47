/*
 * Shows a consultant's profile. onCreate injects the views and asks PsychoConsultInfoDetailPresent
 * for the detail, which comes back through onObtainInfoDetail and is stored in mPsychoDetailModel.
 * setView then fills the text fields, the three tag layouts and the training list from that model.
 * The reservation and tag-screen handlers pass the stored model on, and the text handlers pass the
 * current text of their field to the editing screens. Any return from those screens runs the load
 * again, and each redraw step replaces or clears what it filled, so a repeat load does not stack
 * rows.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoConsutantInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultInfoDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultInfoDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantOrderDetailActivity;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_consultant_info_detail_layout1)
public class PsychologyConsultantInfoDetailActivity extends BaseActivity implements IPsychoConsultInfoDetail {
    private static final String TAG = "PsychologyConsultantDetailActivity";

    private PsychoConsultInfoDetailPresent psychoConsultInfoDetailPresent;
    /**
     * Last detail delivered by the presenter. It is null until the first callback, or after a null
     * result, and it is read by setView, its helpers and the reservation and tag-screen handlers.
     */
    private PsychoDetailInfoModel mPsychoDetailModel;
    private String studentId;

    @ViewInject(R.id.tag_advantage_group)
    FlowTagLayout advantageGroupFlowTagLayout;

    @ViewInject(R.id.tag_advantage_school)
    FlowTagLayout advantageSchoolFlowTagLayout;

    @ViewInject(R.id.tag_advantage)
    FlowTagLayout advantageFlowTagLayout;

    @ViewInject(R.id.psycho_im)
    ImageView avater;

    @ViewInject(R.id.consultant_name_info)
    TextView nameTv;

    @ViewInject(R.id.consultant_self_info)
    TextView selfInfoTV;

    @ViewInject(R.id.consultant_time_info)
    TextView timeInfoTV;

    @ViewInject(R.id.consultant_fee_info)
    TextView feeInfoTV;

    @ViewInject(R.id.consultant_frequency_info)
    TextView frequencyInfoTV;

    @ViewInject(R.id.consultant_years_info)
    TextView consultantYearsInfoTv;

    @ViewInject(R.id.consultant_jiyu_info)
    TextView consultant_jiyu;

    @ViewInject(R.id.consultant_spec_info)
    TextView consultant_spec;

    @ViewInject(R.id.consultant_consultant_qualifications_info)
    TextView qualificationsInfoTv;

    @ViewInject(R.id.consultant_training_experience_ll)
    LinearLayout trainingExperiencell;

    @ViewInject(R.id.psycho_advantage_tv)
    TextView psycho_advantage_tv;

    @ViewInject(R.id.consultant_fee)
    TextView consultant_fee;

    @ViewInject(R.id.consultant_time)
    TextView consultant_time;

    @ViewInject(R.id.consultant_frequency)
    TextView consultant_frequency;

    @ViewInject(R.id.consultant_jiyu)
    TextView consultant_jiyu_Tv;

    @ViewInject(R.id.consultant_fee_groups)
    Group consultant_fee_groups;

    @ViewInject(R.id.empty_layout)
    LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initData so the bound fields and click handlers exist whenever the detail
        // callback arrives.
        x.view().inject(this);
        psychoConsultInfoDetailPresent = new PsychoConsultInfoDetailPresent(this, this);
        initData();
    }

    private void initData() {
        // Also called from onActivityResult, so every return from a child screen triggers a fresh
        // fetch.
        psychoConsultInfoDetailPresent.getPsychoConsultantInfoDetail1();
    }


    private void setView() {
        // Any exception in the steps below is logged and swallowed, and every field after the
        // failing step keeps whatever it showed before.
        try {
            YWImageLoader.loadCircleCrop(avater,mPsychoDetailModel.getPersonalAvatarUrl());
            nameTv.setText(String.valueOf(mPsychoDetailModel.getPersonalName()));
            selfInfoTV.setText(mPsychoDetailModel.getPersonalProfile());//自我介绍
            consultant_jiyu.setText(mPsychoDetailModel.getPersonalMessage());
            consultant_spec.setText(mPsychoDetailModel.getSpecialRemarks());

            psycho_advantage_tv.setVisibility(View.VISIBLE);

            feeInfoTV.setText(mPsychoDetailModel.getConsultServicePrice() + "元/小时");//收费情况
            // Divides the stored duration by 3600 to show it in hours.
            timeInfoTV.setText(mPsychoDetailModel.getConsultServiceDuration() / 3600 + "小时");//每次咨询时长
            frequencyInfoTV.setText(mPsychoDetailModel.getConsultServiceCount() + "次");//每周期咨询次数
            consultantYearsInfoTv.setText(mPsychoDetailModel.getPracticeCount() + "年");//咨询师从业年限
            // Joins certificate names with newlines and no trailing break, e.g. entries A and B
            // give "A\nB"; a null list gives an empty string.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; mPsychoDetailModel.getCertificateList() != null && i < mPsychoDetailModel.getCertificateList().size(); i++) {
                if (i == mPsychoDetailModel.getCertificateList().size() - 1) {
                    builder.append(mPsychoDetailModel.getCertificateList().get(i).getV());
                } else {
                    builder.append(mPsychoDetailModel.getCertificateList().get(i).getV());
                    builder.append("\n");
                }
            }
            qualificationsInfoTv.setText(builder.toString());
            // Each helper rebuilds its own tag layout with a new adapter, so a null or empty list
            // clears the tags from an earlier load.
            initAdavtageFilter();
            initAdavtageGroupFilter();
            initAdavtageSchoolFilter();
            setTrainingExperience();

            User user = User.getUser(PsychologyConsultantInfoDetailActivity.this);
            // With no stored user the labels keep their layout defaults. Talker state 0 switches
            // the labels to the talker wording and hides the fee rows; any other state sets the
            // consultant wording.
            if (user != null) {
                if (user.getTalkerState() == 0) {
                    consultant_jiyu_Tv.setText("倾诉师寄语");
                    consultant_fee_groups.setVisibility(View.GONE);
                    consultant_time.setText("倾诉时长");
                    consultant_frequency.setText("倾诉次数");
                } else {
                    consultant_jiyu_Tv.setText("咨询师寄语");
                }
            }
        }catch (Exception e){
            Debug.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void setTrainingExperience() {
        // Clears rows from a previous load first, because onActivityResult reloads and would
        // otherwise append duplicates.
        if (trainingExperiencell.getChildCount()>0) {
            trainingExperiencell.removeAllViews();
        }
        List<PsychoDetailInfoModel.TrainInfoList> trainInfoList = mPsychoDetailModel.getTrainInfoList();
        // A null list is swapped for an empty one, so the loop simply adds nothing.
        for(PsychoDetailInfoModel.TrainInfoList trainInfoList1 : trainInfoList == null ? new ArrayList<PsychoDetailInfoModel.TrainInfoList>() : trainInfoList) {
            // Only entries with an empty qualification name become training rows; entries carrying
            // one are skipped here.
            if(!TextUtils.isEmpty(trainInfoList1.getQualificationName()))
            {continue;}
            String trainStart = trainInfoList1.getTrainStart();
            String trainEnd = trainInfoList1.getTrainEnd();
            // Start and end are joined as given, e.g. "S" and "E" give "S-E"; by Java string
            // concatenation a null part prints as "null".
            String time = trainStart + "-" + trainEnd;
            TextViewLinear textViewLinear = new TextViewLinear(this, trainInfoList1.getTrainName(), time);

            trainingExperiencell.addView(textViewLinear);
        }
    }

    @Override
    public void onObtainInfoDetail(PsychoDetailInfoModel psychoInfoDetail) {
        Debug.e(TAG, "onObtainInfoDetail psychoInfoDetail " + psychoInfoDetail);
        this.mPsychoDetailModel = psychoInfoDetail;
        // A null result shows the empty layout and returns before setView, so views filled by an
        // earlier load stay underneath it.
        if (mPsychoDetailModel == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        setView();
    }

    //擅长领域
    private void initAdavtageFilter() {
        List<TagModel> tagList = new ArrayList<>();
        List<PsychoDetailInfoModel.GoodAtAreaList> goodAtAreaList = mPsychoDetailModel.getGoodAtAreaList();
        if (goodAtAreaList != null && goodAtAreaList.size() > 0) {
            for (int i = 0; i < goodAtAreaList.size(); i++) {
                PsychoDetailInfoModel.GoodAtAreaList filterType = goodAtAreaList.get(i);
                // Each entry becomes a TagModel of its key and value, and the adapter shows
                // getTypeTagName for each tag.
                TagModel tagModel = new TagModel(filterType.getK(), filterType.getV());
                tagList.add(tagModel);
            }
        }
        QuickAdapter<TagModel> advantageSchoolFilterAdapter = new QuickAdapter<TagModel>(this,
                R.layout.adapter_tag_psycho_adatange_filter_item, tagList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
            }
        };
        advantageFlowTagLayout.setAdapter(advantageSchoolFilterAdapter);
        // No checked mode is set, so the tags are for display only and tapping them selects
        // nothing.
        advantageFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        advantageSchoolFilterAdapter.notifyDataSetChanged();
    }
    //马上预约
    @Event(R.id.consultant_reservation)
    private void ReservationNow(View v){
        Intent intent=new Intent(this,PsychologyConsultantOrderDetailActivity.class);
        Bundle extras = new Bundle();
        // Passes the model as it is held now, which is null if no detail has arrived yet or the
        // last result was null.
        extras.putSerializable("PsychoDetailModel", mPsychoDetailModel);
        intent.putExtras(extras);
        startActivity(intent);
    }
    //特长团体
    private void initAdavtageGroupFilter() {
        // Same steps as initAdavtageFilter, fed from the group list into
        // advantageGroupFlowTagLayout.
        List<TagModel> tagList = new ArrayList<>();
        List<PsychoDetailInfoModel.GoodAtGroupList> goodAtGroupList = mPsychoDetailModel.getGoodAtGroupList();
        if (goodAtGroupList != null && goodAtGroupList.size() > 0) {
            for (int i = 0; i < goodAtGroupList.size(); i++) {
                PsychoDetailInfoModel.GoodAtGroupList filterType = goodAtGroupList.get(i);
                TagModel tagModel = new TagModel(filterType.getK(), filterType.getV());
                tagList.add(tagModel);
            }
        }
        QuickAdapter<TagModel> advantageSchoolFilterAdapter = new QuickAdapter<TagModel>(this,
                R.layout.adapter_tag_psycho_adatange_filter_item, tagList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
            }
        };
        advantageGroupFlowTagLayout.setAdapter(advantageSchoolFilterAdapter);
        advantageGroupFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        advantageSchoolFilterAdapter.notifyDataSetChanged();
    }
    //擅长流派
    private void initAdavtageSchoolFilter() {
        // Same steps again, fed from the sect list into advantageSchoolFlowTagLayout.
        List<TagModel> tagList = new ArrayList<>();
        List<PsychoDetailInfoModel.GoodAtSectList> goodAtSectList = mPsychoDetailModel.getGoodAtSectList();
        if (goodAtSectList != null && goodAtSectList.size() > 0) {
            for (int i = 0; i < goodAtSectList.size(); i++) {
                PsychoDetailInfoModel.GoodAtSectList filterType = goodAtSectList.get(i);
                TagModel tagModel = new TagModel(filterType.getK(), filterType.getV());
                tagList.add(tagModel);
            }
        }
        QuickAdapter<TagModel> advantageSchoolFilterAdapter = new QuickAdapter<TagModel>(this,
                R.layout.adapter_tag_psycho_adatange_filter_item, tagList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
            }
        };
        advantageSchoolFlowTagLayout.setAdapter(advantageSchoolFilterAdapter);
        advantageSchoolFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        advantageSchoolFilterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetConsultantInfoFailed() {

    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onObtainConsultantInfoDetail(PsychoConsutantInfoModel model) {

    }


    @Event({R.id.consultant_fee_info, R.id.consultant_frequency_info})
    private void enterAreas(View v) {
        // Opens the tag screen with good_at_type 1 and request code 100; onActivityResult does not
        // check the request code on return.
        Intent intent = new Intent(this, PsychologyConsultantTagActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("PsychoDetailModel", mPsychoDetailModel);
        extras.putInt("good_at_type", 1);
        intent.putExtras(extras);
        startActivityForResult(intent, 100);
    }

    @Event({R.id.consultant_years_info, R.id.consultant_frequency})
    private void enterGroup(View v) {
        // Opens the tag screen with good_at_type 2 and request code 101.
        Intent intent = new Intent(this, PsychologyConsultantTagActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("PsychoDetailModel", mPsychoDetailModel);
        extras.putInt("good_at_type", 2);
        intent.putExtras(extras);
        startActivityForResult(intent, 101);
    }
    @Event({R.id.consultant_self_info,R.id.consultant_self_info})
    private void enterSelf(View v) {
        // Seeds the editor with the profile text as shown. The self_info and info_type keys are
        // the ones PsychologyConsultantSelfInfoActivity reads in its initData.
        Intent intent = new Intent(this, PsychologyConsultantSelfInfoActivity.class);
        Bundle extras = new Bundle();
        extras.putString("self_info", selfInfoTV.getText().toString());
        extras.putSerializable("info_type", "self_info");
        intent.putExtras(extras);
        startActivityForResult(intent, 103);
    }
    @Event({R.id.consultant_jiyu, R.id.consultant_jiyu_info})
    private void enterJiyuSelf(View v) {
        // Same editor, seeded with the message text and typed jiyu_info.
        Intent intent = new Intent(this, PsychologyConsultantSelfInfoActivity.class);
        Bundle extras = new Bundle();
        extras.putString("self_info", consultant_jiyu.getText().toString());
        extras.putSerializable("info_type", "jiyu_info");
        intent.putExtras(extras);
        startActivityForResult(intent, 103);
    }

    @Event({R.id.consultant_spec, R.id.consultant_spec_info})
    private void enterSpec(View v) {
        // Same editor, seeded with the special-remarks text and typed spec_info.
        Intent intent = new Intent(this, PsychologyConsultantSelfInfoActivity.class);
        Bundle extras = new Bundle();
        extras.putString("self_info", consultant_spec.getText().toString());
        extras.putSerializable("info_type", "spec_info");
        intent.putExtras(extras);
        startActivityForResult(intent, 103);
    }
    @Event({R.id.consultant_qualifications_info, R.id.consultant_consultant_qualifications_info})
    private void enterSect(View v) {
        // Opens the tag screen with good_at_type 3 and request code 102.
        Intent intent = new Intent(this, PsychologyConsultantTagActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("PsychoDetailModel", mPsychoDetailModel);
        extras.putSerializable("good_at_type", 3);
        intent.putExtras(extras);
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code is, including after a cancelled return.
        initData();
    }
}
