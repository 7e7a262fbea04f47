package com.galnevex.studyplatform.activity.common;

/**
 * The app's web screen. Its page, title, {@code startWeb}, {@code BaseUrl} and {@code Param} are
 * those of {@link WebViewActivitys}, whose {@code startWeb} opens this class.
 */
public class WebViewActivity extends WebViewActivitys {
}
