package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * Stand-in for Umeng Share's share request and the platform app that takes it. share() hands the
 * content to the chosen platform's app: WeChat (WEIXIN, WEIXIN_CIRCLE) is installed and sends it,
 * reported as onStart then onResult; another platform's app is not installed (onStart, onError).
 * The share board (open) has nobody to choose a platform: it is closed at once, reported as
 * onCancel.
 */
public class ShareAction {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SHARE_MEDIA platform;

    private SHARE_MEDIA[] displayList;

    private String text;

    private String subject;

    private Object media;

    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        // With no callback set nothing happens at all, whereas Umeng still hands the content to
        // the platform.
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            listener.onStart(target);
            if (UMShareAPI.INSTALLED.contains(target)) {
                listener.onResult(target);
            } else {
                listener.onError(target, new IllegalStateException(target.getName() + " is not installed"));
            }
        });
    }

    public void open(ShareBoardConfig config) {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = displayList != null && displayList.length > 0 ? displayList[0] : platform;
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onCancel(target));
    }
}
