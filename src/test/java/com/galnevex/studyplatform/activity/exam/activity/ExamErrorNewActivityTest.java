package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** F7: the error book's counts, and its chapter list asked for the pack. */
@RunWith(RobolectricTestRunner.class)
public class ExamErrorNewActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @Test
    public void showsTheCountsAndAsksForTheChapters() throws Exception {
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        ExamErrorNewActivity.startActivity(hub, "101", false, "心理学入门");
        ExamErrorNewActivity a = TestApp.launch(ExamErrorNewActivity.class, TestApp.nextStarted());
        TestApp.settle(); // the chapter list asks once the counts are in

        assertEquals("101", server.lastParams("app/exam/error_index").get("packId"));
        assertEquals("1", ((TextView) a.findViewById(R.id.totalCount)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.weekCount)).getText().toString());
        assertEquals("101", server.lastParams("app/question/error_list").get("packId"));
    }
}
