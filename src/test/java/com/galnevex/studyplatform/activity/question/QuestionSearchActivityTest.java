/*
 * Opens QuestionSearchActivity with tab 0 for a signed-in account and types words into its search
 * box. It checks the app/search/pack request, the results shown, and the history list that a
 * second launch reads back. History persists across the two launches within one test, and it is
 * expected to hold one row per word.
 */
package com.galnevex.studyplatform.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Search as the home page opens it (QuestionSearchActivity.start(context, 0)): results and history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class QuestionSearchActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private QuestionSearchActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionSearchActivity.class);
        // A tab of 0 matches the home-page entry that the class comment names.
        intent.putExtra("tab", 0);
        return TestApp.launch(QuestionSearchActivity.class, intent);
    }

    private void search(QuestionSearchActivity activity, String word) throws Exception {
        EditText text = activity.findViewById(R.id.search_text);
        text.setText(word);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.settle();
    }

    @Test
    public void aWordFindsItsCoursesAndStaysInTheHistory() throws Exception {
        QuestionSearchActivity activity = open();
        search(activity, "家庭");

        // The word is sent as searchKey.
        assertEquals("家庭", server.lastParams("app/search/pack").get("searchKey"));
        assertNotNull(TestApp.findText(activity.getWindow().getDecorView(), "家庭教育指导"));

        // A second instance is opened so the history has to come from what persists, not from the
        // first screen's views.
        QuestionSearchActivity again = open();
        assertNotNull(TestApp.findText(again.findViewById(R.id.history_list), "家庭"));
        // one row a word, whatever the times the search asked: 家庭 and the 情绪 of before
        assertEquals(2, ((ListView) again.findViewById(R.id.history_list)).getCount());
    }

    @Test
    public void anEmptyWordIsRefused() throws Exception {
        QuestionSearchActivity activity = open();
        search(activity, "");

        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // Null here means no search request was ever made.
        assertNull(server.lastParams("app/search/pack"));
    }
}
