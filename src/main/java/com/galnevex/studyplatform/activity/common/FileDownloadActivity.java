/*
 * Downloads one file, named by the Intent extras, into the app's downloadCourse folder on a
 * background thread. Progress from the DownloadUI listener callbacks fills the bar. In share mode
 * the finished file is handed to ShareFileUtils and can be previewed. Otherwise the screen returns
 * RESULT_OK to its caller. canFinish makes the screen close itself when the user comes back from
 * the preview or the share target, and back() stops the download and removes an unfinished file.
 */
package com.galnevex.studyplatform.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.util.ShareFileUtils;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DownloadUI;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 下载文件，完成后分享或返回结果
 */
@ContentView(R.layout.activity_file_download)
public class FileDownloadActivity extends BaseActivity implements DownloadUI.IDownload {
    @ViewInject(R.id.share_layout)
    private LinearLayout shareLayout;
    @ViewInject(R.id.qq)
    private ImageView qqImage;
    @ViewInject(R.id.weixin)
    private ImageView weixinImage;
    @ViewInject(R.id.complete)
    private ImageView completeImage;
    @ViewInject(R.id.pdf_text)
    private TextView pdfText;

    @ViewInject(R.id.progress_layout)
    private LinearLayout progressLayout;
    @ViewInject(R.id.progress_text)
    private TextView progressText;
    @ViewInject(R.id.progress)
    private ProgressBar progressBar;

    private String pdfName;
    private File pdfFile;
    /**
     * Set by the worker thread once download() returns, and by onComplete. It gates the preview
     * and decides whether back() removes the file.
     */
    private boolean downloadComplete;
    /**
     * Becomes true after the preview opens, or 200 ms after sharing starts. The next onResume then
     * closes the screen.
     */
    private boolean canFinish;
    private String fileUrl;
    private String type;
    private boolean isShareMode;//shareMode
    private int shareType;
    DownloadUI downloadUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        canFinish = false;
        pdfName = getIntent().getStringExtra("pdfName");
        type=getIntent().getStringExtra("type");
        fileUrl = getIntent().getStringExtra("url");
        // A missing "share" extra defaults to share mode.
        isShareMode = getIntent().getBooleanExtra("share", true);
        downloadUI = new DownloadUI();
        downloadUI.setListener(this);

        // Share mode shows the share panel and hides the progress row. Download mode shows only
        // the progress row.
        if (isShareMode) {
            shareLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        }
        initUIShareUI();
    }

    private void initUIShareUI() {
        // The target is the package path plus "downloadCourse/" plus pdfName, so the same name
        // always maps to the same local file.
        String filePath =CommonTools.getSdPackagePath(this) +"downloadCourse/";
        pdfFile = new File(filePath + pdfName);
        pdfText.setText(pdfName);
        downloadComplete = false;
        progressBar.setProgress(0);

        completeImage.setVisibility(View.INVISIBLE);
        qqImage.setImageResource(R.mipmap.ic_download_qq_grey);
        weixinImage.setImageResource(R.mipmap.ic_download_wx_grey);
        // The download runs off the main thread. downloadComplete is raised as soon as download()
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadUI.download(fileUrl, filePath,pdfName,type);
                downloadComplete = true;
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Debug.d(TAG, "onResumes" );
        // canFinish is only set after leaving for the preview or a share, so returning from there
        // closes this screen.
        if (canFinish) {
            back();
        }
    }

    @Event(R.id.pdf_review_layout)
    private void pdfReview(View v) {
        //查看课件
        if (downloadComplete){
            // Opens only after the download is flagged complete. canFinish makes the later return
            // close this screen.
            PdfViewActivity.startWeb(this,pdfFile,"课件预览");
            canFinish=true;
        }

    }

    @Event(R.id.img_back)
    private void close(View v) {
        back();
    }
    @Override
    public void back() {
        super.back();
        downloadUI.stop();
        if (!downloadComplete){
            // deleteOnExit only schedules removal for when the VM exits. Nothing is deleted
            // immediately.
            if (pdfFile!=null)
                pdfFile.deleteOnExit();
        }
    }

    public static void startShareFile(Context fromActivity, String url, String pdfName) {
        Intent intent = new Intent(fromActivity, FileDownloadActivity.class);
        intent.putExtra("pdfName", pdfName);
        intent.putExtra("url", url);
        intent.putExtra("share", true);
        fromActivity.startActivity(intent);
    }

    /**
     * Download mode: on completion the caller receives RESULT_OK for its request code.
     */
    public static void startDownloadFile(Activity fromActivity, int request, String url, String pdfName) {
        Intent intent = new Intent(fromActivity, FileDownloadActivity.class);
        intent.putExtra("pdfName", pdfName);
        intent.putExtra("url", url);
        intent.putExtra("share", false);
        fromActivity.startActivityForResult(intent, request);
    }
    /**
     * Also passes type, but sets share to true. onComplete therefore shares instead of calling
     * setResult, even though the screen was started for a result.
     */
    public static void startDownloadFiles(Activity fromActivity, int request, String url, String pdfName,String type) {
        Intent intent = new Intent(fromActivity, FileDownloadActivity.class);
        intent.putExtra("pdfName", pdfName);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("share", true);
        fromActivity.startActivityForResult(intent, request);
    }
    /**
     * Byte total reported by onStart, used as the divisor for percentages.
     */
    int total;

    @Override
    public void onStart(String url, int total) {
        Debug.d(TAG, "start " );
        this.total=total;
    }

    @Override
    public void onProgress(String url, int pos) {
        Debug.d(TAG, "onProgress " + pos);
        // Integer percentage. For example, total 2000 and pos 500 give 100*500/2000 = 25. The
        // product 100*pos is int arithmetic, so pos above about 21.4 million overflows.
        progressBar.setProgress(100*pos/total);
        progressText.setText(String.valueOf(100*pos/total));
    }

    @Override
    public void onComplete(String url) {
        Debug.d(TAG, "onComplete " );
        if (isShareMode) {
        // In share mode nothing happens when the file is absent after completion.
        if (pdfFile.exists()){
            progressBar.setProgress(100);

            completeImage.setVisibility(View.VISIBLE);
            qqImage.setImageResource(R.mipmap.ic_download_qq_normal);
            weixinImage.setImageResource(R.mipmap.ic_download_wx_normal);
            downloadComplete=true;
            // The delay keeps a resume within the first 200 ms from closing the screen.
            pdfText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canFinish = true;
                }
            }, 200);
            ShareFileUtils.shareFile(this,pdfFile.getAbsolutePath());
        }
    }else{
            // Download mode reports success to the caller and closes at once.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailed(String url, String errorinfo) {
        Debug.d(TAG, "onFailed " + errorinfo);
        ToastUtils.setToast("下载失败");
        // Removes the partial file, so a later attempt starts from nothing.
        if (pdfFile.exists())
            pdfFile.delete();
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super has filled it means nothing is restored if the activity
        // is recreated.
        outState.clear();

    }
}
