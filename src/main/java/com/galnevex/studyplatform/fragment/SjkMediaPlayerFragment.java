/*
 * Plays one course chapter item at a time in an ijk-based video view, tracks how long it is
 * studied and reports that progress. onActivityCreated takes the host CourseVideoActivity, builds
 * the views and plays any item already assigned. play shows the item's learned percent, uploads
 * the previous item's progress when the item changes, and then playVideoRaw picks a resume
 * position. playerHandler runs two self-rescheduling one-second loops: MSG_PROGRESS counts playing
 * seconds and uploads every 30 ticks, and MSG_CHECH_NET re-reads the network type to pause
 * playback and show mobile-data prompts. alertHandler turns message codes into toasts and delayed
 * tips, and event-bus notifications switch audio/video display and the playing animation.
 */
package com.galnevex.studyplatform.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.galnevex.studyplatform.model.LocalPositionCache;
import com.galnevex.studyplatform.present.CourseVideoPresent;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.SP_Util;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.view.SjkMediaController;
import com.galnevex.studyplatform.view.SjkVideoView;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.NetWorkUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.text.NumberFormat;
import java.util.Calendar;

import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SjkMediaPlayerFragment extends BaseFragment implements IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnCompletionListener, SjkMediaController.IMediaControl, GestureDetector.OnGestureListener, DoubleClickLinsener {

	/**
	 * Static reference set in onActivityCreated and cleared in onDestroy.
	 */
	private static SjkMediaPlayerFragment sPreInstance;
	private ChapterTreeItem currentVideoItem;
	/**
	 * Set by onPause when the player was not yet prepared; onResume then clears it and starts
	 * playback only if preparation has finished by then.
	 */
	private boolean isFreeze = false;
	/**
	 * Stays null until an onPause with a prepared player records whether it was playing; onResume
	 * uses it to decide whether to restart.
	 */
	private Boolean isPlaying;
	/**
	 * Milliseconds. It comes from saved state, the local cache or the item's position in seconds
	 * times 1000, and each progress tick refreshes it.
	 */
	private int currentPlayPosition;
	private int currentStudyDuration;// 当前视频的学习时间
	private WindowManager wm;
	private SjkVideoView videoView;
	private SjkMediaController mediaController;
	/**
	 * Set by onCompletion when completion is reported well before the end; while true, progress
	 * ticks stop counting study time.
	 */
	private boolean isPrepared, isLocalPlay, networkPlayError;
	private CourseVideoActivity activity;
	private ProgressBar bufferProgressBar;
	/**
	 * What codes for playerHandler: a playback-progress tick and a network check.
	 */
	private static final int MSG_PROGRESS = 0, MSG_CHECH_NET = 1;
	private Handler playerHandler;
	private CourseVideoPresent present;
	private GifView audioPlayingImgMask;
	private ImageView audioPlayingImg;
	private FrameLayout audioPlayingImgLayout;
	private int mY;
	private int mX;
	private int mZ;
	private Calendar mCalendar;
	/**
	 * Number of one-second ticks counted while playing since the last upload; uploadProgress
	 * resets it to 0.
	 */
	private int timeInterval;
	/**
	 * With one tick per second, uploads happen about every 30 seconds of actual playback.
	 */
	private int UploadTimeInterval = 30;// 上传学习时长的间隔，单位：秒
	
	// 网络状态
	private boolean networkStatus = false; // 流量提示判断标记（true：显示）
	/**
	 * Set to true on Wi-Fi or by handlerFlowTips, and to false on mobile data; onInfo restarts
	 * playback after buffering only when this is true or Wi-Fi is active.
	 */
	private boolean useFlowStatus = false; // 是否点击使用流量（true：使用流量，false：没有使用流量）

	
	/**
	 * Per the comments in this class, its parseNetworkInfo returns 1 for mobile data and 0 for
	 * Wi-Fi.
	 */
	SystemUtil systemUtil = null;
	/**
	 * 用于处理播放器提示操作
	 */
	private Handler alertHandler = new Handler(){
		// Codes 103, 1040 and 1041 have fixed actions. Any other what, including error codes
		// forwarded by onError, falls to the generic video-error toast.
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 103){
				toastInfo("没有音频文件,无法切换");
			}else if(msg.what == 1040){
				flowInfo();

			} else if (msg.what == 1041) {
				activity.doubleClickTipsShow(true);
			} else {
				toastInfo("视频异常，无法播放。");
			}

			super.handleMessage(msg);
		};
	};
	
	/**
	 * Obtained in onActivityCreated; parseNetworkInfo reads the active network from it.
	 */
	ConnectivityManager connectivityManager;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registration lets onEventMainThread receive notifications; onDestroyView undoes it.
		EventBusUtil.register(this);
		View view = inflater.inflate(R.layout.fragment_video_media_player, null);
		// The handler is created here, before onActivityCreated, so startChechNetTask and
		// startPlayerTimerTask find it non-null.
		initPlayHander();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Debug.d(TAG, "onCreate");
		// The host must be a CourseVideoActivity, or this cast throws.
		activity = (CourseVideoActivity) getActivity();
		if(systemUtil==null)
			systemUtil = new SystemUtil(activity);
		// A restored position is replaced by playVideoRaw when an item is played.
		if (savedInstanceState != null) {
			currentPlayPosition = savedInstanceState.getInt("currentPlayPosition");
		}

		sPreInstance = this;
		wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		present = new CourseVideoPresent(activity,null);
		initView();
		// Network polling is only for non-local playback.
		if (!isLocalPlay)
			startChechNetTask();
		// An item assigned while activity was still null was only stored by play, so it is played
		// here.
		if (currentVideoItem != null)
			play(currentVideoItem);
	}

	private void initView() {
		videoView = (SjkVideoView) getView().findViewById(R.id.playerSurfaceView);
		bufferProgressBar = (ProgressBar) getView().findViewById(R.id.bufferProgressBar);
		audioPlayingImg = (ImageView) getView().findViewById(R.id.audio_playing);
		audioPlayingImgMask = (GifView) getView().findViewById(R.id.audio_playing_mask);
		audioPlayingImgLayout = (FrameLayout) getView().findViewById(R.id.audio_playing_layout);
		audioPlayingImgMask.play();

		// Touches on the audio-mode overlay are forwarded to the video view, so its gestures (such
		// as double-click) still work while the video is hidden.
		audioPlayingImgLayout.setOnTouchListener((View v, MotionEvent event) -> videoView.onTouchEvent(event));

		audioPlayingImg.setOnTouchListener((View v, MotionEvent event) -> videoView.onTouchEvent(event));

		audioPlayingImgMask.setOnTouchListener((View v, MotionEvent event) -> videoView.onTouchEvent(event));

		// The controller calls back into this fragment through IMediaControl (replay, next,
		// previous, back).
		mediaController = new SjkMediaController(activity);
		mediaController.setMediaControl(this);
		mediaController.enableAudioPlayMode(true);
		videoView.setMediaController(mediaController);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnVideoSizeChangedListener(this);
		videoView.setOnDoubleClickLinsener(this);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("currentPlayPosition", currentPlayPosition);
		super.onSaveInstanceState(outState);
	}

	public void setActivity(CourseVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBusUtil.unRegister(this);
	}

	public void onEventMainThread(NotificationEvent event) {
		if (event.getType().equals("type_switch_audio_video_mode")) {

			bufferProgressBar.setVisibility(View.VISIBLE);

			// Audio mode hides the video behind the course cover image. INVISIBLE keeps the view's
			// layout, so the surface keeps its size.
			if (mediaController.isAudioMode()) {
				audioPlayingImg.setVisibility(View.VISIBLE);
				audioPlayingImgLayout.setVisibility(View.VISIBLE);
				videoView.setVisibility(View.INVISIBLE);
				if (activity.getCourse() != null) {
					// Loads the course's large image into the cover through xUtils.
					x.image().bind(audioPlayingImg, activity.getCourse().getApppackBigUrlExt(), ImageUtil.getDefaultImageOptions());
				}

			} else {
				audioPlayingImg.setVisibility(View.GONE);
				audioPlayingImgLayout.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
			}

		} else if (event.getType().equals("type_video_play")) {
			// onPrepared posts "type_video_play" itself, so this also runs at each start of
			// playback.
			audioPlayingImgMask.play();

			if (mediaController.isAudioMode()) {
				audioPlayingImgLayout.setVisibility(View.VISIBLE);
			}

			// Relays the play state with the item's name; currentVideoItem must be set at this
			// point.
			EventBusUtil.post(new NotificationEvent("type_video_play_noti", currentVideoItem.getName()));

		} else if (event.getType().equals("type_video_pause")) {
			audioPlayingImgMask.pause();
			if (mediaController.isAudioMode()) {
				audioPlayingImgLayout.setVisibility(View.GONE);
			}

			EventBusUtil.post(new NotificationEvent("type_video_pause_noti", currentVideoItem.getName()));

		}
	}

	/**
	 * ==================================
	 * MediaControlInterface
	 * ==================================
	 */

	@Override
	public void replay() {
		play(currentVideoItem);
	}

	@Override
	public void playNext() {
		activity.playNextPlayItem();
	}

	@Override
	public void playPrev() {
		activity.playPrevPlayItem();
	}

	@Override
	public void back() {
		// In landscape the first back press only forces portrait; leaving the screen happens from
		// portrait.
		if (isPortrait()) {
			activity.back();
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onDoubleTipsClick() {
		// Logs an analytics event before hiding the double-click tip.
		UmengUtil.event(getActivity(), "video_double_pause");
		doubleClickGone();
	}

	enum NetworkStatus {
		WIFI, MOBILEWEB, NETLESS;
	}

	/**
	 * Last classified network state, null before the first check. It lets one-time actions run
	 * only on a change of state.
	 */
	private NetworkStatus currentNetworkStatus;

	public void parseNetworkInfo() {
		// Called every second by the MSG_CHECH_NET loop.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			// The no-network toast is shown once per change into NETLESS; later checks with no
			// network return here.
			if (currentNetworkStatus != null && currentNetworkStatus == NetworkStatus.NETLESS) {
				return;
			}
			currentNetworkStatus = NetworkStatus.NETLESS;
			showNetlessToast();
			playerHandler.removeMessages(MSG_CHECH_NET);

		} else {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// This runs on every Wi-Fi check. Because useFlowStatus becomes true just below,
				// the auto-start happens only on the first Wi-Fi check after mobile data. A user
				// pause on Wi-Fi is not undone later.
				if(!useFlowStatus && !videoView.isPlaying())
					videoView.start();
				networkStatus = false;
				useFlowStatus = true;
				// Clears the application-wide mobile-data flag and hides the data tip while on
				// Wi-Fi.
				StudyApplication.useFlowShowFlag = 0;
				activity.showUseFlowTips(false);

				if (currentNetworkStatus != null && currentNetworkStatus == NetworkStatus.WIFI) {
					return;
				}
				currentNetworkStatus = NetworkStatus.WIFI;

				// Runs only on a change into Wi-Fi and lifts the video view's mobile-data playback
				// block.
				videoView.setUseFlowNoPlayer(false);

			} else {
				// These flags are set on every mobile check; the rest runs only on a change into
				// MOBILEWEB.
				networkStatus = true;
				useFlowStatus = false;
				if (currentNetworkStatus != null && currentNetworkStatus == NetworkStatus.MOBILEWEB) {
					return;
				}
				currentNetworkStatus = NetworkStatus.MOBILEWEB;
				//判断是否已开启流量提示
				if(StudyApplication.useFlowShowFlag == 0){
					activity.showUseFlowTips(true);
					videoView.pause();
					videoView.setUseFlowNoPlayer(true);
				}else{
					videoView.setUseFlowNoPlayer(false);
					if (alertHandler != null) {
						alertHandler.sendEmptyMessageDelayed(1040, 5000);
					}
				}
			}
		}

	}

	private void showMobileDialog() {
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setNegativeButton("取消", (DialogInterface dialog, int which) -> {
			dialog.dismiss();
			activity.finish();

		}).setPositiveButton("继续", (DialogInterface dialog, int which) -> {
			dialog.dismiss();
		}).setMessage("当前为移动网络，是否继续播放？").create().show());

	}

	/**
	 * 处理流量提示
	 */
	public void handlerFlowTips(){
		// Marks mobile-data use as accepted and schedules the data-cost estimate (message 1040)
		// for 5 seconds later.
		useFlowStatus = true;
		
		if(alertHandler != null){
			alertHandler.sendEmptyMessageDelayed(1040, 5000);
		}
	}

	/**
	 * 流量提示语
	 */
	public void flowInfo() {

		// Duration is not known before preparation, so the estimate retries every 2 seconds until
		// it is.
		if (videoView.getDuration() > 0) {
			// Definition 10 is standard and 20 is high. Any other value leaves both strings empty,
			// and the activity gets empty text.
			int dervierAge = mediaController.getDefaultDefinition();

			String qulityStr = "";
			String flowStr = "";

			switch (dervierAge) {
			case 10:
				qulityStr = "清晰";
				// Remaining time is cut to whole minutes before multiplying by 3.84 MB per minute.
				// Example: duration 600000 ms at position 120000 ms gives 8 minutes, 30.72, so
				// "30M".
				int standardResult = (int) ((videoView.getDuration() - videoView.getCurrentPosition()) / (1000 * 60) * 3.84);
				// Above 1024 MB the amount is passed with 1024 to NumberUtil and shown with a "G"
				// suffix.
				if (standardResult > 1024)
					flowStr = NumberUtil.getNumberTwoDecimal(standardResult, 1024) + "G";
				else
					flowStr = standardResult + "M";
				break;
			case 20:
				qulityStr = "高清";
				// Same estimate at 7.68 MB per minute; the 8-minute example gives 61.44, so "61M".
				int highResult = (int) ((videoView.getDuration() - videoView.getCurrentPosition()) / (1000 * 60) * 7.68);
				if (highResult > 1024)
					flowStr = NumberUtil.getNumberTwoDecimal(highResult, 1024) + "G";
				else
					flowStr = highResult + "M";
				break;
			}

			activity.showFlowTips(qulityStr, flowStr);

		} else {
			if (alertHandler != null) {
				alertHandler.sendEmptyMessageDelayed(1040, 2000);
			}
		}
	}

	private void showNetlessToast() {

		// Posted to the UI thread so it works from any caller.
		activity.runOnUiThread(() -> Toast.makeText(activity, "当前无网络信号，无法播放", Toast.LENGTH_SHORT).show());

	}

	/**
	 * Removing first keeps a single check chain. The first check runs after 1 second, and the
	 * handler then reschedules itself.
	 */
	private void startChechNetTask() {
		if (playerHandler != null) {
			playerHandler.removeMessages(MSG_CHECH_NET);
			playerHandler.sendEmptyMessageDelayed(MSG_CHECH_NET, 1000);
		}
	}

	/**
	 * Same single-chain guard for the progress loop, which drives study-time counting and periodic
	 * uploads.
	 */
	private void startPlayerTimerTask() {
		if (playerHandler != null) {
			playerHandler.removeMessages(MSG_PROGRESS);
			playerHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
			Debug.d(TAG, "start player timer task");
		}

	}

	public void play(ChapterTreeItem item) {
		Debug.d(TAG, "play " + item.getName());
		// Items without a CC uuid cannot be played, because playVideoRaw passes that uuid to the
		// video view.
		if (item == null || item.getCcUuid() == null) {
			CommonTools.alert(activity, "无效的视频链接", 2);
		} else {
			// Moving to an item with a different id first uploads the outgoing item's progress,
			// while currentVideoItem still refers to it.
			if (currentVideoItem != null && activity != null && !currentVideoItem.getId().equals(item.getId())) // 说明从curretvideoItem
																												// 成功转入了下一个视频。
			/** 1 更新学习进度 **/
			{
				uploadProgress();

			}
			currentVideoItem = item;

			// The item is stored before this return, so onActivityCreated can play it once
			// activity is set.
			if(activity ==null) {
				return;
			}

			// Node state 3 is displayed as fully learned no matter what the duration arithmetic
			// gives.
			if (currentVideoItem.getNodeState() == 3) {

				activity.setLearning("100%");
				activity.getProgressView().setProgressAndText(100, "");

			} else {

				// Percent is learned seconds over (duration - 60), so the last minute is treated
				// as already done. Example: duration 600, learned 270 gives 270*100/540 = 50%.
				// This is integer division. A duration of 60 or less uses the whole duration
				// (at least 1) as the divisor instead.
				activity.setLearning((currentVideoItem.getLearnDuration()*100/(currentVideoItem.getDuration() > 60 ? currentVideoItem.getDuration()-60 : Math.max(currentVideoItem.getDuration(), 1))) + "%");
				activity.getProgressView().setProgressAndText((currentVideoItem.getLearnDuration()*100/(currentVideoItem.getDuration() > 60 ? currentVideoItem.getDuration()-60 : Math.max(currentVideoItem.getDuration(), 1))), "");

			}

			// Without network the item stays current but nothing is loaded.
			if (!NetWorkUtil.isNetworkAvailable(activity))
			/** 1.1 没有网络则 返回 **/
			{

				CommonTools.alert(activity, "当前网络不可用,无法播放视频", 2);
			} else

			{
				// Marks the item as playing and posts it on the event bus before loading.
				item.setPlaying(true);
				EventBusUtil.post(item);
				playVideoRaw(item);

			}
		}

	}

	/**
	 * 4 提交更新
	 **/
	private void uploadProgress() {
		Log.d(TAG, "uploadProgress");
		// Counted seconds are scaled by playback speed. Example: 30 ticks at speed 1.5 records 45
		// seconds of study.
		int learnDuration = (int) (timeInterval * videoView.getSpeend());
		// Position sent to the server and the cache is in whole seconds.
		int pos = currentPlayPosition / 1000;
		currentStudyDuration = currentStudyDuration + learnDuration;
		// 保存当前的播放视频位置
		LocalPositionCache cache = new LocalPositionCache(currentVideoItem.getVideoResourceId(), pos, currentStudyDuration);
		cache.save(activity);

		// Percent of the current position over the full duration, sent only to analytics.
		String percent = calculationPrecent(videoView.getCurrentPosition(), videoView.getDuration());
		//记录当时播放时长
		//记录用户看视频多少秒
		if(activity!=null && activity.getCourse()!=null && currentVideoItem!=null && User.getUser(getContext())!=null && User.getUser(getContext()).getStudentId()!=null)
			UmengUtil.eventObjectVideoPlay(getActivity(),activity.getCourse().getPackageName(),activity.getCourse().getPackageId(),currentVideoItem.getVideoResourceId(),User.getUser(getContext()).getStudentId(),String.valueOf(learnDuration),percent+"%");
		/*** 学习进度PosTion的修改 ****/
		present.submitCourseVideoProgress(activity.getCourse().getParentId(), activity.getCourse().getPackageId(), currentVideoItem.getId(), currentVideoItem.getVideoResourceId(), learnDuration, pos, currentVideoItem,
				currentVideoItem.getTxUuid(), currentVideoItem.getProgressId(), activity.getClassId());
		// Reset so the next upload counts only new ticks.
		timeInterval = 0;
		currentVideoItem.setPosition(pos);
		currentVideoItem.setLearnDuration(currentVideoItem.getLearnDuration() + learnDuration);
		Log.d(TAG, "currentVideoItem.getLearnDuration()="+currentVideoItem.getLearnDuration());
		Log.d(TAG, "currentVideoItem.getDuration()="+currentVideoItem.getDuration());
		Log.d(TAG, "currentVideoItem.getDuration()*0.8="+currentVideoItem.getDuration()*0.8);
		// More than 80% of the duration learned sets state 3; otherwise more than 30 seconds sets
		// state 2. Example: duration 600 with 481 learned gives 3, with 100 learned gives 2, and
		// with 30 learned the state is unchanged.
		if (currentVideoItem.getLearnDuration() > currentVideoItem.getDuration()*0.8) {
			currentVideoItem.setNodeState(3);
		} else if (currentVideoItem.getLearnDuration() > 30) {
			currentVideoItem.setNodeState(2);
		}

		if (currentVideoItem.getNodeState() == 3) {

			activity.setLearning("100%");
			activity.getProgressView().setProgressAndText(100, "");

		} else {

			activity.setLearning((currentVideoItem.getLearnDuration()*100/(currentVideoItem.getDuration() > 60 ? currentVideoItem.getDuration()-60 : Math.max(currentVideoItem.getDuration(), 1)))  + "%");
			activity.getProgressView().setProgressAndText((currentVideoItem.getLearnDuration()*100/(currentVideoItem.getDuration() > 60 ? currentVideoItem.getDuration()-60 : Math.max(currentVideoItem.getDuration(), 1))), "");

		}
		
		Log.d(TAG, "pos=" + pos);
		Log.d("currentVideoItem", "currentVideoItem  is "+currentVideoItem);

	}

	/**
	 * 计算百分比
	 */
	private String calculationPrecent(long value, long total) {
		// A zero total returns "0" before the division.
		if (total == 0) {
			return "0";
		}
		// Default-locale format with at most one fraction digit; for example 1 of 3 gives "33.3".
		NumberFormat numberFormat = NumberFormat.getInstance();
		// 设置精确到小数点后1位
		numberFormat.setMaximumFractionDigits(1);
		return numberFormat.format((float) value / (float) total * 100);
	}

	private void initPlayHander() {
		// Created on the thread running onCreateView, so its messages run on the main thread and
		// can touch views.
		playerHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_PROGRESS:
					Debug.d(TAG, "progress videoView.isPlaying = " + videoView.isPlaying() + ",networkPlayError=" + networkPlayError);
					// Time counts only while the view reports playing and no early-completion
					// error is flagged.
					if (videoView.isPlaying() && !networkPlayError) {
						currentPlayPosition = (int) videoView.getCurrentPosition();
						currentVideoItem.setPosition(currentPlayPosition / 1000);
						timeInterval++;
						if (timeInterval >= UploadTimeInterval) {
							uploadProgress();

						}
					}

					// Always rescheduled, so the loop runs until its messages are removed in
					// onPause or onDestroy.
					playerHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
					break;

				case MSG_CHECH_NET:
					parseNetworkInfo();
					playerHandler.sendEmptyMessageDelayed(MSG_CHECH_NET, 1000);
					break;

				}
			};
		};
	}

	public SjkMediaController getMediaController() {
		return mediaController;
	}

	private RelativeLayout.LayoutParams getScreenSizeParams() {
		int width = 0, height = 0;
		// Portrait uses full width and two-fifths of the height, so 1080x1920 gives 1080x768;
		// landscape fills the screen.
		if (isPortrait()) {
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight() * 2 / 5;

		} else {
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
		}
		return new RelativeLayout.LayoutParams(width, height);
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {

		Debug.d(TAG, "onPrepared =" + currentVideoItem.getName());
		// Study-time counting starts only once the media is prepared.
		startPlayerTimerTask();
		isPrepared = true;
		// Seeks to the position chosen in playVideoRaw; 0 means start from the beginning.
		if (currentPlayPosition > 0) {
			videoView.seekTo(currentPlayPosition);
		}
		EventBusUtil.post(new NotificationEvent("type_video_play", null));
		mediaController.setNetworkErrorState(false);
		bufferProgressBar.setVisibility(View.GONE);
		//判断是否已开启流量提示
		if(networkStatus && StudyApplication.useFlowShowFlag == 1){
			if(alertHandler != null){
				alertHandler.sendEmptyMessageDelayed(1040, 5000);
			}
		}
		//判断是否双击暂停提示
		if(TextUtils.isEmpty(SP_Util.getValue("doubleclick"))){
			if (alertHandler != null) {
				alertHandler.sendEmptyMessageDelayed(1041, 5000);
			}
		}
		setSurfaceViewLayout();
	}

	private void setSurfaceViewLayout() {
		RelativeLayout.LayoutParams videoViewLayoutParams = getScreenSizeParams();
		videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(videoViewLayoutParams);
	}

	private void setLandScapeRequestOrientation() {
		// Locks landscape to match the current rotation; ROTATION_0 and ROTATION_180 leave the
		// requested orientation unchanged.
		int screenOriention = wm.getDefaultDisplay().getRotation();
		if (screenOriention == Surface.ROTATION_90)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else if (screenOriention == Surface.ROTATION_270)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

	}

	private void playVideoRaw(ChapterTreeItem item) {
		isPrepared = false;
		networkPlayError = false;
		bufferProgressBar.setVisibility(View.VISIBLE);
		mediaController.setFileName(currentVideoItem.getName());
		// The cached position wins. A cached 0 falls back to the item's own position in seconds.
		currentPlayPosition = LocalPositionCache.getPositionById(activity, item.getVideoResourceId());
		currentStudyDuration = LocalPositionCache.getStudyDurationById(activity, item.getVideoResourceId());
		if (currentPlayPosition == 0) {
			currentPlayPosition = item.getPosition() * 1000;
		}
		// A position in the last 3 seconds restarts from 0. Example: duration 600 gives a limit of
		// 597000 ms.
		if (currentPlayPosition >= (item.getDuration() - 3) * 1000) {
			/*** 当前存在学习进度比实际就剩一点要多，则从头开始播放 ***/
			currentPlayPosition = 0;
		}
		// Pauses whatever is playing before the new uuid is loaded.
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		videoView.play(item.getCcUuid());

		// 1 表示移动网络
		if (systemUtil.parseNetworkInfo() == 1) {
			// On mobile data without accepted use, loading starts but playback is held until the
			// prompt is answered.
			if (StudyApplication.useFlowShowFlag == 0)
				videoView.pause();
		}
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		videoView.pause();
	}

	/**
	 * 开始播放
	 */
	public void start() {
		videoView.start();
	}

	/**
	 * 是否正在播放
	 * @return
	 */
	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	/**
	 * 学习讯展示
	 */
	private void toastInfo(String info) {
		Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 去除双击暂停提示
	 */
	public void doubleClickGone() {
		activity.doubleClickTipsShow(false);
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// Only the error code is forwarded; alertHandler shows the matching toast. Returning false
		// leaves the error unhandled for the player.
		Message msg = new Message();
		msg.what = what;
		if(alertHandler != null){
			alertHandler.sendMessage(msg);
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

		setSurfaceViewLayout();
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {

		// The buffering spinner appears only if playback is active.
		if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
			if (videoView.isPlaying()) {
				bufferProgressBar.setVisibility(View.VISIBLE);
			}
			
		} else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
			bufferProgressBar.setVisibility(View.GONE);
			// 1 表示移动网络，0 表示 WiFi
			if (systemUtil.parseNetworkInfo() == 1) {
				if (StudyApplication.useFlowShowFlag == 0) {
					videoView.pause();
					return false;
				}
			}

			// Playback resumes after buffering on Wi-Fi or once mobile data use is accepted.
			if (systemUtil.parseNetworkInfo() == 0 || useFlowStatus) {
				videoView.start();
			}
		}

		return false;
	}

	private boolean isPortrait() {
		return (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onResume() {

		Debug.d(TAG, "onResume isFreeze=" + isFreeze + ", isPlaying=" + isPlaying + ",isPrepared=" + isPrepared);

		// Back on Wi-Fi, the data tip and the playback block are cleared.
		if(systemUtil.parseNetworkInfo() == 0){
			activity.showUseFlowTips(false);
			videoView.setUseFlowNoPlayer(false);
		}
		
		// Pause happened before preparation; start now if preparation has since completed.
		if (isFreeze) {
			isFreeze = false;
			if (isPrepared)
				videoView.start();
		} else {
			if (isPlaying != null)
				if (isPlaying && isPrepared) {
					// Audio mode is skipped because onPause does not pause audio playback.
					if (!mediaController.isAudioMode())
						videoView.start();

				}

		}

		// Both loops are restarted because onPause removes their messages in video mode.
		startPlayerTimerTask();
		if (!isLocalPlay)
			startChechNetTask();

		super.onResume();
	}

	@Override
	public void onPause() {
		Debug.d(TAG, "onPause");
		// In audio mode the loops keep running, so background audio still counts study time.
		// Progress is uploaded on every pause of a prepared player.
		if (isPrepared) {
			isPlaying = videoView.isPlaying();
			if (!mediaController.isAudioMode()) {
				videoView.pause();
				Debug.d(TAG, "onPause videoview pause");
				playerHandler.removeMessages(MSG_CHECH_NET);
				playerHandler.removeMessages(MSG_PROGRESS);

			}
			uploadProgress();
		} else {
			isFreeze = true;
		}
		try {
			// Repeats the pause for video mode so an unprepared player is also paused; exceptions
			// are only printed.
			if (!mediaController.isAudioMode()) {
				Debug.d(TAG, "onPause videoview pause");
				playerHandler.removeMessages(MSG_CHECH_NET);
				playerHandler.removeMessages(MSG_PROGRESS);
				videoView.pause();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPause();
	}

	@Override
	public void onStop() {
		// Locks landscape according to rotation when the fragment stops, except for local
		// playback.
		if (!isLocalPlay) {
			setLandScapeRequestOrientation();
		}

		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Pending messages are dropped and the handlers set to null; the start-task methods check
		// for null.
		if (playerHandler != null) {
			playerHandler.removeCallbacksAndMessages(null);
			playerHandler = null;
		}
		
		if(alertHandler != null){
			alertHandler.removeCallbacksAndMessages(null);
			alertHandler = null;
		}
		sPreInstance = null;
		
		
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the video size for the new orientation.
		setSurfaceViewLayout();
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {

		// Progress is uploaded before deciding what completion means.
		uploadProgress();
		
		/**video_over*/
		UmengUtil.eventObjectVideoPlayOver(getActivity(),activity.getCourse().getPackageName(),activity.getCourse().getPackageId(),currentVideoItem.getVideoResourceId());
		
		
		// Completion more than 10 seconds before the end counts as a network break, not an end.
		// Example: duration 600000 ms with the item at 540 s gives 60, so the error state is set
		// and counting stops.
		if (videoView.getDuration() / 1000 - currentVideoItem.getPosition() > 10) {
			/** 1自动的上报了已经播放了，但是现在还没缓冲完毕。则要提示用户缓冲完毕 **/
			Log.d(TAG, "onCompletion CC auto complete bug");
			mediaController.setNetworkErrorState(true);
			networkPlayError = true;
			return;
		}
		
		if (isLocalPlay) {
			toastInfo("播放完成！");
			activity.finish();
		} else {
			// Marks playback paused, then, if prepared, resets the position to 0, uploads that and
			// moves to the next item.
			EventBusUtil.post(new NotificationEvent("type_video_pause", null));
			if (isPrepared)
				/**
				 * 2.播放结束了自然Prepare了
				 **/
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						/**
						 * 3.播放结束提 提示用户切换课程,并从0开始。 提交
						 **/
						toastInfo("切换中，请稍候……");
						Debug.d(TAG, "切换中，请稍候……");
						// Resetting before uploadProgress makes the uploaded and cached position
						// 0, so the next viewing starts from the beginning.
						currentPlayPosition = 0;
						currentVideoItem.setPosition(0);
						// 强制从0开始提交
						uploadProgress();
						activity.playNextPlayItem();
					}
				});
		}
	}
	
	public void  setUseFlowShowStatus(){
		// With mobile-data use accepted (flag 1), lifts the video view's playback block.
		if(StudyApplication.useFlowShowFlag == 1)
			videoView.setUseFlowNoPlayer(false);
	}
	

	/**
	 * Returns the strict maximum. If the largest value is shared, no branch matches and 0 is
	 * returned; for example (3, 3, 1) gives 0.
	 */
	private int getMaxValue(int x, int y, int z) {
		int max = 0;
		if (x > y && x > z) {
			max = x;
		} else if (y > x && y > z) {
			max = y;
		} else if (z > x && z > y) {
			max = z;
		}
		return max;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Gesture callbacks return false and consume nothing; gestures are handled by the video
		// view.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
