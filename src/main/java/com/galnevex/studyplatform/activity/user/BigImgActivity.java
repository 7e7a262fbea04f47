/*
 * A full-screen gallery. It reads a list of image paths from the "imgpath" extra and a start index
 * from "position". A ViewPager builds one ImageView per page and loads it with the xUtils image
 * loader. A page listener keeps the "n/total" counter in step with the swipe. Tapping any picture
 * calls back().
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看大图：左右翻看 "imgpath" 里的图片，从 "position" 那张开始，点图片关闭
 */
@ContentView(R.layout.activity_big_img)
public class BigImgActivity extends BaseActivity {
    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.index)
    private TextView indexText;

    private ArrayList<String> imgPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields. It must run before viewPager or indexText is touched.
        x.view().inject(this);
        imgPaths = getIntent().getStringArrayListExtra("imgpath");
        // Without the extra the list is empty: the pager has no pages and the counter stays blank.
        if (imgPaths == null) {
            imgPaths = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgPaths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                // Each page builds a new ImageView. destroyItem removes it from the container when
                // the pager lets the page go.
                ImageView imageView = new ImageView(BigImgActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> back());
                x.image().bind(imageView, imgPaths.get(i));
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndex(i);
            }
        });
        // An index outside the list is ignored and the pager stays on the first page. Example: 5
        // images with position 5 opens image 1.
        if (position >= 0 && position < imgPaths.size()) {
            viewPager.setCurrentItem(position);
        }
        // Called directly because moving to item 0, or not moving at all, fires no onPageSelected,
        // and the counter would stay empty.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Converts the 0-based page to 1-based, e.g. page 2 of 5 reads "3/5".
        indexText.setText(imgPaths.isEmpty() ? "" : (position + 1) + "/" + imgPaths.size());
    }
}
