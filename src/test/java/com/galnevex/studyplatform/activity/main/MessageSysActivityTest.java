package com.galnevex.studyplatform.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;
import com.galnevex.studyplatform.modelx.MessageModel;
import com.galnevex.studyplatform.view.RefreshableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;

/** System messages: the list, and a course message opening its course. */
@RunWith(RobolectricTestRunner.class)
public class MessageSysActivityTest {

    @Test
    public void courseMessageOpensItsCourse() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        MessageSysActivity sys = TestApp.launch(MessageSysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageSysActivity.class));
        // the rows beyond the first screen are not laid out, so the course row is found in the list's data
        ListView list = ((RefreshableView) sys.findViewById(R.id.listview)).getListView();
        int course = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof MessageModel && "课程上新".equals(((MessageModel) row).getTitle())) course = i;
        }
        assertTrue(course >= 0);
        UserFragmentTest.guardPassed();
        list.performItemClick(null, course, course);
        TestApp.settle();

        assertEquals("102", server.lastParams("app/common/course_details").get("packId"));
        Intent opened = TestApp.nextStarted();
        assertNotNull(opened);
        assertEquals("CourseDetailActivity", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }
}
