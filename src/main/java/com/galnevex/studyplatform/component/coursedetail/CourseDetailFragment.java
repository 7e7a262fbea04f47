/*
 * Shows an HTML string in a WebView that may not exist yet: setHtml stores the text and show()
 * loads it once the view is there, so setHtml and onCreateView can come in either order and the
 * content still appears. The same WebView is given to the pager as this page's nested-scrolling
 * child.
 */
package com.galnevex.studyplatform.component.coursedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.galnevex.studyplatform.R;

/**
 * The "详情" page: the course's HTML description.
 */
public class CourseDetailFragment extends SubFragment {
    private WebView webView;
    private String html;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_html, container, false);
        webView = view.findViewById(R.id.webview);
        show();
        return view;
    }

    public void setHtml(String title, String html) {
        this.html = html;
        show();
    }

    /**
     * Before onCreateView the WebView is null, so this only keeps the text for later; a null html
     * loads as an empty page.
     */
    private void show() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        }
    }

    @Override
    public View getNestChildView() {
        return webView;
    }
}
