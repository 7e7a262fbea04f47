/*
 * Wraps the Umeng share SDK for this app's screens. Instance methods build a link or image share
 * and send it through ShareAction, and the shared umShareListener drives the host activity's wait
 * dialog and reports back to the IShareView. A share that reports success is followed by a POST to
 * the share_sign endpoint, whose success closes the dialog and calls onAddShareScore. Error and
 * cancel close the dialog first and notify the view half a second later through a Handler. Static
 * helpers open a platform picker board, send one-off shares with their own listeners, and build
 * landing page URLs chosen by BaseApplication.appEnv.
 */
package com.galnevex.studyplatform.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.enums.EnvEnum;
import com.galnevex.studyplatform.modelx.ShareModel;
import com.galnevex.studyplatform.syinterface.IShareView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;

import java.io.File;
import java.util.Map;

public class SharedUtil extends BaseObject
{
	/**
	 * Activity used for the wait dialog, alerts and network calls in every callback, and as the
	 * share context of the three image methods.
	 */
	BaseActivity context;
	/**
	 * May be null; each callback checks it before notifying.
	 */
	IShareView view;
	/**
	 * Both arguments are stored without checks; context must stay usable while a share or score
	 * request is running, since every callback uses it.
	 */
	public SharedUtil(BaseActivity context, IShareView view)
	{
		this.context = context;
		this.view = view;
	}
	
	/**
	 * Asks the SDK for the WeChat account's platform info and only shows a short alert on error,
	 * completion or cancel.
	 */
	public void getWeixinUserInfo(UMAuthListener listener)
	{
		UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				
			}
			
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				CommonTools.alertSucc(context, "失败了");
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

