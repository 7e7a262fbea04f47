/*
 * Tests the guardian form of an under-age visitor in three modes chosen by intent extras:
 * re-editing a saved record, viewing it read-only, and filling a new one. A saved record is passed
 * as the guardianVO extra. The relation is shown through the type-169 dictionary cached in setUp,
 * so relationType 2 reads 父母. Saving goes through the nowNotice button to
 * app/talker/save_guardian_info. The form must refuse to save while no proof picture is attached,
 * including after an uploaded one is removed.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.underage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.present.MainTablePresent;
import com.galnevex.studyplatform.psychologicalcounseling.model.TalkerGuardianRespVO;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The guardian form of an under-age visitor (opened by nothing in the app; launched with its own extras). */
@RunWith(RobolectricTestRunner.class)
public class PsychologyUnderAgeInfoActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // the main screen caches the relation dictionary (type 169) that the form offers
        new MainTablePresent(RuntimeEnvironment.getApplication(), null).getReleationType("169");
        // The presenter above gets a null view, so the relation fetch must not call back into a
        // view or setUp would throw. settle waits until the dictionary is cached.
        TestApp.settle();
    }

    /** The guardian record saved earlier, as the order screen hands it over. */
    private static TalkerGuardianRespVO savedGuardian() {
        TalkerGuardianRespVO vo = new TalkerGuardianRespVO();
        vo.setRealName("林大山");
        vo.setIdCard("330102196501011234");
        vo.setPhone("13900000009");
        vo.setRelationType(2);
        // The proof is kept as a full URL under the test server, and the save test expects only
        // its file name to be sent.
        vo.setMaterialList(Collections.singletonList(TestApp.TEST_URL + "files/img/proof-1.png"));
        return vo;
    }

    @Test
    public void reEditedGuardianInfoIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyUnderAgeInfoActivity.class);
        // With isReEdit the form is prefilled from guardianVO, and only the phone is changed
        // below: 13900000009 becomes 13900000010.
        intent.putExtra("isReEdit", true);
        intent.putExtra("guardianVO", savedGuardian());
        PsychologyUnderAgeInfoActivity a = TestApp.launch(PsychologyUnderAgeInfoActivity.class, intent);
        assertEquals("父母", ((TextView) a.findViewById(R.id.psycho_guanxi_info_tv)).getText().toString());

        ((EditText) a.findViewById(R.id.phone_input)).setText("13900000010");
        a.findViewById(R.id.nowNotice).performClick();
        TestApp.settle();

        Map<String, String> saved = server.lastParams("app/talker/save_guardian_info");
        assertEquals("林大山", saved.get("realName"));
        assertEquals("13900000010", saved.get("phone"));
        assertEquals("2", saved.get("relationType"));
        // The material URL TEST_URL + files/img/proof-1.png must be sent as a JSON array holding
        // only its file name, ["proof-1.png"].
        assertEquals("[\"proof-1.png\"]", saved.get("materialList"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSavedRecordOpensReadOnly() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyUnderAgeInfoActivity.class);
        intent.putExtra("isView", true);
        intent.putExtra("guardianVO", savedGuardian());
        PsychologyUnderAgeInfoActivity a = TestApp.launch(PsychologyUnderAgeInfoActivity.class, intent);

        EditText phone = a.findViewById(R.id.phone_input);
        assertEquals("13900000009", phone.getText().toString());
        assertFalse(phone.isFocusable());
        assertEquals("父母", ((TextView) a.findViewById(R.id.psycho_guanxi_info_tv)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.bottom_group).getVisibility());
    }

    /** A new form with the guardian's name, id, phone and relation (父母) filled in. */
    private static PsychologyUnderAgeInfoActivity newFormFilledIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyUnderAgeInfoActivity.class);
        PsychologyUnderAgeInfoActivity a = TestApp.launch(PsychologyUnderAgeInfoActivity.class, intent);
        ((EditText) a.findViewById(R.id.psycho_jianhuren_name_ev)).setText("林大山");
        ((EditText) a.findViewById(R.id.psycho_nid_ev)).setText("330102196501011234");
        ((EditText) a.findViewById(R.id.phone_input)).setText("13900000009");
        // Opens the relation picker from the cached type-169 list, and settle lets it fill. The
        // row at index 1 is then clicked, the second row, which reads 父母 as the refusal test
        // checks.
        a.findViewById(R.id.psycho_guanxi_info_tv).performClick();
        TestApp.settle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_btn_list)).getChildAt(1).performClick();
        return a;
    }

    @Test
    public void aNewFormWithoutProofIsRefused() throws Exception {
        PsychologyUnderAgeInfoActivity a = newFormFilledIn();
        assertEquals("父母", ((TextView) a.findViewById(R.id.psycho_guanxi_info_tv)).getText().toString());

        // Name, id, phone and relation are all set, so only proof is missing and the save must
        // stop at the 请完善证明 toast.
        a.findViewById(R.id.nowNotice).performClick();
        TestApp.settle();

        assertEquals("请完善证明", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/talker/save_guardian_info"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRemovedUploadIsNotSentAsProof() throws Exception {
        PsychologyUnderAgeInfoActivity a = newFormFilledIn();
        // the upload's answer, as app/common/file_upload gives it: the picture goes to slot 1
        a.onUploadPhotoSuccess("{\"fileName\":\"faceImage.jpg\",\"filePath\":\"" + TestApp.TEST_URL + "files/upload/1-faceImage.jpg\"}");
        // The listview's first child holds the picture slots. Slot 1 is the one the upload filled,
        // and its close button removes that picture again.
        android.view.ViewGroup pics = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.listview)).getChildAt(0);
        pics.getChildAt(1).findViewById(R.id.close).performClick();

        // With the only upload removed, saving must be refused just as if no proof had ever been
        // added.
        a.findViewById(R.id.nowNotice).performClick();
        TestApp.settle();

        assertEquals("请完善证明", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/talker/save_guardian_info"));
    }
}
