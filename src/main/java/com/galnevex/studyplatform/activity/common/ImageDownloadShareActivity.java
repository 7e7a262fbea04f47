/*
 * Shows an image preview loaded by Glide and offers four share targets plus save-to-gallery. A
 * share button records the target in shareType and makes sure the small image is on disk through
 * downloadSmallUI, whose listener is this activity. The save button does the same for the full
 * image through downloadBigUI and its inner listener. Every successful path ends in sharePic,
 * which acts on shareType. SharedUtil reports the share outcome through the IShareView callbacks,
 * which set the result code. back() stops both downloads, deletes unfinished files and nulls the
 * file fields, so late failure callbacks return early.
 */
package com.galnevex.studyplatform.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.syinterface.IShareView;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DownloadUI2;
import com.aldatra.xinling.base.util.ImageHelper;

import java.io.File;
import java.io.FileNotFoundException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 展示图片，下载后分享或保存到相册
 */
@ContentView(R.layout.activity_image_download_share)
public class ImageDownloadShareActivity extends BaseActivity implements DownloadUI2.IDownload, IShareView {
    @ViewInject(R.id.progress_layout)
    private LinearLayout progressLayout;
    @ViewInject(R.id.show_layout)
    private LinearLayout showLayout;
    @ViewInject(R.id.progress_text)
    private TextView progressText;
    @ViewInject(R.id.image)
    private ImageView imageView;

    /**
     * True from onCreate onward. It is false only while downloadSmallPic is fetching, after it has
     * assigned smallFile.
     */
    private boolean downloadSmallComplete;
    private boolean downloadBigComplete;
    private String fileUrl;
    private String smallUrl;
    private String pdfName;
    /**
     * Null until a share button is pressed, and null again after back().
     */
    private File smallFile;
    private File bigFile;
    private boolean isShareMode;//shareMode
    DownloadUI2 downloadSmallUI;
    DownloadUI2 downloadBigUI;
    private SharedUtil sharedUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The key "fielName" is read exactly as the start methods write it, and the two must
        // match.
        pdfName = getIntent().getStringExtra("fielName");
        fileUrl = getIntent().getStringExtra("url");
        smallUrl = getIntent().getStringExtra("smallUrl");
        isShareMode = getIntent().getBooleanExtra("share", true);
        sharedUtil = new SharedUtil(this, this);
        // Without a small URL, the preview and all shares use the full image URL.
        if (smallUrl == null)
            smallUrl = fileUrl;
        downloadSmallUI = new DownloadUI2();
        downloadSmallUI.setListener(this);
        downloadBigUI = new DownloadUI2();
        downloadBigUI.setListener(new DownloadUI2.IDownload() {
            // Byte total of the full-image download, kept apart from the activity's own total used
            // for the small image.
            int total;

            @Override
            public void onStart(String url, int total) {
                Debug.d(TAG, "start ");
                this.total = total;
            }

            @Override
            public void onProgress(String url, int pos) {
                Debug.d(TAG, "onProgress " + pos);
                // For example, total 4000 and pos 4000 give 100, which is shown as 99. The row is
                // hidden only when onComplete runs.
                int progress = pos * 100 / total;
                if (progress >= 100) {
                    progress = 99;//下载中最多显示99
                }
                progressText.setText(String.valueOf(progress));
            }

            @Override
            public void onComplete(String url) {
                Debug.d(TAG, "onComplete ");
                // bigFile is null once back() has run, so a completion arriving after leaving is
                // ignored.
                if (bigFile == null)
                    return;
                // The flag is raised only if the file exists. The progress row is hidden and
                // sharePic runs either way, and with shareType 4 it saves bigFile.
                if (bigFile != null && bigFile.exists()) {
                    downloadBigComplete = true;
                }
                progressLayout.setVisibility(View.GONE);
                sharePic();
            }

            @Override
            public void onFailed(String url, String errorinfo) {
                Debug.d(TAG, "big file onFailed " + errorinfo);
                // bigFile is null once the screen has been left.
                if (bigFile == null)
                    return;
                if (bigFile.exists())
                    bigFile.delete();
                progressLayout.setVisibility(View.GONE);
                CommonTools.alertError(ImageDownloadShareActivity.this, "下载失败");
            }
        });

