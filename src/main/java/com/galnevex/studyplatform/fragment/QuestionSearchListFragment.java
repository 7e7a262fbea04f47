/*
 * Shows question search results as a paged list built on AbstractListFragment. query stores the
 * search word and, once the fragment is attached to an activity, asks for page 1. loadData sends
 * the word and page to the search endpoint, parses the JSON into QuestionModel items, logs whether
 * the result was empty, and passes the list to addData; network failures go to onGetFailed.
 * getAdapter sets the empty-state message and returns an adapter whose convert fills each row. A
 * row shows the care and same-feeling counters with icons and colors that depend on state, a title
 * that may end in a reward icon, and up to three tag labels. Its click handlers open the question
 * detail page or a tag's list.
 */
package com.galnevex.studyplatform.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.question.QTagListActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.TagShowModel;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class QuestionSearchListFragment extends AbstractListFragment<QuestionModel> {
    /**
     * Current search key. It stays null until query is called, and loadData does nothing while it
     * is null.
     */
    private String word;        // 搜索词


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and injects the layout; no other UI setup happens here.
        View view = x.view().inject(this, inflater, container);

        return view;
    }

    @Override
    QuickAdapter getAdapter() {
        // Registers the message and image shown when the result list is empty, before the adapter
        // is returned.
        setEmptyLayout("脑洞太大，这个问题太稀有了， \n" +
                "\r暂时没有相似的问题， 快去提问吧~", R.mipmap.ic_empty_img, true);

        // Binds rows from dataList, the list field inherited from AbstractListFragment.
        return new QuickAdapter<QuestionModel>(getActivity(), R.layout.adapter_question_items, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, QuestionModel item) {
                // A state of 0 gets the normal icon and dark text; any other value gets the
                // selected icon and the highlight color. The empathy counter below follows the
                // same rule.
                if (item.getCareState()==0){
                    helper.setCompoundDrawables(R.id.baobao,R.mipmap.ic_question_baobao_n,0,0,0);
                    helper.setTextColor(R.id.baobao,0xff333333);
                }else {
                    helper.setCompoundDrawables(R.id.baobao,R.mipmap.ic_question_baobao_s,0,0,0);
                    helper.setTextColor(R.id.baobao,0xfff65948);
                }
                if (item.getSameState()==0){
                    helper.setCompoundDrawables(R.id.empathy,R.mipmap.ic_question_empathy,0,0,0);
                    helper.setTextColor(R.id.empathy,0xff333333);

                }else {
                    helper.setCompoundDrawables(R.id.empathy,R.mipmap.ic_question_empathy_red,0,0,0);
                    helper.setTextColor(R.id.empathy,0xfff65948);
                }
                // Three spaces are appended so the last character can carry the reward icon
                // without covering the title. Example: "Why?" becomes "Why?   " (7 chars), and the
                // span covers index 6 to 7.
                SpannableString ss = new SpannableString(item.getQuestionName()+"   ");
                // Only reward states 1, 2 or 3 add the icon; 0 or any other value shows the plain
                // title.
                if (item.getRewardState()==1||item.getRewardState()==2||item.getRewardState()==3) {
                    Drawable d = getResources().getDrawable(R.mipmap.ic_question_reward_tip);
                    // ImageSpan draws inside the drawable's bounds, so they are set to its
                    // intrinsic size to show the icon at natural size.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(d);
                    ss.setSpan(imageSpan, ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                TextView textView = helper.getView(R.id.title);
                textView.setText(ss);
                // Tag labels are cleared first because rows are recycled; an item with fewer tags
                // must not show the previous item's tags.
                helper.setText(R.id.mark1,null);
                helper.setText(R.id.mark2,null);
                helper.setText(R.id.mark3,null);
                helper.setText(R.id.baobao,"抱抱Ta "+item.getCareCountStr());
                helper.setText(R.id.empathy,"有同感 "+item.getSameCountStr());
                helper.setText(R.id.mark1,null);
                helper.setText(R.id.mark2,null);
                helper.setText(R.id.mark3,null);
                // The cases fall through with no break, so a size of 3 fills mark3, mark2 and
                // mark1, and a size of 2 fills mark2 and mark1. Null tags count as 0. Sizes above
                // 3 match no case and leave all three labels empty.
                switch (item.getTags()!=null?item.getTags().size():0){
                    case 3:
                        helper.setText(R.id.mark3,"#"+item.getTags().get(2).getTagName());
                    case 2:
                        helper.setText(R.id.mark2,"#"+item.getTags().get(1).getTagName());
                    case 1:
                        helper.setText(R.id.mark1,"#"+item.getTags().get(0).getTagName());
                }
                helper.setClickable(R.id.expandable_text,false);
                // Tapping the expandable description opens the question's detail page by id, as a
                // tap on the whole row does.
                helper.setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context,item.getId());
                    }
                });
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context,item.getId());
                    }
                });
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context,item.getId());
                    }
                });
                ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setText(item.getQuestionDesc());
                // Each tag label checks the list size again at click time, so tapping a label
                // whose tag index doesn't exist does nothing.
                helper.setOnClickListener(R.id.mark1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTags()!=null && item.getTags().size()>0)
                            QTagListActivity.start(context,item.getTags().get(0));
                    }
                });
                helper.setOnClickListener(R.id.mark2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTags()!=null && item.getTags().size()>1)
                            QTagListActivity.start(context,item.getTags().get(1));
                    }
                });
                helper.setOnClickListener(R.id.mark3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTags()!=null && item.getTags().size()>2)
                            QTagListActivity.start(context,item.getTags().get(2));
                    }
                });

            }
        };

    }

    @Override
    protected void onItemClick(final QuestionModel item, final int position) {
        // Row clicks reported by the base list open the question detail page by id.
        QuestionDetailActivity.start(getContext(), item.getId());
    }



    @Override
    void loadData(int page) {
        // Without a search word there is nothing to request, so any load before query returns at
        // once.
        if (word == null) {
            return;
        }

        // 请求参数
        Map<String, String> params = new HashMap<>(2);
        // The request carries the search key and the page number; query always starts at page 1.
        params.put("searchKey", word);
        params.put("page", String.valueOf(page));

        ServerNetUtil.request(getActivity(), "app/search/qa", params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // 解析列表
                List<QuestionModel> l = JsonUtil.getListObjFromJsonStr(response, QuestionModel.class);
                // A null or empty parse is logged as an empty search result. In both cases addData
                // receives the list, even when it is null.
                if(l==null || l.isEmpty()) {
                    UmengUtil.eventObjectSearchResult(getActivity(), "空", "问答");
                }
                else {
                    UmengUtil.eventObjectSearchResult(getActivity(), "有值", "问答");
                }

                addData(l);

            }

            @Override
            public void onNoResponseError(String error) {
                super.onNoResponseError(error);

                // Hands the failure to the base list's failure handling.
                onGetFailed();

            }
        });
    }

    /**
     * 查询
     *
     * @param word
     */
    public void query(String word) {
        // The word is stored even while detached, so a later load can use it; loading starts only
        // while the fragment has an activity.
        this.word = word;
        if (getActivity() != null) {
            loadData(1);
        }
    }

}
