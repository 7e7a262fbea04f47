/*
 * Signs in, opens the counsellor search and runs searches through its text box, starting them
 * either by the keyboard action or by the search button. Each test then picks a results tab before
 * checking, and reads results from the page the ViewPager shows. An empty box is refused with a
 * toast, and the tabs stay hidden.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.adapter.FragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Searching counsellors by name. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConsultantSearchActivityTest {

    private BackendServer server;
    private PsychologyConsultantSearchActivity a;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        a = TestApp.launch(PsychologyConsultantSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PsychologyConsultantSearchActivity.class));
    }

    @Test
    public void aNameFindsTheCounsellor() throws Exception {
        EditText box = a.findViewById(R.id.search_text);
        box.setText("陈静");
        // the keyboard's action key, as the box asks for it
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        TestApp.settle();

        TestApp.findText(a.getWindow().getDecorView(), "咨询师").performClick();
        TestApp.settle();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The adapter's fragment for the current position holds the page on screen, so searching
        // its view keeps text from other pages out.
        View page = ((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertNotNull(TestApp.findText(page, "陈静"));
        // Both checks are needed: the name appears and the empty-result text is absent.
        assertNull(TestApp.findText(page, "暂无搜索结果"));
    }

    @Test
    public void aNameWithNoMatchShowsTheNoResultText() throws Exception {
        ((EditText) a.findViewById(R.id.search_text)).setText("无此人");
        a.findViewById(R.id.search).performClick();
        TestApp.settle();

        a.findViewById(R.id.tab2).performClick();
        TestApp.settle();
        assertNotNull(TestApp.findText(a.getWindow().getDecorView(), "暂无搜索结果"));
    }

    @Test
    public void anEmptyBoxIsRefused() throws Exception {
        a.findViewById(R.id.search).performClick();
        TestApp.settle();

        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // When the empty search is refused, the tabs stay INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_tabs).getVisibility());
    }
}
