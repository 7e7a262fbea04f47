/*
 * Robolectric tests of the Task tab in MainTableActivity, each run with a signed-in student on a
 * 2000dp-tall screen. openTaskTab launches the activity, drops every intent the home screen
 * started, taps tab_item4 and settles. tapTask then finds a task row by its title and clicks that
 * row's action button. The tests check the task list request's parameters, the empty and overdue
 * tabs, a saved class restored on a list load, and the course picker. They also check which screen
 * and extras each task kind starts, down to the values the homework page reads through the
 * JavaScript bridge.
 */
package com.galnevex.studyplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.exam.activity.ExamDetailActivity;
import com.galnevex.studyplatform.activity.exam.activity.TaskExamWebActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.test.TestResultActivityTest;
import com.galnevex.studyplatform.modelx.TaskModel;
import com.galnevex.studyplatform.modelx.TaskPackageModel;
import com.galnevex.studyplatform.modelx.VideoHistory;
import com.galnevex.studyplatform.present.TaskCurrentPresent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import wendu.dsbridge.DWebView;

/**
 * The Task tab lists the pack's current tasks; a video task opens the player, an exam task its exam, a
 * homework task its local H5 page, which reads the task through the page bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough for the task list to lay out all its tasks
public class MyTaskFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        // Every test starts signed in; a test may sign in again as another student before it opens
        // the tab.
        TestApp.login(server, "13800000001");
    }

    private MainTableActivity openTaskTab() throws Exception {
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        // Empties the started-intent queue, so that the next nextStarted returns only what a task
        // tap starts.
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
        // Walks up from the title to the nearest ancestor that contains an action view, which is
        // the task row.
        ViewParent row = title.getParent();
        while (((View) row).findViewById(R.id.action) == null) {
            row = row.getParent();
        }
        ((View) row).findViewById(R.id.action).performClick();
    }

    @Test
    public void theTaskTabListsTasksAndAnExamTaskOpensTheExam() throws Exception {
        MainTableActivity main = openTaskTab();

        // Opening the tab queried the tasks of class 101.
        assertEquals("101", server.lastParams("app/task/desc").get("classId"));
        assertNotNull(TestApp.findText(main.getWindow().getDecorView(), "学习 1.1 什么是心理学"));
        tapTask(main, "完成章节测验");

        Intent exam = TestApp.nextStarted();
        // The exam task starts ExamDetailActivity with the exam id and task id as string extras.
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("701", exam.getStringExtra("examId"));
        assertEquals("t2", exam.getStringExtra("taskId"));
    }

    @Test
    public void aStudentWithoutTaskedCoursesGetsTheEmptyTab() throws Exception {
        // Signing in again replaces the student from setUp.
        TestApp.login(server, "13800000002"); // enrolled in nothing
        MainTableActivity main = openTaskTab();
        assertNotNull(TestApp.findText(main.getWindow().getDecorView(), "暂无任务，去看看课程吧"));
        // No course switch is offered when there are no tasked courses.
        assertNull(TestApp.findText(main.getWindow().getDecorView(), "切换课程"));
    }

    @Test
    public void theOverdueTabListsOnlyOverdueTasks() throws Exception {
        MainTableActivity main = openTaskTab();
        Fragment tasks = null;
        // The task fragment sits in the activity's fragment manager, and its overdue page is one
        // of its child fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTaskFragment) tasks = f;
        }
        UserFragmentTest.tap(tasks.getView().findViewById(R.id.tab2)); // 过期任务
        TestApp.frame();

        View overdue = null;
        for (Fragment c : tasks.getChildFragmentManager().getFragments()) {
            if (c instanceof TaskOverdueFragment) overdue = c.getView();
        }
        // The overdue page queries with taskState 1.
        assertEquals("1", server.lastParams("app/task/desc").get("taskState"));
        assertNotNull(TestApp.findText(overdue, "完成第一章练习（已过期）"));
        // A current task must not show in the overdue list.
        assertNull(TestApp.findText(overdue, "完成章节测验"));
    }

    /** The first list load that finds a class saved by an earlier choice selects and queries that class. */
    @Test
    public void aListLoadRestoresTheSavedClass() throws Exception {
        MainTableActivity main = openTaskTab(); // no class saved yet
        MyTaskFragment tasks = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTaskFragment) tasks = (MyTaskFragment) f;
        }
        // Saves class 102 after the tab has opened with no saved class, so only the list load
        // below can pick it up; commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("last_classid", 102).commit();
        List<TaskPackageModel> packs = new ArrayList<>();
        // Two packs, each with equal id and packId, named 班101 and 班102.
        for (int id : new int[] {101, 102}) {
            TaskPackageModel pack = new TaskPackageModel();
            pack.setId(id);
            pack.setPackId(id);
            pack.setPackName("班" + id);
            packs.add(pack);
        }
        // Feeds the list straight to the fragment's callback, as if the pack list had just arrived
        // from the backend.
        tasks.onGetTaskPackList(packs);
        TestApp.settle();

        // The saved id selects the second pack over the first, both for the task query and for the
        // label.
        assertEquals("102", server.lastParams("app/task/desc").get("classId"));
        assertEquals("班102", ((TextView) tasks.getView().findViewById(R.id.selectAllTv)).getText().toString());
    }

    /** The course picker's 确定 closes it and queries the tasks of the course it holds. */
    @Test
    public void theCoursePickersOkQueriesItsCoursesTasks() throws Exception {
        MainTableActivity main = openTaskTab();
        UserFragmentTest.tap(main.findViewById(R.id.select_task_course));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Counts the requests made before the tap, so that only the requests sent after 确定 are
        // searched.
        int asked = server.received().size();
        TestApp.tap(TestApp.findText(picker.getWindow().getDecorView(), "确定"));
        TestApp.settle();

        assertFalse(picker.isShowing());
        // The new requests are joined into one string and searched for the task path.
        assertTrue(server.received().subList(asked, server.received().size()).toString().contains("app/task/desc"));
    }

    @Test
    public void aVideoTaskOpensThePlayer() throws Exception {
        MainTableActivity main = openTaskTab();

        tapTask(main, "学习 1.1 什么是心理学");
        TestApp.settle();

        // The video task asks for the course catalog with its task id before the player starts.
        assertEquals("t1", server.lastParams("app/common/course_little_catalog").get("taskId"));
        assertEquals(TC_CourseVideoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    /** A task video on another channel than 1 plays the lessons inside the catalog's chapters. */
    @Test
    public void aVideoTaskOnAnotherChannelPlaysTheLessonsInsideTheChapters() throws Exception {
        MainTableActivity main = openTaskTab();
        // A hand-built history for pack 101, parent 0 and course 1101 on channel 2, passed
        // straight to the presenter instead of coming from the list.
        VideoHistory history = new VideoHistory();
        history.setPackId("101");
        history.setParentId("0");
        history.setCourseId("1101");
        history.setVideoChannel(2);
        // The presenter is built with null as its second argument; the call loads the catalog and
        // starts the player.
        new TaskCurrentPresent(main, null).gotoVideoPlay("t1", history, "学习 1.1 什么是心理学");
        TestApp.settle();

        Intent player = TestApp.nextStarted();
        assertNotNull(player);
        CourseVideoActivity.VideoListParam param = (CourseVideoActivity.VideoListParam) player.getSerializableExtra("extra_param");
        // Three lessons are taken from inside the chapters, the first being course 1101.
        assertEquals(3, param.list.size());
        assertEquals("1101", param.list.get(0).getId());
    }

    @Test
    public void aHomeworkTaskOpensItsPageWhichGetsTheTaskThroughTheBridge() throws Exception {
        MainTableActivity main = openTaskTab();
        main.findViewById(R.id.tab_item5).performClick(); // 我的 saves the signed-in student's profile
        TestApp.settle();
        // Back on the task tab, where the homework row is tapped.
        main.findViewById(R.id.tab_item4).performClick();
        TestApp.settle();
        tapTask(main, "提交学习心得作业");

        Intent started = TestApp.nextStarted();
        assertEquals(TaskExamWebActivity.class.getName(), started.getComponent().getClassName());
        WebViewX5Activity.Param param = (WebViewX5Activity.Param) started.getSerializableExtra("extra_param");
        // The homework page is the bundled H5 page at its workDetails route.
        assertEquals(WebViewActivity.BaseUrl + "#/workDetails", param.getWeburl());
        assertEquals("101", started.getStringExtra("packId"));
        assertEquals("101", started.getStringExtra("classId"));
        assertEquals("t3", ((TaskModel) started.getSerializableExtra("taskModel")).getTaskId());

        // Launches the page with the very intent the tap produced.
        TaskExamWebActivity page = TestApp.launch(TaskExamWebActivity.class, started);
        DWebView web = page.findViewById(R.id.webview);
        // The WebView URL appends the login token as the userToken query parameter.
        assertEquals(WebViewActivity.BaseUrl + "#/workDetails?userToken=" + MMKVUtils.getLoginString(), web.getUrl());
        page.getAssets().open(WebViewActivity.BaseUrl.replace("file:///android_asset/", "")).close(); // the page ships
        // Calls getWorkParams through the page bridge and parses its JSON answer.
        JSONObject work = new JSONObject(TestResultActivityTest.callBridge(web, "getWorkParams"));
        assertEquals("801", work.getString("examId"));
        assertEquals("t3", work.getString("taskId"));
        assertEquals("101", work.getString("classId"));
        assertEquals("101", work.getString("packId"));
        assertEquals(0, work.getInt("doneState"));
        // Student id 10001 comes from the profile saved by the earlier visit to 我的.
        assertEquals("10001", work.getString("studentId"));
    }

    @Test
    public void aDoneAndCheckedHomeworkOpensItsReview() throws Exception {
        MainTableActivity main = openTaskTab();
        tapTask(main, "情绪日记作业");

        WebViewX5Activity.Param param = (WebViewX5Activity.Param) TestApp.nextStarted().getSerializableExtra("extra_param");
        // A done and checked homework opens the workReviewDesc route instead of workDetails.
        assertEquals(WebViewActivity.BaseUrl + "#/workReviewDesc", param.getWeburl());
    }
}
