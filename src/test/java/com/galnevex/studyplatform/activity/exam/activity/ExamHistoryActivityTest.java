package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** F5: the result of a submitted record, with its credit tip and answer sheet. */
@RunWith(RobolectricTestRunner.class)
public class ExamHistoryActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    /** The screen the app starts this one from. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(ExamHistoryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoreTheCreditTipAndTheAnswerSheet() throws Exception {
        // as ExamQuestionActivity opens it after a submit
        ExamHistoryActivity.starts(host(), "", "701", "1", "101", "701", "", "",
                true, "", "7901", "");
        ExamHistoryActivity a = TestApp.launch(ExamHistoryActivity.class, TestApp.nextStarted());

        assertEquals("7901", server.lastParams("app/exam/test_history").get("recordId"));
        assertEquals("心理学入门 章节测验", text(a, R.id.examName));
        assertEquals("80", text(a, R.id.score));
        assertEquals("4", text(a, R.id.rightCount));
        assertEquals("1", text(a, R.id.errorCount));
        assertEquals("本次得分80，获得学分8", text(a, R.id.tip));
        assertEquals(5, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
