/*
 * Shows the consultant's appointment slots for one date as three three-column grids, splitting the
 * delivered list into morning, afternoon and evening groups by each entry's getDateFix() label.
 * onCreate reads the date from the serialized "time_info" argument. onActivityCreated then creates
 * the presenter, with this fragment as its IPsychoAppointmentInfo callback, and requests that
 * date. When onObtainAppointment receives the list, the three init methods each filter it and
 * attach a fresh adapter. getSelectAppointList later reads those adapters back and collects
 * entries whose isSelect() and isClick() are both true.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppointTimeModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoAppointmentInfo;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultAppointmentInfoPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultAppionmentAdapter;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_my_appoinement)
public class MyAppointmentFragment extends BaseFragment implements IPsychoAppointmentInfo {

    /**
     * The last list passed to onObtainAppointment; all three filter methods read from it.
     */
    private List<PsychoAppoint> psychoAppointList;
    /**
     * The requested date comes from its getAppointDate(), which isSameDay also compares with
     * today.
     */
    private PsychoAppointTimeModel currentAppoint;
    private PsychoConsultAppointmentInfoPresent psychoConsultAppointmentPresent;

    @ViewInject(R.id.tag_shangwu_layout)
    RecyclerView morningLayout;
    private List<PsychoAppoint> morningTags;
    private PsychologyConsultAppionmentAdapter morningadapter;

    @ViewInject(R.id.tag_xiawu_layout)
    RecyclerView afternoonLayout;

    @ViewInject(R.id.tag_wanshang_layout)
    RecyclerView nightLayout;

    private List<PsychoAppoint> afternoonTags;
    private PsychologyConsultAppionmentAdapter afternoonadapter;
    private List<PsychoAppoint> nightTags;
    private PsychologyConsultAppionmentAdapter nightAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the @ContentView layout and binds the @ViewInject fields before any grid is
        // filled.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onActivityCreated, which dereferences currentAppoint, so the fragment
        // needs a "time_info" argument holding a PsychoAppointTimeModel.
        Bundle  bundle = getArguments();
        if (bundle != null) {
            currentAppoint = (PsychoAppointTimeModel) bundle.getSerializable("time_info");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter is created here, so refreshInfo must be called only after this point.
        psychoConsultAppointmentPresent = new PsychoConsultAppointmentInfoPresent(getContext(),this);

        psychoConsultAppointmentPresent.getPsychoConsultantAppointmentInfo(currentAppoint.getAppointDate());
    }


    /**
     * Re-requests the same date; a non-null result replaces all three grids' adapters.
     */
    public void refreshInfo() {
        psychoConsultAppointmentPresent.getPsychoConsultantAppointmentInfo(currentAppoint.getAppointDate());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initMorningFilter() {

        // Reset before the null check, so the previous result's morning entries are dropped even
        // when no list is present.
        morningTags = new ArrayList<>();

        if (psychoAppointList == null) {
            return;
        }

        for (PsychoAppoint pa : psychoAppointList) {
            // Exact string match; an entry with any other label lands in the afternoon or evening
            // grid or in none.
            if (pa.getDateFix().equals("上午")) {
                morningTags.add(pa);
            }
        }

        // Three columns per row, so 7 morning slots lay out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(),3);
        // Each adapter receives the presenter and whether the shown date is today, computed on
        // every rebuild.
        morningadapter = new PsychologyConsultAppionmentAdapter(getContext(),psychoConsultAppointmentPresent,isSameDay(currentAppoint));
        morningadapter.setList(morningTags);
        morningLayout.setLayoutManager(layoutManager2);
        morningLayout.setAdapter(morningadapter);
    }

    private void initAfternoonTagsFilter() {
        // Same pattern as initMorningFilter, keyed on the afternoon label.
        afternoonTags = new ArrayList<>();

        if (psychoAppointList == null) {
            return;
        }

        for (PsychoAppoint pa : psychoAppointList) {
            if (pa.getDateFix().equals("下午")) {
                afternoonTags.add(pa);
            }
        }

        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(),3);
        afternoonadapter = new PsychologyConsultAppionmentAdapter(getContext(),psychoConsultAppointmentPresent,isSameDay(currentAppoint));
        afternoonadapter.setList(afternoonTags);
        afternoonLayout.setLayoutManager(layoutManager2);
        afternoonLayout.setAdapter(afternoonadapter);
    }


    private void initNightFilter() {
        // Same pattern, keyed on the evening label.
        nightTags = new ArrayList<>();

        if (psychoAppointList == null) {
            return;
        }

        for (PsychoAppoint pa : psychoAppointList) {
            if (pa.getDateFix().equals("晚上")) {
                nightTags.add(pa);
            }
        }

        GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(),3);
        nightAdapter = new PsychologyConsultAppionmentAdapter(getContext(),psychoConsultAppointmentPresent,isSameDay(currentAppoint));
        nightAdapter.setList(nightTags);
        nightLayout.setLayoutManager(layoutManager2);
        nightLayout.setAdapter(nightAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onObtainAppointment(List<PsychoAppoint> psychoAppoints) {

        psychoAppointList = psychoAppoints;

        // A null delivery returns here and leaves the existing adapters in place.
        if (psychoAppointList == null) {
            return;
        }

        // Each call builds new adapters and layout managers, so a repeated delivery replaces the
        // grids rather than appending to them.
        initMorningFilter();
        initAfternoonTagsFilter();
        initNightFilter();

    }

    @Override
    public void onSetSuccess() {

    }

    @Override
    public void onSetFailed() {

    }

    @Override
    public void onGetAppointmentFailed() {

    }


    /**
     * Walks the morning, afternoon and evening adapters in that order and skips any adapter not
     * yet built, so the result is empty before data arrives. For example, morning [A selected and
     * clickable, B selected only] and evening [C selected and clickable] give [A, C].
     */
    public List<PsychoAppoint> getSelectAppointList() {

        List<PsychoAppoint> appoints = new ArrayList<>();
        if (morningadapter!=null) {
            List<PsychoAppoint> list = morningadapter.getList();
            if (list!=null) {
                for (int i = 0; i < list.size(); i++) {
                    PsychoAppoint appoint = list.get(i);
                    // Both flags must hold; an entry that is selected but not clickable is left
                    // out.
                    if (appoint.isSelect() && appoint.isClick()) {
                        appoints.add(appoint);
                    }
                }
            }
        }

        if (afternoonadapter!=null) {
            List<PsychoAppoint> list = afternoonadapter.getList();
            if (list!=null) {
                for (int i = 0; i < list.size(); i++) {
                    PsychoAppoint appoint = list.get(i);
                    if (appoint.isSelect() && appoint.isClick()) {
                        appoints.add(appoint);
                    }
                }
            }

        }

        if (nightAdapter!=null) {
            List<PsychoAppoint> list = nightAdapter.getList();



            if (list!=null) {
                for (int i = 0; i < list.size(); i++) {
                    PsychoAppoint appoint = list.get(i);
                    if (appoint.isSelect() && appoint.isClick()) {
                        appoints.add(appoint);
                    }
                }
            }
        }


        return appoints;
    }

    private boolean isSameDay(PsychoAppointTimeModel model) {
        // TextUtils.equals compares the strings exactly, so the appointment date must use the same
        // format that DateUtil.getSimpDateStr returns.
        String currentDay = DateUtil.getSimpDateStr();
        // A null model is not dereferenced here.
        String month = model != null ? model.getAppointDate() : "";

        if (TextUtils.equals(currentDay,month)) {
            return true;
        }

        return false;
    }

}
