/*
 * Opens TestActivity directly and checks that it loads the categories, shows their names and a
 * test row with its taker count. Clicking that row must start TestDetailActivity with the test's
 * id. listOf walks up from the row's text to the enclosing ListView, so the click goes through the
 * list's own item handling.
 */
package com.galnevex.studyplatform.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The tests by category, as Home's "test_more" opens them; a test opens its intro. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
    }

    @Test
    public void showsTheCategoriesAndOpensATest() throws Exception {
        TestActivity a = TestApp.launch(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        View root = a.getWindow().getDecorView();

        assertNotNull(server.lastParams("app/test/category"));
        assertNotNull(TestApp.findText(root, "情绪"));
        assertNotNull(TestApp.findText(root, "人际"));
        View row = TestApp.findText(root, "情绪状态自评");
        assertNotNull(row);
        assertNotNull(TestApp.findText(root, "2315人已测"));

        ListView list = listOf(row);
        // The position comes from the list for this view and the id from the adapter at that
        // position, as a real tap would pass them.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));

        Intent next = TestApp.nextStarted();
        assertEquals(TestDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("901", next.getStringExtra("testId"));
    }

    private static ListView listOf(View v) {
        // Loops up the parents until a ListView; the row text must sit inside one.
        while (!(v instanceof ListView)) {
            v = (View) v.getParent();
        }
        return (ListView) v;
    }
}
