/*
 * Shows a chapter's text document for a course. The course and chapter arrive as Serializable
 * intent extras written by start; the header shows the course name, image and chapter name, and
 * CourseAudioDocPresent fetches the document by the chapter's video resource id. The presenter
 * hands back HTML through onGetDoc, which loads it into a WebView that initWeb sets up to open
 * links in place and shrink wide images once a page finishes. The enter_detail button leads on to
 * CourseDetailActivity for the same course.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.CourseAudioDocPresent;
import com.galnevex.studyplatform.syinterface.ICourseAudioDocView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_course_audio_doc)
public class CourseAudioDocActivity extends BaseActivity  implements ICourseAudioDocView {

    @ViewInject(R.id.course_img)
    private YLCircleImageView courseImage;
    @ViewInject(R.id.course_name)
    private TextView courseNameText;
    @ViewInject(R.id.chapter_title)
    private TextView chapterTitleText;

    @ViewInject(R.id.webView)
    private WebView webView;

    private CourseAudioDocPresent present;

    private CoreCourseModel course;
    private ChapterTreeItem chapterTreeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Keys "course" and "chapter" must match those written in start; both extras are read
        // before the presenter call and initUI, which use them.
        course = (CoreCourseModel) getIntent().getSerializableExtra("course");
        chapterTreeItem = (ChapterTreeItem) getIntent().getSerializableExtra("chapter");

        present = new CourseAudioDocPresent(this,this);
        present.getDoc(chapterTreeItem.getVideoResourceId());
        initUI();
        initWeb();
    }
    private void initWeb() {
        if (chapterTreeItem==null){
            return;
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                WebViewActivity.startWeb(CourseAudioDocActivity.this,url,"");
                return true;
            }
        });

        webView.setLongClickable(true);

        // Returning true consumes every long press, so the WebView shows no text selection or
        // context menu of its own.
        webView.setOnLongClickListener(v -> true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 设置网页自适应屏幕大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // A colour of 0 is fully transparent, letting the activity background show behind the
        // document.
        webView.setBackgroundColor(0);

        // Links tapped in the document are loaded inside this same WebView, keeping the reader on
        // this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DisplayMetrics metrics =new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenWidth=metrics.widthPixels;
                String width = String.valueOf(screenWidth);

                // 把超出页面宽度的图片缩到页面宽度
                String script = "javascript:function ResizeImages() {"+
                        "var myimg,oldwidth;"+
                        "var maxwidth = document.body.clientWidth;"+
                        "for(i=0;i <document.images.length;i++){"+
                        "myimg = document.images[i];"+
                        "if(myimg.width > maxwidth){"+
                        "oldwidth = myimg.width;"+
                        "myimg.width = maxwidth;"+
                        "}"+
                        "}"+
                        "}";
                // The first call only defines ResizeImages and the second runs it, so the order
                // matters. For example with a body 360 wide, an 800-wide image is set to 360 while
                // a 200-wide one is left as is.
                view.loadUrl(script);
                view.loadUrl("javascript:ResizeImages();");

            }
        });
        // setMixedContentMode exists only from API 21; on those versions http resources still load
        // inside an https page.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }
    private void initUI(){
        courseNameText.setText(course.getPackageName());
        x.image().bind(courseImage,course.getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
        chapterTitleText.setText(chapterTreeItem.getName());

    }

    @Event(R.id.enter_detail)
    private void enterDetail(View view){

        if(course==null){
            return;
        }
        // The detail screen needs a package id, so a course without one makes this tap do nothing.
        if(course.getPackageId()==null){
            return;
        }
        CourseDetailActivity.startActivity(CourseAudioDocActivity.this,course.getParentId(),course.getPackageId(), false,
                "文稿","","","");
    }


    /**
     * Both models are put as Serializable extras under the keys onCreate reads back.
     */
    public static void start(Context context, CoreCourseModel course, ChapterTreeItem chapterTreeItem){
        Intent intent = new Intent(context, CourseAudioDocActivity.class);
        intent.putExtra("course",course);
        intent.putExtra("chapter",chapterTreeItem);
        context.startActivity(intent);
    }

    @Override
    public void onGetDoc(String content) {

        if (webView!=null){
            // With a null base URL, relative links and image paths in the HTML have no page
            // address to resolve against; the content is passed as a string, not fetched from a
            // URL.
            webView.loadDataWithBaseURL(null, content, "text/html;charset=UTF-8", "UTF-8", null);
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super has written it means no saved view or fragment state
        // comes back on recreation; onCreate rebuilds the screen from the intent extras instead.
        outState.clear();
    }
}
