/*
 * Lists wrong-answer counts for one course pack in four fixed rows, grouped either by exam kind or
 * by question kind, and opens the wrong-question screen for a tapped row. The host sets packId and
 * type before the fragment resumes. Each onResume asks ExamErrorPresent for the matching counts,
 * and onGetExamError rebuilds the adapter from the map that comes back.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.ExamQuestionActivity;
import com.galnevex.studyplatform.present.ExamErrorPresent;
import com.galnevex.studyplatform.syinterface.IEaxmErrorView;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 错题分类列表的fragment
 */
@ContentView(R.layout.fragment_exam_error)
public class  ExamErrorListFragment extends BaseFragment implements IEaxmErrorView {
    @ViewInject(R.id.listview)
    private ListView listView;
    // 0按考试类型分类，其他按题型分类
    private int type;
    private ExamErrorPresent present;
    private String packId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here so that it exists before onResume, which uses it.
        present = new ExamErrorPresent(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested again on every resume, not only the first time.
        if (type == 0) {
            present.getEaxmErrorType(packId);
        } else {
            present.getEaxmErrorTypeOpt(packId);
        }
    }

    /**
     * Must be set before the fragment resumes; onResume and the click handler pass it on to the
     * presenter and the question screen.
     */
    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onGetExamError(final Map<String, String> map) {
        // The map's keys only set the number of rows. Labels and counts are chosen by row
        // position, and each row reads its count under a fixed key such as "Homework" or "Judge";
        // rows past position 3 get no text.
        listView.setAdapter(new QuickAdapter<String>(getContext(), R.layout.adapter_list_item_exam_error, new ArrayList<String>(map.keySet())) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                if (type == 0) {
                    switch (helper.getPosition()) {
                        case 0:
                            helper.setText(R.id.sign, "课");
                            helper.setText(R.id.title, "课后练习");
                            helper.setText(R.id.count, map.get("Homework"));
                            break;
                        case 1:
                            helper.setText(R.id.sign, "章");
                            helper.setText(R.id.title, "章节练习");
                            helper.setText(R.id.count, map.get("Chapter"));
                            break;
                        case 2:
                            helper.setText(R.id.sign, "模");
                            helper.setText(R.id.title, "模拟考试");
                            helper.setText(R.id.count, map.get("Simulation"));
                            break;
                        case 3:
                            helper.setText(R.id.sign, "结");
                            helper.setText(R.id.title, "结业考试");
                            helper.setText(R.id.count, map.get("Final"));
                            break;
                    }
                } else {
                    switch (helper.getPosition()) {
                        case 0:
                            helper.setText(R.id.sign, "判");
                            helper.setText(R.id.title, "判断题");
                            helper.setText(R.id.count, map.get("Judge"));
                            break;
                        case 1:
                            helper.setText(R.id.sign, "单");
                            helper.setText(R.id.title, "单选题");
                            helper.setText(R.id.count, map.get("Single"));
                            break;
                        case 2:
                            helper.setText(R.id.sign, "多");
                            helper.setText(R.id.title, "多选题");
                            helper.setText(R.id.count, map.get("Multiple"));
                            break;
                        case 3:
                            helper.setText(R.id.sign, "问");
                            helper.setText(R.id.title, "问答题");
                            helper.setText(R.id.count, map.get("Answer"));
                            break;
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView countText = (TextView) view.findViewById(R.id.count);
                // Taps on rows whose count reads "0" are ignored.
                if (!countText.getText().equals("0")) {
                    // Exam-kind rows 0 to 3 map to category "1" to "4", and question-kind rows map
                    // to "5" to "8"; for example, tapping 单选题 (row 1) passes "6".
                    if (type == 0) {
                        ExamQuestionActivity.startErrorCol(getActivity(), packId, String.valueOf(position + 1));
                    } else {
                        ExamQuestionActivity.startErrorCol(getActivity(), packId, String.valueOf(position + 5));
                    }
                }
            }
        });
    }
}
