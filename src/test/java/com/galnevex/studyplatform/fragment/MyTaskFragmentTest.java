package com.galnevex.studyplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.exam.activity.ExamDetailActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** G1, G2 and G3: the Task tab lists the pack's current tasks, and a video task opens the player, an exam task its exam. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough for the task list to lay out both tasks
public class MyTaskFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private MainTableActivity openTaskTab() throws Exception {
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        while (TestApp.nextStarted() != null) {
            // what the home screen started on its own
        }
        main.findViewById(R.id.tab_item4).performClick();
        TestApp.settle();
        return main;
    }

    /** Taps the action button of the task row showing this name. */
    private static void tapTask(MainTableActivity main, String name) {
        View title = TestApp.findText(main.getWindow().getDecorView(), name);
        assertNotNull(name, title);
        ViewParent row = title.getParent();
        while (((View) row).findViewById(R.id.action) == null) {
            row = row.getParent();
        }
        ((View) row).findViewById(R.id.action).performClick();
    }

    @Test
    public void theTaskTabListsTasksAndAnExamTaskOpensTheExam() throws Exception {
        MainTableActivity main = openTaskTab();

        assertEquals("101", server.lastParams("app/task/desc").get("classId"));
        assertNotNull(TestApp.findText(main.getWindow().getDecorView(), "学习 1.1 什么是心理学"));
        tapTask(main, "完成章节测验");

        Intent exam = TestApp.nextStarted();
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("701", exam.getStringExtra("examId"));
        assertEquals("t2", exam.getStringExtra("taskId"));
    }

    @Test
    public void aVideoTaskOpensThePlayer() throws Exception {
        MainTableActivity main = openTaskTab();

        tapTask(main, "学习 1.1 什么是心理学");
        TestApp.settle();

        assertEquals("t1", server.lastParams("app/common/course_little_catalog").get("taskId"));
        assertEquals(TC_CourseVideoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}
