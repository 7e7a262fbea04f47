/*
 * Writes bitmaps to files as JPEG, inserts images into the shared MediaStore image collection, and
 * renders a View into a bitmap-backed Drawable. Gallery saves first create a MediaStore row
 * through insertImage and then stream bytes into the returned Uri; if the insert yields null,
 * nothing is written. I/O errors are printed and swallowed, so callers get no sign that a save
 * failed. The exception is the File overload of saveBmp2Gallery, which throws
 * FileNotFoundException when the source cannot be opened.
 */
package com.aldatra.xinling.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片保存：写文件、存入相册、把 View 画成图片。
 */
public class ImageHelper {

    /** 按 JPEG 质量 quality（0-100）把图片写入文件 */
    public static void saveBitmap2File(Bitmap bitmap, File file, int quality) {
        FileUtil.createPathForFile(file);
        // try-with-resources closes the stream even if compress fails. A quality outside 0 to 100
        // makes compress throw IllegalArgumentException, which this catch does not handle.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap2File(Bitmap bitmap, String path, int quality) {
        saveBitmap2File(bitmap, new File(path), quality);
    }

    /** 图片以 fileName 存入系统相册 */
    public static void saveBmp2Gallery(Context context, Bitmap bitmap, String fileName) {
        Uri uri = insertImage(context, fileName);
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 图片文件复制到系统相册 */
    public static void saveBmp2Gallery(Context context, File file) throws FileNotFoundException {
        // The source is opened before the MediaStore row is created, so a missing file throws
        // before any gallery entry appears.
        InputStream in = new FileInputStream(file);
        Uri uri = insertImage(context, file.getName());
        // Both streams are resources, so each is closed on every path. A null output resource is
        // allowed and is simply skipped when closing.
        try (InputStream input = in; OutputStream out = uri == null ? null : context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Uri insertImage(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // Only a lowercase .png suffix yields image/png; any other name, such as photo.PNG or
        // photo.webp, is labelled image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, fileName.endsWith(".png") ? "image/png" : "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** 把 View 按当前尺寸（未布局时先测量）画成 Drawable */
    public static Drawable viewConversionBitmap(View view) {
        // A view that has never been laid out reports zero size, so it is measured unconstrained
        // and laid out at its wrapped size before drawing.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max(1, ...) keeps createBitmap from receiving 0, which it rejects with
        // IllegalArgumentException, for example for an empty view.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDrawable(view.getResources(), bitmap);
    }
}
