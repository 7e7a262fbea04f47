/*
 * Walks one question through the collection. It is collected while answering an exam and then
 * found as the only row of pack 101's collection. That row opens it for practice, where a second
 * collect takes it out again. host() supplies a bare activity for the static start helpers, and
 * the intents they start are taken with TestApp.nextStarted and launched, so the screens get the
 * extras the app itself builds. The backend's recorded parameters show which question and pack
 * each step sent.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** A question collected while answering shows in my collection, opens for practice, and a second collect takes it out. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    /** The screen the app starts this one from. */
    private static Activity host() {
        // Built anew on every call, so no state carries from one start to the next.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aCollectedQuestionShowsInMyCollection() throws Exception {
        // The exam is started through the app's own helper instead of a hand-built intent; the
        // collect that follows names question 7011.
        ExamQuestionActivity.startKaoShi(host(), "701", "101", "30", "1", "");
        ExamQuestionActivity exam = TestApp.launch(ExamQuestionActivity.class, TestApp.nextStarted());
        exam.findViewById(R.id.collection_q).performClick();
        TestApp.settle();
        // Both the request and the label are checked only after settle, once the collect call has
        // answered.
        assertEquals("7011", server.lastParams("app/exam/collect").get("questionId"));
        assertEquals("已收藏", ((TextView) exam.findViewById(R.id.collection_q)).getText().toString());

        MyCollectionActivity.startActivity(exam, "101");
        MyCollectionActivity a = TestApp.launch(MyCollectionActivity.class, TestApp.nextStarted());
        ListView list = a.findViewById(R.id.myCollectionList);
        assertEquals(1, list.getAdapter().getCount());
        // The leading spaces are part of the expected row text.
        assertNotNull(TestApp.findText(list.getChildAt(0), "          情绪本身没有好坏之分。"));

        TestApp.spaceClicks();
        list.getChildAt(0).findViewById(R.id.collectionItemLayout).performClick();
        Intent practice = TestApp.nextStarted();
        assertEquals(ExamQuestionActivity.class.getName(), practice.getComponent().getClassName());
        ExamQuestionActivity p = TestApp.launch(ExamQuestionActivity.class, practice);
        // The practice screen asks collect_start for the pack and must have its fragment before
        // the collect button is read.
        assertEquals("101", server.lastParams("app/exam/collect_start").get("packId"));
        assertNotNull(p.fragment);
        TextView collected = p.findViewById(R.id.collection_q);
        assertEquals("已收藏", collected.getText().toString());

        // the same collect call again takes the question out of the collection
        collected.performClick();
        TestApp.settle();
        assertEquals("收藏", collected.getText().toString());
        MyCollectionActivity.startActivity(p, "101");
        a = TestApp.launch(MyCollectionActivity.class, TestApp.nextStarted());
        ListAdapter none = ((ListView) a.findViewById(R.id.myCollectionList)).getAdapter();
        // With its only question gone, the list may have no adapter at all or an empty one; both
        // count as an empty collection.
        assertTrue(none == null || none.getCount() == 0);
    }
}
