package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for Umeng Share's image content (a file, URL, bitmap or resource).
 */
public class UMImage {

    private final Object source;

    private UMImage thumb;

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    /**
     * The context is ignored here, while the library reads the resource through it.
     */
    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
