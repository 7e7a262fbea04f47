/*
 * Shows a courseware PDF entry for the current chapter item and lets the user open or share it.
 * show stores the item and reveals the entry only when the item has a PPT URL. pdfReview opens a
 * locally cached PDF if one exists and otherwise starts a download. pdfDownload hands the remote
 * URL to the share flow. onActivityResult opens the cached file once the download screen returns
 * OK. Both click handlers first require all-files access on Android 11 and above, and then the
 * host activity's own permission flag.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.Common.TopWindowUtils;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.FileDownloadActivity;
import com.galnevex.studyplatform.activity.common.PdfViewActivity;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_video_download)
public class VideoDownloadFragment extends BaseFragment {

    private Activity activity;
    /**
     * Same object as activity, cast to CourseVideoActivity so getPermission and isPermission can
     * be reached; onActivityCreated throws ClassCastException if the fragment sits in any other
     * host.
     */
    private CourseVideoActivity activitys;
    /**
     * Kept so that an item passed to show before the views exist is not lost, and so the click
     * handlers can read it later.
     */
    private ChapterTreeItem currVideoItem;

    @ViewInject(R.id.pdf_title)
    private TextView pdfTitleTex;
    @ViewInject(R.id.pdf_layout)
    private LinearLayout pdfLayout;
    @ViewInject(R.id.pdf_text)
    private TextView pdfText;
    @ViewInject(R.id.pdf_download)
    private ImageView pdfDownloadImages;
    /**
     * Written by pdfReview and read by onActivityResult to open the file after its download
     * finishes.
     */
    private File pdfFile;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        activitys = (CourseVideoActivity) getActivity();
        // Replays show with the stored item, because a call made before injection skipped the view
        // updates.
        show(currVideoItem);
    }

    public void show(ChapterTreeItem currVideoItem) {
        this.currVideoItem = currVideoItem;
        // Views are null until xUtils injection runs, so early calls only store the item.
        if (currVideoItem != null && pdfTitleTex != null && pdfLayout != null && pdfText != null) {
            // An empty PPT URL means the item has no courseware, so the title and row are hidden
            // rather than left showing the previous item.
            if (StringUtil.isEmpty(currVideoItem.getPptUrl())) {
                pdfTitleTex.setVisibility(View.GONE);
                pdfLayout.setVisibility(View.GONE);
            } else {
                pdfTitleTex.setVisibility(View.VISIBLE);
                pdfLayout.setVisibility(View.VISIBLE);
                pdfText.setText(this.currVideoItem.getName());
            }
        }

    }

    private void showTipPermission() {
        TopWindowUtils.show(getActivity(),"存储空间/照片权限说明:\n用于发布、搜索、分享、识别图片等场景中读取和写入相册和文件内容");
    }

    @Event(value = R.id.pdf_review)
    private void pdfReview(View view) {
        // On Android 11 and above, access needs the all-files permission. Without it, the handler
        // shows the explanation and the dialog, then returns, so the user must tap again after
        // granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                showTipPermission();
                new AlertDialog.Builder(getActivity()).setTitle("权限开启：").setMessage("获取文件权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                // A "package:" URI opens the settings page for this app instead of
                                // the general list.
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                startActivityForResult(intent, 10000);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
                return;
            }
        }

        // The analytics event is sent only when every value it needs is present; the rest of the
        // method runs either way.
        if (currVideoItem != null && currVideoItem.getName() != null && currVideoItem.getVideoResourceId() != null
                && User.getUser(getContext()) != null && User.getUser(getContext()).getStudentId() != null) {
            UmengUtil.eventObjectVideoDownload(getActivity(), currVideoItem.getName(), currVideoItem.getVideoResourceId(), User.getUser(getContext()).getStudentId());
        }


        int pptIndex = currVideoItem.getPptUrl().lastIndexOf("/") + 1;
        String pptFileName = currVideoItem.getPptUrl().substring(pptIndex);

        String cacheFile = CommonTools.getSdPackagePath(activity) + "downloadCourse/";
        // The local name comes from the item name, not the URL. For an item named "Lesson 1" this
        // gives the package path plus "downloadCourse/Lesson 1.pdf", so two items with the same
        // name resolve to the same file.
        pdfFile = new File(cacheFile + currVideoItem.getName() + ".pdf");
        pdfText.setText(currVideoItem.getName());
        // A cached copy is opened directly, with no download and no permission check.
        if (pdfFile.exists()) {
            PdfViewActivity.startWeb(activity, pdfFile, "课件预览");
        } else {
            // getPermission runs before isPermission is read; when the flag is still false, this
            // tap does nothing further.
            activitys.getPermission();
            if (activitys.isPermission) {
                FileDownloadActivity.startDownloadFile(activity, 0, currVideoItem.getPptUrl(), currVideoItem.getName() + ".pdf");
            }
        }
    }

    @Event(value = R.id.pdf_download)
    private void pdfDownload(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                showTipPermission();
                new AlertDialog.Builder(getActivity()).setTitle("权限开启：").setMessage("获取文件权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                startActivityForResult(intent, 10000);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
                return;
            }
        }

        activitys.getPermission();
        if (activitys.isPermission) {

            if (currVideoItem != null && currVideoItem.getName() != null
                    && User.getUser(getContext()) != null && User.getUser(getContext()).getStudentId() != null) {
                UmengUtil.eventObjectVideoDownload(getActivity(), currVideoItem.getName(), currVideoItem.getVideoResourceId(), User.getUser(getContext()).getStudentId());
            }
            // Sharing always uses the remote URL, even when a local copy already exists.
            if (currVideoItem != null && currVideoItem.getPptUrl() != null && currVideoItem.getName() != null) {
                activitys.getPermission();
                if (activitys.isPermission) {
                    FileDownloadActivity.startShareFile(activity, currVideoItem.getPptUrl(), currVideoItem.getName() + ".pdf");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the same 0 that pdfReview passes to startDownloadFile; other codes,
        // including 10000 from the settings page, are ignored here.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (pdfFile != null && pdfFile.getAbsolutePath() != null) {
                PdfViewActivity.startWeb(activity, pdfFile, "课件预览");
            }
        }
    }


}
