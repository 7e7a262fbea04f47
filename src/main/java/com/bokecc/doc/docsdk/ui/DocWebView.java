/*
 * Hosts a document page inside a WebView and bridges it both ways. Java pushes page, animation,
 * drawing and style commands into page scripts through evaluateJs, and page scripts call back
 * through the methods exposed under the name "android"; these log, report, and forward an event
 * code to the DocViewEventListener on the posting queue. Load progress from the two nested client
 * classes reaches checkDpLoad, which cancels the timeout that loadDpFramework starts and signals
 * DocEngineCallback once per page load. The last page, animation and reload-drawing data are kept
 * so recover can replay them after the framework reports it has loaded. Page JSON also drives a
 * scale transform and a measured size for the FIT_XY and CROP_CENTER scale types.
 */
package com.bokecc.doc.docsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bokecc.doc.docsdk.core.DocViewEventListener;
import com.bokecc.doc.docsdk.core.DocWebView2;
import com.bokecc.doc.docsdk.core.engine.DocEngineCallback;
import com.bokecc.doc.docsdk.report.DocEnvironment;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.doc.docsdk.report.Logger2;
import com.bokecc.sdk.mobile.live.doc.ScaleType;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class DocWebView extends WebView implements DocWebView2 {

	private static final String TAG = "DocWebView";

	/**
	 * Kept so dpLoadCompleteCallback can apply it again once the framework is up, because a color
	 * set earlier may have reached a page that was not ready.
	 */
	private String backgroundColor = "#ffffff";

	/**
	 * Receives init success or timeout and dp load success or failure; it stays null until
	 * setCallBack, and each handle* helper skips the call while it is null.
	 */
	private DocEngineCallback initEvent;

	/**
	 * When false, all touches are intercepted and then declined, so neither the page nor its
	 * children receive them.
	 */
	private boolean scrollable = true;

	private DocViewEventListener mDocViewListener;

	/**
	 * Timeout in seconds: loadDpFramework multiplies it by 1000, and a value of zero or less
	 * schedules no timeout at all.
	 */
	private int mTimeOut;

	/**
	 * Last JSON passed to changePage and animationChange. recover, docLoadingReset and
	 * dpAnimateDocLoadCompleteCallback replay them, so they must stay unchanged between calls.
	 */
	private String currentPageJson, currentAnimationJson;
	/**
	 * Set by the constructor, then overwritten in onAttachedToWindow and changeParentRect; while
	 * either is 0, no scale is computed.
	 */
	private int parentWidth, parentHeight;
	/**
	 * Parsed from page JSON in handleScaleTypeChange; when a page's JSON carries no size, the
	 * previous page's values stay in use.
	 */
	private int imageWidth, imageHeight;
	/**
	 * While true, setScaleType is ignored and handleScaleTypeChange resets the scale to 1.
	 */
	private boolean isDocFitWidth;
	/**
	 * When non-null, post and postDelayed are routed to this handler instead of the view's own
	 * message queue.
	 */
	private Handler handler;
	private ScaleType mCurrentScaleType = ScaleType.CENTER_INSIDE;


	/**
	 * The parent size passed here is used only until the view is attached, when onAttachedToWindow
	 * reads the real parent.
	 */
	public DocWebView(Context context, Handler handler, int parentWidth, int parentHeight) {
		super(context);
		this.handler = handler;
		initializeOptions(context);
		this.parentWidth = parentWidth;
		this.parentHeight = parentHeight;
	}

	/**
	 * The layout-inflation path leaves handler null, so all posted work runs on the view's own
	 * queue, and the parent size is 0 until the view is attached.
	 */
	public DocWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeOptions(context);
	}

	/**
	 * Applies fixed WebView settings and wires the clients. Scripts are enabled, text zoom is
	 * pinned at 100 so system font scaling does not change the page layout, and caching is
	 * disabled so every load fetches fresh content.
	 */
	private void initializeOptions(Context context) {
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
		}
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setTextZoom(100);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		CookieManager.getInstance().setAcceptCookie(true);
		// The mixed-content and third-party-cookie APIs exist only from API 21, hence the two
		// version checks.
		if (Build.VERSION.SDK_INT >= 21) {
		    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
		if (Build.VERSION.SDK_INT >= 21) {
		    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

		// The same client instance is handed to the chrome client, so onPageFinished and progress
		// reaching 100 both feed one isLoadFinished flag.
		DocWebViewClient client = new DocWebViewClient(this);
		this.setWebViewClient(client);
		this.setWebChromeClient(new DocWebChromeClient(this,client));
		// Registers this view under the name "android", so every @JavascriptInterface method below
		// can be called from page scripts.
		this.addJavascriptInterface(this, "android");
	}

	AtomicInteger dpLoadErrorCount = new AtomicInteger(0);

	/**
	 * Script-interface methods run on a WebView background thread, so this one and every other
	 * callback below only logs and reports there and posts the engine and listener work to the
	 * queue.
	 */
	@JavascriptInterface
	public void dpLoadErrorCallback(String data) {
		Logger2.logError(TAG, "JavascriptInterface/dpLoadErrorCallback?data=" + data);
		DocReportUtils.reportDocDpCallback("dpLoadErrorCallback", data,false);
		DocReportUtils.reportDocDpCallbackEvent("dpOnErrorCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
			    handleDpLoadFiled();
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_ERROR.value);
				}
			}
		});
	}
	
	/**
	 * isDpLoadComplete is only ever set here; isAnimDocLoadComplete gates whether animationChange
	 * sends anything to the page.
	 */
	private AtomicBoolean isDpLoadComplete = new AtomicBoolean(false);
	private AtomicBoolean isAnimDocLoadComplete = new AtomicBoolean(false);
	/**
	 * Set by cacheReloadDraws and replayed once by recover, which then clears it back to empty.
	 */
	private String reloadDrawDatas="";

	// dp加载成功之后的回调
	@JavascriptInterface
	public void dpLoadCompleteCallback(String data) {
		Logger2.logInfo(TAG, "JavascriptInterface/dpLoadCompleteCallback?data=" + data);
		isDpLoadComplete.set(true);
		DocReportUtils.reportDocDpCallback("dpLoadCompleteCallback", "", true);
		DocReportUtils.reportDocDpCallbackEvent("dpLoadCompleteCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
			    setBackgroundColor(backgroundColor);
				recover();
				handleDpLoadSuccess();
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_COMPLETE.value);
				}
			}
		});
	}

	@JavascriptInterface
	public void dpImageLoadCompleteCallback(String data) {
		Logger2.logInfo(TAG, "JavascriptInterface/dpImageLoadCompleteCallback?data=" + data);
		// The traceId is used only for logging; getTraceId yields an empty string for empty or
		// non-JSON data, which skips the log line.
		String traceId = getTraceId(data);
		if(!TextUtils.isEmpty(traceId)){
			Logger2.logInfo(TAG, "dpImageLoadCompleteCallback?traceId="+traceId);
		}
		DocReportUtils.reportDocDpCallback("dpImageLoadCompleteCallback", "data=" + data,true);
		DocReportUtils.reportDocDpCallbackEvent("dpImageLoadCompleteCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);

				}
			}
		});
	}

	@JavascriptInterface
	public void dpWhiteBoardCompleteCallback(String data) {
		Logger2.logInfo(TAG, "JavascriptInterface/dpWhiteBoardCompleteCallback?data=" + data);
		DocReportUtils.reportDocDpCallback("dpWhiteBoardCompleteCallback", "data=" + data,true);
		DocReportUtils.reportDocDpCallbackEvent("dpWhiteBoardCompleteCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
				}
			}
		});
	}

	@JavascriptInterface
	public void dpWhiteBoardErrorCallback(String data) {
		Logger2.logError(TAG, "JavascriptInterface/dpWhiteBoardErrorCallback?data=" + data);
		DocReportUtils.reportDocDpCallback("dpWhiteBoardErrorCallback", "data=" + data,false);
		DocReportUtils.reportDocDpCallbackEvent("dpWhiteBoardErrorCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_WHITEBOARD_ERROR.value);
				}
			}
		});
	}

	@JavascriptInterface
	public void dpImageLoadErrorCallback(String data) {
		Logger2.logError(TAG, "JavascriptInterface/dpImageLoadErrorCallback?data=" + data);
		String traceId = getTraceId(data);
		if(!TextUtils.isEmpty(traceId)){
			Logger2.logInfo(TAG, "dpImageLoadErrorCallback?traceId="+traceId);
		}
		DocReportUtils.reportDocDpCallback("dpImageLoadErrorCallback", "data=" + data,false);
		DocReportUtils.reportDocDpCallbackEvent("dpImageLoadErrorCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_PAGE_ERROR.value);
				}
			}
		});
	}
	
	@JavascriptInterface
	public void dpImageLoadTimeOutCallback(String data) {
		Logger2.logError(TAG, "JavascriptInterface/dpImageLoadTimeOutCallback?data=" + data);
		DocReportUtils.reportDocDpCallback("dpImageLoadTimeOutCallback", "data=" + data,false);
        DocReportUtils.reportDocDpCallbackEvent("dpImageLoadErrorCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
				}
			}
		});
	}
	
	/**
	 * Only logs; unlike the other error callbacks it sends no report and no listener event.
	 */
	@JavascriptInterface
    public void dpOnErrorCallback(String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpOnErrorCallback?data=" + data);
    }

	/**
	 * Sends only the callback report, with no event report, before notifying the listener.
	 */
	@JavascriptInterface
	public void dpAnimateCompleteCallback(String data) {
		Logger2.logInfo(TAG, "JavascriptInterface/dpAnimateCompleteCallback?data=" + data);
		DocReportUtils.reportDocDpCallback("dpAnimateCompleteCallback", "data=" + data,true);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_COMPLETE.value);
				}
			}
		});
	}

	@JavascriptInterface
	public void dpAnimateSliderCompleteCallback(String data) {
		Logger2.logInfo(TAG, "JavascriptInterface/dpAnimateSliderCompleteCallback?data=" + data);
		String traceId = getTraceId(data);
		if(!TextUtils.isEmpty(traceId)){
			Logger2.logInfo(TAG, "dpAnimateSliderCompleteCallback?traceId="+traceId);
		}
		DocReportUtils.reportDocDpCallback("dpAnimateSliderCompleteCallback", "i=" + data,true);
		DocReportUtils.reportDocDpCallbackEvent("dpAnimateSliderCompleteCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_COMPLETE.value);
				}
			}
		});
	}

	// dp动画切换超时
	@JavascriptInterface
	public void dpAnimateSliderTimeOutCallback(String data) {
		Logger2.logError(TAG, "JavascriptInterface/dpAnimateSliderTimeOutCallback?data=" + data);
		String traceId = getTraceId(data);
		if(!TextUtils.isEmpty(traceId)){
			Logger2.logInfo(TAG, "dpAnimateSliderTimeOutCallback?traceId="+traceId);
		}
		DocReportUtils.reportDocDpCallback("dpAnimateSliderTimeOutCallback", "data=" + data,false);
        DocReportUtils.reportDocDpCallbackEvent("dpAnimateSliderTimeOutCallback", data);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_TIMEOUT.value);
					
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
				}
			}
		});
	}
	
	/**
	 * Retries the stored animation at most once per page change: changePage sets isPageChange, and
	 * it is cleared after the retry, so a second timeout on the same page only notifies the
	 * listener.
	 */
	@JavascriptInterface
	public void dpAnimateTimeOutCallback(String data) {
		Logger2.logError(TAG, "JavascriptInterface/dpAnimateTimeOutCallback?data=" + data);
		DocReportUtils.reportDocDpCallback("dpAnimateTimeOutCallback", "data=" + data,false);
		post(new Runnable() {
			@Override
			public void run() {
			   if(null != isPageChange&& isPageChange.get() && !TextUtils.isEmpty(currentAnimationJson)){
				   Logger2.logInfo(TAG, "JavascriptInterface/dpAnimateTimeOutCallback?执行动画重试");
				   animationChange(currentAnimationJson);
				   isPageChange.set(false);
			   }
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_TIMEOUT.value);
				}
			}
		});
	}

	/**
	 * The flag is set before posting so that animationChange calls arriving afterwards are sent
	 * rather than only stored.
	 */
	@JavascriptInterface
	public void dpAnimateDocLoadCompleteCallback(String data) {
		Logger2.logInfo(TAG, "JavascriptInterface/dpAnimateDocLoadCompleteCallback?data=" + data);
		isAnimDocLoadComplete.set(true);
		post(new Runnable() {
			@Override
			public void run() {
				// The stored animation is sent directly with evaluateJs instead of through
				// animationChange, which would queue a second post.
				if (!TextUtils.isEmpty(currentAnimationJson)) {
					// sb is shared by every posted command builder; they run one after another on
					// the same queue, so each one clears it before building.
					if (sb.length() > 0) {
						sb.setLength(0);
					}
					evaluateJs(sb.append("javascript:animationChange(")
							.append(currentAnimationJson).append(")")
							.toString());
					Logger2.logInfo(TAG, "evaluateJs：" + sb.toString());
				}
				if (null != mDocViewListener) {
					mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_COMPLETE.value);
				}

			}
		});

	}


	/**
	 * Clearing the flag makes animationChange only store its JSON until a later load-complete
	 * callback replays it.
	 */
	@JavascriptInterface
	public void dpAnimateDocLoadErrorCallback(String data) {
		Logger2.logError(TAG, "JavascriptInterface/dpAnimateDocLoadErrorCallback?data=" + data);
		isAnimDocLoadComplete.set(false);
		post(new Runnable() {
			@Override
			public void run() {
				if (null != mDocViewListener) {
					mDocViewListener
							.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_ERROR.value);
				}
			}
		});
	}

	/**
	 * On API 21 and later, the script runs through evaluateJavascript with its result ignored;
	 * older versions load it as a javascript: URL. An empty or null script is dropped.
	 */
	private synchronized void evaluateJs(String js) {
		if (TextUtils.isEmpty(js)) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.evaluateJavascript(js, null);
		} else {
			this.loadUrl(js);
		}
	}

	/**
	 * Returns an empty string for empty input, for a parse failure, and when the key is absent,
	 * because optString yields an empty string for a missing key.
	 */
	private String getTraceId(String data) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		try {
			JSONObject object = new JSONObject(data);
			return object.optString("traceId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private void handleDpLoadFiled() {
		if (initEvent != null) {
			initEvent.onDpLoadFailed();
		}
	}

	private void handleInitSuccess() {
		if (initEvent != null) {
			initEvent.onInitSuccess();
		}
	}

	private void handleDpLoadSuccess() {
		if (initEvent != null) {
			initEvent.onDpLoadSuccess();
		}
	}

	private void handleInitTimeOut() {
		Logger2.logInfo(TAG, "handleInitTimeOut?");
		if (initEvent != null) {
			initEvent.onInitTimeOut();
		}
	}

	/**
	 * Cancels the pending init timeout on the same queue it was posted to: the handler when one
	 * exists, otherwise the view itself, matching postDelayed.
	 */
	private void handleRemoveTimeOut() {
        if (getContext() == null) {
            return;
        }
		if (timeOutRunable != null) {
			Logger2.logInfo(TAG, "[handleRemoveTimeOut]  []");
			if (handler != null) {
				handler.removeCallbacks(timeOutRunable);
			} else {
				this.removeCallbacks(timeOutRunable);
			}
		}
	}

	/**
	 * Reads the image size from a nested "value" object and from top-level keys; the top level is
	 * read second, so it wins when both are present. Every caller in this class discards the
	 * returned string; the effect that matters is the scale set on the view.
	 */
	private String handleScaleTypeChange(String json) {
		if (TextUtils.isEmpty(json)) {
			return json;
		}
		JSONObject object = null;
		try {
			object = new JSONObject(json);
			if (object.has("value")) {
				JSONObject jsonObject = object.getJSONObject("value");
				if (jsonObject.has("width")) {
					imageWidth = jsonObject.getInt("width");
				}
				if (jsonObject.has("height")) {
					imageHeight = jsonObject.getInt("height");
				}
			}
			if (object.has("width")) {
				imageWidth = object.getInt("width");
			}
			if (object.has("height")) {
				imageHeight = object.getInt("height");
			}
		} catch (JSONException e) {
			Logger2.logError(TAG, "changePage：" + e.toString());
			return json;
		}
		// FIT_XY stretches one axis so the contained image fills the parent. For example, parent
		// 1000x500 and image 800x600 give widthRatio 1.25 and heightRatio 0.833; the image fits at
		// 666.7 wide, so scaleX = 1000/666.7 = 1.5 and scaleY = 1.
		if (mCurrentScaleType == ScaleType.FIT_XY && !isDocFitWidth) {
			if (imageWidth != 0 && imageHeight != 0 && parentWidth != 0 && parentHeight != 0) {
				float widthRatio = 1.0f * parentWidth / imageWidth;
				float heightRatio = 1.0f * parentHeight / imageHeight;
				if (widthRatio < heightRatio) {
					float flag = 1.0f * widthRatio * imageHeight;
					setScaleY((float) parentHeight / flag);
					setScaleX(1.0f);
				} else {
					float flag = 1.0f * heightRatio * imageWidth;
					setScaleX((float) parentWidth / flag);
					setScaleY(1.0f);
				}
			}
		} else if (mCurrentScaleType == ScaleType.CROP_CENTER && !isDocFitWidth) {
			if (imageWidth != 0 && imageHeight != 0 && parentWidth != 0 && parentHeight != 0) {
				float widthRatio = 1.0f * parentWidth / imageWidth;
				float heightRatio = 1.0f * parentHeight / imageHeight;
				if (widthRatio < heightRatio) {
					setScaleX(heightRatio);
					setScaleY(heightRatio);
				} else {
					setScaleX(widthRatio);
					setScaleY(widthRatio);
				}
			}
		} else {
			setScaleY(1.0f);
			setScaleX(1.0f);
		}
		return object.toString();
	}

	/**
	 * When scrolling is off, every event is intercepted and routed to onTouchEvent, which returns
	 * false, so the gesture goes back up to the parent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scrollable) {
			return super.onInterceptTouchEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollable) {
			// A click is reported on each press, before the WebView handles the rest of the
			// gesture.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				performClick();
			}
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public View getWebView() {
		return this;
	}

	@Override
	public void setScrollable(boolean flag) {
		scrollable = flag;
	}

	private final StringBuilder sb = new StringBuilder();

	// 以下是DocWebView2接口方法
	@Override
	public void loadDpFramework(final String dpUrl) {
		Logger2.logInfo(TAG, "[loadDpFramework]  [dpUrl=" + dpUrl + "]");
		DocEnvironment.check();
		DocReportUtils.reportDocLoadUrl(dpUrl);
		isAnimDocLoadComplete.set(false);
		loadUrl(dpUrl);
		if (mTimeOut > 0) {
			handleRemoveTimeOut();
            Logger2.logDebug(TAG,"postDelayed(timeOutRunable, mTimeOut * 1000)");
			timeOutRunable = new TimeOutRunable();
			this.postDelayed(timeOutRunable, mTimeOut * 1000);
		}
	}

	/**
	 * If the parent has not been laid out yet, these reads return 0, which disables scaling until
	 * changeParentRect supplies real sizes.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getParent() != null) {
			ViewGroup parent = (ViewGroup) getParent();
			parentHeight = parent.getHeight();
			parentWidth = parent.getWidth();
		}
		Logger2.logInfo(TAG, "onAttachedToWindow:parentHeight:" + parentHeight + ",parentWidth:" + parentWidth);
	}

	/**
	 * Replays the state to a freshly loaded framework. changePage returns at once for a null page,
	 * and animationChange only stores its JSON while the animation document is not ready. Reload
	 * drawings are cleared after one replay.
	 */
	public void recover() {
		Logger2.logInfo(TAG, "[recover]  []");
		changePage(currentPageJson);
		if (!TextUtils.isEmpty(currentAnimationJson)) {
			animationChange(currentAnimationJson);
		}
		if (!TextUtils.isEmpty(reloadDrawDatas)) {
		    Logger2.logInfo(TAG, "recover?reloadDrawDatas");
			cacheHistoryDraws(reloadDrawDatas);
			reloadDrawDatas = "";
		}
	}

	private void reloadDpLoading(String currentPageJson2) {
		if (currentPageJson2 == null) {
			return;
		}
		String pageLiteral = toJsonObjectLiteral(currentPageJson2);
		if (pageLiteral == null) {
			return;
		}
		this.evaluateJs(String.format("javascript:dpSliderReload(%s)",
				pageLiteral));
	}

	/**
	 * A null input becomes the text "null", so the script receives a null argument; invalid JSON
	 * returns null, and callers then skip the script call entirely.
	 */
	private static String toJsonObjectLiteral(String json) {
		if (json == null) {
			return "null";
		}
		try {
			return new JSONObject(json).toString();
		} catch (JSONException e) {
			Logger2.logError(TAG, "toJsonObjectLiteral：" + e.toString());
			return null;
		}
	}

	/**
	 * currentPageJson is read when the posted task runs, not when it is queued, so a page change
	 * made in between is the one that gets reloaded.
	 */
	@Override
	public void docLoadingReset() {
		Logger2.logInfo(TAG, "docLoadingReset?");
		post(new Runnable() {
			@Override
			public void run() {
				String pageLiteral = toJsonObjectLiteral(currentPageJson);
				if (pageLiteral == null) {
					return;
				}
				DocWebView.this.evaluateJs(String.format("javascript:dpSliderReload(%s)",
						pageLiteral));
			}
		});
	}
	
	// 重置WebView
	@Override
	public void resetWebView(final String url) {
		Logger2.logInfo(TAG, "[resetWebView]  [url=" + url + "]");
		loadDpFramework(url);
	}

	// 释放WebView
	@Override
	public void release() {
		if (Build.VERSION.SDK_INT >= 19) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		this.removeAllViews();
		this.stopLoading();
		this.removeAllViews();
		// destroy Webview
		this.setWebChromeClient(null);
		this.clearCache(true);
		this.clearHistory();
		this.clearView();
		this.freeMemory();
		try {
			if (this.getParent() != null) {
				((ViewGroup) this.getParent()).removeView(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.destroy();
	}

	@Override
	public void setCallBack(DocEngineCallback event) {
		this.initEvent = event;
	}

	/**
	 * Loading about:blank also passes through the client's start and finish callbacks, so
	 * checkDpLoad runs for it as for any other page.
	 */
	public void clearPageInfo() {
		this.post(new Runnable() {
			@Override
			public void run() {
				DocWebView.this.loadUrl("about:blank");
			}
		});
	}

	private TimeOutRunable timeOutRunable;

	/**
	 * Stores the page and applies the scale at once on the caller's thread, then posts the script.
	 * The JSON travels as a quoted string literal through JSONObject.quote, together with a fresh
	 * UUID that appears in the log so a request can be matched.
	 */
	@Override
	public void changePage(final String pageJson) {
		if (pageJson == null) {
			return;
		}
		currentPageJson = pageJson;
		handleScaleTypeChange(pageJson);
		this.post(new Runnable() {
			@Override
			public void run() {
				if (sb.length() > 0) {
					sb.setLength(0);
				}
				isPageChange.set(true);
				String uuid = UUID.randomUUID().toString();
                Logger2.logInfo(TAG, "changePage?uuid="+uuid);
				evaluateJs(sb.append("javascript:pageChange(")
						.append(JSONObject.quote(pageJson)).append(",").append("'").append(uuid).append("'").append(")")
						.toString());
                Logger2.logInfo(TAG, "evaluateJs："+sb.toString()+"###uuid="+uuid);
			}
		});
	}
	/**
	 * Set by each posted page change and consumed by the single animation retry in
	 * dpAnimateTimeOutCallback.
	 */
	private AtomicBoolean isPageChange = new AtomicBoolean(false);

	/**
	 * The JSON is always stored, even when it is not sent, so it can be replayed later. It is
	 * inlined as a raw script expression, so it must be a valid script literal.
	 */
	@Override
	public void animationChange(final String animationJson) {
		if (animationJson == null) {
			return;
		}
        currentAnimationJson = animationJson;
		if(!isAnimDocLoadComplete.get()){
			return;
		}
			post(new Runnable() {
				@Override
				public void run() {
					if (sb.length() > 0) {
						sb.setLength(0);
					}
					evaluateJs(sb.append("javascript:animationChange(")
							.append(animationJson).append(")").toString());
					Logger2.logInfo(TAG, "evaluateJs："+sb.toString());
				}
			});
	}

	/**
	 * Only FIT_XY is recomputed here; a CROP_CENTER scale keeps its old ratios until the next
	 * changePage or setScaleType.
	 */
	@Override
	public void changeParentRect(int parentWidth, int parentHeight) {
		this.parentWidth = parentWidth;
		this.parentHeight = parentHeight;
		if (mCurrentScaleType == ScaleType.FIT_XY) {
			handleScaleTypeChange(currentPageJson);
		}
	}


	/**
	 * drawStr is appended raw as the script argument, so it must already be a valid script
	 * expression; null is dropped before posting.
	 */
	@Override
	public void cacheAndDraw(final String drawStr) {
		Logger2.logInfo(TAG, "[cacheAndDraw]  [drawStr"+"]");
		if (drawStr == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (sb.length() > 0) {
					sb.setLength(0);
				}
				evaluateJs(sb.append("javascript:window.cacheAndDraw(")
						.append(drawStr).append(")").toString());
			}
		});
	}

    /**
     * Sends the drawings once; unlike cacheReloadDraws, nothing is kept for recover.
     */
    @Override
    public void cacheHistoryDraws(final String drawDatas) {
        if (drawDatas == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                evaluateJs(sb.append("javascript:window.cacheHistoryDraws(")
                        .append(drawDatas).append(")").toString());
            }
        });
    }

	/**
	 * Sends the drawings now and also keeps them, so recover can resend them after the framework
	 * reloads; recover clears the kept copy after that one replay.
	 */
	@Override
	public void cacheReloadDraws(final String drawDatas) {
		if (drawDatas == null) {
			return;
		}
		reloadDrawDatas = drawDatas;
		post(new Runnable() {
			@Override
			public void run() {
				if (sb.length() > 0) {
					sb.delete(0, sb.length());
				}
				evaluateJs(sb.append("javascript:window.cacheHistoryDraws(")
						.append(drawDatas).append(")").toString());
			}
		});
	}

	@Override
	public void clearDrawInfo() {
		Logger2.logInfo(TAG, "[clearDrawInfo]  []");
		post(new Runnable() {
			@Override
			public void run() {
				evaluateJs("javascript:window.clear()");
			}
		});
	}

	/**
	 * There is no null check: StringBuilder appends a null metaInfo as the text "null", so the
	 * script receives null.
	 */
	@Override
	public void setHistoryMeta(final String metaInfo) {
		post(new Runnable() {
			@Override
			public void run() {
				if (sb.length() > 0) {
					sb.setLength(0);
				}
				evaluateJs(sb.append("javascript:window.resetWithMeta(")
						.append(metaInfo).append(")").toString());
			}
		});
	}

	@Override
	public void setTimeOut(int time) {
		mTimeOut = time;
	}

	/**
	 * Ignored in fit-width mode and when the type is unchanged. requestLayout is needed because
	 * CROP_CENTER also changes the measured size in onMeasure, not only the scale.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		DocEnvironment.check();
		if(isDocFitWidth) {
		    Logger2.logInfo(TAG,"setScaleType warning ->isDocFitWidth:"+isDocFitWidth);
            return;
        }
		if (scaleType == mCurrentScaleType) {
			return;
		}
		mCurrentScaleType = scaleType;
		handleScaleTypeChange(currentPageJson);
		requestLayout();
	}

	/**
	 * Only records the flag; the new mode takes effect at the next changePage or setScaleType.
	 */
	@Override
	public void setDocFitWidth(boolean isDocFitWidth) {
		this.isDocFitWidth = isDocFitWidth;
	}

	/**
	 * Returns the size that covers the offered area at the image's aspect ratio. For example,
	 * 1000x500 offered with an 800x600 image gives ratios 1.25 and 0.833, so the larger ratio is
	 * used and the result is 1000x750. It returns null while any size is 0.
	 */
	private Point calcCropSize(int widthSize, int heightSize) {
		if (imageWidth == 0 || imageHeight == 0 || parentWidth == 0 || parentHeight == 0) {
			return null;
		}
		float widthRatio = 1.0f * widthSize / imageWidth;
		float heightRatio = 1.0f * heightSize / imageHeight;
		float width;
		float height;
		if (widthRatio < heightRatio) {
			width = 1.0f * imageWidth * heightRatio;
			height = 1.0f * imageHeight * heightRatio;
		} else {
			width = 1.0f * imageWidth * widthRatio;
			height = 1.0f * imageHeight * widthRatio;
		}
		return new Point((int) width, (int) height);
	}

	/**
	 * CROP_CENTER measures the view larger than offered so the image can overflow; FIT_XY forces
	 * exactly the offered size even when the spec is AT_MOST. Other cases fall through to default
	 * measuring.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (mCurrentScaleType == ScaleType.CROP_CENTER) {
			Point cropSize = calcCropSize(widthSize, heightSize);
			if (cropSize != null && !isDocFitWidth) {
				super.onMeasure(
						MeasureSpec.makeMeasureSpec(cropSize.x, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cropSize.y, MeasureSpec.EXACTLY));
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else if (mCurrentScaleType == ScaleType.FIT_XY) {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * The color is spliced into CSS text; the script joins two string pieces into
	 * "background-color:<color>;" and "display:inline-block;" separated by a newline.
	 */
	@Override
	public void setBackgroundColor(String color) {
		backgroundColor = color;
		post(new Runnable() {
			@Override
			public void run() {
			    evaluateJs("javascript:window.setDocCss(\"background-color:" + backgroundColor + ";\\n\" +\n" +
                        "\"display:inline-block;\")");
			}
		});
	}

	/**
	 * Every post made in this class goes through this override, including those made from the
	 * script callbacks, so all of that work lands on one queue.
	 */
	@Override
	public boolean post(Runnable action) {
        if(handler != null){
            return handler.post(action);
        }
		return super.post(action);
	}

	@Override
	public boolean postDelayed(Runnable action, long delayMillis) {
        if(handler != null){
            return handler.postDelayed(action, delayMillis);
        }
		return super.postDelayed(action, delayMillis);
	}

	@Override
	public void setDocViewListener(DocViewEventListener listener) {
		mDocViewListener = listener;
	}

	@Override
	public void dpResize() {
		post(new Runnable() {
			@Override
			public void run() {
				evaluateJs("javascript:window.resize()");
			}
		});
	}

	/**
	 * Posted by loadDpFramework with a delay and cancelled by handleRemoveTimeOut; if neither
	 * onPageFinished nor progress 100 cancels it in time, the engine is told that initialization
	 * timed out.
	 */
	public class TimeOutRunable implements Runnable {

		@Override
		public void run() {
			handleInitTimeOut();
		}
	}

	/**
	 * Holds the view only weakly, so the client does not keep a released view alive.
	 * isLoadFinished limits init success to once per page start.
	 */
	private static class DocWebViewClient extends WebViewClient {

		private static final String TAG = "DocWebViewClient";
		private final WeakReference<DocWebView> weakReference;
		private AtomicBoolean isLoadFinished = new AtomicBoolean(false);

		public DocWebViewClient(DocWebView docWebView) {
			this.weakReference = new WeakReference<DocWebView>(docWebView);
		}

		/**
		 * Called from both onPageFinished and progress 100, whichever comes first. The timeout is
		 * cancelled on every call, even after the page has finished; init success fires only once
		 * and only for a non-empty URL.
		 */
		public void checkDpLoad(String url) {
			DocWebView docWebView = weakReference.get();
			Logger2.logInfo(TAG,"check dp load loadFinished:"+isLoadFinished);
			if(docWebView != null){
				docWebView.handleRemoveTimeOut();
			}
			if(isLoadFinished.get()){
				return;
			}
			if (!TextUtils.isEmpty(url)) {
				isLoadFinished.set(true);
                if(docWebView != null){
                    docWebView.handleInitSuccess();
                }
			}
		}

		@Override
		public void onPageFinished(WebView view, String s) {
			super.onPageFinished(view, s);
			Logger2.logInfo(TAG, "...onPageFinished..." );
			checkDpLoad(s);
		}

		@Override
		public void onPageStarted(WebView view, String s, Bitmap bitmap) {
			super.onPageStarted(view, s, bitmap);
			Logger2.logInfo(TAG, "onPageStarted  url = " + s);
			// Re-arms checkDpLoad for the new page, so each load can report init success once.
			isLoadFinished.set(false);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger2.logInfo(TAG, "shouldOverrideUrlLoading..."+url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String s) {
			Logger2.logInfo(TAG, "onLoadResource?s="+s);
			super.onLoadResource(view, s);
		}

		/**
		 * Fires for any resource, not only the main page. The error details are read only on API
		 * 23 and later, where these getters exist, and any failure in reporting is caught.
		 */
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					DocReportUtils.reportDocWebviewError(request.getUrl().toString(),error.getErrorCode(),
							error.getDescription().toString());
					Logger2.logError(TAG, "onReceivedError  request = " + request.getUrl() + "   error = " + error.getErrorCode()+","+error.getDescription());
				}
			} catch (Exception e) {
			  e.printStackTrace();
			}
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
			try {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					DocReportUtils.reportDocWebviewError(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError:" + errorResponse.getReasonPhrase());
					Logger2.logError(TAG, "onReceivedHttpError  request = " + request.getUrl() + "   errorResponse = " + errorResponse.getStatusCode());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The default handling is kept, so the load is cancelled; the error is only reported and
		 * logged here.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			try {
				DocReportUtils.reportDocWebviewError(error.getUrl(), -1, "onReceivedSslError");
				Logger2.logError(TAG, "onReceivedSslError  error = " + error.getUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards completed progress to the shared web client, so init detection does not depend on
	 * onPageFinished alone.
	 */
	private static class DocWebChromeClient extends WebChromeClient {

		private static final String TAG = "DocWebChromeClient";

		private final DocWebViewClient mDocWebViewClient;

		public DocWebChromeClient(DocWebView docWebView,DocWebViewClient docWebViewClient) {
			this.mDocWebViewClient = docWebViewClient;
		}

		@Override
		public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
			Logger2.logInfo(TAG, "onJsAlert?url=" + s+"&message="+s1);
			return super.onJsAlert(webView, s, s1, jsResult);
		}

		@Override
		public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
			Logger2.logInfo(TAG, "onJsConfirm?s=" + s+"&s1="+s1);
			return super.onJsConfirm(webView, s, s1, jsResult);
		}

		@Override
		public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
			Logger2.logInfo(TAG, "onJsPrompt?url=" + url+"&message="+message+"&defaultValue="+defaultValue);
			return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		    if(consoleMessage != null) {
                Logger2.logDebug(TAG, "onConsoleMessage:" +  consoleMessage.message() );
            }
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Logger2.logInfo(TAG, "Chrome Client onProgressChanged ="+newProgress);
			// At 100 percent, the view's current URL is passed on, which can differ from the URL
			// onPageFinished receives.
			if (newProgress == 100) {
				if (null != mDocWebViewClient) {
					String url = view.getUrl();
					mDocWebViewClient.checkDpLoad(url);
				}
			}
		}
	}
}
