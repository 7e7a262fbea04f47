/*
 * Shows a consultant's profile page. On creation it reads the consultant id and a display type
 * from the intent and asks PsychoConsultDetailPresent to load the details, which come back through
 * onObtainDetail. A null result shows the empty layout. Otherwise setView fills the header,
 * counters, certificates, schedule and comment lists, optional text sections, training history and
 * three tag groups, hiding each section whose data is empty. Training rows collapse to Max_Scale
 * entries behind a toggle that rebuilds the list. The reserve button passes the held model and the
 * type on to PsychologyConsultantReserveActivity.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultDetail;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultDetailPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultDetailCommentAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultDetailTimeAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantReserveActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.TextViewLinear;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_consultant_detail_layout)
public class PsychologyConsultantDetailActivity extends BaseActivity implements IPsychoConsultDetail {

    @ViewInject(R.id.title)
    CommonTitleView title;
    @ViewInject(R.id.empty_layout)
    LinearLayout emptyLayout;

    @ViewInject(R.id.psycho_im)
    ImageView imageView;

    @ViewInject(R.id.consultant_name)
    TextView nameTv;

    @ViewInject(R.id.consultant_number1)
    TextView numberForConsultTv;

    @ViewInject(R.id.consultant_service_time)
    TextView timeForConsultTV;
    @ViewInject(R.id.consultant_good_reviews)
    TextView goodReviewsTV;

    @ViewInject(R.id.consultant_tag_tv)
    TextView personalSignTV;

    @ViewInject(R.id.psycho_zhuanye_zizhi_name_tv)
    TextView psychoZiZhiTV;

    @ViewInject(R.id.psycho_self_info_tv)
    TextView selfInfoTv;


    @ViewInject(R.id.psycho_comment_list)
    RecyclerView psychoCommentRecyclerView;
    @ViewInject(R.id.psycho_time_list)
    RecyclerView psychoTimeRecyclerView;

    @ViewInject(R.id.psycho_training_tv)
    TextView psychoTrainingTv;
    @ViewInject(R.id.balance_account)
    TextView balance_account;

    @ViewInject(R.id.consultant_training_experience_ll)
    LinearLayout trainingExperiencell;

    @ViewInject(R.id.psycho_jiyu_tv_info)
    TextView psycho_jiyu_tv_info;

    @ViewInject(R.id.psycho_tip4_tv_info)
    TextView psycho_tip4_tv_info;

    @ViewInject(R.id.psycho_jiyu_groups)
    Group psycho_jiyu_groups;

    @ViewInject(R.id.psycho_spec_groups)
    Group psycho_spec_groups;

    @ViewInject(R.id.psycho_self_groups)
    Group psycho_self_groups;

    @ViewInject(R.id.psycho_training_groups)
    Group psycho_training_groups;

    @ViewInject(R.id.advantage_group)
    Group advantage_group;

    @ViewInject(R.id.advantage_groups)
    Group advantage_groups;

    @ViewInject(R.id.advantage_school_groups)
    Group advantage_school_group;

    @ViewInject(R.id.tag_advantage)
    FlowTagLayout advantageFlowTagLayout;

    @ViewInject(R.id.tag_advantage_group)
    FlowTagLayout advantageGroupFlowTagLayout;

    @ViewInject(R.id.tag_advantage_school)
    FlowTagLayout advantageSchoolFlowTagLayout;

    @ViewInject(R.id.zhuanye_zizhi_group)
    private Group zhuanye_zizhi_group;

    /**
     * Display type from the intent's detail_type extra, 1 when the extra is absent. A value of 2
     * retitles the page, and the value is forwarded to the reservation screen.
     */
    private int type = -1;

    private String takerId;
    private PsychoConsultDetailPresent psychoConsultDetailPresent;
    private PsychologyConsultDetailTimeAdapter psychologyConsultDetailTimeAdapter;
    private PsychologyConsultDetailCommentAdapter psychologyConsultDetailCommentAdapter;


    @ViewInject(R.id.psycho_consultant_comment_info)
    ConstraintLayout commentCl;
    @ViewInject(R.id.training_scale)
    TextView training_scale;


    /**
     * Toggle state for the training list: false means collapsed to Max_Scale rows.
     */
    private boolean isScale = false;


    private PsychoDetailModel mPsychoDetailModel;

    /**
     * Holds every training row built by setTrainingExperience; setScale re-adds rows from here
     * rather than building them again.
     */
    private ArrayList<TextViewLinear> trainList = new ArrayList<>();
    /**
     * Number of rows shown while collapsed; the toggle appears only when there are more training
     * entries than this.
     */
    private final int Max_Scale = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is touched, because the injected fields stay null
        // until then.
        x.view().inject(this);
        psychoConsultDetailPresent = new PsychoConsultDetailPresent(this, this);

        takerId = getIntent().getStringExtra("takerId");
        type = getIntent().getIntExtra("detail_type", 1);
        // Views are filled only later, when the presenter calls back onObtainDetail.
        initData();
    }

    private void initData() {
        psychoConsultDetailPresent.getPsychoConsultantDetail(takerId);
    }

    private void setView() {
        // Any exception while filling the page is logged and swallowed. A failure partway leaves
        // the sections set before it in place and the rest as the layout defines them.
        try {
            if (type == 2) {
                title.setTitle("倾听师详情");
            }
            YWImageLoader.loadCircleCrop(imageView, mPsychoDetailModel.getPersonalAvatarUrl());
            nameTv.setText(String.valueOf(mPsychoDetailModel.getPersonalName()));
            numberForConsultTv.setText(String.valueOf(mPsychoDetailModel.getConsultServiceCount()));
            // Divides by 3600 and keeps two decimals, so 5400 becomes "1.50". String.format uses
            // the default locale, so the decimal mark follows the device setting.
            String serviceDuration = String.format("%.2f", mPsychoDetailModel.getConsultServiceDuration() / 3600f);
            timeForConsultTV.setText(serviceDuration);
            goodReviewsTV.setText(String.valueOf(mPsychoDetailModel.getFavorableRate()));
            personalSignTV.setText(TextUtils.isEmpty(mPsychoDetailModel.getPersonalSign()) ? "" : String.valueOf(mPsychoDetailModel.getPersonalSign()));
            StringBuilder stringBuilder = new StringBuilder();
            // Certificates are joined with newlines but no trailing one.
            for (int i = 0; mPsychoDetailModel.getCertificateList() != null && i < mPsychoDetailModel.getCertificateList().size(); i++) {
                if (i == mPsychoDetailModel.getCertificateList().size() - 1) {
                    stringBuilder.append(mPsychoDetailModel.getCertificateList().get(i).getV());
                } else {
                    stringBuilder.append(mPsychoDetailModel.getCertificateList().get(i).getV());
                    stringBuilder.append("\n");
                }
            }
            // With no certificates the builder stays empty and the whole qualification section is
            // hidden.
            if (TextUtils.isEmpty(stringBuilder)) {
                zhuanye_zizhi_group.setVisibility(View.GONE);
            } else {
                zhuanye_zizhi_group.setVisibility(View.VISIBLE);
                psychoZiZhiTV.setText(stringBuilder);
            }

            // String.valueOf turns a null profile into the text "null", but the check below hides
            // this section whenever the profile is empty.
            selfInfoTv.setText(String.valueOf(mPsychoDetailModel.getPersonalProfile()));
            // Appointment slots scroll horizontally; comments use a vertical list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            psychoTimeRecyclerView.setLayoutManager(linearLayoutManager);
            psychologyConsultDetailTimeAdapter = new PsychologyConsultDetailTimeAdapter(this);
            psychologyConsultDetailTimeAdapter.setList(mPsychoDetailModel.getAppointList());
            psychoTimeRecyclerView.setAdapter(psychologyConsultDetailTimeAdapter);

            psychoCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            psychologyConsultDetailCommentAdapter = new PsychologyConsultDetailCommentAdapter(this);
            psychologyConsultDetailCommentAdapter.setList(mPsychoDetailModel.getCommentList());
            psychoCommentRecyclerView.setAdapter(psychologyConsultDetailCommentAdapter);

            // The comment section is hidden for a null or empty list, though its adapter is still
            // attached.
            if (mPsychoDetailModel.getCommentList() == null || mPsychoDetailModel.getCommentList().size() == 0) {
                commentCl.setVisibility(View.GONE);
            } else {
                commentCl.setVisibility(View.VISIBLE);
            }

            // The special-remarks section is hidden here and made visible again below only when
            // remarks exist. The message and profile sections are only ever hidden, never made
            // visible, so otherwise they keep the visibility the layout gives them.
            psycho_spec_groups.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mPsychoDetailModel.getPersonalMessage())) {
                psycho_jiyu_groups.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(mPsychoDetailModel.getPersonalProfile())) {
                psycho_self_groups.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mPsychoDetailModel.getSpecialRemarks())) {
                psycho_spec_groups.setVisibility(View.GONE);
            } else {
                psycho_spec_groups.setVisibility(View.VISIBLE);
                psycho_tip4_tv_info.setText(mPsychoDetailModel.getSpecialRemarks());
            }
            balance_account.setText("￥" + mPsychoDetailModel.getConsultServicePrice());
            psycho_jiyu_tv_info.setText(mPsychoDetailModel.getPersonalMessage());


            // Training history is built first, then the three tag groups; each tag group hides its
            // own section when its list is empty.
            setTrainingExperience();

            initAdavtageFilter();
            initAdavtageGroupFilter();
            initAdavtageSchoolFilter();

        } catch (Exception e) {
            Debug.e("PsychologyConsultantDetailActivity", Log.getStackTraceString(e));
        }
    }

    /**
     * Builds one row, with the training name and a start-end span, for each training entry whose
     * qualification name is empty. Entries that carry a qualification name are skipped.
     */
    private void setTrainingExperience() {
        // Clears the old rows first, because a view can have only one parent and re-adding a row
        // that is still attached would throw.
        if (trainingExperiencell.getChildCount() > 0) {
            trainingExperiencell.removeAllViews();
        }
        int trainingTimes = 0;
        boolean isTraining = false;
        // A null training list is treated as empty.
        for (PsychoDetailModel.TrainInfoList item : mPsychoDetailModel.getTrainInfoList() == null ? new ArrayList<PsychoDetailModel.TrainInfoList>() : mPsychoDetailModel.getTrainInfoList()) {
            if (TextUtils.isEmpty(item.getQualificationName())) {
                isTraining = true;
                trainingTimes++;

                String trainStart = item.getTrainStart();

                String trainEnd = item.getTrainEnd();

                TextViewLinear textViewLinear = new TextViewLinear(this, item.getTrainName(), trainStart + "-" + trainEnd);
                trainList.add(textViewLinear);
            }
        }

        // With at most Max_Scale rows, all of them are shown and the toggle is hidden. Otherwise
        // only the first two are shown, along with the toggle; for example, five entries show two
        // rows plus the toggle.
        if (trainingTimes <= Max_Scale) {
            for (TextViewLinear linear: trainList) {
                trainingExperiencell.addView(linear);
                training_scale.setVisibility(View.GONE);
            }
        }else {
            for (int i = 0; i < Max_Scale; i++) {
                trainingExperiencell.addView(trainList.get(i));
                training_scale.setVisibility(View.VISIBLE);
            }
        }

        // When there is no training entry at all, the section and the toggle are hidden,
        // overriding the branches above.
        if (!isTraining) {
            psycho_training_groups.setVisibility(View.GONE);
            training_scale.setVisibility(View.GONE);
        }
    }

    @Event(R.id.training_scale)
    private void ScaleNow(View view) {
        // Flips the state before passing it on, so the first tap passes true and expands the list.
        setScale(isScale = !isScale);
    }

    /**
     * Rebuilds the visible rows from trainList. With true it adds every row, with an up-arrow icon
     * and the collapse label; with false it adds back the first Max_Scale rows, with a down-arrow
     * and the details label. The false branch reads indexes 0 and 1, which exist because the
     * toggle is only shown when more than Max_Scale rows were built.
     */
    private void setScale(boolean isTar) {
        if (trainingExperiencell.getChildCount() > 0) {
            trainingExperiencell.removeAllViews();
        }
        training_scale.setVisibility(View.VISIBLE);
        if (isTar) {
            for (TextViewLinear linear: trainList) {
                trainingExperiencell.addView(linear);
            }
            training_scale.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.mipmap.icon_traint_up),
                    null);
            training_scale.setText("收起");
        }else {
            for (int i = 0; i < Max_Scale; i++) {
                trainingExperiencell.addView(trainList.get(i));
                training_scale.setVisibility(View.VISIBLE);
            }
            training_scale.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(R.mipmap.icon_psy_sace_down),
                    null);
            training_scale.setText("查看详情");
        }
    }


    /**
     * Presenter callback with the loaded detail. The model is stored first because setView and the
     * reserve button both read it from the field.
     */
    @Override
    public void onObtainDetail(PsychoDetailModel psychoDetailModel) {
        mPsychoDetailModel = psychoDetailModel;
        if (mPsychoDetailModel == null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            setView();
        }
    }

    @Override
    public void onObtainUserSign(String signState) {

    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onPraise() {

    }


    /**
     * Maps each good-at-area entry to a TagModel of its key and value, and the adapter shows each
     * tag's getTypeTagName. A null or empty list hides the area section, but an empty adapter is
     * still set.
     */
    private void initAdavtageFilter() {
        List<TagModel> tagModels = new ArrayList<>();
        List<PsychoDetailModel.GoodAtAreaList> goodAtAreaList = mPsychoDetailModel.getGoodAtAreaList();
        if (goodAtAreaList != null && goodAtAreaList.size() > 0) {
            for (int i = 0; i < goodAtAreaList.size(); i++) {
                PsychoDetailModel.GoodAtAreaList item = goodAtAreaList.get(i);
                tagModels.add(new TagModel(item.getK(), item.getV()));
            }
        } else {
            advantage_group.setVisibility(View.GONE);
        }

        QuickAdapter<TagModel> adapterHeader = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_adatange_detail_filter_item, tagModels) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
            }
        };
        advantageFlowTagLayout.setAdapter(adapterHeader);
        advantageFlowTagLayout.setTagCheckedMode(0);
        adapterHeader.notifyDataSetChanged();
    }


    /**
     * Same pattern as initAdavtageFilter, applied to the good-at-group list and its section.
     */
    private void initAdavtageGroupFilter() {
        List<TagModel> tagModels = new ArrayList<>();
        List<PsychoDetailModel.GoodAtGroupList> goodAtGroupList = mPsychoDetailModel.getGoodAtGroupList();
        if (goodAtGroupList != null && goodAtGroupList.size() > 0) {
            for (int i = 0; i < goodAtGroupList.size(); i++) {
                PsychoDetailModel.GoodAtGroupList item = goodAtGroupList.get(i);
                tagModels.add(new TagModel(item.getK(), item.getV()));
            }
        } else {
            advantage_groups.setVisibility(View.GONE);
        }

        QuickAdapter<TagModel> adapterHeader = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_adatange_detail_filter_item, tagModels) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
            }
        };
        advantageGroupFlowTagLayout.setAdapter(adapterHeader);
        advantageGroupFlowTagLayout.setTagCheckedMode(0);
        adapterHeader.notifyDataSetChanged();
    }

    /**
     * Same pattern, applied to the good-at-sect list; it hides the school tag section when the
     * list is empty.
     */
    private void initAdavtageSchoolFilter() {
        List<TagModel> tagModels = new ArrayList<>();
        List<PsychoDetailModel.GoodAtSectList> goodAtSectList = mPsychoDetailModel.getGoodAtSectList();
        if (goodAtSectList != null && goodAtSectList.size() > 0) {
            for (int i = 0; i < goodAtSectList.size(); i++) {
                PsychoDetailModel.GoodAtSectList item = goodAtSectList.get(i);
                tagModels.add(new TagModel(item.getK(), item.getV()));
            }
        } else {
            advantage_school_group.setVisibility(View.GONE);
        }

        QuickAdapter<TagModel> adapterHeader = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_adatange_detail_filter_item, tagModels) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
            }
        };
        advantageSchoolFlowTagLayout.setAdapter(adapterHeader);
        advantageSchoolFlowTagLayout.setTagCheckedMode(0);
        adapterHeader.notifyDataSetChanged();
    }

    @Event(R.id.reservation_now)
    private void ReservationNow(View view) {
        // Forwards the held model as a Serializable under "PsychoDetailModel", together with
        // detail_type, so the reserve screen works from the data already loaded here.
        Intent intent = new Intent(PsychologyConsultantDetailActivity.this, PsychologyConsultantReserveActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("PsychoDetailModel", mPsychoDetailModel);
        bundle1.putInt("detail_type", type);
        intent.putExtras(bundle1);
        startActivity(intent);
    }
}
