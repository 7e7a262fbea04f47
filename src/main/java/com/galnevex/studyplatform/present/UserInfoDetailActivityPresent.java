package com.galnevex.studyplatform.present;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.galnevex.studyplatform.syinterface.IUserInfoDetailActivity;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Presenter for the user info page: avatar upload; getFilePath turns a picked image Uri into a
 * file path.
 */
public class UserInfoDetailActivityPresent {

    private final Context context;
    private final IUserInfoDetailActivity activity;

    public UserInfoDetailActivityPresent(Context context, IUserInfoDetailActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Uploads the avatar file as the "avatarFile" part, then tells the page.
     */
    public void uploadPhoto(File file) {
        // Only success is overridden here, so on failure the page gets no callback from this
        // method.
        ServerNetUtil.requestPostFilex(context, "app/student/avatars", file, "avatarFile", null, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);
                CommonTools.alert(context, "头像上传成功", Toast.LENGTH_LONG);
                activity.onUploadPhotoSuccess();
            }
        });
    }

    /**
     * Returns the file path behind the Uri: a file Uri gives its path, a content Uri the media
     * store's data column when that file can be read, otherwise a copy in the cache dir. Null when
     * the content cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Providers that lack the DATA column either throw or return no row; both cases fall
            // through to the copy below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            path = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The column can name a file this app cannot read, so the path is used only when it is
        // readable.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // Every call writes the same cache file, so a later pick overwrites the earlier one; use
        // the returned path before picking again.
        File file = new File(context.getCacheDir(), "select_image_temp.jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; in that case nothing is written and the method
            // returns null.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
