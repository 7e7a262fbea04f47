/*
 * Supplies images to Html.fromHtml from a subfolder of the app cache, downloading any that are
 * missing in the background. A cached file that decodes is returned at its natural size. Otherwise
 * a wrapper showing the default drawable is returned at once. A background task then downloads the
 * file to the cache path, decodes it, swaps it into the wrapper and sets the TextView's text again
 * so it is laid out and drawn anew.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

public class HtmlImageGetter implements Html.ImageGetter {
    // 当前日志的Tag
    private String TAG = HtmlImageGetter.class.getSimpleName() ;

    // 全局的上下文
    private Context context;

    // 显示的TextView控件
    private TextView _htmlText;
    // 图片缓存的子目录
    private String _imgPath;
    // 默认的Drawable
    private Drawable _defaultDrawable;

    public HtmlImageGetter(Context context, TextView textView, String imgPath,
                           Drawable defaultDrawable) {
        this.context = context;
        _htmlText = textView;
        _imgPath = imgPath;
        _defaultDrawable = defaultDrawable;
    }

    @Override
    public Drawable getDrawable(String source) {
        String mDrawablePath = String.valueOf(source.hashCode());
        String path = context.getCacheDir() + "/" + _imgPath;
        // 创建相关的文件夹，图片将会保存到该文件夹下
        FileUtil.createPath(path);
        // 缓存文件名：地址的哈希值 + 原扩展名
        String[] paths = source.split("\\.");
        mDrawablePath = path + "/" + mDrawablePath + "." + paths[paths.length - 1];
        if (FileUtil.exists(mDrawablePath)) {
            // 优先使用已缓存的图片
            Drawable drawable = FileUtil.getImageDrawable(mDrawablePath);
            if(drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                return drawable;
            } else {
                // A cached file that will not decode falls through to a new download to the same
                // path.
                Log.v(TAG, "load img:" + mDrawablePath + ":null");
            }
        }

        // The returned wrapper becomes the span's drawable, so updating it in place later changes
        // what the text shows.
        URLDrawable mDrawable = new URLDrawable(_defaultDrawable);
        AsyncThread asyncThread = new AsyncThread(mDrawable);
        asyncThread.execute(mDrawablePath, source);
        return mDrawable;
    }

    /**
     * Bounds and drawing come from an inner drawable, and the bounds follow its intrinsic size,
     * which is why the text is re-laid out after a swap.
     */
    public class URLDrawable extends BitmapDrawable {
        private Drawable drawable;

        public URLDrawable(Drawable defaultDrawable) {
            setDrawable(defaultDrawable);
        }

        private void setDrawable(Drawable defaultDrawable) {
            drawable = defaultDrawable;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }

        @Override
        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }
    }

    private class AsyncThread extends AsyncTask<String, Integer, Drawable> {
        private URLDrawable _drawable = null;
        private String imgKey;

        public AsyncThread(URLDrawable drawable) {
            this._drawable = drawable;
        }

        @Override
        public Drawable doInBackground(String... params) {
            // The parameters are the cache path and then the source URL. The file at the cache
            // path is decoded, giving null if nothing usable was saved there.
            imgKey = params[0];
            HttpRequest.doDownloadFile(null, params[1], params[0]);
            return Drawable.createFromPath(imgKey);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(Drawable result) {
            // 下载失败时保留默认图片
            if (result == null) {
                return;
            }
            _drawable.setDrawable(result);
            // onPostExecute runs on the main thread, and setting the same text again makes the
            // TextView measure the new bounds and redraw.
            _htmlText.setText(_htmlText.getText());
        }
    }

}
