/*
 * Tracks the remote media streams and the online users of a room, decides which streams the
 * listener may subscribe to, and sends the hand-up, invite, cancel and down requests for the
 * speaking queue. Arriving streams pass through onStreamComing into three shared lists and one
 * map, while onRoomContext, onSpeakContext and onSpeakUserContext replace the user list held in
 * mRoomContext, clear out streams of users who left, and call judgeAndNotifyStreamComing for each
 * user whose lianmai status is 3. onStreamRemoved, and users moving from status 3 to 0, go through
 * judgeAndNotifyStreamRemoved, which drops entries and tells the listener. The speak updates
 * return early until onRoomContext has set mRoomContext. Every method except the two deprecated
 * ones first asks PatchProxy whether an installed patch handles the call, and returns at once if
 * it does. The request methods check role, speak mode and live state, then pass the server's
 * outcome to the caller's callback.
 */
package com.bokecc.sskt.base.barley;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.R;
import com.bokecc.sskt.base.barley.request.AcceptInviteRequest;
import com.bokecc.sskt.base.barley.request.CancelMaiRequest;
import com.bokecc.sskt.base.barley.request.CertainHandUpRequest;
import com.bokecc.sskt.base.barley.request.DownRequest;
import com.bokecc.sskt.base.barley.request.HandsUpRequest;
import com.bokecc.sskt.base.barley.request.InviteSpeakRequest;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.setting.RoomSettingRequest;
import com.bokecc.stream.bean.CCStream;
import com.example.ccbarleylibrary.BarleyParseUtil;
import com.example.ccbarleylibrary.CCBarLeyCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CCBarleyManager {
	/**
	 * Static redirect handed to every PatchProxy.proxy call below; when it is set and the proxy
	 * reports the call as supported, the method body is skipped entirely.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final String TAG = "CCBarleyMananger";
	private BarleyListener listener;
	/**
	 * Latest parsed room state, null until the first onRoomContext; the speak updates replace its
	 * online user list in place, and every user-based lookup here reads that list.
	 */
	private RoomContext mRoomContext;
	// 固化每个用户角色,方便判断
	private final int roleNormal = 0, roleScreen = 1;

	/**
	 * Every stream that arrives with a non-null user id, whether or not it is ever announced; the
	 * user-based branch of judgeAndNotifyStreamComing finds a user's stream here by stream id, so
	 * a stream must be added here before its user can be matched to it.
	 */
	public CopyOnWriteArrayList<CCStream> mAllRemoteStreams = new CopyOnWriteArrayList<CCStream>();
	/**
	 * Streams the listener has been told about through onStreamAllowSub; a stream id already
	 * present here stops judgeAndNotifyStreamComing from announcing it twice and stops
	 * notifyPlaceholder for that user. Being a CopyOnWriteArrayList, it can be removed from inside
	 * a for-each loop, as judgeOldUserMaiStatus and the user-based removal do, because iteration
	 * runs over a snapshot.
	 */
	private CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams = new CopyOnWriteArrayList<SubscribeRemoteStream>();
	/**
	 * Wrappers built for subscription, including ones for users whose status is not yet 3, which
	 * were never announced and so exist here but not in mNotifyRemoteStreams.
	 */
	private CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams = new CopyOnWriteArrayList<SubscribeRemoteStream>();
	/**
	 * Wrappers keyed by stream id; only the stream-based branch of judgeAndNotifyStreamComing
	 * fills it and only the stream-based branch of judgeAndNotifyStreamRemoved removes from it,
	 * apart from destroy.
	 */
	public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams = new ConcurrentHashMap<>();

	/**
	 * Most methods call the listener without a null check, so it is expected to be non-null for
	 * the life of this object.
	 */
	public CCBarleyManager(BarleyListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Sorts an arriving stream into one of three cases: screen share, inter-cut media, or an
	 * ordinary user stream. A null stream or a stream with no user id is ignored outright.
	 */
	public void onStreamComing(final CCStream remoteStream, boolean presenterStreamSub) {
		// The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array, with
		// boolean.class describing it.
		if (PatchProxy.proxy(new Object[] { remoteStream, new Byte(presenterStreamSub ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 598, new Class[] { CCStream.class, boolean.class }, Void.TYPE).isSupported) {
			return;
		}
		if (remoteStream == null || remoteStream.getUserid() == null) {
			return;
		}
		// Added before classification, so even a stream that a later branch drops stays here and
		// can still be matched by user-based lookups.
		mAllRemoteStreams.add(remoteStream);
		// Screen wrappers use the fixed user id "isScreen" with the real owner in userId2, always
		// allow audio and video, and take the name of the matching online user; the loop does not
		// break, so the last match wins.
		if (remoteStream.isScreenStream()) {
			final SubscribeRemoteStream screenStream = new SubscribeRemoteStream();
			screenStream.setRemoteStream(remoteStream);
			screenStream.setUserRole(roleScreen);
			screenStream.setUserId("isScreen");
			screenStream.setUserId2(remoteStream.getUserid());
			screenStream.setAllowVideo(true);
			screenStream.setAllowAudio(true);
			if (mRoomContext != null) {
				for (CCUser user : mRoomContext.getOnLineUsers()) {
					if (remoteStream.getUserid().equals(user.getUserId()) || remoteStream.getStreamId().equals(user.getStreamId())) {
						screenStream.setUserName(user.getUserName());
					}
				}
			}
			mNotifyRemoteStreams.add(screenStream);
			mSubableRemoteStreams.add(screenStream);
			if (listener != null) {
				// Announced 2000 ms later on a new java.util.Timer thread, so the listener hears
				// about screen streams off the caller's thread, while the wrapper is already in
				// both lists from the moment this method returns.
				new Timer().schedule(new TimerTask() {
					public void run() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 625, new Class[0], Void.TYPE).isSupported) {
							return;
						}
						listener.onStreamAllowSub(screenStream);
					}
				}, 2000);
			}
		} else if (remoteStream.isInterCutVideo() || remoteStream.isInterCutAudio()) {
			// Inter-cut streams are only announced when the interact bean's insert media type is
			// 1; otherwise they stay only in mAllRemoteStreams.
			if (listener.getInteractBean().getInsertMediaType() != 1) {
				return;
			}
			// Same shape as the screen case, but with the fixed id "isInterCutVideo" for both
			// video and audio inter-cuts, no userId2, and an immediate announcement.
			final SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
			subscribeRemoteStream.setRemoteStream(remoteStream);
			subscribeRemoteStream.setUserRole(roleScreen);
			subscribeRemoteStream.setUserId("isInterCutVideo");
			subscribeRemoteStream.setAllowVideo(true);
			subscribeRemoteStream.setAllowAudio(true);
			if (mRoomContext != null) {
				for (CCUser user : mRoomContext.getOnLineUsers()) {
					if (remoteStream.getUserid().equals(user.getUserId()) || remoteStream.getStreamId().equals(user.getStreamId())) {
						subscribeRemoteStream.setUserName(user.getUserName());
					}
				}
			}
			mNotifyRemoteStreams.add(subscribeRemoteStream);
			mSubableRemoteStreams.add(subscribeRemoteStream);
			if (listener != null) {
				listener.onStreamAllowSub(subscribeRemoteStream);
			}
		}else {
			// Streams flagged hasImprove are announced at once with audio and video flags taken
			// from the stream itself, skipping the duplicate check and the lianmai status check
			// that the judging path applies.
			if (remoteStream.getHasImprove()) {
				final SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
				subscribeRemoteStream.setRemoteStream(remoteStream);
				subscribeRemoteStream.setUserRole(roleNormal);
				subscribeRemoteStream.setUserId(remoteStream.getUserid());
				subscribeRemoteStream.setAllowVideo(remoteStream.hasVideo());
				subscribeRemoteStream.setAllowAudio(remoteStream.hasAudio());
				if (mRoomContext != null) {
					for (CCUser user : mRoomContext.getOnLineUsers()) {
						if (remoteStream.getUserid().equals(user.getUserId()) || remoteStream.getStreamId().equals(user.getStreamId())) {
							subscribeRemoteStream.setUserName(user.getUserName());
						}
					}
				}
				mNotifyRemoteStreams.add(subscribeRemoteStream);
				mSubableRemoteStreams.add(subscribeRemoteStream);
				if (listener != null) {
					listener.onStreamAllowSub(subscribeRemoteStream);
				}
			}else {
				// Ordinary streams are judged by stream, since roleNormal (0) doubles as the flag
				// that selects the stream-based branch.
				judgeAndNotifyStreamComing(roleNormal, remoteStream, null, presenterStreamSub);
			}
		}
	}
	
	/**
	 * 
	 * @param flag
	 * @param remoteStream flag =0
	 * @param streamUser  flag =1
	 */
	private synchronized void judgeAndNotifyStreamComing(int flag, CCStream remoteStream,
			CCUser streamUser, boolean presenterStreamSub) {
		// Flag roleNormal judges the given remoteStream against the online users, and any other
		// flag judges the given streamUser against mAllRemoteStreams; synchronized on this object
		// together with judgeAndNotifyStreamRemoved, so adds and removals of the shared lists do
		// not interleave. Either branch first returns if the stream id is already in
		// mNotifyRemoteStreams.
		if (PatchProxy.proxy(new Object[]{new Integer(flag), remoteStream, streamUser, new Byte(presenterStreamSub ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 599, new Class[]{Integer.TYPE, CCStream.class, CCUser.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "judgeAndNotifyStreamComing?flag="+flag+"&presenterStreamSub="+presenterStreamSub);
		// 判断是否允许订阅
		if (flag == roleNormal) {
			for (SubscribeRemoteStream notifyStream : mNotifyRemoteStreams) {
				if (notifyStream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
					// 已经保存了，就什么都不干了
					Tools.log(TAG, "judgeAndNotifyStreamComing?notifyStreamId="+notifyStream.getRemoteStream().getStreamId()+"&streamId="+(streamUser!=null?streamUser.getStreamId():"streamUser == null"));
					return;
				}
			}
			// With presenterStreamSub on, a stream of role 0 is announced without consulting the
			// user list: full permissions, locked, set up as teacher, and an empty name.
			if (presenterStreamSub && remoteStream.getRole() == 0) {
				SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
				subscribeRemoteStream.setRemoteStream(remoteStream);
				subscribeRemoteStream.setUserRole(remoteStream.getRole());
				subscribeRemoteStream.setUserId(remoteStream.getUserid());
				subscribeRemoteStream.setUserName("");
				subscribeRemoteStream.setAllowVideo(true);
				subscribeRemoteStream.setAllowAudio(true);
				subscribeRemoteStream.setAllowDraw(true);
				subscribeRemoteStream.setSetupTeacher(true);
				subscribeRemoteStream.setLock(true);
				mSubableRemoteStreams.add(subscribeRemoteStream);				
				subRemoteStreams.put(remoteStream.getStreamId(), subscribeRemoteStream);
				mNotifyRemoteStreams.add(subscribeRemoteStream);
				listener.onStreamAllowSub(subscribeRemoteStream);
			} else {
				// Without room state there is nothing to match the stream to, so it is neither
				// stored in the subscribable collections nor announced.
				if (mRoomContext == null) {
					return;
				}
				ArrayList<CCUser> onLineUsers = mRoomContext.getOnLineUsers();
				Tools.log(TAG, "judgeAndNotifyStreamComing?onLineUsers="+(onLineUsers!=null?onLineUsers.size():""));
				if (onLineUsers != null) {
					for (CCUser user : onLineUsers) {
						Tools.log(TAG, "judgeAndNotifyStreamComing?remoteStreamUserId="+remoteStream.getUserid()+"&userId="+user.getUserId());
						// A user matches by user id or by stream id, and each match builds its own
						// wrapper copying that user's settings at this moment; later switchSetting
						// calls do not change wrappers already built.
						if (remoteStream.getUserid().equals(user.getUserId()) || remoteStream.getStreamId().equals(user.getStreamId())) {
							// 进入允许订阅流的map
							SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
							subscribeRemoteStream.setRemoteStream(remoteStream);
							subscribeRemoteStream.setUserRole(user.getUserRole());
							subscribeRemoteStream.setUserId(user.getUserId());
							subscribeRemoteStream.setUserName(user.getUserName());
							subscribeRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
							subscribeRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
							subscribeRemoteStream.setAllowDraw(user.getUserSetting().isAllowDraw());
							subscribeRemoteStream.setSetupTeacher(user.getUserSetting().isSetupTeacher());
							subscribeRemoteStream.setLock(user.isLock());
							mSubableRemoteStreams.add(subscribeRemoteStream);
							subRemoteStreams.put(remoteStream.getStreamId(), subscribeRemoteStream);
							Tools.log(TAG, "judgeAndNotifyStreamComing?flag="+flag+"&lianMaiStatus="+user.getLianmaiStatus()+"&presenterStreamSub="+presenterStreamSub);
							// 判断用户状态，调用订阅接口
							if (user.getLianmaiStatus() == 3) {
								notifyPlaceholder(user);
								mNotifyRemoteStreams.add(subscribeRemoteStream);
								listener.onStreamAllowSub(subscribeRemoteStream);
							}
						}
					}
				}
			}
		} else {
			// The user-based branch dereferences streamUser, so callers pass a non-null user; a
			// user with no stream id cannot be matched and is skipped.
			if (TextUtils.isEmpty(streamUser.getStreamId())) {
				return;
			}
			for (SubscribeRemoteStream notifyStream : mNotifyRemoteStreams) {
				if (notifyStream.getRemoteStream().getStreamId().equals(streamUser.getStreamId())) {
					// 已经保存了，就什么都不干了
					Tools.log(TAG, "judgeAndNotifyStreamComing?notifyStreamId="+notifyStream.getRemoteStream().getStreamId()+"&streamId="+streamUser.getStreamId());
					return;
				}
			}
			// If the user's stream has not arrived yet, nothing is found and nothing is announced.
			// For example, user A reaches status 3 first and gets only a placeholder; when A's
			// stream arrives, onStreamComing judges it by stream, finds A at status 3 and
			// announces it then.
			for (CCStream ccStream : mAllRemoteStreams) {
				Tools.log(TAG, "judgeAndNotifyStreamComing?streamUserId="+streamUser.getStreamId()+"&streamId="+ccStream.getStreamId());
				if (streamUser.getStreamId().equals(ccStream.getStreamId())) {
					// 进入允许订阅流的map
					SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
					subscribeRemoteStream.setRemoteStream(ccStream);
					subscribeRemoteStream.setUserRole(streamUser.getUserRole());
					subscribeRemoteStream.setUserId(streamUser.getUserId());
					subscribeRemoteStream.setUserName(streamUser.getUserName());
					subscribeRemoteStream.setAllowVideo(streamUser.getUserSetting().isAllowVideo());
					subscribeRemoteStream.setAllowAudio(streamUser.getUserSetting().isAllowAudio());
					subscribeRemoteStream.setAllowDraw(streamUser.getUserSetting().isAllowDraw());
					subscribeRemoteStream.setSetupTeacher(streamUser.getUserSetting().isSetupTeacher());
					subscribeRemoteStream.setLock(streamUser.isLock());
					mSubableRemoteStreams.add(subscribeRemoteStream);
					mNotifyRemoteStreams.add(subscribeRemoteStream);
					listener.onStreamAllowSub(subscribeRemoteStream);
					Tools.log(TAG, "judgeAndNotifyStreamComing?flag="+flag+"&remoteStream=true");
				}
			}
		}
	}

	/**
	 * Streams marked remote-is-local are ignored; all others are removed by stream id through the
	 * stream-based branch.
	 */
	public void onStreamRemoved(CCStream stream) {
		if (PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 600, new Class[]{CCStream.class}, Void.TYPE).isSupported) {
			return;
		}
		if (stream.isRemoteIsLocal()) {
			return;
		}
		judgeAndNotifyStreamRemoved(roleNormal, stream, null);
	}

	/**
	 * 
	 * @param flag
	 * @param remoteStream flag =0
	 * @param user  flag = 1
	 */
	private synchronized void judgeAndNotifyStreamRemoved(int flag, CCStream remoteStream, CCUser user) {
		// Flag roleNormal removes by the stream's id and any other flag removes by the user's id,
		// mirroring judgeAndNotifyStreamComing; each loop stops at its first match.
		if (PatchProxy.proxy(new Object[]{new Integer(flag), remoteStream, user}, this, changeQuickRedirect, false, 601, new Class[]{Integer.TYPE, CCStream.class, CCUser.class}, Void.TYPE).isSupported) {
			return;
		}
		
		Tools.log(TAG, "judgeAndNotifyStreamRemoved?flag="+flag+"&remoteStream="+(remoteStream!=null?remoteStream.getStreamId():"")+"&user="+(user!=null?user.getUserId():""));
		if (flag == roleNormal) {
			// 清理数据
			for (int i = 0; i < mAllRemoteStreams.size(); i++) {
				if (mAllRemoteStreams.get(i).getStreamId().equals(remoteStream.getStreamId())) {
					mAllRemoteStreams.remove(i);
					break;
				}
			}
			for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
				if (remoteStream.getStreamId().equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {					
					mSubableRemoteStreams.remove(i);
					subRemoteStreams.remove(remoteStream.getStreamId());
					break;
				}
			}
			for (int i = 0; i < mNotifyRemoteStreams.size(); i++) {
				SubscribeRemoteStream notifyStream = mNotifyRemoteStreams.get(i);
				if (notifyStream.getRemoteStream().getStreamId().equals(remoteStream.getStreamId())) {
					mNotifyRemoteStreams.remove(i);
					listener.onStreamRemoved(notifyStream);
					break;
				}
			}
		} else {
			// 移除订阅列表
			String removeStreamId = null;
			// Matching is on the wrapper's user id, so screen and inter-cut wrappers, which carry
			// the fixed ids, are not reached here unless a user id equals those strings. The
			// subRemoteStreams entry for the stream is left in place by this branch.
			for (SubscribeRemoteStream notifyStream : mNotifyRemoteStreams) {
				if (notifyStream.getUserId().equals(user.getUserId())) {
					mNotifyRemoteStreams.remove(notifyStream);
					listener.onStreamRemoved(notifyStream);
					removeStreamId = notifyStream.getRemoteStream().getStreamId();
					break;
				}
			}
			// A user whose stream was never announced yields no stream id, so the all-streams and
			// subscribable lists keep their entries.
			if (!TextUtils.isEmpty(removeStreamId)) {
				for (int i = 0; i < mAllRemoteStreams.size(); i++) {
					if (mAllRemoteStreams.get(i).getStreamId().equals(removeStreamId)) {
						mAllRemoteStreams.remove(i);
						break;
					}
				}
				for (int i = 0; i < mSubableRemoteStreams.size(); i++) {
					if (removeStreamId.equals(mSubableRemoteStreams.get(i).getRemoteStream().getStreamId())) {						
						mSubableRemoteStreams.remove(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Parses a full room snapshot; the old user list is captured first because
	 * judgeOldUserMaiStatus needs it after mRoomContext is replaced. A JSONException from parsing
	 * leaves mRoomContext as it was and is only printed.
	 */
	public void onRoomContext(String roomContext) {
		if (PatchProxy.proxy(new Object[]{roomContext}, this, changeQuickRedirect, false, 602, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			Tools.log(TAG, "onRoomContext?roomContext="+roomContext);
			ArrayList<CCUser> lastOnLineUserList = mRoomContext != null ? mRoomContext.getOnLineUsers() : null;
			// The previous context and the interact bean are both handed to the parser, which
			// returns the new context.
			mRoomContext = ParseUtil.parseRoomContext(roomContext, mRoomContext, listener.getInteractBean());
			// 判断原来流集合中的用户，当前房间中是否有
			judgeOldUserMaiStatus(lastOnLineUserList);
			for (CCUser currentUser : mRoomContext.getOnLineUsers()) {
				// For the local user with a role other than 0: moving to status 2 from 0, 1 or 4
				// fires onUpMai with the previous status, and moving from 3 to 0 fires onDownMai.
				if(currentUser.getUserRole() != 0 && currentUser.getUserId().equals(listener.getInteractBean().getUserId()) && currentUser.getLianmaiStatus() == 2
						&& (currentUser.getLianmaiStatusPre() == 0 ||currentUser.getLianmaiStatusPre() == 1 ||currentUser.getLianmaiStatusPre() == 4)){
					listener.onUpMai(currentUser.getLianmaiStatusPre());
				}
				if(currentUser.getUserRole() != 0 && currentUser.getUserId().equals(listener.getInteractBean().getUserId()) && currentUser.getLianmaiStatus() == 0 && currentUser.getLianmaiStatusPre() == 3){
					listener.onDownMai();
				}
				// Any user at status 3 gets a placeholder and is judged by user, so a stream
				// already in mAllRemoteStreams is announced and one still missing waits for
				// onStreamComing.
				if (currentUser.getLianmaiStatus() == 3) {
					notifyPlaceholder(currentUser);
					judgeAndNotifyStreamComing(1, null, currentUser, false);
				}
			}
			if (listener != null) {
				listener.onUpdateUserList(mRoomContext.getOnLineUsers());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies a speak-state update to the current user list and fires the status-transition
	 * callbacks. It needs onRoomContext to have run; without room state or a user list it only
	 * logs and returns.
	 */
	public void onSpeakContext(String speakContext) {
		if (PatchProxy.proxy(new Object[]{speakContext}, this, changeQuickRedirect, false, 603, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			Tools.log(TAG, "onSpeakContext");
			// 1.刷新房间列表数据
			// 2.根据userId判断哪个学生上麦了
			// 3.从订阅列表中取出正确的streamId，调用房间流控制类发起订阅申请
			if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
				Tools.log(TAG, "onSpeakContext?mRoomContext=null");
				return;
			}

			// The old list is kept before replacement so users who disappeared can be found and
			// their announced streams dropped.
			ArrayList<CCUser> lastOnLineUserList = mRoomContext.getOnLineUsers();
			ArrayList<CCUser> currentOnlineUserList = ParseUtil.parseOnLineUsers(speakContext, mRoomContext.getOnLineUsers());
			mRoomContext.setOnLineUsers(currentOnlineUserList);
			judgeOldUserMaiStatus(lastOnLineUserList);
			for (CCUser currentUser : currentOnlineUserList) {
				if (currentUser.getLianmaiStatus() == 3) {
					notifyPlaceholder(currentUser);
					judgeAndNotifyStreamComing(1, null, currentUser, false);
				}
				// Invite transitions for the local user only: 0 to 4 fires onInvite, and 4 to 0
				// fires onCancel.
				if (currentUser.getLianmaiStatusPre() == 0 && currentUser.getLianmaiStatus() == 4 && currentUser.getUserId().equals(listener.getInteractBean().getUserId())) {
					if (listener != null) {
						listener.onInvite();
					}
				}
				if (currentUser.getLianmaiStatusPre() == 4 && currentUser.getLianmaiStatus() == 0  && currentUser.getUserId().equals(listener.getInteractBean().getUserId())) {
					if (listener != null) {
						listener.onCancel();
					}
				}
				// Any user leaving status 3 for 0 fires onUserDownMai. The stream is then removed,
				// except when the client's presenter_stream_sub is on and the user's role is 0.
				// For example, with presenter_stream_sub true, a role-0 user dropping from 3 to 0
				// keeps an announced stream, while a role-1 user's stream is removed.
				if (currentUser.getLianmaiStatusPre() == 3 && currentUser.getLianmaiStatus() == 0) {
					if (listener != null) {
						listener.onUserDownMai(currentUser);
					}
					if(CCAtlasClient.getInstance().getInteractBean().getPresenter_stream_sub() == false){
						judgeAndNotifyStreamRemoved(1, null, currentUser);
					}else {
						if(currentUser.getUserRole() != 0){
							judgeAndNotifyStreamRemoved(1, null, currentUser);
						}
					}
				}
				// The local user reaching status 2 or 5 from 0, 1 or 4 fires onUpMai with the
				// previous status, unless isUpmai is already set.
				if (currentUser.getUserId().equals(listener.getInteractBean().getUserId()) && (currentUser.getLianmaiStatus() == 2 || currentUser.getLianmaiStatus() == 5) && (currentUser.getLianmaiStatusPre() == 0 || currentUser.getLianmaiStatusPre() == 1 || currentUser.getLianmaiStatusPre() == 4)) {
					if (currentUser.isUpmai()==false) {
						listener.onUpMai(currentUser.getLianmaiStatusPre());
					}
				}
				// The local user dropping to 0 from 2 or 3 fires onDownMai.
				if(currentUser.getUserId().equals(listener.getInteractBean().getUserId()) && currentUser.getLianmaiStatus() == 0 && currentUser.getLianmaiStatusPre() != 0 &&( currentUser.getLianmaiStatusPre() == 2 ||currentUser.getLianmaiStatusPre() == 3 )){
					listener.onDownMai();
				}
			}
			if (listener != null) {
				listener.onUpdateBarLeyStatus(currentOnlineUserList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as onSpeakContext, but it takes an already built user list, removes streams on
	 * every 3 to 0 move regardless of presenter_stream_sub, and catches any Exception, so a null
	 * list fails at the size log and is only printed.
	 */
	public void onSpeakUserContext(ArrayList<CCUser> users) {
		if (PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 604, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			if (mRoomContext == null || mRoomContext.getOnLineUsers() == null) {
				Tools.log(TAG, "onSpeakUserContext?mRoomContext=null");
				return;
			}
			Tools.log(TAG, "onSpeakUserContext?onLineUsers="+users.size());
			ArrayList<CCUser> lastOnLineUserList = mRoomContext.getOnLineUsers();
			ArrayList<CCUser> currentOnlineUserList = users;
			mRoomContext.setOnLineUsers(currentOnlineUserList);
			judgeOldUserMaiStatus(lastOnLineUserList);
			for (CCUser currentUser : currentOnlineUserList) {
				if (currentUser.getLianmaiStatus() == 3) {
					notifyPlaceholder(currentUser);
					judgeAndNotifyStreamComing(1, null, currentUser, false);
				}
				if (currentUser.getLianmaiStatusPre() == 0 && currentUser.getLianmaiStatus() == 4 && currentUser.getUserId().equals(listener.getInteractBean().getUserId())) {
					if (listener != null) {
						listener.onInvite();
					}
				}
				if (currentUser.getLianmaiStatusPre() == 4 && currentUser.getLianmaiStatus() == 0 && currentUser.getUserId().equals(listener.getInteractBean().getUserId())) {
					if (listener != null) {
						listener.onCancel();
					}
				}
				if (currentUser.getLianmaiStatusPre() == 3 && currentUser.getLianmaiStatus() == 0) {
					if (listener != null) {
						listener.onUserDownMai(currentUser);
					}
					judgeAndNotifyStreamRemoved(1, null, currentUser);
				}
				if (currentUser.getUserId().equals(listener.getInteractBean().getUserId()) && (currentUser.getLianmaiStatus() == 2 || currentUser.getLianmaiStatus() == 5) && (currentUser.getLianmaiStatusPre() == 0 || currentUser.getLianmaiStatusPre() == 1 || currentUser.getLianmaiStatusPre() == 4)) {
					if (currentUser.isUpmai()==false) {
						listener.onUpMai(currentUser.getLianmaiStatusPre());
					}
				}
				if(currentUser.getUserId().equals(listener.getInteractBean().getUserId()) && currentUser.getLianmaiStatus() == 0 && currentUser.getLianmaiStatusPre() != 0 && (currentUser.getLianmaiStatusPre() == 2 ||currentUser.getLianmaiStatusPre() == 3) ){
					listener.onDownMai();
				}
			}
			if (listener != null) {
				listener.onUpdateBarLeyStatus(currentOnlineUserList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	/**
	 * Compares the previous user list with the current one. Each old user that List.contains,
	 * using CCUser.equals, no longer finds in the new list, and whose old status was 3, loses its
	 * announced stream and fires onUserDownMai. A null or empty old list does nothing.
	 */
	private void judgeOldUserMaiStatus(ArrayList<CCUser> lastOnLineUserList) {
		if (PatchProxy.proxy(new Object[]{lastOnLineUserList}, this, changeQuickRedirect, false, 605, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
			return;
		}
		if (mRoomContext == null || mRoomContext.getOnLineUsers() == null || lastOnLineUserList==null || lastOnLineUserList.size()==0) {
			Tools.log(TAG, "judgeOldUserMaiStatus:mRoomContext=null");
			return;
		}
		for (CCUser user : lastOnLineUserList) {
			if (!mRoomContext.getOnLineUsers().contains(user) && user.getLianmaiStatus() == 3) {
				// Only mNotifyRemoteStreams is touched here; the same stream stays in
				// mAllRemoteStreams, mSubableRemoteStreams and subRemoteStreams. onUserDownMai
				// fires even when no announced stream was found.
				for (SubscribeRemoteStream stream : mNotifyRemoteStreams) {
					if (stream.getUserId().equals(user.getUserId())) {
						mNotifyRemoteStreams.remove(stream);
						listener.onStreamRemoved(stream);
						break;
					}
				}
				listener.onUserDownMai(user);
			}
		}
	}

	/**
	 * Asks the listener to show a placeholder for a user at status 3 whose stream has not been
	 * announced yet; the local user is never given one. Any exception is printed rather than
	 * thrown.
	 */
	private void notifyPlaceholder(CCUser upMaiUser) {
		if (PatchProxy.proxy(new Object[]{upMaiUser}, this, changeQuickRedirect, false, 606, new Class[]{CCUser.class}, Void.TYPE).isSupported) {
			return;
		}
		try {
			// 本地用户自己不回调
			if (listener.getInteractBean().getUserId()!=null&&listener.getInteractBean().getUserId().equals(upMaiUser.getUserId()))
				return;
			// An announced stream with the user's stream id means the real video is already out,
			// so no placeholder is needed.
			for (SubscribeRemoteStream stream : mNotifyRemoteStreams) {
				if (stream.getRemoteStream().getStreamId().equals(upMaiUser.getStreamId())) {
					return;
				}
			}
			
			listener.onUserPlaceholder(upMaiUser);
			Tools.log("回调占位图" + upMaiUser.getUserName() + "流ID：" + upMaiUser.getStreamId() + ":" + subRemoteStreams.get(upMaiUser.getStreamId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Replaces the settings of the first online user with the result's user id. Only wrappers
	 * built afterwards pick up the new allow flags; existing wrappers keep the values copied when
	 * they were built.
	 */
	public void switchSetting(UserSettingResult result) {
		if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 607, new Class[]{UserSettingResult.class}, Void.TYPE).isSupported) {
			return;
		}
		if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
			for (CCUser user : mRoomContext.getOnLineUsers()) {
				if (user.getUserId().equals(result.getUserId())) {
					user.setUserSetting(result.getUserSetting());
					break;
				}
			}
		}
	}

	/**
	 * Handles a kick-out message. A message with no parsable user id is ignored, and the parsed id
	 * is not compared with the local user. With "byother" present and equal to 1 the listener
	 * hears onKickedByOther. Otherwise the room is left first and onKickedOut fires only after a
	 * successful leave; a failed leave is silent. A missing or null "byother" counts as not by
	 * other, since org.json's isNull is true for both.
	 */
	public void onKickOut(String jsonMessage) {
			  if (PatchProxy.proxy(new Object[]{jsonMessage}, this, changeQuickRedirect, false, 608, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
			try {
				String userIdKickOut = BarleyParseUtil.parseUserId(jsonMessage);
				if(TextUtils.isEmpty(userIdKickOut)){
					return;
				}
				JSONObject object=new JSONObject(jsonMessage);
				if (object.isNull("byother")==false && object.getInt("byother")==1) {
					if (listener != null) {
						listener.onKickedByOther();
					}
				}else {
					listener.leaveRoom(new CCAtlasCallBack<Void>() {

						@Override
						public void onSuccess(Void data) {
							if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 628, new Class[]{Void.class}, Void.TYPE).isSupported) {
								return;
							}
							if (listener != null) {
								listener.onKickedOut();
							}
						}
						
						@Override
						public void onFailure(int errorCode, String msg) {
						}
					});
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * For the local user's entry with a role other than 0 and 4, it sends a down request with no
	 * callback, then fires onDownMai at once if the user was at status 3, without waiting for the
	 * request's result.
	 */
	public void onAllowKickOut() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 609, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
			for (CCUser user : mRoomContext.getOnLineUsers()) {
				if (listener.getInteractBean().getUserId().equals(user.getUserId()) && user.getUserRole() != 0 && user.getUserRole() != 4) {
					handsDown(null);
					if (user.getLianmaiStatus() == 3) {
						if (listener != null) {
							listener.onDownMai();
						}
					}
				}
			}
		}
	}

	/**
	 * The checks run in order: role must be 1, the class must be live, and the room's max mai
	 * count must exceed 1. For example, a max count of 1 fails with the
	 * cc_barley_teacher_close_mai message before any request is sent.
	 */
	public void handsup(final CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 610, new Class[]{CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "handsup");
		if (listener.getRole() != 1) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return;
		}
		if (!listener.isLive()) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
			}
			return;
		}
		if(listener.getInteractBean().getRoomMaxMaiCount()<=1){
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_teacher_close_mai));
			}
			return;
		}
		final String roomId = listener.getInteractBean().getRoom().getRoomId();
		final String cQ = listener.getInteractBean().getUserId();
		new HandsUpRequest(roomId, cQ, new CCRequestCallback<String>() {

			@Override
			public void onSuccess(String data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 629, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				// callback may be null, as the earlier checks allow.
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 630, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
				// After a failed hand-up the error is reported and a cancel request for the same
				// room and user is sent to clear any partial state on the server; the cancel's own
				// outcome is ignored.
				listener.reportError(0,110, msg, Tools.getString(R.string.cc_barley_interface_error));
				// 取消举手
				new CancelMaiRequest(roomId, cQ, new CCRequestCallback<String>() {

					@Override
					public void onSuccess(String data) {
					}

					@Override
					public void onFailure(int errorCode, String msg) {
					}
				});

			}
		});
	}
	

	/**
	 * Refused when the speak mode is 0, when the caller's role is 1, or when not live; otherwise
	 * cancels the given user's speak request.
	 */
	public void cancelInviteUserSpeak(String userId, CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 611, new Class[]{String.class, CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "cancelInviteUserSpeak?userId="+userId);
		if(listener.getInteractBean().getLianmaiMode()==0){
			if(callback!=null){
				callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
			}
			return;
		}
		if (listener.getRole() == 1) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return;
		}
		if (!listener.isLive()) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
			}
			return;
		}
		cancelLianMai(userId, callback);
	}

	/**
	 * Refusing an invite is sent as the same cancel request as cancelling, issued for the local
	 * user; roles 0 and 4 may not refuse.
	 */
	public void refuseTeacherInvite( CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 612, new Class[]{CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "refuseTeacherInvite");
		if(listener.getInteractBean().getLianmaiMode()==0){
			if(callback!=null){
				callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
			}
			return;
		}
		if (listener.getRole() == 0 ||listener.getRole() == 4) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return;
		}
		if (!listener.isLive()) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
			}
			return;
		}
		cancelLianMai(listener.getInteractBean().getUserId(), callback);
	}

	/**
	 * Refuses while the local user is at status 2 or 3. A local user missing from the list still
	 * gets the cancel request. Without room state or a user list nothing is sent and the callback
	 * is never called.
	 */
	public void handsUpCancel(CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 613, new Class[]{CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "handsUpCancel");
		if (mRoomContext != null && mRoomContext.getOnLineUsers() != null) {
			for (CCUser user : mRoomContext.getOnLineUsers()) {
				if (user.getUserId().equals(listener.getLocalUserId())) {
					if (user.getLianmaiStatus() == 2) {
						if (callback != null) {
							callback.onFailure(Tools.getString(R.string.cc_barley_upmaing));// 上麦中
						}
						return;
					} else if (user.getLianmaiStatus() == 3) {
						if (callback != null) {
							callback.onFailure(Tools.getString(R.string.cc_barley_up_mai_suc));// 已上麦
						}
						return;
					}
				}
			}
			cancelHandUp(callback);
		}
	}

	/**
	 * On success the listener hears OnCancelHandUp with the local id and name before the caller's
	 * callback runs.
	 */
	private void cancelHandUp(final CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 614, new Class[]{CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "cancelHandUp");
		String roomId = listener.getInteractBean().getRoom().getRoomId();
		final String cQ = listener.getInteractBean().getUserId();
		new CancelMaiRequest(roomId, cQ, new CCRequestCallback<String>() {

			@Override
			public void onSuccess(String data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 631, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				listener.OnCancelHandUp(cQ,listener.getInteractBean().getUserName());
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 632, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}

	/**
	 * Sends the cancel for any user id and only relays the result to the callback; no listener
	 * event fires here.
	 */
	private void cancelLianMai(String userId, final CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 615, new Class[]{String.class, CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "cancelLianMai");
		String roomId = listener.getInteractBean().getRoom().getRoomId();
		new CancelMaiRequest(roomId, userId, new CCRequestCallback<String>() {

			@Override
			public void onSuccess(String data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 633, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 634, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}

	/**
	 * Only roles 0 and 4 may take another user down; there is no live or mode check before the
	 * down request.
	 */
	public void kickUserFromSpeak(String userId, CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 616, new Class[]{String.class, CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "kickUserFromSpeak?userId="+userId);
		if (listener.getRole() != 0 && listener.getRole() != 4) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return;
		}
		sendDown(userId, callback);
	}

	/**
	 * Role 4 returns without calling the callback; every other role sends a down request for
	 * itself.
	 */
	public void handsDown(CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 617, new Class[]{CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "handsDown");
		if (listener.getRole() == 4) {
			return;
		}
		sendDown(listener.getInteractBean().getUserId(), callback);
	}

	/**
	 * The down request carries the live id in addition to the room and user ids; the result is
	 * only relayed to the callback.
	 */
	private void sendDown(String downUserId, final CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{downUserId, callback}, this, changeQuickRedirect, false, 618, new Class[]{String.class, CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "down?userId="+downUserId);
		String roomId = listener.getInteractBean().getRoom().getRoomId();
		String liveId = listener.getInteractBean().getLiveId();
		new DownRequest(roomId, downUserId, liveId, new CCRequestCallback<String>() {

			@Override
			public void onSuccess(String data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 635, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 636, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}

	/**
	 * Allowed only for roles other than 0 and 4, in speak mode 3, while live. The hand-up goes
	 * over the socket synchronously, and its boolean return becomes onSuccess, or onFailure with
	 * the literal message "failure".
	 */
	public void Studenthandup(final boolean flag, final CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 619, new Class[]{Boolean.TYPE, CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "Studenthandup?flag="+flag);
		if (listener.getRole() == 0 || listener.getRole() == 4) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return;
		}
		if (listener.getInteractBean().getLianmaiMode() != 3) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
			}
			return;
		}
		if (!listener.isLive()) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
			}
			return;
		}
		boolean result = CCSocketManager.getInstance().handup(flag, listener.getInteractBean().getUserId());
		if (result) {
			if (callback != null) {
				callback.onSuccess(null);
			}
		}else {
			if (callback != null) {
				callback.onFailure("failure");
			}
		}
	}

	/**
	 * Sends a confirm-hand-up request carrying both the local user id and the target user id,
	 * after the mode, role and live checks.
	 */
	public void certainHandup(final String userId, final CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 620, new Class[]{String.class, CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "certainHandup?userId="+userId);
		if (listener.getInteractBean().getLianmaiMode()==0) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return;
		}
		if (listener.getRole() == 1) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
			}
			return;
		}
		if (!listener.isLive()) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
			}
			return;
		}
		String roomId = listener.getInteractBean().getRoom().getRoomId();
		String cQ = listener.getInteractBean().getUserId();
		new CertainHandUpRequest(roomId, cQ, userId, new CCRequestCallback<String>() {

			@Override
			public void onSuccess(String data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 637, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 638, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}

	/**
	 * Sends an invite for the target user from the local user; the JSON reply is dropped and the
	 * callback receives null.
	 */
	public void inviteUserSpeak(String userId, final CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 621, new Class[]{String.class, CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "inviteUserSpeak?userId="+userId);
		if (listener.getInteractBean().getLianmaiMode()==0) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
			}
			return;
		}
		if (listener.getRole() == 1) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return;
		}
		if (!listener.isLive()) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
			}
			return;
		}
		String roomId = listener.getInteractBean().getRoom().getRoomId();
		String cQ = listener.getInteractBean().getUserId();
		new InviteSpeakRequest(roomId, cQ, userId, new CCRequestCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 639, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 640, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}

	/**
	 * Roles 0 and 4 cannot accept an invite; the accept request names only the local user.
	 */
	public void acceptTeacherInvite(final CCBarLeyCallBack<Void> callback) {
		if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 622, new Class[]{CCBarLeyCallBack.class}, Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "acceptTeacherInvite");
		if (listener.getInteractBean().getLianmaiMode()==0) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
			}
			return;
		}
		if (listener.getRole() == 0 || listener.getRole() == 4) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return;
		}
		if (!listener.isLive()) {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_start));
			}
			return;
		}
		String roomId = listener.getInteractBean().getRoom().getRoomId();
		String cQ = listener.getInteractBean().getUserId();
		new AcceptInviteRequest(roomId, cQ, new CCRequestCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 641, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 642, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}
	

	public void OnUserSyncMessageReceived(long timeTaken) {
		
	}

	/**
	 * 设置房间模式
	 * 
	 * @return 是否允许设置新模式，true
	 */
	@Deprecated
	public boolean setSpeakMode(int mode, CCBarLeyCallBack<Void> callback) {
		// Has no PatchProxy check. Setting the mode is refused while live and for roles other than
		// 0 and 4. The mode maps to classtype as 0 to "2", 1 to "1" and anything else to "3", so
		// mode 2 sends "3". It returns true as soon as the request is created, and the callback is
		// used only for the early refusals.
		Tools.log(TAG, "setSpeakMode?lianmaiMode="+mode);
		if (listener.isLive()) {
			// 上课后禁止编辑
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_not_support));
			}
			return false;
		}
		if (listener.getRole() == 0 || listener.getRole() == 4) {
		} else {
			if (callback != null) {
				callback.onFailure(Tools.getString(R.string.cc_barley_no_permission));
			}
			return false;
		}

		String roomId = listener.getInteractBean().getRoom().getRoomId();
		String cQ = listener.getInteractBean().getUserId();
		String newMode = mode == 0 ? "2" : mode == 1 ? "1" : "3";
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("classtype", newMode);
		parms.put("userid", cQ);
		parms.put("live_roomid", roomId);

		new RoomSettingRequest(parms, new CCRequestCallback<Void>() {

			@Override
			public void onSuccess(Void data) {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
			}
		});

		return true;
	}

	@Deprecated
	public void changeMainStreamInSigleTemplate(final String followid, final CCBarLeyCallBack<Void> callback) {
		Tools.log(TAG, "changeMainStreamInSigleTemplate?followid="+followid);
		// Returns silently only when the role is not 0 and the template is not 2, so role 0 always
		// proceeds and any role proceeds in template 2. A null followid is sent as an empty
		// is_follow.
		if (listener.getRole() != 0 && listener.getInteractBean().getTemplate() != 2) {
			return;
		}
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("is_follow", followid == null ? "" : followid);
		parms.put("userid", listener.getInteractBean().getUserId());
		parms.put("live_roomid", listener.getInteractBean().getRoom().getRoomId());
		new RoomSettingRequest(parms, new CCRequestCallback<Object>() {

			@Override
			public void onSuccess(Object data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 626, new Class[]{Object.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onSuccess(null);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 627, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
					return;
				}
				if (callback != null) {
					callback.onFailure(msg);
				}
			}
		});
	}
	
	public void doubleTeacherSpeakDown() {
	}
	
	public void delay(long time) {
		if (PatchProxy.proxy(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 623, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		new Timer().schedule(new TimerTask() {
			
			@Override
			public void run() {
				
			}
		}, 3000);
	}

	/**
	 * Clears the three stream lists and the map without telling the listener; mRoomContext and the
	 * listener are kept, so later room updates still work against the old room state.
	 */
	public void destroy() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 624, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Tools.log(TAG, "destory");
		mAllRemoteStreams.clear();
		mNotifyRemoteStreams.clear();
		mSubableRemoteStreams.clear();
		subRemoteStreams.clear();
	}

}
