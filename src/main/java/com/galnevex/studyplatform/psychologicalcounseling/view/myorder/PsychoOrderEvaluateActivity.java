/*
 * Lets the user review a consultation order. initData creates the presenter and requests the
 * evaluation tag list for "42". It then reads the order model from the intent. initUI sets up the
 * two-column rating grid and shows the counsellor's name and avatar. The presenter answers through
 * onObtainOrderDetail, which builds the three-column tag grid, and through onEvaluateSuccess,
 * which returns result 101 and closes the screen. doSubmit sends the text, the selected tags, the
 * check box state and the rating index.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultEvaluate;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultEvaluatePresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultEvaluateAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultEvaluateInfoAdapter;
import com.galnevex.studyplatform.util.ToastUtils;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_order_evaluate)
public class PsychoOrderEvaluateActivity extends BaseActivity implements IPsychoConsultEvaluate {

    @ViewInject(R.id.check_info)
    CheckBox check_info;

    @ViewInject(R.id.avater_psycho)
    ImageView avater;
    @ViewInject(R.id.name)
    TextView nameTv;

    @ViewInject(R.id.et_info)
    EditText editText;//评价内容文本框


    @ViewInject(R.id.tag_evaluate)
    RecyclerView psychoEvealteRecyclerView;
    private PsychologyConsultEvaluateAdapter psychologyConsultEvaluateAdapter;
    private PsychoConsultEvaluatePresent psychoConsultEvaluatePresent;

    @ViewInject(R.id.tag_evaluate_info)
    RecyclerView evealuteInfoRecyclerView;
    private PsychologyConsultEvaluateInfoAdapter psychologyConsultEvaluateInfoAdapter;

    private List<PsychoTagDetailModel> psychoTagDetailModelList;
    private PsychoOrderDetailModel psychoMyOrderDetailModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initData();
        initUI();

    }

    private void initData(){
        psychoConsultEvaluatePresent = new PsychoConsultEvaluatePresent(this, this);
        // The request runs while the intent is still being read; its tags arrive later in
        // onObtainOrderDetail.
        psychoConsultEvaluatePresent.getPsychoConsultTagList("42");//获取评价标签列表
        Intent intent = getIntent();
        psychoMyOrderDetailModel= intent.getParcelableExtra("PsychoMyOrderDetailModel");
        // This read replaces the parcelable one just above for the same key, so the model that
        // counts is the one returned by getSerializable.
        psychoMyOrderDetailModel= (PsychoOrderDetailModel) intent.getExtras().getSerializable("PsychoMyOrderDetailModel");


    }
    private void initUI(){

        // Runs before the null check so the rating adapter always exists; doSubmit reads
        // getCurrentIndex from it even when the tags have not loaded.
        initEvaluateFilter();
        // With no order model, the name and avatar stay unset and doSubmit sends nothing.
        if(psychoMyOrderDetailModel!=null) {
            nameTv.setText(psychoMyOrderDetailModel.getTalkerNickName());
            YWImageLoader.loadCircleCrop(avater, psychoMyOrderDetailModel.getTalkerAvatarUrl());
        }
    }



    @Event(R.id.btn_commit)
    private void doSubmit(View v) {
        // The order model and the text are checked; the values are then sent as they are.
        if(psychoMyOrderDetailModel==null){
            return;
        }
        if(TextUtils.isEmpty(editText.getText().toString())){
            ToastUtils.setToast("请输入评价内容");
            return;
        }

        // Checked check_info is sent as "0" and unchecked as "1".
        // psychologyConsultEvaluateInfoAdapter exists only after the tag list has loaded; before
        // then no tags are sent.
        psychoConsultEvaluatePresent.sendSave(psychoMyOrderDetailModel.getId()+"", editText.getText().toString(), psychologyConsultEvaluateInfoAdapter==null?"":psychologyConsultEvaluateInfoAdapter.getId(),  (check_info.isChecked()?"0":"1"), psychologyConsultEvaluateAdapter.getCurrentIndex()+"");
    }

    /**
     * Lets a separate button flip check_info to the opposite state.
     */
    @Event(R.id.btn_check)
    private void doCheck(View v) {
        if(check_info.isChecked()){
            check_info.setChecked(false);
        }else{
            check_info.setChecked(true);
        }
    }

    /**
     * The click callback redraws every item, so the previously selected rating is shown as
     * unselected again.
     */
    private void initEvaluateFilter() {
        psychologyConsultEvaluateAdapter = new PsychologyConsultEvaluateAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        //创建布局管理
        psychoEvealteRecyclerView.setLayoutManager(layoutManager);
        //设置适配器
        psychoEvealteRecyclerView.setAdapter(psychologyConsultEvaluateAdapter);
        psychologyConsultEvaluateAdapter.setOnItemClick(new PsychologyConsultEvaluateAdapter.OnItemClick() {
            @Override
            public void OnItemClick() {
                psychologyConsultEvaluateAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * The list is set before the adapter is attached, so the grid first draws with the loaded
     * tags. Each call makes a new adapter, which replaces the tag selection doSubmit reads.
     */
    private void initEvaluateInfoFilter() {
        psychologyConsultEvaluateInfoAdapter = new PsychologyConsultEvaluateInfoAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        //创建布局管理
        evealuteInfoRecyclerView.setLayoutManager(layoutManager);
        psychologyConsultEvaluateInfoAdapter.setList(psychoTagDetailModelList);
        evealuteInfoRecyclerView.setAdapter(psychologyConsultEvaluateInfoAdapter);


    }
    @Override
    public void onObtainOrderDetail(List<PsychoTagDetailModel> psychoTagDetailModelListT) {
        psychoTagDetailModelList=psychoTagDetailModelListT;
        // A null list leaves the info adapter uncreated, so a later submit sends no tags.
        if (psychoTagDetailModelList == null) {
            return;
        }
        initEvaluateInfoFilter();
    }

    @Override
    public void onEvaluateSuccess() {
        // Result code 101 tells the calling screen that the evaluation was saved.
        setResult(101);
        this.finish();
    }

    /**
     * A failure leaves the screen as it is and shows no message.
     */
    @Override
    public void onGetFailed() {

    }
}
