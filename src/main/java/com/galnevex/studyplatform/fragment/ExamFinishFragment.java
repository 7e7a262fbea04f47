/*
 * Shows the final exams of one course in a pull-to-refresh list, with an empty view when there is
 * nothing to show. A course id arrives from the EXAM_REFRESH event posted by ExamFragment or from
 * saved state. showExam hands that id to ExamFinishFragmentPresent, which answers through
 * onShowExam, and refreshUI then switches between the empty layout and a list adapter. Pulling
 * down asks the enclosing ExamFragment to reload its courses, which ends in a new EXAM_REFRESH
 * event. Tapping Start on a row opens that exam as a web page.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.WebViewActivity;
import com.galnevex.studyplatform.model.ExamDetail;
import com.galnevex.studyplatform.present.ExamFinishFragmentPresent;
import com.galnevex.studyplatform.syinterface.IExamFinish;
import com.galnevex.studyplatform.view.ColorTextView;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_exam_course)
public class ExamFinishFragment extends BaseFragment implements IExamFinish {
    @ViewInject(R.id.empty_layout)
    private View emptyLayout;
    @ViewInject(R.id.list)
    private ListView listView;

    /**
     * Created in onActivityCreated; until then it is null, and showExam falls back to the empty
     * state.
     */
    private ExamFinishFragmentPresent present;
    /**
     * Course whose exams are shown; it survives recreation through the "courseid" key in the saved
     * state bundle.
     */
    private String courseId;
    @ViewInject(R.id.ptr_layout)
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private List<ExamDetail> examDetailList;

    private ExamFragment parentFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here so that onEventMainThread receives refresh events; the matching
        // unregister is in onDestroy.
        EventBusUtil.register(this);
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        present = new ExamFinishFragmentPresent(getActivity(), this);
        // On a fresh start savedInstanceState is null and courseId keeps whatever showExam set
        // earlier, possibly null, in which case nothing is loaded here.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseid");
        }
        initUI();
        if (courseId != null) {
            present.showExam(courseId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("courseid", courseId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stores the id first so that a later save and restore keeps it. A null id, or a call made
     * before onActivityCreated has built the presenter, goes straight to onShowExam(null), which
     * shows the empty layout.
     */
    public void showExam(String courseId) {
        this.courseId = courseId;
        if (courseId != null && present != null)
            present.showExam(courseId);
        else
            onShowExam(null);
    }

    public void setParentFragment(ExamFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    private void initUI() {
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Looks up the framework's parent fragment rather than the parentFragment field,
                // so a reload starts only when this fragment is a child of an ExamFragment;
                // refreshExam reloads the course list, and the resulting EXAM_REFRESH event leads
                // back to refreshUI.
                Fragment parent = ExamFinishFragment.this.getParentFragment();
                if (parent instanceof ExamFragment) {
                    ((ExamFragment) parent).refreshExam();
                }
            }
        });
    }


    private void refreshUI(List<ExamDetail> list) {

        // Stops the pull-to-refresh header whether or not the load produced a list.
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        // Only null counts as empty; an empty list still shows the list view, with no rows.
        if (list == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new QuickAdapter<ExamDetail>(getContext(), R.layout.adapter_list_item_fragment_exam_course, list) {
                @Override
                protected void convert(BaseAdapterHelper helper, final ExamDetail item) {
                    ImageView view = helper.getView(R.id.icon);

                    helper.setText(R.id.title_header, item.getExamName());
                    ColorTextView titleView = helper.getView(R.id.title);

                    titleView.setText(item.getExamName(), 0, 2, 0xffd9674c);

                    helper.setText(R.id.time, "时间:" + item.getAnswerTime() + "分钟");

                    helper.setText(R.id.score, "总分:" + item.getScore() + "分");
                    // The best score shows the raw getScoreStaus value, with no unit after it.
                    helper.setText(R.id.max_score, "历史最高得分:" + item.getScoreStaus());

                    helper.setOnClickListener(R.id.start, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens this row's exam with type "Final", using the courseId in scope
                            // at the moment the button is tapped.
                            ExamFragment.gotoExamHtml(context, courseId,"Final", item.getExamId(), item.getExamName());
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onShowExam(final List<ExamDetail> list) {
        // When the fragment is no longer attached there is no activity, and the result is dropped.
        // runOnUiThread lets the presenter call back from any thread, since refreshUI changes
        // views.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshUI(list);
                }
            });
        }
    }


    @Override
    public void onStartExam(String data) {
        // Shows exam content that arrives as an HTML string rather than a URL, under the same
        // "extra_param" key that gotoExamHtml uses.
        WebViewActivity.Param param = new WebViewActivity.Param();
        param.setHtmlData(data);
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("extra_param", param);
        getContext().startActivity(intent);
    }

    public void onEventMainThread(NotificationEvent event) {
        // The event value is the course id, which is null when there are no courses; other event
        // types are ignored.
        if (event.getType().equals(ExamFragment.EXAM_REFRESH)) {
            showExam((String) event.getValue());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }
}
