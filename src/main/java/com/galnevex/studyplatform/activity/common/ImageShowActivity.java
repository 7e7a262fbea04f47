/*
 * Shows one image, taken from the "imgUrl" extra, scaled to fit the screen using the xUtils image
 * loader. The default photo appears while loading and on failure, and a close button finishes the
 * screen.
 */
package com.galnevex.studyplatform.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.util.StringUtil;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看图片
 */
@ContentView(R.layout.activity_image_show)
public class ImageShowActivity extends BaseActivity {
    @ViewInject(R.id.image)
    private ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this); //xUtils3.x加载ioc框架
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // With a null or empty URL nothing is bound, and the view keeps whatever its layout gives
        // it.
        if (!StringUtil.isEmpty(imgUrl)) {
            // The same placeholder serves while loading and on failure. FIT_CENTER scales the
            // whole image inside the view without cropping.
            ImageOptions.Builder builder = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.ic_user_default_photo)
                    .setFailureDrawableId(R.mipmap.ic_user_default_photo)
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageOptions options =builder.build();
            x.image().bind(imageView, imgUrl, options);
        }

    }
    //关闭当前activity
    @Event(R.id.image_close)
    private void close(View v) {
        finish();
    }
    /**
     * The URL is the only extra this screen reads.
     */
    public static void start(Context context,String imgUrl){
        Intent intent=new Intent();
        intent.setClass(context, ImageShowActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle means nothing is restored if the activity is recreated.
        outState.clear();

    }
}
