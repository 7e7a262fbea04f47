/*
 * Builds the intro panel of a live room: a course info header, a gift button and a WebView showing
 * the room's HTML introduction. initIntroView inflates the layout and fills the header from the
 * PubCourseModel. It shows the gift button only when the live SDK's gift switch is on and sets up
 * the WebView so links stay inside it and oversized images shrink after each page load.
 * setIntroInfo then loads the room title and the intro HTML, or a placeholder page when the text
 * is empty. initWebView holds a different WebView setup that routes links to WebViewActivity and
 * reports scroll position through the event bus.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.view.gift.interfaces.OnClickBottomStatusListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.ScreenUtil;

public class LiveIntroComponent extends LinearLayout{
    private Context mContext;
    TextView mTitle;
    /** 礼物图标按钮 */
    private View button_gift;
    /**
     * Read at click time, so it may be set through setOnClickBottomStatusListener after the view
     * is built; while it is null, gift clicks do nothing.
     */
    private OnClickBottomStatusListener onClickBottomStatusListener;
    private WebView webView;
    private TextView info_course_name;
    PubCourseModel mLive;
    /** 主讲人名称 */
    TextView info_teacher_name;
    TextView info_show_number;
    TextView liveTime_C;
    ImageView pdf_download;
    ViewGroup mLiveInfoLayout;

    public LiveIntroComponent(Context mContext, PubCourseModel live) {
        super(mContext);
        this.mContext = mContext;
        mLive=live;
        Log.i("lrf","LiveIntroComponent");
        initIntroView();
    }

    public LiveIntroComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initIntroView();
    }

    public void initIntroView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
    inflater.inflate(R.layout.portrait_intro_layout, this,true);
        mTitle = (TextView) findViewById(R.id.tv_intro_title);
        button_gift = findViewById(R.id.button_gift);
        info_teacher_name = findViewById(R.id.info_teacher_names);
        info_show_number = findViewById(R.id.info_show_number);
        mLiveInfoLayout = findViewById(R.id.live_info_layout);
        liveTime_C=findViewById(R.id.liveTime_C);
        pdf_download = (ImageView) findViewById(R.id.pdf_download);
        info_course_name = findViewById(R.id.info_course_names);
        info_course_name.setText(mLive.getTitle());
        info_teacher_name.setText("主讲人: " + mLive.getTeacherName());
        liveTime_C.setText(mLive.getDayOfWeek() +" "+mLive.getStartTime());
        // Each level of the interaction configuration is null-checked; if any is missing or the
        // gift switch is 0, the button is hidden and gets no listener.
        if(DWLiveCoreHandler.getInstance().getInteractionConfigure() != null
                && DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure() != null
                && DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure().getGiftSwitch() != 0){
            button_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onClickBottomStatusListener != null){
                        onClickBottomStatusListener.onClickGift();
                    }
                }
            });
        }else{
            button_gift.setVisibility(View.GONE);
        }
        webView = (WebView)findViewById(R.id.intro_webview);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setBlockNetworkImage(false);
        // Colour 0 is fully transparent, so the layout's background shows behind the intro text.
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {

            // Loading the URL in the same view and returning true keeps navigation inside this
            // WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DisplayMetrics metrics = new DisplayMetrics();
                // Only an Activity context fills the metrics; with any other context the width
                // stays 0.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                }
                int screenWidth = metrics.widthPixels;
                // 把宽度超出页面的图片缩小到页面宽度
                String js = "javascript:" + "function ResizeImages() {" +
                        "var myimg,oldwidth;" +
                        "var maxwidth = document.body.clientWidth;" +
                        "for(i=0;i <document.images.length;i++){" +
                        "myimg = document.images[i];" +
                        "if(myimg.width > maxwidth){" +
                        "oldwidth = myimg.width;" +
                        "myimg.width = maxwidth;" +
                        "}" +
                        "}" +
                        "}";
                // The first call defines ResizeImages in the page and the second runs it, so their
                // order matters. Each image wider than the body's client width is set to that
                // width, so a 1200 wide image in a 360 wide body becomes 360.
                view.loadUrl(js);
                view.loadUrl("javascript:ResizeImages();");
            }
        });
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                // Every link the page tries to open is shown in a separate WebViewActivity, and
                // returning true cancels the load here.
                String url = request.getUrl() + "";
                WebViewActivity.startWeb(getContext(), url, "");
                return true;
            }
        });

        //处理长按
        webView.setLongClickable(true);
        // Consuming long presses blocks the WebView's default text selection and context menu.
        webView.setOnLongClickListener(view -> true);

        //处理滚动
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                int screenHeight=ScreenUtil.getScreenHeight(mContext);
                // Posted on every scroll change: with a 2000 px screen, a scroll offset beyond
                // 1000 px posts true, and anything at or below it posts false.
                boolean showUpTop = webView.getScrollY() > screenHeight * 0.5;
                EventBusUtil.post(new NotificationEvent("type_show_up_top_btn", showUpTop));
            });
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP resources; the setting exists only from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    /**
     * The title comes from the live SDK's current room info, not from this view's model, and stays
     * unchanged when the room name is empty.
     */
    public void setIntroInfo(String info) {
        if( !TextUtils.isEmpty(DWLive.getInstance().getRoomInfo().getName())){
            mTitle.setText(DWLive.getInstance().getRoomInfo().getName());
        }
        if(!TextUtils.isEmpty(info)){
            webView.loadDataWithBaseURL(null, info, "text/html;charset=UTF-8", "UTF-8", null);
        }else{
            // Null or empty intro text falls back to this placeholder page, whose CSS caps image
            // width and height to the viewport.
            webView.loadDataWithBaseURL(null,  "<html><head><meta name='viewport' content=width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0><style type='text/css' >img{height: auto;max-width: 100%;max-height: 100%;}</style></head><body><p>暂无简介</p></body></html>" , "text/html", "utf-8",null);
        }
    }

    public void setOnClickBottomStatusListener(OnClickBottomStatusListener onBottomStatusListener) {
        this.onClickBottomStatusListener = onBottomStatusListener;
    }

    public ViewGroup getmLiveInfoLayout() {
        return mLiveInfoLayout;
    }
}
