/*
 * Turns player listener callbacks into UI actions. Events the screen must act on go to the Handler
 * passed in as numbered messages. Other events call the ILivePlayerActivity directly to show
 * toasts, tips or errors, or are only logged. Join, leave and error codes are matched to
 * user-facing text in switch statements, and join and error codes that are not listed are shown
 * with their raw number. The context is also used to start and stop a log service, and
 * stopLogService only acts once startLogService has built the intent.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.gensee.entity.PingEntity;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnPlayListener;
import com.gensee.utils.GenseeLog;
import com.galnevex.studyplatform.gensee.playerdemo.LogCatService;
import com.galnevex.studyplatform.syinterface.ILivePlayerActivity;
import com.aldatra.xinling.base.abstracts.BaseObject;

import java.util.List;

/**
 * 描述：播放器示例使用方法类
 */
public class LivePlayerPresent extends BaseObject implements OnPlayListener {
	/**
	 * Used to start and stop the log service.
	 */
	Context context;
	ILivePlayerActivity activity;
	/**
	 * Stays null until startLogService runs, which makes stopLogService a no-op if it is called
	 * first.
	 */
	private Intent serviceIntent;
	/**
	 * Receives the message codes 1 to 8 sent from these callbacks; whoever owns the handler
	 * decides what each code triggers.
	 */
	private Handler mHandler;
	
	public LivePlayerPresent(Context context, ILivePlayerActivity activity, Handler handler) {
		this.context = context;
		this.activity = activity;
		this.mHandler = handler;
	}
	
	/**
	 * 开启日志
	 */
	public void startLogService() {
		// A new intent is built on every call, so stop uses the one from the most recent start.
		serviceIntent = new Intent(context, LogCatService.class);
		context.startService(serviceIntent);

	}

	/**
	 * 关闭日志
	 */
	public void stopLogService() {
		if (null != serviceIntent) {
			context.stopService(serviceIntent);
		}
	}

	@Override
	public void onScreenStatus(boolean isFull) {
	}

	@Override
	public void onModuleFocus(int focusType) {
	}

	@Override
	public void onIdcList(List<PingEntity> list) {
	}

	@Override
	public void onJoin(int result) {
		String msg = null;
		// The do-while(false) runs the switch once, and every branch sets msg, so a toast always
		// follows; for example, result 6 also sends empty message 4 to the handler.
		do {
			switch (result) {
			case 6:
				msg = "加入成功";
				mHandler.sendEmptyMessage(4);
				break;
			case 7:
				msg = "正在加入";
				break;
			case 10:
				msg = "连接服务器失败";
				break;
			case 8:
				msg = "连接失败";
				break;
			case 11:
				msg = "直播还未开始";
				break;
			case 12:
				msg = "人数已满";
				break;
			default:
				msg = "加入返回错误" + result;
			}
		} while (false);

		// The tip is hidden for every join result, including the in-progress result 7.
		activity.showTip(false, "");
		activity.toastMsg(msg);
	}

	@Override
	public void onUserJoin(UserInfo userInfo) {
		// Message what=1 carries the UserInfo as obj; leave uses 2 and update uses 3, so the
		// handler can tell the three events apart.
		mHandler.sendMessage(mHandler.obtainMessage(1, userInfo));
	}

	@Override
	public void onUserLeave(UserInfo userInfo) {
		mHandler.sendMessage(mHandler.obtainMessage(2, userInfo));
	}

	@Override
	public void onUserUpdate(UserInfo userInfo) {
		mHandler.sendMessage(mHandler.obtainMessage(3, userInfo));
	}

	@Override
	public void onReconnecting() {
		GenseeLog.d(TAG, "onReconnecting");
		// Reconnecting is reported to the handler only as code 8.
		mHandler.sendEmptyMessage(8);
	}

	@Override
	public void onLeave(int reason) {
		String msg = null;

		do {
			switch (reason) {
			case 2:
				msg = "您已被踢出直播间";
				// Of all the reasons, only reason 2 also notifies the handler, with code 5.
				mHandler.sendEmptyMessage(5);
				break;
			case 1:
				msg = "您已经退出直播间";
				break;
			case 4:
				msg = "直播已经停止";
				break;
			case 5:
				msg = "您已退出直播间，请检查网络、直播间等状态";
				break;
			case 3:
				msg = "连接超时，您已经退出直播间";
				break;
			// Reasons that are not listed leave msg null, so no error is shown.
			default:
			}
		} while (false);

		if (null != msg) {
			activity.showErrorMsg(msg);
		}
	}

