/*
 * Drives a search screen: hot tags and search history are shown first, and the results appear in a
 * SearchFragment hosted in framelayout. onCreate creates the fragment for the tab passed in the
 * intent, wires the input listeners, and asks QuestionSearchPresent for hot tags and history,
 * which come back through onGetHotTag and onGetHistory. Searches start from the keyboard's search
 * action, a hot-tag tap or a history tap. All of them go through query, which validates the text,
 * hides the suggestion sections and forwards the text and tab to the fragment.
 */
package com.galnevex.studyplatform.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.fragment.SearchFragment;
import com.galnevex.studyplatform.modelx.SearchHistoryModel;
import com.galnevex.studyplatform.present.QuestionSearchPresent;
import com.galnevex.studyplatform.syinterface.IQSearchView;
import com.galnevex.studyplatform.util.DialogUtils;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.ListViewNoScroll;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_question_search)
public class QuestionSearchActivity extends BaseActivity implements IQSearchView {

    @ViewInject(R.id.hot_text)
    private TextView hottext;

    @ViewInject(R.id.tag_cloud_view)
    private FlowTagLayout tagcloudview1;

    @ViewInject(R.id.search_text)
    private EditText searchText;

    @ViewInject(R.id.cancel)
    private TextView cancel;

    @ViewInject(R.id.clear)
    private ImageView clear;

    @ViewInject(R.id.history_title)
    private LinearLayout historytitle;

    @ViewInject(R.id.history_text)
    private TextView historytext;

    @ViewInject(R.id.history_list)
    private ListViewNoScroll historylistview;

    @ViewInject(R.id.framelayout)
    FrameLayout frameLayout;

    private SearchFragment fragment;
    private QuestionSearchPresent present;
    /**
     * Tab index from the intent (0 if absent), used both for the fragment's initial setup and for
     * each query.
     */
    private int tab;
    /**
     * Kept in a field because the delete handlers inside its own convert need to refresh it.
     */
    private QuickAdapter<SearchHistoryModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        tab= getIntent().getIntExtra("tab",0);
        present=new QuestionSearchPresent(this,this);
        // The fragment is attached at once, but its container stays in the background until query
        // brings it forward.
        fragment=new SearchFragment();
        fragment.setCurrTab(tab);
        replaceFragment(R.id.framelayout, fragment);

        initui();
        present.getHotTag();
        present.getHistory();
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs each time the user comes back to this screen, only while the application-wide
        // isAgreen flag is set.
        if (StudyApplication.isAgreen) {
            DialogUtils.disCertificationDialog();
        }
    }

    private void initui() {
        searchText.requestFocus();
        KeyBoardUtil.setListener(this, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard closes, focus moves to the results container so the search box
                // no longer holds the cursor.
                frameLayout.requestFocus();
                searchText.clearFocus();
            }
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search key starts a query and is consumed; other editor actions
            // return false so their default handling proceeds.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                UmengUtil.eventObjectSearchContent(this, "content", searchText.getText().toString());
                query();
                return true;
            }
            return false;
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text; a programmatic setText
                // from a tag or history tap also triggers this.
                if (StringUtil.isEmpty(searchText.getText().toString())) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void query() {
        // Empty text only shows an error, and the current view stays as it is.
        if (StringUtil.isEmpty(searchText.getText().toString())) {
            CommonTools.alertError(this, "搜索内容不能为空");
            return;
        }
        // Hides hot tags and history and shows the results container, then drops focus and the
        // keyboard before handing the text and tab to the fragment.
        frameLayout.setBackgroundColor(0xFFF0F0F0);
        hottext.setVisibility(View.GONE);
        tagcloudview1.setVisibility(View.GONE);
        historytitle.setVisibility(View.GONE);
        historylistview.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.requestFocus();
        searchText.clearFocus();
        KeyBoardUtil.hideSoftKeyboard(this);
        fragment.query(searchText.getText().toString(),tab);
    }

    private void inittagview(List<String> list) {
        QuickAdapter adapter1 = new QuickAdapter<String>(this, R.layout.adapter_tag_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.title, item);
            }
        };

        tagcloudview1.setAdapter(adapter1);
        // A tag tap copies the tag into the search box and searches immediately, so tags act as
        // shortcuts rather than filters.
        tagcloudview1.setOnTagClickListener((parent, view, position) -> {
            searchText.setText(list.get(position));
            UmengUtil.eventObjectSearchHot(this, "content", list.get(position));
            query();
        });
        // No checked mode, so taps never leave a tag in a selected state.
        tagcloudview1.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
        adapter1.notifyDataSetChanged();
    }

    @Event(R.id.clear)
    private void clear(View view) {
        searchText.setText("");
    }

    @Event(R.id.cancel)
    private void cancel(View view) {
        back();
    }


    public static void start(Context context,int tab){
        Intent intent=new Intent(context,QuestionSearchActivity.class);
        intent.putExtra("tab",tab);
        context.startActivity(intent);
    }

    @Event(R.id.history_del_all)
    private void historydelall(View view)
    {
        // The section is hidden at once, without waiting for the presenter's delete.
        historytitle.setVisibility(View.GONE);
        historylistview.setVisibility(View.GONE);
        present.delAllHistory();
    }

    @Override
    public void onGetHotTag(List<String> list) {
        inittagview(list);
    }

    @Override
    public void onGetHistory(List<SearchHistoryModel> list) {
        // History is shown only when there are entries and the box is still empty, so results from
        // a search already typed are not covered by it.
        if (!list.isEmpty() && StringUtil.isEmpty(searchText.getText().toString())) {
            historytitle.setVisibility(View.VISIBLE);
            historylistview.setVisibility(View.VISIBLE);
            adapter=new QuickAdapter<SearchHistoryModel>(this,R.layout.adapter_search_history_item,list) {
                @Override
                protected void convert(BaseAdapterHelper helper, SearchHistoryModel item) {
                    helper.setText(R.id.name,item.getSearchKey());
                    // Removes the entry from the same list the adapter and the item-click listener
                    // read, so positions stay aligned after a delete. The local list is updated
                    // before the presenter is asked to delete by id.
                    helper.setOnClickListener(R.id.del,v->{
                        UmengUtil.eventObjectSearchHistory(QuestionSearchActivity.this, "type", "删除");
                        list.remove(item);
                        adapter.notifyDataSetChanged();
                        present.delHistory(item.getId());
                    });
                }
            };
            historylistview.setAdapter(adapter);
            historylistview.setOnItemClickListener((parent, view, position, id) -> {
                // The position indexes the shared list, which already reflects any deletions made
                // above.
                searchText.setText(list.get(position).getSearchKey());
                UmengUtil.eventObjectSearchHistory(QuestionSearchActivity.this, "type", "搜索");
                query();
            });
        } else {
            historytitle.setVisibility(View.GONE);
            historylistview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the saved bundle after super wrote to it, so neither view nor fragment state is
        // restored if the activity is recreated.
        outState.clear();
    }
}
