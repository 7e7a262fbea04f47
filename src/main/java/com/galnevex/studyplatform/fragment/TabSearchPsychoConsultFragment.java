/*
 * Shows consultant search results in a vertical list, and falls back to an unfiltered list when a
 * name search finds nothing. A caller passes search text to query, which asks the presenter for
 * service type "1" filtered by that name. The presenter replies through onObtainList. The
 * isHasResult flag tells that callback whether it is answering the name search or the fallback
 * request. onViewCreated must run before query, because it creates the presenter and wires the
 * adapter.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoObtainListParam;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultantSearchView;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultSearchPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultListAdapter;
import com.aldatra.xinling.base.abstracts.BaseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  搜索列表碎片栏, 心理咨询师
 */
@ContentView(R.layout.fragment_search_listview)
public class TabSearchPsychoConsultFragment extends BaseFragment implements IPsychoConsultantSearchView {
    private String code="app/talker2/list";
    private String name="";
    /**
     * Stays true while a name search is pending. onObtainList clears it before sending the
     * fallback request, so that reply takes the other branch.
     */
    private boolean isHasResult=false;
    private PsychoConsultSearchPresent psychoConsultSearchPresent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created here, so query relies on this having run first.
        psychoConsultSearchPresent=new PsychoConsultSearchPresent(getContext(),this);

        initView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    PsychologyConsultListAdapter psychologyConsultListAdapter;
    @ViewInject(R.id.search_list)
    private RecyclerView recyclerView;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        LinearLayoutManager llm= new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);

        psychologyConsultListAdapter=new PsychologyConsultListAdapter(getContext());
        recyclerView.setAdapter(psychologyConsultListAdapter);

        // The no-result tag starts hidden, and only onObtainList changes it.
        search_no_result_tag.setVisibility(View.GONE);
    }

    @ViewInject(R.id.search_no_result_tag)
    private TextView search_no_result_tag;

    /**
     * Sets the pending flag before the request, so the reply is handled as a name-search result
     * whether it arrives through onObtainList or onGetFailed.
     */
    public void query(String query) {
        isHasResult=true;
        PsychoObtainListParam psychoObtainListParam= new PsychoObtainListParam();
        psychoObtainListParam.setServiceType("1");
        psychoObtainListParam.setPersonalName(query);

        psychoConsultSearchPresent.getPsychoConsultSearchList(psychoObtainListParam);
    }

    @Override
    public void onObtainList(List<PsychoListModel1> list) {
        if(isHasResult) {
            if (list != null && list.size() > 0) {
                search_no_result_tag.setVisibility(View.GONE);
                psychologyConsultListAdapter.setList(list);
                psychologyConsultListAdapter.notifyDataSetChanged();
            } else {
                // A null or empty search result shows the tag, then requests the same service type
                // with no personal name. That reply arrives here again with isHasResult false.
                isHasResult = false;
                search_no_result_tag.setVisibility(View.VISIBLE);
                PsychoObtainListParam psychoObtainListParam= new PsychoObtainListParam();
                psychoObtainListParam.setServiceType("1");
                psychoConsultSearchPresent.getPsychoConsultSearchList(psychoObtainListParam);
            }
        }
        else {
            // The fallback reply fills the list while the no-result tag stays visible, so the tag
            // appears above the unfiltered list. An empty fallback leaves the adapter unchanged.
            if (list != null && list.size() > 0) {
                search_no_result_tag.setVisibility(View.VISIBLE);
                psychologyConsultListAdapter.setList(list);
                psychologyConsultListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failure leaves the list and the tag as they were.
     */
    @Override
    public void onGetFailed() {

    }


}