	@Override
	public void onCaching(boolean isCaching) {
		GenseeLog.d(TAG, "onCaching isCaching = " + isCaching);
		// true sends code 6 and false sends code 7, so the handler sees the start and end of
		// buffering.
		mHandler.sendEmptyMessage(isCaching ? 6 : 7);
		activity.toastMsg(isCaching ? "正在缓冲" : "缓冲完成");
	}

	@Override
	public void onDocSwitch(int docid, String docName) {
	}

	@Override
	public void onVideoBegin() {
		GenseeLog.d(TAG, "onVideoBegin");
		activity.toastMsg("视频开始");
	}

	@Override
	public void onVideoEnd() {
		GenseeLog.d(TAG, "onVideoEnd");
		activity.toastMsg("视频已停止");
	}

	@Override
	public void onAudioLevel(int level) {
	}

	@Override
	public void onErr(int err) {
		String msg = null;
		do {
			switch (err) {
			case -100:
				msg = "域名domain不正确";
				break;
			case -101:
				msg = "请求超时，稍后重试";
				break;
			case -103:
				msg = "站点不可用，请联系客服或相关人员";
				break;
			case -104:
				msg = "网络不可用，请检查网络连接正常后再试";
				break;
			case -106:
				msg = "service  错误，请确认是webcast还是training";
				break;
			case -107:
				msg = "initparam参数不全";
				break;
			case -108:
				msg = "第三方认证失败";
				break;
			case 0:
				msg = "编号不存在";
				break;
			case 4:
				msg = "口令错误";
				break;
			case 5:
				msg = "站点登录帐号或登录密码错误";
				break;
			default:
				// Codes that are not listed still produce text that includes the raw number.
				msg = "错误：errCode = " + err;
			}
		} while (false);
		// Any pending tip is hidden before the error text is shown.
		activity.showTip(false, "");
		if (null != msg) {
			activity.toastMsg(msg);
		}
	}

	@Override
	public void onPublish(boolean isPublish) {
		activity.toastMsg(isPublish ? "直播（上课）中" : "直播暂停（下课）");
	}

	@Override
	public void onPageSize(int pageId, int width, int height) {
		activity.toastMsg("文档分辨率 w = " + width + " h = " + height);
	}

	@Override
	public void onSubject(String newSubject) {
		GenseeLog.d(TAG, "onSubject subject = " + newSubject);
	}

	@Override
	public void onRosterTotal(int total) {
		GenseeLog.d(TAG, "onRosterTotal total = " + total);

	}

	@Override
	public void onPublicMsg(long userId, String content) {
		GenseeLog.d(TAG, "onPublicMsg userId = " + userId + " msg = " + content);
	}

	@Override
	public void onInvite(int type, boolean isInvite) {
		// The type and flag are passed through unchanged, and the activity decides how to respond.
		activity.postInvite(type, isInvite);
	}

	@Override
	public void onRollcall(int timeOut) {
	}

	@Override
	public void onMicNotify(int rs) {
		GenseeLog.d(TAG, "onMicNotify notify = " + rs);
	}

	@Override
	public void onLiveText(String language, String liveText) {
		activity.toastMsg("文字直播\n语言：" + language + "\n内容：" + liveText);
	}

	@Override
	public void onLottery(int cmd, String info) {
		// cmd 1 and cmd 2 each have their own label, and every other value gets the third label.
		activity.toastMsg("抽奖\n指令：" + (cmd == 1 ? "开始" : cmd == 2 ? "结束" : "取消") + "\n结果：" + info
				);
	}

	@Override
	public void onFileShare(int cmd, String fileName, String fileUrl) {
	}

	@Override
	public void onFileShareDl(int ret, String fileUrl, String filePath) {
	}

	@Override
	public void onVideoSize(int width, int height, boolean isAs) {
	}

}
