/*
 * Robolectric tests drive the visitor intake form against a local test backend. Each test logs in,
 * caches the dictionary, opens the detail screen for order 9104 and follows its 立即完善 button into
 * the form. The helpers fill the form by clicking its choices, picking the first trouble type from
 * a dialog list and confirming pickers with 确定. The tests then check what the server recorded for
 * app/talker/detail_save, the toast, the result code and whether the form closed. The last test
 * calls the presenter directly with an empty parameter object to get a refused save.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoVisitorInfoParam;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoVisitorEditInfoPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.VisitorOrderInfoDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.VisitorOrderInfoDetailActivityTest;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The visitor's intake form, opened with 立即完善 from a paid order that still waits for it. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyVisitorDetailInfoActivityTest {

    /**
     * Assigned in setUp before every test; the tests read the requests it recorded through
     * lastParams.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // the main screen caches the dictionary (the form's choices among it) at start
        VisitorOrderInfoDetailActivityTest.cacheDictionary();
    }

    /**
     * Opens the form through the order screen, using the intent that the button's click started,
     * then runs a frame so the form is shown before callers use it.
     */
    private PsychologyVisitorDetailInfoActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorOrderInfoDetailActivity.class);
        intent.putExtra("orderId", "9104");
        VisitorOrderInfoDetailActivity order = TestApp.launch(VisitorOrderInfoDetailActivity.class, intent);
        TextView complete = order.findViewById(R.id.reservation_tv);
        // Fails early if order 9104 does not offer the form.
        assertEquals("立即完善", complete.getText().toString());
        complete.performClick();
        PsychologyVisitorDetailInfoActivity a = TestApp.launch(PsychologyVisitorDetailInfoActivity.class, TestApp.nextStarted());
        TestApp.frame();
        return a;
    }

    /**
     * Presses 确定 in whichever dialog opened last, so it must come right after the click that opens
     * a picker. The frame lets the chosen value reach the form.
     */
    private static void confirmPicker() {
        Dialog picker = ShadowDialog.getLatestDialog();
        TestApp.findText(picker.getWindow().getDecorView(), "确定").performClick();
        TestApp.frame();
    }

    /** Fills everything but the date of birth; the order's own contacts are already in. */
    private static void fillAllButBirth(PsychologyVisitorDetailInfoActivity a) {
        // The emergency contact name comes prefilled from the order, so the helper checks it
        // instead of typing it.
        assertEquals("林大山", ((EditText) a.findViewById(R.id.psycho_urgent_name_ev)).getText().toString());
        ((EditText) a.findViewById(R.id.psycho_appellation_ev)).setText("小雨");
        a.findViewById(R.id.check_female).performClick();
        a.findViewById(R.id.check_consulted_no).performClick();
        a.findViewById(R.id.check_consulted_treat_no).performClick();
        a.findViewById(R.id.check_behavior_no).performClick();
        a.findViewById(R.id.psycho_question_type_info_tv).performClick();
        TestApp.frame();
        // The trouble-type choices are a list inside the latest dialog; clicking its first row is
        // what the save test later expects as troublesType "1".
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_btn_list);
        types.getChildAt(0).performClick();
        TestApp.frame();
        ((EditText) a.findViewById(R.id.et_info)).setText("考试前总是睡不着");
    }

    @Test
    public void theFilledFormIsSavedToTheOrder() throws Exception {
        PsychologyVisitorDetailInfoActivity a = open();
        fillAllButBirth(a);
        // Both pickers are confirmed without scrolling, so they keep their initial values, which
        // the assertions below expect to be 1980-01-01 and 浙江杭州 (city id 330100).
        a.findViewById(R.id.psycho_birth_info_tv).performClick();
        confirmPicker();
        a.findViewById(R.id.psycho_city_info_tv).performClick();
        confirmPicker();
        assertEquals("浙江杭州", ((TextView) a.findViewById(R.id.psycho_city_info_tv)).getText().toString());

        a.findViewById(R.id.reservation_tv).performClick();
        TestApp.settle();

        Map<String, String> saved = server.lastParams("app/talker/detail_save");
        assertEquals("9104", saved.get("orderId"));
        assertEquals("小雨", saved.get("studentNickname"));
        assertEquals("1980-01-01", saved.get("dateOfBirth"));
        // The female choice is expected as "2", the two "no" consult answers as consultState "0",
        // and the "no" behavior answer as selfHarmState "3".
        assertEquals("2", saved.get("gender"));
        assertEquals("0", saved.get("consultState"));
        assertEquals("3", saved.get("selfHarmState"));
        assertEquals("1", saved.get("troublesType"));
        assertEquals("330100", saved.get("cityId"));
        assertEquals("考试前总是睡不着", saved.get("troublesDesc"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful save the form returns result code 1007 and finishes.
        assertEquals(1007, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // the order no longer waits for the form: it waits for the counsellor to accept it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorOrderInfoDetailActivity.class);
        intent.putExtra("orderId", "9104");
        // Relaunching the order screen reads the order again, showing its new state.
        VisitorOrderInfoDetailActivity order = TestApp.launch(VisitorOrderInfoDetailActivity.class, intent);
        assertEquals("待受理", ((TextView) order.findViewById(R.id.order_state_tv)).getText().toString());
    }

    @Test
    public void aFormWithoutABirthDateIsRefused() throws Exception {
        PsychologyVisitorDetailInfoActivity a = open();
        fillAllButBirth(a);

        a.findViewById(R.id.reservation_tv).performClick();
        TestApp.settle();

        assertEquals("请完善咨询人基本信息", ShadowToast.getTextOfLatestToast());
        // Null means no save request reached the server at all, so the missing birth date is
        // refused before any request is sent.
        assertNull(server.lastParams("app/talker/detail_save"));
    }

    @Test
    public void aSaveTheServerRefusesIsReportedAsFailed() throws Exception {
        PsychologyVisitorDetailInfoActivity a = open();
        // without an order id the server answers HTTP 200 with code -2 (缺少参数 orderId)
        new PsychoVisitorEditInfoPresent(a, a).sendSave(new PsychoVisitorInfoParam());
        TestApp.settle();

        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        // A refused save shows its toast but leaves the form open.
        assertFalse(a.isFinishing());
    }
}
