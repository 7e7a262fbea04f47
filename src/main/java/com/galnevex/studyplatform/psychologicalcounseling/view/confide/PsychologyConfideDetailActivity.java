/*
 * Displays a counselor's profile page for the id passed as the "takerId" extra. onCreate injects
 * the annotated views through xUtils, builds the presenter and asks it for the detail. The
 * presenter answers through onObtainDetail, which either shows the empty layout or keeps the model
 * and fills the page in setView. setView fills the text fields, certificate list, comments,
 * training rows and specialty tags, and configures the action button last, all from the shared
 * mPsychoDetailModel. The training list expands and collapses through a toggle that flips isScale
 * and rebuilds the rows from trainList.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.confide;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantOrderDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultDetailCommentAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.TextViewLinear;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_confide_detail_layout)
public class PsychologyConfideDetailActivity extends BaseActivity implements IPsychoConsultDetail {


    @ViewInject(R.id.title)
    CommonTitleView title;

    @ViewInject(R.id.psycho_im)
    ImageView imageView;     //头像

    @ViewInject(R.id.consultant_name)
    TextView nameTv;

    @ViewInject(R.id.reservation_tv)
    TextView reservation_tv; //预约按钮

    @ViewInject(R.id.consultant_number1)
    TextView numberForConsultTv;

    @ViewInject(R.id.consultant_service_time)
    TextView timeForConsultTV;

    @ViewInject(R.id.consultant_good_reviews)
    TextView goodReviewsTV;  //好评率

    //个性签名
    @ViewInject(R.id.consultant_tag_tv)
    TextView personalSignTV;

    @ViewInject(R.id.psycho_self_info_tv)
    TextView selfInfoTv;    //个人介绍

    @ViewInject(R.id.psycho_zhuanye_zizhi_name_tv)
    TextView psychoZiZhiTV; //专业资质名称

    @ViewInject(R.id.consultant_training_experience_ll)
    LinearLayout trainingExperiencell; //培训经历

    @ViewInject(R.id.psycho_comment_list)
    RecyclerView psychoCommentRecyclerView;

    @ViewInject(R.id.psycho_consultant_comment_info)
    ConstraintLayout commentCl;

    @ViewInject(R.id.balance_account)
    TextView balance_account;

    @ViewInject(R.id.tag_advantage)
    FlowTagLayout advantageFlowTagLayout;   //擅长领域标签控件

    /**
     * Created in onCreate with this activity as both context and callback receiver.
     */
    private PsychoConsultDetailPresent psychoConsultDetailPresent;

    private String takerId;

    /**
     * Set by onObtainDetail and read by every view-filling method and click listener afterwards.
     */
    private PsychoDetailModel mPsychoDetailModel;

    private PsychologyConsultDetailCommentAdapter psychologyConsultDetailCommentAdapter;

    /**
     * Taken from the "detail_type" extra, with 1 when the extra is absent.
     */
    private int type=-1;

    @ViewInject(R.id.advantage_group)
    Group advantage_group;

    @ViewInject(R.id.psycho_training_tv)
    TextView psychoTrainingTv;

    @ViewInject(R.id.psycho_training_groups)
    private Group psycho_training_groups;

    /**
     * True while all training rows are shown. ScaleNow flips it before each rebuild.
     */
    private boolean isScale = false;

    @ViewInject(R.id.training_scale)
    private TextView training_scale;

    /**
     * Rows built by setTrainingExperience and reused by setScale, so expanding and collapsing move
     * the same views rather than creating new ones.
     */
    private ArrayList<TextViewLinear> trainList = new ArrayList<>();
    /**
     * Number of training rows shown while the section is collapsed.
     */
    private final int Max_Scale = 3;

    //空布局
    @ViewInject(R.id.empty_layout)
    LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before any annotated view field is touched, and the presenter
        // callbacks that fill those views come after it.
        x.view().inject(this);
        psychoConsultDetailPresent = new PsychoConsultDetailPresent(this, this);
        // A missing extra leaves takerId null, and it is passed to the presenter unchanged.
        takerId = getIntent().getStringExtra("takerId");
        type = getIntent().getIntExtra("detail_type",1);
        initData();
    }

    private void initData() {
        // The result arrives later through onObtainDetail rather than being returned here.
        psychoConsultDetailPresent.getPsychoConsultantDetail(takerId);
    }

    /**
     * Any exception while filling the views is logged and swallowed, so a partly filled page can
     * remain.
     */
    private void setView() {
        try {
            YWImageLoader.loadCircleCrop(imageView, mPsychoDetailModel.getPersonalAvatarUrl());
            nameTv.setText(mPsychoDetailModel.getPersonalName() + "");
            numberForConsultTv.setText(mPsychoDetailModel.getServiceCount() + "");
            // Service duration is divided by 3600 and shown to two decimals, so 5400 becomes
            // "1.50".
            String timeForConsultString = String.format("%.2f",mPsychoDetailModel.getServiceDuration() / 3600.0F);
            timeForConsultTV.setText(timeForConsultString);
            goodReviewsTV.setText(mPsychoDetailModel.getFavorableRate() + "");
            // A null signature shows as an empty string instead of the text "null".
            personalSignTV.setText(mPsychoDetailModel.getPersonalSign()==null?"":mPsychoDetailModel.getPersonalSign() + "");

            StringBuilder biaoqian = new StringBuilder();
            // Certificate values are joined with a newline between entries but none after the
            // last, so values A and B give "A\nB". A null list leaves the text empty.
            for (int i = 0; mPsychoDetailModel.getCertificateList() != null && i < mPsychoDetailModel.getCertificateList().size(); i++) {
                if (i == mPsychoDetailModel.getCertificateList().size() - 1) {
                    PsychoDetailModel.CertificateList c = mPsychoDetailModel.getCertificateList().get(i);
                    biaoqian.append(c.getV());
                } else {
                    biaoqian.append(mPsychoDetailModel.getCertificateList().get(i).getV());
                    biaoqian.append("\n");
                }
            }
            psychoZiZhiTV.setText(biaoqian);

            selfInfoTv.setText(mPsychoDetailModel.getPersonalProfile() + "");

            psychoCommentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter is made on each call, so a second detail reply replaces the old
            // comment list.
            psychologyConsultDetailCommentAdapter = new PsychologyConsultDetailCommentAdapter(this);
            psychologyConsultDetailCommentAdapter.setList(mPsychoDetailModel.getCommentList());
            psychoCommentRecyclerView.setAdapter(psychologyConsultDetailCommentAdapter);
            // The comment block is hidden for a null or empty comment list and shown otherwise.
            if (mPsychoDetailModel.getCommentList() == null || mPsychoDetailModel.getCommentList().size() == 0) {
                commentCl.setVisibility(View.GONE);
            } else {
                commentCl.setVisibility(View.VISIBLE);
            }

            psychologyConsultDetailCommentAdapter.notifyDataSetChanged();
            balance_account.setText("￥" + mPsychoDetailModel.getServicePrice());
            setTrainingExperience();  //培训经历
            initAdavtageFilter();

            // The action button is configured after every other field, using the model's service
            // state.
            setState(reservation_tv, mPsychoDetailModel.getServiceState());

        }  catch (Exception ex) {
            Debug.e("PsychologyConfideDetailActivity", Log.getStackTraceString(ex));
        }
    }

    private void setTrainingExperience()
    {
        // Clears rows left from an earlier call before adding the new ones.
        if (trainingExperiencell.getChildCount()>0)
        {
            trainingExperiencell.removeAllViews();
        }
        boolean isQualification = false;
        int num = 0;
        // A null training list is treated as empty.
        for (PsychoDetailModel.TrainInfoList trainInfoList: mPsychoDetailModel.getTrainInfoList() == null ? new ArrayList<PsychoDetailModel.TrainInfoList>() : mPsychoDetailModel.getTrainInfoList())
        {
            // Only entries with an empty qualification name count as training. Each becomes a row
            // showing its name and a "start-end" span.
            if (TextUtils.isEmpty(trainInfoList.getQualificationName()))
            {
                num++;
                isQualification = true;
                String start = trainInfoList.getTrainStart();
                String end = trainInfoList.getTrainEnd();
                TextViewLinear linear = new TextViewLinear(this,trainInfoList.getTrainName(),start+"-"+end);
                // Rows are appended to trainList, which is not cleared here, so setScale later
                // works from the accumulated list.
                trainList.add(linear);
            }
        }
        // With three or fewer entries, every row is shown and the toggle is hidden. With five,
        // only the first three are added and the toggle is shown.
        if (num <= Max_Scale)
        {
            for (TextViewLinear linear:trainList)
            {
                trainingExperiencell.addView(linear);
                training_scale.setVisibility(View.GONE);
            }
        }else{
            for (int i=0;i<Max_Scale;i++)
            {
                 trainingExperiencell.addView(trainList.get(i));
                training_scale.setVisibility(View.VISIBLE);
            }
        }
        // When no entry qualified, the whole training section and its toggle are hidden.
        if (!isQualification)
        {
            psycho_training_groups.setVisibility(View.GONE);
            training_scale.setVisibility(View.GONE);
        }
    }

    //设置培训经历文字的伸缩
    private void setScale(boolean isScale)
    {
        // Rebuilds the container from trainList, showing every row when expanded and the first
        // Max_Scale rows otherwise. The collapsed branch needs trainList to hold at least that
        // many rows, or get(i) throws.
        if (trainingExperiencell.getChildCount()>0)
        {
            trainingExperiencell.removeAllViews();
        }
        training_scale.setVisibility(View.VISIBLE);
        if (isScale)
        {
            for (TextViewLinear linear:trainList)
            {
                trainingExperiencell.addView(linear);
            }
            // While expanded, the toggle shows the up icon and the collapse label.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_traint_up);
            training_scale.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            training_scale.setText("收起");
        }else{
            for (int i=0;i<Max_Scale;i++)
            {
                trainingExperiencell.addView(trainList.get(i));
                training_scale.setVisibility(View.VISIBLE);
            }
            // While collapsed, the toggle shows the down icon and the details label.
            Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_psy_sace_down);
            training_scale.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable2,null);
            training_scale.setText("查看详情");
        }
    }

    /**
     * xUtils binds this as the click handler for the toggle view. Each tap switches between the
     * expanded and collapsed lists.
     */
    @Event(R.id.training_scale)
    private void ScaleNow(View view)
    {
        isScale = !isScale;
        setScale(isScale);
    }

    //设置预约按钮状态
    private void setState(TextView textView, int serviceStatus)
    {
        // Service state 1 opens the order page, and 2 shows a grey label for a session in
        // progress. State 3 offers an online reminder. Any other value looks like state 1 but gets
        // no click listener here.
        switch (serviceStatus)
        {
            case 1:
                textView.setBackground(getResources().getDrawable(R.drawable.bg_2a83ff_22_shape));
                textView.setText("找TA倾诉");
                textView.setClickable(true);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole model goes to the order page as a Serializable extra, along
                        // with detail_type 2.
                        Intent intent = new Intent(PsychologyConfideDetailActivity.this,PsychologyConsultantOrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PsychoDetailModel",mPsychoDetailModel);
                        bundle.putInt("detail_type",2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                break;

            case 2:
                textView.setBackground(getResources().getDrawable(R.drawable.bg_cccccc_22_shape));
                textView.setText("服务中");
                textView.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                // 未设置提醒时显示可点击的上线提醒按钮，点击后调用接口并置为已设置提醒的灰色状态
                if (mPsychoDetailModel.getOnlineTipState() != 0)
                {
                    // Any nonzero onlineTipState means a reminder already exists, so the button is
                    // greyed out and made unclickable.
                    reservation_tv.setText("已设置提醒");
                    reservation_tv.setTextColor(getResources().getColor(R.color.color_999999));
                    reservation_tv.setBackgroundResource(R.drawable.bg_cccccc_22_shape_track);
                    reservation_tv.setClickable(false);
                }else{
                    reservation_tv.setText("上线提醒");
                    reservation_tv.setTextColor(getResources().getColor(R.color.color_F95249));
                    reservation_tv.setBackgroundResource(R.drawable.tag_bg_confide_tip);
                    reservation_tv.setClickable(true);
                    reservation_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button greys out as soon as the request is sent, without waiting
                            // for the reply. Success or failure is only reported by a toast.
                            sendOnlineTip(mPsychoDetailModel.getStudentId());
                            reservation_tv.setText("已设置提醒");
                            reservation_tv.setTextColor(getResources().getColor(R.color.color_999999));
                            reservation_tv.setBackgroundResource(R.drawable.bg_cccccc_22_shape_track);
                            reservation_tv.setClickable(false);
                        }
                    });
                }
                break;
            default:
                textView.setBackground(getResources().getDrawable(R.drawable.bg_2a83ff_22_shape));
                textView.setText("找TA倾诉");
                textView.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Posts the given id as "resourceId", and the reminder button passes the counselor's
     * studentId. Each reply goes to the listener's own handling through super first, then shows a
     * toast.
     */
    public void sendOnlineTip(int resourceId)
    {
        Map<String,Object> map = new HashMap<>();
        map.put("resourceId",resourceId);
        ServerNetUtil.requestPost(this, "app/talker/tip", map, new NetResponseListener(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ToastUtils.setToast("设置成功");

            }

            @Override
            public void onError(String result) {
                super.onError(result);
                ToastUtils.setToast("设置失败");
            }
        });
    }


    /**
     * Left empty, because this screen shows no sign image.
     */
    @Override
    public void onObtainUserSign(String imgId) {

    }

    @Override
    public void onObtainDetail(PsychoDetailModel psychoDetailModel) {
        // The model is stored before the null check, so a null reply also drops any earlier detail
        // and shows the empty layout.
        mPsychoDetailModel = psychoDetailModel;
        if (mPsychoDetailModel == null)
        {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        setView();
    }

    /**
     * Left empty, so a praise callback changes nothing on this page.
     */
    @Override
    public void onPraise() {

    }

    /**
     * Left empty, so the page keeps its current look when this is called.
     */
    @Override
    public void onGetFailed() {

    }

    /**
     * Turns each specialty entry's key and value into a TagModel for the flow layout. A null or
     * empty list hides the specialty group, but the adapter is still attached with no items.
     */
    private void initAdavtageFilter() {
        List<TagModel> data = new ArrayList<>();
        List<PsychoDetailModel.GoodAtAreaList> arrayList = mPsychoDetailModel.getGoodAtAreaList();
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                PsychoDetailModel.GoodAtAreaList list = arrayList.get(i);
                data.add(new TagModel(list.getK(), list.getV()));
            }
        } else {
            advantage_group.setVisibility(View.GONE);
        }


        QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_adatange_detail_filter_item, data) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                // Only the tag name is drawn on each chip.
                helper.setText(R.id.psycho_title, item.getTypeTagName());
            }
        };
        advantageFlowTagLayout.setAdapter(adapter);
        advantageFlowTagLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();
    }
}