        // The preview comes from Glide, not from a downloaded file, so nothing is pending at start
        // and back() deletes nothing unless a button started a download.
        downloadSmallComplete = true;
        progressLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(smallUrl)
                .addListener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The wait dialog closes on both success and failure. Returning false lets Glide
                // go on to set the image or its error state on the view.
                closeWaitDialog();

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                closeWaitDialog();

                return false;
            }
        }).apply(new RequestOptions()
                .transforms(new CenterInside(), new RoundedCorners(1))
        ).into(imageView);
    }

    /**
     * Byte total of the small-image download, set by this activity's onStart.
     */
    int total;



    private void downloadSmallPic() {
        String filePath = CommonTools.getSdPackagePath(this) + "downloadCourse/";
        smallFile = new File(filePath + "small_" + pdfName);
        // A cached file over 10000 bytes is reused without downloading. A smaller one is treated
        // as incomplete and fetched again; for example, an 8000-byte file is re-downloaded.
        if (smallFile.exists() && smallFile.length() > 10000) {
            downloadSmallComplete = true;
            progressLayout.setVisibility(View.GONE);
            showLayout.setVisibility(View.VISIBLE);
            sharePic();
        } else {
            downloadSmallComplete = false;
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("0");

            // Runs off the main thread. Sharing happens in onComplete, not here.
            new Thread(()->{
                    downloadSmallUI.download(smallUrl, filePath, "small_" + pdfName);
                    downloadSmallComplete = true;
            }).start();
        }
    }

    private void downloadBigPic() {
        String filePath = CommonTools.getSdPackagePath(this) + "downloadCourse/";
        // The full image is stored under pdfName itself, and the small one under the "small_"
        // prefix in the same folder.
        bigFile = new File(filePath + pdfName);
        if (bigFile.exists() && bigFile.length() > 10000) {
            downloadBigComplete = true;
            progressLayout.setVisibility(View.GONE);
            sharePic();
        } else {
            downloadBigComplete = false;
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("0");
            new Thread(()->{
                    downloadBigUI.download(fileUrl, filePath, pdfName);
                    downloadBigComplete = true;
            }).start();
        }
    }

    /**
     * 0 is WeChat, 1 WeChat Circle, 2 QQ, 3 Sina, 4 save to gallery. It keeps the last button
     * pressed.
     */
    private int shareType;

    private void sharePic() {
        // Targets 0 to 3 share smallFile, and 4 saves bigFile. Any other value does nothing.
        switch (shareType) {
            case 0:
                sharedUtil.shareImg(this, smallFile.getAbsolutePath(), SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                sharedUtil.shareImg(this, smallFile.getAbsolutePath(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                sharedUtil.shareImg(this, smallFile.getAbsolutePath(), SHARE_MEDIA.QQ);
                break;
            case 3:
                sharedUtil.shareImg(this, smallFile.getAbsolutePath(), SHARE_MEDIA.SINA);
                break;
            case 4:
                try {
                    ImageHelper.saveBmp2Gallery(this, bigFile);
                    CommonTools.alertSucc(this, "保存成功");
                } catch (FileNotFoundException e) {
                    CommonTools.alertError(this, "本地保存失败");
                }
                break;
        }
    }

    @Override
    public void back() {
        super.back();
        // Both downloads are stopped.
        downloadSmallUI.stop();
        downloadBigUI.stop();
        // When the flag is false, downloadSmallPic has already assigned smallFile, so smallFile is
        // non-null here.
        if (!downloadSmallComplete)
            smallFile.delete();
        if (!downloadBigComplete && bigFile != null)
            bigFile.delete();

        // Nulling the files makes the failure callbacks and the full-image completion return early
        // if they arrive after leaving.
        smallFile = null;
        bigFile = null;
        imageView.setImageURI(null);
        imageView = null;
    }

    /**
     * Share mode: after the small download completes, the image is shared to the chosen target.
     */
    public static void startShareFile(Context fromActivity, String url, String smallUrl, String pdfName) {
        Intent intent = new Intent(fromActivity, ImageDownloadShareActivity.class);
        intent.putExtra("fielName", pdfName);
        intent.putExtra("url", url);
        intent.putExtra("smallUrl", smallUrl);
        intent.putExtra("share", true);
        fromActivity.startActivity(intent);
    }

    /**
     * Download mode: completion of the small download returns RESULT_OK and closes the screen
     * instead of sharing.
     */
    public static void startDownloadFile(Activity fromActivity, int request, String url, String smallUrl, String pdfName) {
        Intent intent = new Intent(fromActivity, ImageDownloadShareActivity.class);
        intent.putExtra("fielName", pdfName);
        intent.putExtra("url", url);
        intent.putExtra("smallUrl", smallUrl);
        intent.putExtra("share", false);
        fromActivity.startActivityForResult(intent, request);
    }


    /**
     * The activity's own download callbacks serve only the small-image download, since
     * downloadSmallUI is the only downloader whose listener is this.
     */
    @Override
    public void onStart(String url, int total) {
        Debug.d(TAG, "start ");
        this.total = total;
    }

    @Override
    public void onProgress(String url, int pos) {
        Debug.d(TAG, "onProgress " + pos);
        int progress = pos * 100 / total;
        if (progress >= 100) {
            progress = 99;//下载中最多显示99
        }
        progressText.setText(String.valueOf(progress));
    }

    @Override
    public void onComplete(String url) {
        Debug.d(TAG, "onComplete ");
        // In download mode the finished download is reported to the caller, and nothing is shared.
        if (isShareMode) {
            if (smallFile.exists()) {
                downloadSmallComplete = true;
            }
            progressLayout.setVisibility(View.GONE);
            showLayout.setVisibility(View.VISIBLE);
            sharePic();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailed(String url, String errorinfo) {
        Debug.d(TAG, "onFailed " + errorinfo);
        // smallFile is null once the screen has been left.
        if (smallFile == null)
            return;
        if (smallFile.exists())
            smallFile.delete();
        // Only the progress row is hidden. The preview stays so the user can try another target.
        progressLayout.setVisibility(View.GONE);
        CommonTools.alertError(this, "下载失败");
    }


    @Event(R.id.back)
    private void close(View v) {
        // This finishes directly and does not run the download stop and file cleanup in back().
        finish();
    }
    @Event(R.id.share_wx_layout)
    private void shareWx(View v) {
        if (!XClickUtil.isValidClick()) {//防止重复点击
            return;
        }
        // Set before the download starts, so the later completion shares to this target.
        shareType = 0;
        downloadSmallPic();
    }
    @Event(R.id.share_wxfriend_layout)
    private void shareFriend(View v) {
        if (!XClickUtil.isValidClick()) {//防止重复点击
            return;
        }
        shareType = 1;
        downloadSmallPic();
    }
    @Event(R.id.share_qq_layout)
    private void shareQQ(View v) {
        if (!XClickUtil.isValidClick()) {//防止重复点击
            return;
        }
        shareType = 2;
        downloadSmallPic();
    }
    @Event(R.id.share_sina_layout)
    private void shareSina(View v) {
        if (!XClickUtil.isValidClick()) {//防止重复点击
            return;
        }
        shareType = 3;
        downloadSmallPic();
    }
    @Event(R.id.share_saveimg_layout)
    private void saveImg(View v) {
        if (!XClickUtil.isValidClick()) {//防止重复点击
            return;
        }
        shareType = 4;
        // Save uses the full image, unlike the share targets, which use the small one.
        downloadBigPic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);//去掉切换动画
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can report the outcome of the external share
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddShareScore() {
        // A completed share returns RESULT_OK to the caller. An error or a cancel returns
        // RESULT_CANCELED.
        setResult(RESULT_OK);
    }

    @Override
    public void onShareError() {
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onShareCancel() {
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super has filled it means nothing is restored if the activity
        // is recreated.
        outState.clear();

    }
}
