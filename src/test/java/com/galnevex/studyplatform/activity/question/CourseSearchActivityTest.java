/*
 * Opens the hub of bought big course 105 from a bare activity and taps its title button to start
 * CourseSearchActivity with packId 105, then submits words through the editor's search action.
 * Each search is expected as a course_big_catalog request carrying packName and packId. A result
 * row either opens CourseDetailActivity with the course and its parent, or shows a toast for a
 * course not bought. allowClick moves the clock forward before each item click so the click
 * throttle lets it through.
 */
package com.galnevex.studyplatform.activity.question;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

/**
 * Search inside a big course, as the bought-course hub of a course that is not shared opens it (its title's
 * search button): the big course's own courses whose name holds the word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CourseSearchActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    /** The hub of the bought big course 情绪管理系统班 (105), then its search button. */
    private CourseSearchActivity openSearch() throws Exception {
        // A plain Activity serves as the context for the static starter; the hub itself is then
        // launched from the intent that starter queued.
        SysCourseSaledActivity.startActivity(Robolectric.setupActivity(Activity.class), "105", "情绪管理系统班");
        SysCourseSaledActivity hub = TestApp.launch(SysCourseSaledActivity.class, TestApp.nextStarted());
        // Empties the started-intent queue so the next nextStarted returns the search button's
        // intent rather than something the hub started while loading.
        while (TestApp.nextStarted() != null) {
            // drop what the hub started
        }
        tap(hub.findViewById(R.id.common_title_right_btn));
        Intent search = TestApp.nextStarted();
        assertEquals(CourseSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("105", search.getStringExtra("packId"));
        return TestApp.launch(CourseSearchActivity.class, search);
    }

    private static void search(CourseSearchActivity s, String word) throws Exception {
        EditText box = s.findViewById(R.id.search_text);
        box.setText(word);
        // Firing IME_ACTION_SEARCH on the box stands for pressing search on the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.settle();
    }

    /** XClickUtil lets a click through only a second after the last one. */
    private static void allowClick() {
        // Two seconds clears the one-second gap with room to spare.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    @Test
    public void aWordShowsTheMatchingCoursesAndABoughtOneOpens() throws Exception {
        CourseSearchActivity s = openSearch();
        search(s, "觉察");
        Map<String, String> sent = server.lastParams("app/common/course_big_catalog");
        // Both the word and the big course's id must go into the request.
        assertEquals("觉察", sent.get("packName"));
        assertEquals("105", sent.get("packId"));
        View root = s.getWindow().getDecorView();
        assertNotNull(TestApp.findText(root, "情绪觉察练习"));
        // A course of 105 whose name lacks the word must be filtered out.
        assertNull(TestApp.findText(root, "情绪与身体"));

        ListView list = s.findViewById(R.id.listview);
        allowClick();
        // Clicks the first row with no view; here that row is the bought course 107.
        list.performItemClick(null, 0, 0);
        Intent detail = TestApp.nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("107", detail.getStringExtra("packId"));
        // parentId carries the big course through to the detail page.
        assertEquals("105", detail.getStringExtra("parentId"));

        // a course not bought only says so
        search(s, "身体");
        assertNotNull(TestApp.findText(root, "情绪与身体"));
        allowClick();
        ((ListView) s.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // A course not bought starts nothing and only shows this toast.
        assertEquals("请购买此课程后观看", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.nextStarted());
    }

    @Test
    public void anEmptyWordIsRefusedAndAWordWithoutMatchShowsNoData() throws Exception {
        CourseSearchActivity s = openSearch();
        search(s, "");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // No packName may reach the catalog request: the empty word is stopped before anything is
        // sent.
        assertNull(server.lastParams("app/common/course_big_catalog").get("packName"));

        search(s, "量子力学");
        assertEquals("量子力学", server.lastParams("app/common/course_big_catalog").get("packName"));
        // A search that matches nothing must show the no-data layout and its text.
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_data_layout).getVisibility());
        assertNotNull(TestApp.findText(s.getWindow().getDecorView(), "暂无数据"));
    }
}
