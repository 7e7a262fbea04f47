/*
 * Shows an auto-advancing image carousel with dot indicators and a title overlay. setParam takes
 * an Article list, copies the titles and calls refreshViews, which rebuilds the page images, the
 * dot row and the pager adapter. A null or empty list shows the single default image instead.
 * mFreshHandler reposts itself every 5000 ms to step to the next page: onStart starts it, onStop
 * cancels it, and a finger down on the pager pauses it until the finger lifts. onPageSelected
 * keeps the dot highlight and title in step with the page, and tapping an article image opens
 * WebViewActivity with its content URL and title.
 */
package com.galnevex.studyplatform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.model.Article;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.DensityUtil;
import com.aldatra.xinling.base.view.SlideViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SlideSwitcherView extends FrameLayout implements ViewPager.OnPageChangeListener, ICustomView<SlideSwitcherView.SliderSwicherViewParam> {

    private final String TAG = "SlideSwitcherView";
    private SlideViewPager viewPager;
    private ImageView[] tips;
    private ImageView[] mImageViews;
    private int[] imgIdArray;
    private List<Article> imgUriList;
    /**
     * Starts with one null entry so that refreshViews and onPageSelected can index it in default
     * mode; setParam replaces it with one title per article.
     */
    private String[] contentTitles = new String[1];
    private TextView mTitleView;
    /**
     * Tick counter that only grows; the page is mCount modulo the image count, so with 3 images
     * ticks 0, 1, 2, 3 select pages 0, 1, 2, 0. It is not reset when setParam loads new images.
     */
    private int mCount = 0;
    private RelativeLayout viewGroup;
    private SliderSwicherViewParam mParam;
    private Handler mHandler = new Handler();
    private Context mContext;

    @SuppressLint("HandlerLeak")
    private Handler mFreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With zero or one image it returns without queueing another message, so the loop
            // stays stopped until onStart or a touch release posts again.
            if(mImageViews == null || mImageViews.length < 2)
                return;

            // Post-increment means the first tick after creation selects page 0, which is the page
            // already shown.
            int page = mCount++ % mImageViews.length;
            // Updates the dots and title directly rather than relying only on the pager's
            // page-change callback.
            onPageSelected(page);
            viewPager.setCurrentItem(page);
            mFreshHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    public SlideSwitcherView(Context context) {
        super(context);
        initialize(context);
    }

    public SlideSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Builds the view tree: the pager fills the frame, and a second full-width layer carries a
     * bottom-aligned overlay with 8 dp right and bottom margins. The title is the overlay's first
     * child, and refreshViews later appends the dot row after it.
     */
    private void initialize(Context context) {
        mContext = context;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        viewPager = new SlideViewPager(context);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        this.addView(viewPager);

        RelativeLayout relative = new RelativeLayout(context);
        relative.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        this.addView(relative);

        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(0, 0, DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8));
        ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        viewGroup = new RelativeLayout(context);
        viewGroup.setLayoutParams(ll);
        relative.addView(viewGroup);

        RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
        lpLeft.leftMargin = DensityUtil.dip2px(mContext, 6);
        mTitleView = new TextView(mContext);
        // The title starts hidden and no code here makes it visible, so the setText calls only
        // update its text.
        mTitleView.setVisibility(GONE);
        mTitleView.setTextSize(15);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setLayoutParams(lpLeft);
        viewGroup.addView(mTitleView);

        // Single placeholder image used when no articles are given.
        imgIdArray = new int[]{R.mipmap.ic_common_icon_default};
        viewPager.setOnPageChangeListener(this);
        // Pauses auto-advance while a finger is down and resumes it on release. Returning false
        // leaves the touch to the pager, so swiping still works.
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("SwitcherView", event.toString());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFreshHandler.removeMessages(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        mFreshHandler.sendEmptyMessageDelayed(0, 5000);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Each call queues another message without removing a pending one, so calls should alternate
     * with onStop to keep a single tick running.
     */
    public void onStart() {
        Debug.d(TAG, "onStart");
        mFreshHandler.sendEmptyMessageDelayed(0, 5000);
    }

    public void onStop() {
        Debug.d(TAG, "onStop");
        mFreshHandler.removeMessages(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Maps the position onto the image count, highlights that dot and shows the matching title
     * when one exists. Before any setParam, mImageViews is null, and the resulting exception is
     * caught and printed.
     */
    @Override
    public void onPageSelected(int arg0) {
        try {
            final int temp = arg0 % mImageViews.length;
            setImageBackground(temp);
            if (contentTitles.length > temp) {
                mTitleView.setText(contentTitles[arg0 % mImageViews.length]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tips and mImageViews are built with the same length in refreshViews, so any page index from
     * onPageSelected is in range here.
     */
    private void setImageBackground(int selectItems) {
        // 如果选中的小圆点，则将其设为选中的样式，否则设为未选中的样式
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.dot_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.dot_unselected);
            }
        }
    }

    /**
     * Rebuilds everything from scratch. isDefault picks the size source (imgIdArray or
     * imgUriList); the method then creates the dot row with dot 0 selected, swaps it into the
     * overlay, creates one ImageView per page and sets a new adapter. Any exception is caught and
     * printed, which can leave the views partly built.
     */
    private void refreshViews(final boolean isDefault) {

        try {
            RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpRight.addRule(RelativeLayout.CENTER_VERTICAL);

            if(isDefault) {
                tips = new ImageView[imgIdArray.length];
            } else {
                tips = new ImageView[imgUriList.size()];
            }

            //用来存放下面的小园点
            LinearLayout tempLayout = new LinearLayout(mContext);
            tempLayout.setOrientation(LinearLayout.HORIZONTAL);
            tempLayout.setGravity(Gravity.RIGHT);
            tempLayout.setLayoutParams(lpRight);

            //设置每个小圆点的宽和高
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.ic_common_icon_default);
                // Dot size is 15 by 15 raw pixels, not dp.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
                tips[i] = imageView;
                if (i == 0) {
                    tips[i].setBackgroundResource(R.drawable.dot_selected);
                } else {
                    tips[i].setBackgroundResource(R.drawable.dot_unselected);
                }
                tempLayout.addView(imageView);
            }

            // Child 0 is the title; any further child is the previous dot row, removed so that
            // repeated calls don't stack rows.
            if (viewGroup.getChildCount() > 1) {
                viewGroup.removeViewAt(viewGroup.getChildCount() - 1);
            }
            viewGroup.addView(tempLayout);

            //将图片装载到数组中
            //定义返回的View列表
            List<View> mListViews = new ArrayList<>();
            if(isDefault) {
                mImageViews = new ImageView[imgIdArray.length];
            } else {
                mImageViews = new ImageView[imgUriList.size()];
            }

            for (int i = 0; i < mImageViews.length; i++) {
                final int index = i;
                ImageView imageView = new ImageView(getContext());
                imageView.setId(i + 100);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageViews[i] = imageView;
                if(isDefault) {
                    imageView.setBackgroundResource(imgIdArray[i]);
                } else {
                    // Article pages load the picture asynchronously through xUtils, showing the
                    // default icon while loading and if loading fails.
                    ImageOptions opt = new ImageOptions.Builder()
                            .setLoadingDrawableId(R.mipmap.ic_common_icon_default)
                            .setFailureDrawableId(R.mipmap.ic_common_icon_default)
                            .build();
                    x.image().bind(imageView, imgUriList.get(i).getPicUrl(), opt);
                }

                // index is captured per page so the tap opens that page's article; in default mode
                // the tap does nothing.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isDefault) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            String url = imgUriList.get(index).getContentUrl();
                            WebViewActivity.Param param = new WebViewActivity.Param(url);
                            param.setTitle(contentTitles[index]);
                            intent.putExtra("extra_param", param);
                            mContext.startActivity(intent);
                        }
                        //通过index来指定点击特定位置图片
                    }
                });
                mListViews.add(imageView);
            }
            //将图片填充到VierPager中
            MyAdapter adapter = new MyAdapter(mListViews);
            viewPager.setAdapter(adapter);
            mTitleView.setText(contentTitles[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves a fixed list of prebuilt views. instantiateItem adds the view at a position and
     * returns the view itself as the page key, which is why isViewFromObject compares by identity;
     * destroyItem removes it again.
     */
    private static class MyAdapter extends PagerAdapter {

        private List<View> mListViews;

        public MyAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//销毁Item
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //实例化Item
            container.addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Titles are filled before refreshViews because it reads contentTitles[0] and the click
     * handlers read contentTitles by index. A null or empty list keeps the earlier contentTitles
     * array.
     */
    @Override
    public void setParam(SliderSwicherViewParam param) {
        mParam = param;
        this.imgUriList = param.getArticleList();

        if (imgUriList == null || imgUriList.isEmpty())
            refreshViews(true);
        else {
            contentTitles = new String[imgUriList.size()];
            for (int i = 0; i < imgUriList.size(); i++) {
                contentTitles[i] = imgUriList.get(i).getTitle();
            }
            refreshViews(false);
        }
    }

    @Override
    public SliderSwicherViewParam getParam() {
        return mParam;
    }

    /**
     * Input holder for setParam; a null or empty article list selects the default image.
     */
    public static class SliderSwicherViewParam {

        private List<Article> articleList;

        public List<Article> getArticleList() {
            return articleList;
        }

        public void setArticleList(List<Article> articleList) {
            this.articleList = articleList;
        }
    }
}
