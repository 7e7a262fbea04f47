/*
 * Follows the tag link from question 6001's detail page into QTagListActivity. It checks the tag
 * request, the title, and that the list holds only questions under that tag. setUp only creates
 * the backend, so the path runs with no one signed in.
 */
package com.galnevex.studyplatform.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A question's tag opens the questions under that tag. */
@RunWith(RobolectricTestRunner.class)
public class QTagListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
    }

    @Test
    public void aTagListsItsQuestions() throws Exception {
        QuestionDetailActivity.start(Robolectric.setupActivity(android.app.Activity.class), "6001");
        View detail = TestApp.launch(QuestionDetailActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
        TestApp.findText(detail, "#情绪").performClick();
        Intent tag = TestApp.nextStarted();
        assertEquals(QTagListActivity.class.getName(), tag.getComponent().getClassName());

        QTagListActivity a = TestApp.launch(QTagListActivity.class, tag);
        // The tag shown as #情绪 is sent with id 1, and its name without the # becomes the title.
        assertEquals("1", server.lastParams("app/qa/search_tag").get("tagId"));
        assertEquals("情绪", ((TextView) a.findViewById(R.id.common_title_text)).getText().toString());
        assertNotNull(TestApp.findText(a.getWindow().getDecorView(), "总是拖延怎么办？   ")); // the title keeps room for the reward icon;
        // A question under another tag must be absent; its expected text ends in the same trailing
        // spaces as the listed one.
        assertNull(TestApp.findText(a.getWindow().getDecorView(), "孩子不愿意说学校的事，怎么开口？   ")); // tagged 家庭
    }
}
