/*
 * Shows and acts on the courseware PDF attached to the current chapter item of a course video
 * screen. The host pushes an item through show, which shows or hides the PDF row depending on
 * whether the item has a ppt URL, and onActivityCreated replays that call once the injected views
 * exist. Tapping the row opens a local copy under downloadCourse/ or starts a download with
 * request code 0. Tapping the download icon passes the URL to the share flow instead. On API 30
 * and up, both taps first require all-files access, and the review path shares pdfFile with
 * onActivityResult.
 */
package com.galnevex.studyplatform.fragment.video;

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
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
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
public class TCVideoDownloadFragment extends BaseFragment {
    /**
     * activity and activitys refer to the same host; activitys is the cast reference used to read
     * its permission state.
     */
    private Activity activity;
    private ChapterTreeItem currVideoItem;//视频列表当前条目
    private TC_CourseVideoActivity activitys;
    @ViewInject(R.id.pdf_layout)
    private LinearLayout pdfLayout;
    // 视频下载相关展示
    @ViewInject(R.id.pdf_text)
    private TextView pdfText;
    @ViewInject(R.id.pdf_download)
    private ImageView pdfDownloadImages;
    // pdf标识
    @ViewInject(R.id.pdf_title)
    private TextView pdfTitleTex;
    /**
     * Set by pdfReview before any download starts and read back in onActivityResult, so it must
     * stay the path that the download writes to.
     */
    private File pdfFile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // xUtils injection binds the @ViewInject fields and the @Event handlers; until it runs
        // those view fields are null.
        return x.view().inject(this, inflater, container);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The cast throws ClassCastException under any other host, so this fragment only works
        // inside TC_CourseVideoActivity.
        activitys = (TC_CourseVideoActivity) getActivity();
        // Replays an item handed to show before the views were injected, since show stores the
        // item even when it returns early.
        show(currVideoItem);
    }
    public void show(ChapterTreeItem id){
        this.currVideoItem=id;
        // Because the item is stored before this guard, a call made before injection still takes
        // effect later from onActivityCreated.
        if (currVideoItem==null||pdfTitleTex==null||pdfLayout==null||pdfText==null){
            return;
        }
        // An item with no ppt URL hides the whole PDF row; the title label stays hidden in both
        // branches.
        if(StringUtil.isEmpty(currVideoItem.getPptUrl())){
            pdfTitleTex.setVisibility(View.GONE);
            pdfLayout.setVisibility(View.GONE);
        }else {
            pdfTitleTex.setVisibility(View.GONE);
            pdfLayout.setVisibility(View.VISIBLE);
            pdfText.setText(this.currVideoItem.getName());
        }
    }
    private void showTipPermission() {
        TopWindowUtils.show(getActivity(),"存储空间/照片权限说明:\n"
                + "用于发布、搜索、分享、识别图片等场景中读取和写入相册和文件内容");
    }
    @Event(R.id.pdf_review)
    private void pdfReview(View view) {
        //Android 11 权限问题
        if (Build.VERSION.SDK_INT >= 30) {
            // Without all-files access the method shows the explanation banner and a dialog, then
            // returns. The user must tap again after granting access, because onActivityResult
            // does not act on request code 10000.
            if (!Environment.isExternalStorageManager()) {
                showTipPermission();
                new AlertDialog.Builder(getActivity())
                        .setTitle("权限开启：")
                        .setMessage("获取文件权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                                intent.setData(uri);
                                // Opens the system settings page for this package's all-files
                                // access.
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
        // The download event is recorded only when the item name, video resource id, user and
        // student id are all present. A missing value skips the event but not the open or download
        // below.
        if (currVideoItem == null || currVideoItem.getName() == null || currVideoItem.getVideoResourceId() == null || User.getUser(getContext()) == null || User.getUser(getContext()).getStudentId() == null) {
            // do nothing
        } else {
            UmengUtil.eventObjectVideoDownload(getActivity(), currVideoItem.getName(), currVideoItem.getVideoResourceId(), User.getUser(getContext()).getStudentId());
        }
        if (currVideoItem == null || currVideoItem.getName() == null ){
            return;
        }
        // For an item named Lesson1 this gives the package storage path followed by
        // downloadCourse/Lesson1.pdf, the same file name passed to the download below.
        String fileDir=CommonTools.getSdPackagePath(activity)+"downloadCourse/";
        pdfFile=new File(fileDir+currVideoItem.getName()+".pdf");
        pdfText.setText(currVideoItem.getName());

        // A file already on disk opens directly; otherwise a download starts and the viewer opens
        // later from onActivityResult.
        if(pdfFile.exists()){
            PdfViewActivity.startWeb(activity,pdfFile,"课件预览");
        }else {
            if(currVideoItem == null || currVideoItem.getPptUrl() == null || currVideoItem.getName() == null){
                return;
            }
            // The download starts only if the host reports permission after this call; otherwise
            // the tap does nothing more.
            activitys.getPermission();
            if (activitys.isPermission){
                FileDownloadActivity.startDownloadFile(activity,0,currVideoItem.getPptUrl(),currVideoItem.getName()+".pdf");
            }
        }
    }

    @Event(R.id.pdf_download)
    private void pdfDownload(View view) {
        //Android 11 权限问题
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                showTipPermission();
                new AlertDialog.Builder(getActivity())
                        .setTitle("权限开启：")
                        .setMessage("获取文件权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                                intent.setData(uri);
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
        // Unlike pdfReview, the host permission check comes before the event is recorded, so a
        // denied permission records nothing.
        activitys.getPermission();
        if (!activitys.isPermission){
            return;
        }
        // 判断空
        if (currVideoItem == null || currVideoItem.getName() == null || currVideoItem.getVideoResourceId() == null || User.getUser(getContext()) == null || User.getUser(getContext()).getStudentId() == null) {
            // do nothing
        } else {
            UmengUtil.eventObjectVideoDownload(getActivity(), currVideoItem.getName(), currVideoItem.getVideoResourceId(), User.getUser(getContext()).getStudentId());
        }
        if (currVideoItem == null || currVideoItem.getPptUrl() == null || currVideoItem.getName() == null){
            return;
        }
        // This path leaves pdfFile unchanged and passes no request code of its own.
        FileDownloadActivity.startShareFile(activity,currVideoItem.getPptUrl(),currVideoItem.getName()+".pdf");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one passed to FileDownloadActivity.startDownloadFile in
        // pdfReview, so the viewer opens only after that download
        // reports success. It reuses the pdfFile path that pdfReview set just before starting the
        // download.
        if (requestCode==0 && resultCode==Activity.RESULT_OK){
            PdfViewActivity.startWeb(activity,pdfFile,"课件预览");
        }
    }
}
