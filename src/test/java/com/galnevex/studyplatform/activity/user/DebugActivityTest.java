package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.aldatra.xinling.base.debug.Debug;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Debug as Settings opens it: the app's own log files are listed. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Before
    public void setUp() {
        TestApp.backend();
    }

    @After
    public void tearDown() {
        Debug.FILE_WR = false;
    }

    @Test
    public void theAppsLogFileIsListed() throws Exception {
        // file logging on, as the debug marker turns it on at start; the app writes today's log
        Debug.FILE_WR = true;
        Debug.d("DebugActivityTest", "a line for the log");
        String name = Debug.getLogFile().getName();

        DebugActivity debug = TestApp.launch(DebugActivity.class, new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class));
        ListView list = debug.findViewById(R.id.debug_info_list);

        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, ((android.widget.TextView) row.findViewById(R.id.debugInfo_title)).getText().toString());
    }
}
