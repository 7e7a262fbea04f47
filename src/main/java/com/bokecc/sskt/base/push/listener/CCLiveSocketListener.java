/*
 * Callbacks for live-room socket events: start and stop, teacher leaving, user counts, settings,
 * locking, device failures, kick-outs, audio and mic state, platform switches, muting, follow
 * mode, link-mic mode changes and video scaling. Most payloads are plain strings or ints, and
 * counts arrive as Count beans.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.Count;

public interface CCLiveSocketListener {
	public void stoplistener(String result);
	public void startlivelistener(String startlive);
	public void teatcherdownlistener();
	public void roomusercountlistener(Count result);
	public void usersettinglistener(String info);
	public void audienceUserNumber(Count count);
	public void OnTalkerAudioStatus(int cid);
	public void RoomContextListener(String message);
	public void speakContextListener(String info);
	public void locklistener(String state);
	public void devicefaillistener(String info);
	public void onAllowAudio(boolean status);
	public void audienceUserChange();
	public void KickOutListener(String info);
	public void speakUserContextListener(String result);
	public void changeToAuLow();
	public void onUpdate(int cid);
	public void onTalkerSwitchPlatform();
	public void onTeacherSwitchPlatform(String streamId,String platform);
	public void onDownMaiStudySelf(int linkType);
	public void onAllowKickOut();
	public void onGag(boolean allow);
	public void onCollectionIssue();

	public void onFollow(String iconType);

	void onUpdateLianmaiMode(int mode);

	void changeToTalk();

	/**
	 * Width and height arrive as strings, not numbers.
	 */
	void videoScale(String width, String height);
}
