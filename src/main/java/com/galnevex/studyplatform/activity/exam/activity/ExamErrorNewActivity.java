/*
 * Shows the wrong-question book for one pack. On create it asks ExamErrorTotalPresent for the
 * totals, and either result callback then shows the current tab. Tabs 0 and 1 get a new
 * ExamErrorListNewFragment, which this screen keeps for practice-all and for the sub-bank strip.
 * Tabs 2 and 3 get an ExamErrorAndFrequencyListFragment fed with the loaded totals. Every tab
 * switch replaces the content fragment and hides the strip until setPackList is called again.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.adapter.ExamSecondRecyclerAdapter;
import com.galnevex.studyplatform.activity.exam.fragment.ExamErrorAndFrequencyListFragment;
import com.galnevex.studyplatform.activity.exam.fragment.ExamErrorListNewFragment;
import com.galnevex.studyplatform.activity.exam.model.ExamErrorIndexModel;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.activity.exam.presenter.ExamErrorTotalPresent;
import com.galnevex.studyplatform.syinterface.IEaxmErrorTotalView;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 错题本: the counts of wrong questions, then the wrong questions by chapter, by question type, by
 * paper or by how often they were answered wrong. A parent/child bank also lists its sub-banks to
 * choose from.
 */
@ContentView(R.layout.activity_exam_error_new)
public class ExamErrorNewActivity extends BaseActivity implements IEaxmErrorTotalView {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.totalCount)
    private TextView totalCountText;
    @ViewInject(R.id.weekCount)
    private TextView weekCountText;
    @ViewInject(R.id.dayCount)
    private TextView dayCountText;
    @ViewInject(R.id.packList)
    private RecyclerView packList;
    @ViewInject(R.id.tab_chapter)
    private TextView tabChapter;
    @ViewInject(R.id.tab_type)
    private TextView tabType;
    @ViewInject(R.id.tab_exam)
    private TextView tabExam;
    @ViewInject(R.id.tab_frequency)
    private TextView tabFrequency;

    /**
     * Public, unlike the other fields, so code holding this activity can read the pack id.
     */
    public String packId;
    /**
     * Passed along to each list fragment together with the pack id.
     */
    private boolean desc;
    /**
     * Null until the totals arrive, and it stays null if they come back null; tabs 2 and 3 then
     * get null in their arguments.
     */
    private ExamErrorIndexModel indexModel;
    /**
     * Non-null only while tab 0 or 1 is shown; practiceAll and setPackList depend on it.
     */
    private ExamErrorListNewFragment listFragment;
    private int currTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        packId = getIntent().getStringExtra("packId");
        desc = getIntent().getBooleanExtra("desc", false);
        titleView.setTitle("错题本");
        packList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        showWaitDialog("加载中...");
        // The first tab is shown only from one of the two callbacks, so no list loads before the
        // totals request answers.
        new ExamErrorTotalPresent(this, this).getExamErrorTotal(packId);
    }

    @Override
    public void OnExamTotalInfo(ExamErrorIndexModel info) {
        closeWaitDialog();
        indexModel = info;
        // With a null result the counts keep their layout text, but the tab is still shown.
        if (info != null) {
            totalCountText.setText(String.valueOf(info.getTotalCount()));
            weekCountText.setText(String.valueOf(info.getWeekCount()));
            dayCountText.setText(String.valueOf(info.getDayCount()));
        }
        showTab(currTab);
    }

    @Override
    public void OnErrorTotalInfo() {
        closeWaitDialog();
        showTab(currTab);
    }

    @Event({R.id.tab_chapter, R.id.tab_type, R.id.tab_exam, R.id.tab_frequency})
    private void onTab(View view) {
        if (view.getId() == R.id.tab_chapter) {
            showTab(0);
        } else if (view.getId() == R.id.tab_type) {
            showTab(1);
        } else if (view.getId() == R.id.tab_exam) {
            showTab(2);
        } else {
            // Any other id, here tab_frequency, means tab 3.
            showTab(3);
        }
    }

    /** 练习全部错题 of the chapter or question-type list shown. */
    @Event(R.id.practiceAll)
    private void practiceAll(View view) {
        // The paper and frequency tabs have no practice-all, and listFragment is null there.
        if (listFragment == null || currTab > 1) {
            return;
        }
        if (currTab == 0) {
            listFragment.jumpExamQuestionActivity("0", packId);
        } else {
            listFragment.jumpExamQuestionActivityType("0", packId);
        }
    }

    /** 0 by chapter, 1 by question type, 2 by paper, 3 by wrong count. */
    private void showTab(int tab) {
        currTab = tab;
        TextView[] tabs = {tabChapter, tabType, tabExam, tabFrequency};
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets color_F64943 and the others get color_666666.
            tabs[i].setTextColor(getResources().getColor(i == tab ? R.color.color_F64943 : R.color.color_666666));
        }
        // Hidden on every switch; only a later setPackList call shows it again.
        packList.setVisibility(View.GONE);
        Fragment fragment;
        if (tab < 2) {
            // A fresh fragment is made each time, so nothing of the previous list fragment is
            // reused. setType gets the tab index as its first argument.
            listFragment = new ExamErrorListNewFragment();
            listFragment.setPackId(packId, desc);
            listFragment.setType(tab, 1);
            fragment = listFragment;
        } else {
            listFragment = null;
            fragment = new ExamErrorAndFrequencyListFragment();
            Bundle bundle = new Bundle();
            // Tab 2 becomes type 0 and tab 3 becomes type 1.
            bundle.putInt("type", tab - 2);
            bundle.putSerializable("ExamErrorIndexModel", indexModel);
            fragment.setArguments(bundle);
        }
        replaceFragment(R.id.content, fragment);
    }

    /** The sub-banks of a parent/child bank, the current one highlighted; a pick reloads its errors. */
    public void setPackList(List<MajorListModels> list, MajorListModels current) {
        // Taken now, so a later pick goes to the fragment that was current when the strip was
        // built.
        ExamErrorListNewFragment fragment = listFragment;
        // A one-element array lets the click lambda reach the adapter it is being passed to, since
        // a local cannot be read in its own initializer.
        ExamSecondRecyclerAdapter[] adapter = new ExamSecondRecyclerAdapter[1];
        adapter[0] = new ExamSecondRecyclerAdapter(list, (model, position) -> {
            fragment.getPackList(model, position);
            // Redraws the strip after the pick.
            adapter[0].notifyDataSetChanged();
        });
        // The current bank's v value marks which item starts highlighted.
        adapter[0].setValue(current.getV());
        packList.setAdapter(adapter[0]);
        packList.setVisibility(View.VISIBLE);
    }

    public static void startActivity(Context context, String packId, boolean desc, String name) {
        Intent intent = new Intent(context, ExamErrorNewActivity.class);
        // The screen reads packId and desc from these extras.
        intent.putExtra("packId", packId);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }
}
