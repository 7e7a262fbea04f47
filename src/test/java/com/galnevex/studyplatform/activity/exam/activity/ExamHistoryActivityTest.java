/*
 * Submits exam 701 using ExamQuestionActivityTest's helpers, with the first answer right, the
 * second wrong and three left blank, then launches ExamHistoryActivity from the intent the submit
 * started. It checks that the result screen asks for the same record the submit sent, and checks
 * the score, the counts, the credit tip and the state of each answer on the sheet. A direct
 * backend post then shows that the wrong answer reached the error book.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.enums.EnumEQState;
import com.galnevex.studyplatform.model.ExamQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The result of a submitted record, marked from its answers, with its credit tip and answer sheet. */
@RunWith(RobolectricTestRunner.class)
public class ExamHistoryActivityTest {

    private BackendServer server;
    /**
     * Kept from login for the raw TestApp.post at the end, which reads backend data without any
     * screen.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        token = TestApp.login(server, "13800000001");
    }

    private static String text(ExamHistoryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoreOfTheAnswersGivenTheCreditTipAndTheAnswerSheet() throws Exception {
        ExamQuestionActivity exam = ExamQuestionActivityTest.open();
        ExamQuestionActivityTest.answer(exam, 0);   // judge: 正确, right (20 points)
        ExamQuestionActivityTest.answer(exam, 1);   // single: B, wrong
        exam.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The close button confirms the submit, as in ExamQuestionActivityTest.
        confirm.findViewById(R.id.close).performClick();
        TestApp.settle();

        // ExamQuestionActivity opens the result after the submit
        ExamHistoryActivity a = TestApp.launch(ExamHistoryActivity.class, TestApp.nextStarted());
        // Matching record ids tie this result to the submission just made, not to an earlier
        // record of the same exam.
        assertEquals(server.lastParams("app/exam/submit").get("recordId"),
                server.lastParams("app/exam/test_history").get("recordId"));
        assertEquals("心理学入门 章节测验", text(a, R.id.examName));
        assertEquals("20", text(a, R.id.score));
        assertEquals("1", text(a, R.id.rightCount));
        assertEquals("1", text(a, R.id.errorCount));
        // 1 right + 1 wrong + 3 unanswered = 5, the number of cells the sheet must hold.
        assertEquals("3", text(a, R.id.noneCount));
        assertEquals("本次得分20，获得学分20", text(a, R.id.tip));
        GridView sheet = a.findViewById(R.id.gridview);
        assertEquals(5, sheet.getAdapter().getCount());
        // the sheet marks each question as answered: right, wrong, not answered
        assertEquals(EnumEQState.RIGHT, ((ExamQuestion) sheet.getAdapter().getItem(0)).getState());
        assertEquals(EnumEQState.WRONG, ((ExamQuestion) sheet.getAdapter().getItem(1)).getState());
        assertEquals(EnumEQState.NONE, ((ExamQuestion) sheet.getAdapter().getItem(2)).getState());
        // the wrong answer reaches the error book: the question there (wrong once before) is now wrong twice
        assertEquals("1", TestApp.post("app/exam/error_index", "packId=101&token=" + token)
                .getAsJsonObject("data").get("error2Count").getAsString());
    }
}
