/*
 * Search screen that sends one text query to two result pages held in a ViewPager. initView wires
 * the keyboard, the editor action and the text watcher, then initUI builds the pages and hides the
 * tab row. A search, from the keyboard's search action or the search button, goes through query.
 * query checks the text, passes it to both fragments and reveals the tabs. Tab taps and page
 * swipes both set currTab and call updateTabUI, so the tab highlight follows the visible page.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.TabSearchPsychoConfideFragment;
import com.galnevex.studyplatform.fragment.TabSearchPsychoConsultFragment;
import com.galnevex.studyplatform.util.DialogUtils;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_consultant_list_search)
public class PsychologyConsultantSearchActivity extends BaseActivity {
    @ViewInject(R.id.search_text)
    private EditText searchText;

    @ViewInject(R.id.clear)
    private ImageView clear;

    @ViewInject(R.id.ll_tabs)
    private LinearLayout llTabs;

    @ViewInject(R.id.indicator1)
    private ImageView indicator1;

    @ViewInject(R.id.indicator2)
    private ImageView indicator2;

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;

    @ViewInject(R.id.tab2)
    private TextView tabBtn2;

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    /**
     * Both fragments are kept so that query can push the same text into each page; switching tabs
     * later needs no new query.
     */
    private TabSearchPsychoConsultFragment tab1Fragment;
    private TabSearchPsychoConfideFragment tab2Fragment;

    /**
     * Index of the selected page, 0 or 1. updateTabUI highlights the tab from this value.
     */
    private int currTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from a stopped state, DialogUtils.disCertificationDialog is called only while
        // StudyApplication.isAgreen is set.
        if (StudyApplication.isAgreen) {
            DialogUtils.disCertificationDialog();
        }
    }

    private void initView(){
        KeyBoardUtil.setListener(this, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }
            @Override
            public void keyBoardHide(int height) {

                // When the soft keyboard hides, focus leaves the search field as well.
                searchText.clearFocus();
            }
        });

        // Only IME_ACTION_SEARCH is consumed (returns true). It records the text through
        // UmengUtil, hides the keyboard and runs query. Any other action returns false and keeps
        // its default handling.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                UmengUtil.eventObjectSearchContent(PsychologyConsultantSearchActivity.this, "content", searchText.getText().toString());
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                query();
                return true;
            }
            return false;
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The clear button is visible only while the field holds text.
                if (StringUtil.isEmpty(searchText.getText().toString())) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });

        initUI();

        // Focus is requested last, after the listeners and pages are in place.
        searchText.requestFocus();
    }

    private void initUI() {
        List<Fragment> fragments = new ArrayList<>(2);

        tab1Fragment = new TabSearchPsychoConsultFragment();

        Bundle bundle = new Bundle();
        // The argument holds whatever the field contains when initUI runs during onCreate, not a
        // later search; later searches reach the fragment through query.
        bundle.putString("search_name", searchText.getText().toString());
        tab1Fragment.setArguments(bundle);

        tab2Fragment = new TabSearchPsychoConfideFragment();

        Bundle bundle2 = new Bundle();
        bundle2.putString("search_name", searchText.getText().toString());
        tab2Fragment.setArguments(bundle2);

        // The confide fragment is page 0 and the consult fragment page 1. So tab1/openTab1
        // (currTab 0) shows tab2Fragment, and tab2 shows tab1Fragment.
        fragments.add(tab2Fragment);
        fragments.add(tab1Fragment);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // A swipe updates currTab and the highlight the same way a tab tap does.
                currTab = position;
                updateTabUI();
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tab row stays hidden, though it keeps its layout space, until query succeeds for the
        // first time.
        llTabs.setVisibility(View.INVISIBLE);
    }

    @Event(R.id.clear)
    private void clear(View v){
        // Setting the text to empty fires afterTextChanged, which hides the clear button again.
        searchText.setText("");
    }

    @Event(R.id.search)
    private void search(View v){
        query();
    }

    /**
     * 查询
     */
    private void query() {
        // Empty text shows an error and stops. The fragments are not queried and the tab row stays
        // hidden.
        if (StringUtil.isEmpty(searchText.getText().toString())) {
            CommonTools.alertError(this, "搜索内容不能为空");
            return;
        }

        tab1Fragment.query(searchText.getText().toString());
        tab2Fragment.query(searchText.getText().toString());

        // After a query the field loses focus and the keyboard is hidden, so the results are not
        // covered.
        searchText.clearFocus();
        llTabs.setVisibility(View.VISIBLE);

        KeyBoardUtil.hideSoftKeyboard(this);
    }

    @Event(R.id.tab1)
    private void openTab1(View v){
        // Uses a smooth scroll. The resulting onPageSelected sets the same currTab again, which is
        // harmless.
        currTab = 0;
        viewPager.setCurrentItem(0, true);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void openTab2(View v){
        currTab = 1;
        viewPager.setCurrentItem(1, true);
        updateTabUI();
    }

    /**
     * Resets both tabs to the unselected color, normal weight and a hidden indicator, then marks
     * only the tab at currTab. A currTab other than 0 or 1 leaves both tabs unmarked.
     */
    private void updateTabUI(){
        tabBtn1.setTextColor(0xFF999999);
        tabBtn2.setTextColor(0xFF999999);
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);

        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);
        switch (currTab){
            case 0:
                tabBtn1.setTextColor(0xFFFA2828);
                tabBtn1.getPaint().setFakeBoldText(true);
                indicator1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabBtn2.setTextColor(0xFFFA2828);
                tabBtn2.getPaint().setFakeBoldText(true);
                indicator2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		// Empties the bundle that super just filled. A recreated activity gets no saved view or
		// fragment state back, so onCreate builds the pages anew.
		outState.clear();

    }

}
