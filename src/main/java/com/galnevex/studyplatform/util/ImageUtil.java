/*
 * Builds two xUtils ImageOptions lazily and reuses them. The first is a center-cropped default
 * with the common icon shown while loading and on failure. The second is a circular,
 * center-cropped variant with the default user photo. Neither getter is synchronized, so parallel
 * first calls may each build an instance, but the instances are built identically.
 */
package com.galnevex.studyplatform.util;

import android.widget.ImageView;

import com.galnevex.studyplatform.R;

import org.xutils.image.ImageOptions;

/**
 * xUtils image options of the app: plain pictures and round user photos, each with its
 * placeholder while loading and on failure.
 */
public class ImageUtil {
    /**
     * Null until the first getter call.
     */
    private static ImageOptions defaultOptions;
    private static ImageOptions userOptions;

    public static ImageOptions getDefaultImageOptions() {
        if (defaultOptions == null) {
            defaultOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.ic_common_icon_default)
                    .setFailureDrawableId(R.mipmap.ic_common_icon_default)
                    .build();
        }
        return defaultOptions;
    }

    public static ImageOptions getUserImageOptions() {
        if (userOptions == null) {
            userOptions = new ImageOptions.Builder()
                    .setCircular(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.ic_user_default_photo)
                    .setFailureDrawableId(R.mipmap.ic_user_default_photo)
                    .build();
        }
        return userOptions;
    }
}
