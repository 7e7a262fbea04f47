/*
 * Opens the counsellor list as the home page does and checks how each filter or sort choice
 * changes the app/talker2/list request and the order of names in the activity's dataList. The
 * filter popup from select_tv and the sort popup from sort_tv both come through the activity's
 * popupwindow field, so a test reads the content view after opening it. A choice in the sex row
 * applies as soon as it is tapped, while time of day and good-at area apply only when ok is
 * pressed. The last test checks the extras an item click hands to the profile screen.
 */
package com.galnevex.studyplatform.psychologicalcounseling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The counsellor list from the home page, its sex filter and the way on to a profile. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConsultListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private PsychologyConsultListActivity open() throws Exception {
        // as MainFragment's nav_item_xinli opens it
        PsychologyConsultListActivity a = TestApp.launch(PsychologyConsultListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PsychologyConsultListActivity.class));
        TestApp.frame();
        return a;
    }

    /**
     * Reads names straight from dataList in list order, so the assertions check the order the list
     * holds, not only which rows are on screen.
     */
    private static List<String> names(PsychologyConsultListActivity a) {
        List<String> names = new ArrayList<>();
        for (PsychoListModel1 m : a.dataList) {
            names.add(m.getPersonalName());
        }
        return names;
    }

    @Test
    public void listsTheCounsellorsAndFiltersBySex() throws Exception {
        PsychologyConsultListActivity a = open();
        View root = a.getWindow().getDecorView();
        // The first load asks for serviceType 1 and, with no filter set, returns both counsellors
        // in this order.
        assertEquals("1", server.lastParams("app/talker2/list").get("serviceType"));
        assertNotNull(TestApp.findText(root, "陈静"));
        assertEquals(Arrays.asList("陈静", "吴岚"), names(a));

        a.findViewById(R.id.select_tv).performClick();
        View popup = a.popupwindow.getContentView();
        ((ViewGroup) popup.findViewById(R.id.tag_course_sex)).getChildAt(1).performClick(); // 女性
        TestApp.settle();
        // settle lets the response arrive, and frame lays out the refreshed list before findText
        // looks at it.
        TestApp.frame();

        assertEquals("女", server.lastParams("app/talker2/list").get("sex"));
        assertNotNull(TestApp.findText(root, "陈静"));
        assertEquals(Arrays.asList("陈静"), names(a));
    }

    @Test
    public void filtersByTimeOfDayAndGoodAtArea() throws Exception {
        PsychologyConsultListActivity a = open();
        a.findViewById(R.id.select_tv).performClick();
        // This content view is reused after select_tv opens the popup again below, which holds
        // while the activity keeps the same popupwindow.
        View popup = a.popupwindow.getContentView();
        ((ViewGroup) popup.findViewById(R.id.tag_course_day_sort)).getChildAt(3).performClick(); // 晚上
        popup.findViewById(R.id.ok).performClick();
        TestApp.settle();
        assertEquals("3", server.lastParams("app/talker2/list").get("appointTime"));
        assertEquals(Arrays.asList("陈静"), names(a)); // 吴岚 has only an afternoon slot free

        a.findViewById(R.id.select_tv).performClick();
        ((ViewGroup) popup.findViewById(R.id.tag_course_day_sort)).getChildAt(0).performClick(); // 全天
        ((ViewGroup) popup.findViewById(R.id.tag_advantage_status)).getChildAt(1).performClick(); // 学业压力
        popup.findViewById(R.id.ok).performClick();
        TestApp.settle();
        // Child 1 of the area row is sent as goodAtArea 3, so a row position and the id sent for
        // it differ.
        assertEquals("3", server.lastParams("app/talker2/list").get("goodAtArea"));
        assertEquals(Arrays.asList("吴岚"), names(a));
    }

    @Test
    public void sortsByConsultationsOrByRating() throws Exception {
        PsychologyConsultListActivity a = open();
        a.findViewById(R.id.sort_tv).performClick();
        ((ViewGroup) a.popupwindow.getContentView().findViewById(R.id.consult_sort_flow_tag)).getChildAt(2).performClick(); // 好评率
        TestApp.settle();
        assertEquals("2", server.lastParams("app/talker2/list").get("sortState"));
        assertEquals(Arrays.asList("吴岚", "陈静"), names(a)); // 99% before 98%

        a.findViewById(R.id.sort_tv).performClick();
        ((ViewGroup) a.popupwindow.getContentView().findViewById(R.id.consult_sort_flow_tag)).getChildAt(1).performClick(); // 咨询人数
        TestApp.settle();
        assertEquals(Arrays.asList("陈静", "吴岚"), names(a)); // 320 before 40
    }

    @Test
    public void tappingACounsellorOpensTheProfile() throws Exception {
        PsychologyConsultListActivity a = open();
        TestApp.findText(a.getWindow().getDecorView(), "陈静");
        // onItemClick is called directly with the first data row, not through a touch on the row
        // view.
        a.onItemClick(a.dataList.get(0), 0);
        Intent next = TestApp.nextStarted();
        assertEquals(PsychologyConsultantDetailActivity.class.getName(), next.getComponent().getClassName());
        // The counsellor's id goes under takerId, and detail_type 1 is the same value the profile
        // test launches with.
        assertEquals("20001", next.getStringExtra("takerId"));
        assertEquals(1, next.getIntExtra("detail_type", 0));
    }
}
