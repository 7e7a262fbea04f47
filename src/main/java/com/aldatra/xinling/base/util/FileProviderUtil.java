/*
 * Wraps FileProvider.getUriForFile using an authority built from the package name. The file must
 * lie in a path the provider declares, or the library throws IllegalArgumentException.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件的 content:// 地址（交给相机、裁剪等其他应用），授权名为 包名.fileprovider。
 */
public class FileProviderUtil {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
