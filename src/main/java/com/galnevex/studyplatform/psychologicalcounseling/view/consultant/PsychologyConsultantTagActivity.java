/*
 * Lets a consultant pick tags of one kind and saves the selection. The kind comes from the
 * "good_at_type" extra: 1, 2 or 3 pick the area, group or school (流派) list. onCreate injects the
 * views, then initData asks the presenter for that kind's tag list, and setView sets the titles
 * and binds an adapter that may still have no data. The presenter answers through
 * onObtainOrderDetail, which marks the tags already held in the passed PsychoDetailInfoModel and
 * rebuilds the adapter. save sends the selected dictionary values through the same presenter, and
 * onSaved closes the screen.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailInfoModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultTag;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultTagPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultTagDetailAdapter;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_tag_info_layout)
public class PsychologyConsultantTagActivity extends BaseActivity implements IPsychoConsultTag {
    @ViewInject(R.id.consultant_tag_list)
    RecyclerView listView;
    private PsychologyConsultTagDetailAdapter psychologyConsultTagDetailAdapter;

    @ViewInject(R.id.title)
    CommonTitleView tittle;

    @ViewInject(R.id.info_tv)
    TextView infoTv;

    private  PsychoDetailInfoModel mPsychoDetailModel;

    private List<PsychoTagDetailModel> psychoTagDetailModelList;

    /**
     * Stays -1 when the extra is absent; any value outside 1 to 3 leaves the titles as laid out
     * and sends an empty type string.
     */
    private int currentType = -1;

    PsychoConsultTagPresent psychoConsultTagPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData and setView, which use the injected title, info text and list
        // views.
        x.view().inject(this);
        initData();
        setView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mPsychoDetailModel= (PsychoDetailInfoModel) bundle.getSerializable("PsychoDetailModel");
        currentType = bundle.getInt("good_at_type", -1);
        psychoConsultTagPresent = new PsychoConsultTagPresent(this, this);
        // Each good_at_type maps to a fixed type code for the request; for any other type, "" is
        // sent as it is.
        String type = "";
        switch (currentType) {
            case 1:
                type = "41";
                break;
            case 2:
                type = "45";
                break;
            case 3:
                type = "46";
                break;
        }
        // The answer comes back through onObtainOrderDetail or onGetFailed.
        psychoConsultTagPresent.getPsychoConsultTagList(type);
    }

    private void setView() {
        switch (currentType) {
            case 1:
                tittle.setTitle("选择擅长领域");
                infoTv.setText("请选择您擅长领域");
                break;
            case 2:
                tittle.setTitle("选择擅长群体");
                infoTv.setText("请选择您擅长群体");
                break;
            case 3:
                tittle.setTitle("选择擅长流派");
                infoTv.setText("请选择您擅长流派");
                break;

        }
        // A new adapter is built on every call. On the first call from onCreate the list is still
        // null unless the presenter has already answered; the second call after the data arrives
        // binds the marked list.
        psychologyConsultTagDetailAdapter = new PsychologyConsultTagDetailAdapter(this);
        // Tags are laid out in two columns.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(manager);
        psychologyConsultTagDetailAdapter.setList(psychoTagDetailModelList);
        listView.setAdapter(psychologyConsultTagDetailAdapter);
    }

    @Override
    public void back() {
        // Returns RESULT_OK to the caller, while onSaved finishes without setting a result.
        setResult(RESULT_OK);
        finish();
    }

    @Event(value = {R.id.save_btn})
    private void save(View view) {
        // The adapter holds whatever list setView gave it, so before any data has loaded this is
        // null and saving does nothing.
        List<PsychoTagDetailModel> list = psychologyConsultTagDetailAdapter.getList();
        if(list == null) {
            return;
        }
        // Joins selected dictionary values with commas, e.g. selected tags with values 3 and 7
        // give "3,7". With none selected, an empty string is still sent.
        StringBuilder dataStr = new StringBuilder();
        for (PsychoTagDetailModel c : list) {
            if(c.isSelected()) {
                if(dataStr.length()>0)
                    dataStr.append(",");
                dataStr.append(c.getDicValue());
            }
        }
        psychoConsultTagPresent.sendSave(dataStr.toString(), currentType);
    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onObtainOrderDetail(List<PsychoTagDetailModel> psychoTagDetailModelList) {
        // Stored before the null check, so a null answer also clears the list used by later
        // setView calls.
        this.psychoTagDetailModelList = psychoTagDetailModelList;
        if(psychoTagDetailModelList == null)
            return;
        // Only the keys (K) of the consultant's current items matter here; the V values are stored
        // but never read.
        HashMap<Integer, String> hashMap = new HashMap<>();
        if(mPsychoDetailModel != null) {
            // Picks the held list that matches the current kind, so area tags are compared only
            // with held areas, and so on.
            switch (currentType) {
                case 1:
                    for (PsychoDetailInfoModel.GoodAtAreaList c : mPsychoDetailModel.getGoodAtAreaList()) {
                        hashMap.put(c.getK(), c.getV());
                    }
                    break;
                case 2:
                    for (PsychoDetailInfoModel.GoodAtGroupList c : mPsychoDetailModel.getGoodAtGroupList()) {
                        hashMap.put(c.getK(), c.getV());
                    }
                    break;
                case 3:
                    for (PsychoDetailInfoModel.GoodAtSectList c : mPsychoDetailModel.getGoodAtSectList()) {
                        hashMap.put(c.getK(), c.getV());
                    }
                    break;
            }
        }
        for (PsychoTagDetailModel psychoTagDetailModel:this.psychoTagDetailModelList) {
            // A tag is pre-selected when its dictionary value equals a held K; for example, a held
            // K of 5 marks the tag whose dic value is 5.
            if(hashMap.containsKey(psychoTagDetailModel.getDicValue())) {
                psychoTagDetailModel.setSelected(true);
            }
        }
        // Rebuilds the adapter so the loaded and pre-marked list is shown.
        setView();
    }

    @Override
    public void onSaved() {
        finish();
    }
}
