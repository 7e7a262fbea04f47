/*
 * Tests the listener list screen against the test backend. Each test signs a visitor in, launches
 * the screen and then reads the parameters the backend recorded for the list endpoint. The first
 * test checks the first load's filter and the order of names the activity holds. The second opens
 * the sex and sort popups and checks that the last list request carries both choices.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.confide;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.galnevex.studyplatform.R;

import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The listeners' list (the app asks listeners with serviceType 0). */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConfideListActivityTest {

    @Test
    public void listsTheListeners() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // as the counsellor list's 倾诉 entry opens it
        PsychologyConfideListActivity a = TestApp.launch(PsychologyConfideListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PsychologyConfideListActivity.class));
        // One frame lets the launch-time list request return and fill dataList before it is read.
        TestApp.frame();

        assertEquals("0", server.lastParams("app/talker2/list").get("serviceType"));
        List<String> names = new ArrayList<>();
        for (PsychoListModel1 m : a.dataList) {
            names.add(m.getPersonalName());
        }
        // The comparison is exact and in the order dataList holds, so a change in the seeded
        // listeners or in their order fails here.
        assertEquals(Arrays.asList("小禾", "阿远", "小安"), names);
    }

    @Test
    public void aSortKeepsTheChosenSex() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        PsychologyConfideListActivity a = TestApp.launch(PsychologyConfideListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PsychologyConfideListActivity.class));
        a.findViewById(R.id.sex_select_tv).performClick();
        TestApp.frame();
        // The popup is looked up in the newest window, so the frame above is needed to open the
        // menu before the tap.
        TestApp.tap(popupText("女性"));
        TestApp.settle();
        a.findViewById(R.id.sort_tv).performClick();
        TestApp.frame();
        TestApp.tap(popupText("好评率"));
        TestApp.settle();

        // Only the last list request is read, so it must carry the earlier sex choice together
        // with the new sort.
        Map<String, String> list = server.lastParams("app/talker2/list");
        assertEquals("女", list.get("sex"));
        // The test expects the 好评率 choice to be sent as "2".
        assertEquals("2", list.get("sortState"));
    }

    /**
     * Returns the view showing this text in the topmost window. It relies on the open popup being
     * the last window added.
     */
    private static View popupText(String text) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return TestApp.findText(windows.get(windows.size() - 1), text);
    }
}
