/*
 * Implements the image-loading contract with Glide, building each request from the given Context
 * and Uri and delivering the result into the ImageView. Thumbnails are decoded as bitmaps, scaled
 * to a resize-by-resize square and center-cropped, with the placeholder shown while they load.
 * Full images are fitted inside resizeX by resizeY and have no placeholder. Only loadGifImage
 * requests an animated GIF, and supportAnimatedGif always returns true. Each method first lets
 * PatchProxy, through changeQuickRedirect, take over the call.
 */
package com.bokecc.questionnaire.imagepicker.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bokecc.questionnaire.imagepicker.engine.ImageEngine;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bumptech.glide.Glide;

public class GlideEngine implements ImageEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resize), placeholder, imageView, uri}, this, changeQuickRedirect, false, 59, new Class[]{Context.class, Integer.TYPE, Drawable.class, ImageView.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // Glide.with(context) ties the request to the lifecycle of that context, so loads started
        // for a destroyed Activity are cleared.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resize), placeholder, imageView, uri}, this, changeQuickRedirect, false, 60, new Class[]{Context.class, Integer.TYPE, Drawable.class, ImageView.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Object[] objArr = {context, Integer.valueOf(resizeX), Integer.valueOf(resizeY), imageView, uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 61, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, ImageView.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .override(resizeX, resizeY)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Object[] objArr = {context, Integer.valueOf(resizeX), Integer.valueOf(resizeY), imageView, uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 62, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, ImageView.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        Glide.with(context)
                .asGif()
                .load(uri)
                .override(resizeX, resizeY)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
