/*
 * Course search inside one pack: the user types a query and submits it with the keyboard's search
 * action, and results appear in a CourseSearchListFragment placed in a frame layout over the page.
 * A text watcher shows the clear button only while the field has text. The keyboard listener moves
 * focus to the result frame when the keyboard closes. The pack id comes from the extra written by
 * start and goes with every query.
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
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.fragment.CourseSearchListFragment;
import com.galnevex.studyplatform.modelx.SearchHistoryModel;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course_search)
public class CourseSearchActivity extends BaseActivity {

    @ViewInject(R.id.search_text)
    private EditText searchText;

    @ViewInject(R.id.clear)
    private ImageView clear;

    @ViewInject(R.id.cancel)
    private TextView cancel;

    @ViewInject(R.id.framelayout)
    FrameLayout frameLayout;

    /**
     * Pack id from the launching intent; null if the extra is absent, and passed unchanged to the
     * fragment.
     */
    private String packId;

    private CourseSearchListFragment fragment;
    private QuickAdapter<SearchHistoryModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        packId = getIntent().getStringExtra("packId");
        initui();


    }

    private void initui() {
        searchText.requestFocus();
        // When the keyboard hides, focus moves to the frame so the search field does not stay
        // focused with no keyboard showing.
        KeyBoardUtil.setListener(this, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                frameLayout.requestFocus();
                searchText.clearFocus();
            }
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search action; every other editor action falls through
            // to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
                // Reads the field rather than s; at this point both hold the same text.
                if (StringUtil.isEmpty(searchText.getText().toString())) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Empty input only shows an error. Otherwise each call builds a new fragment that replaces any
     * earlier result, hands it the query before it is attached, and closes the keyboard so the
     * results are not covered.
     */
    private void query() {
        if (StringUtil.isEmpty(searchText.getText().toString())) {
            CommonTools.alertError(this, "搜索内容不能为空");
            return;
        }
        fragment = new CourseSearchListFragment();
        // Opaque light-grey background, so the results hide the page beneath the frame.
        frameLayout.setBackgroundColor(0xfff0f0f0);
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.requestFocus();
        searchText.clearFocus();
        KeyBoardUtil.hideSoftKeyboard(this);
        fragment.query(searchText.getText().toString(), packId);
        replaceFragment(R.id.framelayout, fragment);
    }

    @Event(R.id.clear)
    private void clear(View view) {
        // Setting empty text fires afterTextChanged, which hides the clear button.
        searchText.setText("");
    }

    @Event(R.id.cancel)
    private void cancel(View view) {
        back();
    }

    public static void start(Context context, String packId) {
        Intent intent = new Intent(context, CourseSearchActivity.class);
        intent.putExtra("packId", packId);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With the saved state discarded, a recreated screen shows no earlier results.
        outState.clear();
    }
}
