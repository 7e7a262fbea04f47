/*
 * Pages a list of quiz questions in a ViewPager, each page showing the question, its options, a
 * counter, a progress bar, and prev and submit buttons. Choosing an option stores that option's id
 * in the question model as its selectId, then moves to the next page, or on the last page turns
 * the submit button red. The prev button steps the pager back one page, and submit posts a
 * "type_test_submit" NotificationEvent through EventBusUtil for another part of the program to
 * handle. The question models act as the answer state that pages share.
 */
package com.galnevex.studyplatform.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TestAnswerModel;
import com.galnevex.studyplatform.modelx.TestQuestionModel;
import com.galnevex.studyplatform.view.galleryViewPager.salvage.RecyclingPagerAdapter;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.view.ListViewNoScroll;

import java.util.List;

public class TestQuestionPagerAdapter extends RecyclingPagerAdapter {

    private BaseActivity mContext;
    private String[] optionArray = {"A", "B", "C", "D", "E", "F"};
    private TestQuestionPagerAdapter adapter = this;
    private ViewPager viewPager;
    private List<TestQuestionModel> dataList;

    public TestQuestionPagerAdapter(BaseActivity mContext, ViewPager viewPager, List<TestQuestionModel> dataList) {
        this.mContext = mContext;
        this.viewPager = viewPager;
        this.dataList = dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // The page index must be below dataList.size(), which getCount guarantees when the pager
        // calls in.
        final TestQuestionModel testQuestionModel = dataList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_view_test_question_item, null);
        }

        // Because positions stay below the list size, the modulo leaves the tag equal to the page
        // index.
        convertView.setTag(position % dataList.size());
        TextView question = (TextView) convertView.findViewById(R.id.question);
        TextView submit = (TextView) convertView.findViewById(R.id.submit);
        TextView prev = (TextView) convertView.findViewById(R.id.prev);
        TextView count = (TextView) convertView.findViewById(R.id.count);
        TextView total_count = (TextView) convertView.findViewById(R.id.total_count);
        ContentLoadingProgressBar progress = (ContentLoadingProgressBar) convertView.findViewById(R.id.progress);
        ListViewNoScroll listView = (ListViewNoScroll) convertView.findViewById(R.id.listview);

        // Only the last page shows the submit button.
        if (position >= dataList.size() - 1) {
            submit.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.GONE);
        }
        // The submit button turns red once the final question has a selected option.
        if (dataList.get(dataList.size() - 1).getSelectId() != null) {
            submit.setBackgroundResource(R.drawable.test_anwser_red_bg);
        }

        if (position == 0) {
            prev.setBackgroundResource(R.drawable.test_anwser_gray_bg);
        } else {
            prev.setBackgroundResource(R.drawable.test_anwser_red_bg);
        }

        // The counter is 1-based: page 0 of 10 questions shows "1 / 10", and the progress bar
        // reads 1 of 10.
        count.setText(String.valueOf(position + 1));
        total_count.setText(" / " + dataList.size());
        progress.setMax(dataList.size());
        progress.setProgress(position + 1);
        question.setText(testQuestionModel.getQname());
        // The option list is rebuilt on every bind. An option shows the selected icon when its id
        // equals the question's current selectId.
        final QuickAdapter adapter = new QuickAdapter<TestAnswerModel>(mContext, R.layout.adapter_list_item_test_answer, testQuestionModel.getChildes()) {
            @Override
            protected void convert(BaseAdapterHelper helper, TestAnswerModel item) {
                helper.setText(R.id.answer, item.getQname());
                if (item.getId().equals(testQuestionModel.getSelectId())) {
                    helper.setImageResource(R.id.icon, R.mipmap.ic_test_answer_selected);
                } else {
                    helper.setImageResource(R.id.icon, R.mipmap.ic_test_answer_n);
                }

            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // position2 indexes the question's option list. Inside this listener, position is
                // still the page index captured from getView.
                String id1 = testQuestionModel.getChildes().get(position2).getId();
                Debug.d("question", "question id:" + testQuestionModel.getId() + ",option =" + id1);
                testQuestionModel.setSelectId(id1);

                if (position < (dataList.size() - 1)) {
                    viewPager.setCurrentItem(position + 1);
                } else {
                    submit.setBackgroundResource(R.drawable.test_anwser_red_bg);
                }

                // The notify call redraws the option list so that the selected icon moves to the
                // chosen option.
                adapter.notifyDataSetChanged();
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the pager's current item rather than the page's own position, so a
                // click on page 0 does nothing.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusUtil.post(new NotificationEvent("type_test_submit", null));
            }
        });

        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as changed, so notifying
        // this adapter rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
