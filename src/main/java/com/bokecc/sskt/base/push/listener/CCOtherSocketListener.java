/*
 * Callbacks for other socket events: custom information, announcements, RTMP and media sync,
 * stream publishing, switch on and off, role changes, broadcasts, rush answers, chat, warm-up open
 * and close, and grouping.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;

import org.json.JSONObject;

public interface CCOtherSocketListener {
	void information(CCCustomBean info);

	public void AnnouncementListener(String info);

	public void rtmp_sync(boolean status);
	public void publishStreamEvent(String uid,String platform);

	/**
	 * These media and chat events deliver raw JSONObject payloads, so implementers parse the
	 * fields themselves.
	 */
	public void audioSync(JSONObject audioSync);
	public void avMedia(JSONObject avMedia);
	public void onGroupRequetHelp(CCGroupInviteAssistBean result);
	public void switchOff();
	public void switchOn();
	public void changeRole();
	public void roombroadcastlistener(String content);
	public void speakRotate(int currentStudentIndex);
	public void onRushAnswerListener(CCRushAnswerInfo stringStringMap);
	public void mediaSync(JSONObject mediaSyncJson);
	public void publishMessage(JSONObject chatJson);
	public void warmOpen(String url);
	public void warmClose(String url);
	public  void roomGroup(int groupId);
}
