/*
 * Shows the consultants who match one "good at" category, named in the launching intent. onCreate
 * injects the views with xUtils and builds the presenter with this activity as both context and
 * callback. initData then reads the extras and starts the list request, and initView sets up the
 * RecyclerView and title. The presenter answers through onObtainList, which either fills the
 * adapter or shows the empty layout. The other IPsychoConsultList callbacks do nothing here.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoObtainListParam;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultList;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultListPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultListAdapter;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_good_at_list_layout)
public class PsychologyConsultantGoodAtListActivity extends BaseActivity implements IPsychoConsultList {
    @ViewInject(R.id.psycholist)
    private RecyclerView recyclerView;

    @ViewInject(R.id.empty_layout)
    private LinearLayout empty_layout;

    @ViewInject(R.id.title)
    private CommonTitleView tittle;

    /**
     * Category name from the "good_at_type_name" extra. It stays empty until initData runs and
     * becomes the screen title in initView.
     */
    private String typeName = "";


    private PsychoConsultListPresent psychoConsultListPresent;
    private PsychologyConsultListAdapter psychologyConsultListAdapter;

    private void initView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        psychologyConsultListAdapter = new PsychologyConsultListAdapter(this);
        recyclerView.setAdapter(psychologyConsultListAdapter);
        tittle.setTitle(typeName);
    }

    /**
     * Asks for consultants with service type fixed at "1" and goodAt set to the "good_at_type"
     * extra; a missing extra becomes an empty string. The result comes back later through
     * onObtainList, not from this call.
     */
    private void initData(){
        Bundle bundle = getIntent().getExtras();
        String serviceType = bundle.getString("good_at_type","");
        typeName = bundle.getString("good_at_type_name","");
        PsychoObtainListParam psychoObtainListParam = new PsychoObtainListParam();
        psychoObtainListParam.setServiceType("1");
        psychoObtainListParam.setGoodAt(serviceType);
        psychoConsultListPresent.getPsychoConsultList(psychoObtainListParam);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        psychoConsultListPresent = new PsychoConsultListPresent(this,this);
        // initData has to run before initView, because initView sets the title from typeName and
        // only initData fills it.
        initData();
        initView();

    }

    @Override
    public void onObtainList(List<PsychoListModel1> psychoListModels) {
        // A null or empty list only shows the empty layout. Whatever list the adapter already held
        // stays in place.
        if(psychoListModels != null && psychoListModels.size() > 0){
            empty_layout.setVisibility(View.GONE);
            psychologyConsultListAdapter.setList(psychoListModels);
            psychologyConsultListAdapter.notifyDataSetChanged();
        }else{
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onObtainTagDetail(List<PsychoTagDetailModel> psychoTagDetailModels) {

    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onObtainUserSign(String sign) {

    }

    @Override
    public void onGetTagFailed() {

    }

    @Override
    public void onPraise() {

    }
}
