/*
 * Robolectric tests for the courseware screens. A list activity opens from startActivity, and
 * tapping its group row leads to CourseWareFileImageListActivity. Tapping a PDF row there either
 * fetches the file and opens PdfViewActivity, or starts PermissionActivity when storage access is
 * missing. The helpers search the decor view for text, polling the backend and looper until the
 * list has laid out its rows. Test steps use ListView item clicks, not view clicks.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.common.PdfViewActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

/** The course's coursewares, by group; a PDF is fetched once, saved, and opened in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class CourseWareListActivityTest {

    private BackendServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // A plain Activity is enough as the context that starts the list screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The view that shows this text once the list's answer is there. */
    private static View shown(Activity a, String text) throws InterruptedException {
        View v = null;
        // the list's answer, then a frame: the list lays out its rows
        for (int i = 0; i < 40 && (v = TestApp.findText(a.getWindow().getDecorView(), text)) == null; i++) {
            TestApp.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(text, v);
        return v;
    }

    /** Whether the row of this file shows 已下载. */
    private static boolean downloaded(Activity a, String file) throws InterruptedException {
        View row = shown(a, file);
        while (row.findViewById(R.id.downState) == null) row = (View) row.getParent();
        // The row counts as downloaded only when its downState view is VISIBLE.
        return row.findViewById(R.id.downState).getVisibility() == View.VISIBLE;
    }

    /** Taps the list row that shows this text, as a finger on the row does. */
    private static void tapRow(Activity a, String text) throws InterruptedException {
        View v = shown(a, text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        ListView list = (ListView) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    private Activity openGroup() throws Exception {
        // Opens the list for pack 101; the group row tapped next leads to the file list.
        CourseWareListActivity.startActivity(host, "0", "101");
        Activity list = TestApp.launch(CourseWareListActivity.class, TestApp.nextStarted());
        tapRow(list, "课程讲义");
        Intent files = TestApp.nextStarted();
        assertEquals(CourseWareFileImageListActivity.class.getName(), files.getComponent().getClassName());
        return TestApp.launch(CourseWareFileImageListActivity.class, files);
    }

    @Test
    public void aPdfCoursewareIsDownloadedAndOpensInTheViewer() throws Exception {
        // Both storage permissions are granted up front. The second test leaves them out and gets
        // PermissionActivity instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity files = openGroup();
        // The file list asks the backend for group 0's files.
        assertEquals("0", server.lastParams("app/course_file/page").get("fileGroupId"));
        // nothing fetched yet: no row says 已下载
        assertFalse(downloaded(files, "心理学入门讲义.pdf"));
        tapRow(files, "心理学入门讲义.pdf");
        TestApp.settle();

        Intent viewer = TestApp.nextStarted();
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the saved file as a serializable extra, and a non-zero length shows
        // the fetch wrote content.
        File pdf = (File) viewer.getSerializableExtra("file");
        assertTrue(pdf.length() > 0);
        PDFView pages = TestApp.launch(PdfViewActivity.class, viewer).findViewById(R.id.pdf_view);
        // the viewer reads the file on its own thread: wait for its pages
        for (int i = 0; i < 40 && pages.getPageCount() == 0; i++) TestApp.settle();
        assertEquals(1, pages.getPageCount());
        // The first page's width over height must match 595/842 within 0.01.
        assertEquals(595f / 842f, pages.getPageSize(0).getWidth() / pages.getPageSize(0).getHeight(), 0.01f);
    }

    @Test
    public void withoutStoragePermissionNothingIsFetched() throws Exception {
        Activity files = openGroup();
        tapRow(files, "心理学入门讲义.pdf");
        TestApp.settle();

        // PermissionActivity is the only activity started; the second nextStarted is null.
        assertEquals(PermissionActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertNull(TestApp.nextStarted());
        // No request the backend received names the PDF, so nothing was fetched without
        // permission.
        assertTrue(server.received().stream().noneMatch(r -> r.contains("courseware-101.pdf")));
    }
}