				CommonTools.alertSucc(context, "成功了");
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				CommonTools.alertSucc(context, "已取消");
			}
		});
	}
	
	public void shared(final BaseActivity act, ShareActivity.Param param, final File shimg, SHARE_MEDIA share_media)
	{
		// A null param or empty webUrl stops the share with an error alert before any SDK object
		// is built.
		if(param == null || StringUtil.isEmpty(param.webUrl))
		{
			CommonTools.alertError(act, "分享链接不能为空");
			return;
		}
    	
    	UMWeb web = new UMWeb(param.webUrl);
    	// Thumbnail order: a non-null local file wins over param.imgUrl, and with neither the link
    	// is shared without one.
    	if(shimg != null)
    	{
    		UMImage image = new UMImage(act, shimg);
    		web.setThumb(image);
    	}
    	else if(!StringUtil.isEmpty(param.imgUrl))
    	{
    		UMImage image = new UMImage(act, param.imgUrl);
    		web.setThumb(image);
    	}
    	web.setTitle(param.title);
    	web.setDescription(param.desc);
		
        // Title and description go on the UMWeb card and also as text and subject; results arrive
        // in umShareListener, whose onResult triggers addShareScore.
        ShareAction shareAction = new ShareAction(act)
        								.setPlatform(share_media)
        								.withText(param.title)
        								.withSubject(param.desc)
        								.withMedia(web)
        								.setCallback(umShareListener);

    	shareAction.share();	
	}
	//单纯的分享本地图片
	public void shareImg(BaseActivity act,String path, SHARE_MEDIA share_media){
		// Shares the local file at path as a bare image with no link or text; the result goes
		// through umShareListener, so success also adds share score.
		UMImage image = new UMImage(context,new File(path));

		ShareAction shareAction = new ShareAction(context)
				.setPlatform(share_media)
				.withMedia(image)
				.setCallback(umShareListener);

		shareAction.share();
	}
	//单纯的分享网络图片
	public void shareImgs(BaseActivity act,String path, SHARE_MEDIA share_media){
		// Same flow as shareImg, but path is given to UMImage as a string (an image URL) rather
		// than a File.
		UMImage image = new UMImage(context,path);

		ShareAction shareAction = new ShareAction(context)
				.setPlatform(share_media)
				.withMedia(image)
				.setCallback(umShareListener);

		shareAction.share();
	}
	//单纯的分享Bitmap图片
	public void shareImgss(BaseActivity act,Bitmap path, SHARE_MEDIA share_media){
		// Bitmap variant of the same bare image share.
		UMImage image = new UMImage(context,path);

		ShareAction shareAction = new ShareAction(context)
				.setPlatform(share_media)
				.withMedia(image)
				.setCallback(umShareListener);

		shareAction.share();
	}
	
	//加入分享积分
	public  void addShareScore()
	{
		// Posts with no parameters; only success is overridden, so on failure the base
		// NetResponseListener handling applies and the view is not told.
		ServerNetUtil.requestPost(context, "app/common/share_sign", null, new NetResponseListener(context){
			
			@Override
			public void onSuccess(String s)
			{
				// Base success handling runs before the dialog is closed and the view notified.
				super.onSuccess(s);
				context.closeWaitDialog();
				
				if(view != null)
					view.onAddShareScore();
			}
		});
	}
	
    /**
     * Built when SharedUtil is constructed, so it binds to that thread's Looper; construction must
     * happen on a Looper thread, normally the UI thread, and the delayed view callbacks run there.
     */
    Handler handler = new Handler();
	boolean sharing;
    /**
     * Shared callback for every instance share method; each ending callback closes the wait dialog
     * opened in onStart and clears sharing.
     */
    UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			context.showWaitDialog("加载中...");
			Debug.d("SharedUtil", "start");
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			
			Debug.d("SharedUtil", "result");
			context.closeWaitDialog();
			sharing = false;
			
			// A successful share leads straight into the score request, so onAddShareScore is the
			// view's success signal.
			addShareScore();
		}

		@Override
		public void onError(SHARE_MEDIA platform, final Throwable t) {
			Debug.d("SharedUtil", t.getMessage());
			
			sharing = false;
			// Shows the same fixed alert for any throwable.
			CommonTools.alertError(context, "没有安装应用");
			context.closeWaitDialog();
			
			// The view hears about the error 500 ms after the alert and dialog close, on the
			// handler's thread.
			handler.postDelayed(new Runnable(){
				
				public void run()
				{
					if(view != null)
						view.onShareError();
				}
			}, 500);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Debug.d("SharedUtil", "cancel");
			sharing = false;
			context.closeWaitDialog();
			// A cancel on QQ closes without an alert; every other platform shows one. The view is
			// notified 500 ms later either way.
			if(platform != SHARE_MEDIA.QQ)
				CommonTools.alertError(context, "分享取消");
			
			handler.postDelayed(()->{
				if(view != null)
					view.onShareCancel();
			}, 500);
		}
    };

    /**
     * 分享面板
     * @param activity
     */
    public static void openSharedBoard(final Activity activity,String content,String url,int image, UMShareListener shareListener) {
        // Null content or url only logs and returns; empty strings pass through.
        if(content==null || url==null) {
			Debug.e("SharedUtil", "shared board failed");
            return;
        }



        //分享地址
        String webUrl = url;
        // The board appears centred, with circular icons and a cancel button.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(true);

        UMWeb web = new UMWeb(webUrl);
        web.setTitle("星光计划");//标题
        web.setDescription(content);//描述

        // An image id of 0 means no picture; otherwise the resource image, carrying a fixed
        // drawable as its own thumbnail, becomes the link's thumbnail.
        if (image != 0){
            UMImage image1 = new UMImage(activity,image);
            UMImage thumb = new UMImage(activity, R.drawable.a_title_menu);
            image1.setThumb(thumb);
            web.setThumb(image1);
        }

        // The user picks one of the five listed platforms on the board, and results go to the
        // caller's shareListener.
        new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open(config);
    }


    /**
     * 分享一个测试链接到QQ
     */
    public static void sharedToQQ(Activity context){
        // Every callback is empty, so the outcome of this share is ignored.
        UMShareListener shareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }
        };
        UMWeb web = new UMWeb("http://www.baidu.com");
        // Sends a fixed page with fixed text straight to QQ, without a picker.
        new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).withText("hello").withMedia(web).setCallback(shareListener).share();
    }

    /**
     * 微信朋友圈单独分享需要传递分享对象 ShareModel
     */
    public static void shared(Activity activity, ShareModel shareModel,UMShareListener shareListener){
        // shareModel must be non-null; only its page URL and title are used, the title as share
        // text, and the target is always WeChat Moments.
        UMWeb web = new UMWeb(shareModel.getWebpageUrl());
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(shareModel.getTitle())
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 微信分享直播课 url
     * @param liveId
     * @return
     */
    public static String getShareLiveUrl(int liveId){
        String url;
        // The host is chosen by comparing the global appEnv with EnvEnum values; anything other
        // than TEST or PRO_TEST falls to the production branch. For liveId 42 the URL ends in
        // liveProPage?liveId=42.
        if (BaseApplication.appEnv == EnvEnum.TEST.getValue()){
            url = "http://test.landing.example/h5_land_page/sharePage.html#/liveProPage?liveId="+liveId;
        }
        else if (BaseApplication.appEnv == EnvEnum.PRO_TEST.getValue()){
            url = "http://h5.landing.example/h5_land_page/sharePage.html#/liveProPage?liveId="+liveId;
        }
        //正式环境
        else {
            url = "http://h5.landing.example/h5_land_page/sharePage.html#/liveProPage?liveId="+liveId;
        }
        return url;
    }

    /**
     * 微信分享课程套餐 url
     * @param parentId
     * @param packId
     * @param packageType
     * @return
     */
    public static String getShareCourseUrl(String parentId,String packId,int packageType){
        String url;
        if (BaseApplication.appEnv == EnvEnum.TEST.getValue()){
            // Same environment choice as getShareLiveUrl. The values are joined unescaped, so a
            // null parentId becomes the text null; parentId "7", packId "15", packageType 2 end
            // the URL with parentId=7&packId=15&packageType=2.
            url = "http://test.landing.example/h5_land_page/sharePage.html#/courseProPage?parentId="+parentId+"&packId="+packId+"&packageType="+packageType;
        }
        else if (BaseApplication.appEnv == EnvEnum.PRO_TEST.getValue()){
            url = "http://h5.landing.example/h5_land_page/sharePage.html#/courseProPage?parentId="+parentId+"&packId="+packId+"&packageType="+packageType;
        }
        //正式环境
        else {
            url = "http://h5.landing.example/h5_land_page/sharePage.html#/courseProPage?parentId="+parentId+"&packId="+packId+"&packageType="+packageType;
        }
        return url;
    }
}
