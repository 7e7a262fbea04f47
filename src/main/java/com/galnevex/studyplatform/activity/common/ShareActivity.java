/*
 * Shows a share sheet for either a web page described by a Param or a local image path, passes the
 * chosen platform to SharedUtil, and reports the outcome to the caller. onCreate reads both
 * extras, hides the save-to-gallery button when no image path is given, and starts downloading the
 * Param's picture so it can go with a web share. Each platform button sets needFinish and hands
 * off. SharedUtil reports back through the IShareView callbacks, and the share SDK gets its
 * results through onActivityResult. The screen closes either from those callbacks or when it
 * resumes after a hand-off.
 */
package com.galnevex.studyplatform.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.syinterface.IShareView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SharedUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.UmengUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseActivity implements IShareView {

    /**
     * Null when the screen is opened with an image path only.
     */
    private Param param;
    private SharedUtil sharedUtil;// 分享
    /**
     * Set only when the picture download succeeds; a share tapped before then passes null for it.
     */
    private File webImgFile;
    @ViewInject(R.id.share_local)
    private TextView localText;

    /**
     * Path of a local image; when it is non-null, every platform button shares this image instead
     * of the Param.
     */
    private String shareImg;
    private Handler handler = new Handler();

    /**
     * Set to true by any share or save tap; the next onResume then closes the screen with
     * RESULT_OK.
     */
    private boolean needFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        param = (Param) getIntent().getSerializableExtra("extra_param");

        shareImg = getIntent().getStringExtra("shareImg");

        // Passing this twice gives SharedUtil both a context and the IShareView it reports to.
        sharedUtil = new SharedUtil(this, this);

        // Without an image path the save-to-gallery button would have nothing to save, so it is
        // hidden.
        if (shareImg == null) {
            localText.setVisibility(View.GONE);
        }

        if (param != null && param.imgUrl != null) {
            // Downloads the web picture to a local file; only onSuccess keeps a result, and the
            // other callbacks just log.
            x.image().loadFile(param.imgUrl, ImageUtil.getDefaultImageOptions(), new Callback.CacheCallback<File>() {
                @Override
                public boolean onCache(File result) {
                    Log.d("TAG", "load img onCache");
                    return false;
                }

                @Override
                public void onSuccess(File result) {
                    Log.d("TAG", "load img success");
                    webImgFile = result;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("TAG", "load img onError");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("TAG", "load img onCancelled");
                }

                @Override
                public void onFinished() {
                    Log.d("TAG", "load img onFinished");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Debug.d(TAG, "onResume");
        // Closes as soon as the screen comes back after a share hand-off, even if no share
        // callback has arrived yet.
        if (needFinish) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Event({R.id.cancel, R.id.close})
    private void close(View button) {
        finish();
    }

    @Event(R.id.share_wx)
    private void shareWx(View button) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        needFinish = true;
        // Image mode and web mode differ only in which SharedUtil call is made; the other platform
        // buttons repeat this flow with their own SHARE_MEDIA value.
        if (shareImg == null) {
            sharedUtil.shared(this, param, webImgFile, SHARE_MEDIA.WEIXIN);
        } else {
            sharedUtil.shareImg(this, shareImg, SHARE_MEDIA.WEIXIN);
        }

    }

    @Event(R.id.share_friend)
    private void shareFriend(View button) {

        if (!XClickUtil.isValidClick()) {
            return;
        }
        needFinish = true;
        if (shareImg == null) {
            sharedUtil.shared(this, param, webImgFile, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            sharedUtil.shareImg(this, shareImg, SHARE_MEDIA.WEIXIN_CIRCLE);
        }

    }

    @Event(R.id.share_qq)
    private void shareQQ(View button) {

        if (!XClickUtil.isValidClick()) {
            return;
        }
        needFinish = true;
        if (shareImg == null) {
            sharedUtil.shared(this, param, webImgFile, SHARE_MEDIA.QQ);
        } else {
            sharedUtil.shareImg(this, shareImg, SHARE_MEDIA.QQ);
        }

    }

    @Event(R.id.share_sina)
    private void shareSina(View button) {

        if (!XClickUtil.isValidClick()) {
            return;
        }
        needFinish = true;
        if (shareImg == null) {
            sharedUtil.shared(this, param, webImgFile, SHARE_MEDIA.SINA);
        } else {
            sharedUtil.shareImg(this, shareImg, SHARE_MEDIA.SINA);
        }

    }
    //保存到本地
    @Event(R.id.share_local)
    private void saveImg(View button) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        needFinish = true;
        try {
            // Reachable only when shareImg is set, because the button is hidden otherwise, so the
            // File gets a real path.
            ImageHelper.saveBmp2Gallery(this, new File(shareImg));
            CommonTools.alerts(this,"保存成功",1);
            // Waits 500 ms after the success alert, then closes with RESULT_OK.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            },500);
        }catch (FileNotFoundException e){
            // On failure the screen stays open, but needFinish is already set, so it closes on its
            // next resume.
            CommonTools.alertError(this,"本地保存失败");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Turns off the transition animation whenever the screen goes to the background, including
        // when a share app opens.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to UMShareAPI lets the share SDK receive results from the platform apps it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddShareScore() {
        // The caller sees RESULT_OK only if it used the requestCode variant of startActivity.
        setResult(RESULT_OK);

        // The event is logged only when the launcher supplied a key (an image share has no param).
        if (param != null && param.shareSuccEventKey != null) {
            UmengUtil.event(this, param.shareSuccEventKey);
        }
        finish();
    }

    @Override
    public void onShareError() {
        // Error and cancel both end with RESULT_CANCELED and close the screen.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onShareCancel() {

        setResult(RESULT_CANCELED);
        finish();
    }


    // 用于有返回值的
    public static void startActivity(Activity parent, int requestCode, Param param) {
        Intent intent = new Intent();
        intent.setClass(parent, ShareActivity.class);
        intent.putExtra("extra_param", param);
        parent.startActivityForResult(intent, requestCode);
    }

    //跳转Activity
    public static void startActivity(Context context, Param param) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }
    /**
     * Image mode sets shareImg and leaves param null, so every share goes through shareImg.
     */
    public static void startActivity(Context context, String shareImg) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        intent.putExtra("shareImg", shareImg);
        context.startActivity(intent);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
    //
    // 参数
    //
    public static class Param implements Serializable {
        public String title;
        public String desc;
        public String imgUrl;
        public String webUrl;
        public String shareSuccEventKey;

        public Param() {

        }

        /**
         * Leaves shareSuccEventKey null, so a successful share logs no event.
         */
        public Param(String title, String desc, String imgUrl, String webUrl) {
            this.title = title;
            this.desc = desc;
            this.imgUrl = imgUrl;
            this.webUrl = webUrl;
        }

        public Param(String title, String desc, String imgUrl, String webUrl, String shareSuccEventKey) {
            this.title = title;
            this.desc = desc;
            this.imgUrl = imgUrl;
            this.webUrl = webUrl;
            this.shareSuccEventKey = shareSuccEventKey;
        }
    }
}
