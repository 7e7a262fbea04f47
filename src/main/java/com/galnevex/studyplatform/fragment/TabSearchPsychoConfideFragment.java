/*
 * Runs a name search for listeners and shows the results in a RecyclerView, falling back to a
 * recommended list when the search finds nothing. query sets the searching flag and asks
 * PsychoConsultSearchPresent for matches, and onObtainList receives both kinds of answer. When a
 * search returns an empty list, the flag is cleared, the notice is shown and a second request
 * without a name is sent. That answer is then shown under the visible notice as suggestions.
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
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConfideListAdapter;
import com.aldatra.xinling.base.abstracts.BaseFragment;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_search_listview)
public class TabSearchPsychoConfideFragment extends BaseFragment implements IPsychoConsultantSearchView {

    /**
     * Bound by xUtils injection in onCreateView; it is null before that.
     */
    @ViewInject(R.id.search_list)
    private RecyclerView recyclerView;
    PsychologyConfideListAdapter psychologyConfideListAdapter;
    private PsychoConsultSearchPresent psychoConsultSearchPresent;
    @ViewInject(R.id.search_no_result_tag)
    private TextView search_no_result_tag;
    private String code = "app/talker2/list";//列表接口
    private String name = "";
    /**
     * True while the next onObtainList answer belongs to a name search, and false while it belongs
     * to the recommendation fallback.
     */
    private boolean isHasResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created after the views are injected, so its callbacks can touch
        // recyclerView and the notice.
        psychoConsultSearchPresent = new PsychoConsultSearchPresent(getContext(),this);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        psychologyConfideListAdapter = new PsychologyConfideListAdapter(getContext());
        recyclerView.setAdapter(psychologyConfideListAdapter);

        // The no-result notice starts hidden and appears only through the empty-result fallback in
        // onObtainList.
        search_no_result_tag.setVisibility(View.GONE);
        search_no_result_tag.setText("暂时没有搜到，推荐您了解相近的倾听师");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Service type "0" is sent both here and in the fallback, so the recommendations come from the
     * same service type as the search.
     */
    public void query(String name) {
        isHasResult = true;
        PsychoObtainListParam psychoConsultParams = new PsychoObtainListParam();
        psychoConsultParams.setServiceType("0");
        psychoConsultParams.setPersonalName(name);
        psychoConsultSearchPresent.getPsychoConsultSearchList(psychoConsultParams);
    }

    @Override
    public void onObtainList(List<PsychoListModel1> psychoListModels) {
        // A non-empty search answer replaces the list and hides the notice.
        if (isHasResult) {
            if (psychoListModels != null && psychoListModels.size() > 0) {
                search_no_result_tag.setVisibility(View.GONE);
                psychologyConfideListAdapter.setList(psychoListModels);
                psychologyConfideListAdapter.notifyDataSetChanged();
            } else {
                // Clearing the flag before the second request makes its answer take the
                // recommendation branch, so an empty fallback cannot trigger another request.
                isHasResult = false;
                search_no_result_tag.setVisibility(View.VISIBLE);

                // 没有搜索结果时，改为请求推荐列表
                PsychoObtainListParam psychoConsultParams = new PsychoObtainListParam();
                psychoConsultParams.setServiceType("0");
                psychoConsultSearchPresent.getPsychoConsultSearchList(psychoConsultParams);
            }
        } else {
            // A non-empty fallback answer fills the list and keeps the notice visible. An empty
            // fallback changes nothing, so the previous rows stay on screen.
            if (psychoListModels != null && psychoListModels.size() > 0) {
                search_no_result_tag.setVisibility(View.VISIBLE);
                psychologyConfideListAdapter.setList(psychoListModels);
                psychologyConfideListAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onGetFailed() {

    }
}
