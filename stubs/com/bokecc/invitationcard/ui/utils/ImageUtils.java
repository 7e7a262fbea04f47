// Stand-in for the invitation card's picture helper (com.bokecc.invitationcard.ui.utils.ImageUtils):
// save2Album stores a picture in the device's image collection.
package com.bokecc.invitationcard.ui.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Names the picture by the current milliseconds, writes it at quality 100, and returns silently if
 * the insert gives no Uri.
 */
public class ImageUtils {

    public static void save2Album(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        boolean jpeg = format == Bitmap.CompressFormat.JPEG;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "invitation_card_" + System.currentTimeMillis() + (jpeg ? ".jpg" : ".png"));
        values.put(MediaStore.Images.Media.MIME_TYPE, jpeg ? "image/jpeg" : "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
