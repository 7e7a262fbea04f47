/*
 * Shows a PDF file passed in the starting intent, with the title from the same intent above it;
 * startWeb builds that intent and opens the screen.
 */
package com.galnevex.studyplatform.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看PDF课件
 */
@ContentView(R.layout.activity_pdf_view)
public class PdfViewActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.pdf_view)
    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected here, before titleView or pdfView is used below.
        x.view().inject(this);
        titleView.setTitle(getIntent().getStringExtra("title"));
        File file = (File) getIntent().getSerializableExtra("file");
        // A null or missing file leaves the viewer empty, and load is never called.
        if (file != null && file.exists()) {
            pdfView.fromFile(file).defaultPage(0).load();
        }
    }

    public static void startWeb(Context context, File file, String title) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra("file", file);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** The courseware id travels along for the screen that asked; the viewer shows the file only. */
    public static void startWeb(Context context, File file, String title, String id) {
        // The id is not put into the intent, so this opens exactly what the three-argument
        // startWeb opens.
        startWeb(context, file, title);
    }
}
