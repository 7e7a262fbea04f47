/*
 * Shares a file through the system chooser as a content uri from FileProviderUtil, or shows a
 * toast when no file exists at the path.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.aldatra.xinling.base.util.FileProviderUtil;

import java.io.File;

/**
 * 通过系统分享把文件发给其他应用。
 */
public class ShareFileUtils {

    public static void shareFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.setToastss("文件不存在", context);
            return;
        }
        Uri uri = FileProviderUtil.getUriForFile(context, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }
}
