/*
 * Holds one speaker's id, name, role and main-speaker flag, built from a JSON array of speaker
 * entries. The array can mix entries in two key layouts.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerInfo {
	private String speakerId;
	private String speakerName;
	private String speakerRole;
	private String speakerExtra;
	private boolean mainSpeaker;
	
	public SpeakerInfo() {}

	/**
	 * Entries that carry "data" name the speaker with from-prefixed keys.
	 */
	public static List<SpeakerInfo> parseSpeakers(String useData) throws JSONException {
		// Entries are added in array order. Any entry that lacks isMainSpeaker, or lacks the three
		// keys its layout needs, throws, and no partial list is returned.
		List<SpeakerInfo> speakerInfos = new ArrayList<SpeakerInfo>();
		JSONArray arrayObject = new JSONArray(useData);
		for (int index = 0; index < arrayObject.length(); index++) {
			SpeakerInfo speakerInfo = new SpeakerInfo();
			JSONObject jsonObject = arrayObject.getJSONObject(index);
			speakerInfo.setMainSpeaker(jsonObject.getBoolean("isMainSpeaker"));
			// For example, an entry with a "data" key and "fromid":"u1" yields id u1; the content
			// of "data" itself is not read.
			if (jsonObject.has("data")) {
				speakerInfo.setSpeakerId(jsonObject.getString("fromid"));
				speakerInfo.setSpeakerName(jsonObject.getString("fromname"));
				speakerInfo.setSpeakerRole(jsonObject.getString("fromrole"));
			} else {
				speakerInfo.setSpeakerId(jsonObject.getString("id"));
				speakerInfo.setSpeakerName(jsonObject.getString("name"));
				speakerInfo.setSpeakerRole(jsonObject.getString("role"));
			}
			speakerInfos.add(speakerInfo);
		}
		return speakerInfos;
	}

	public String getSpeakerId() {
		return speakerId;
	}

	public String getSpeakerName() {
		return speakerName;
	}

	public String getSpeakerRole() {
		return speakerRole;
	}

	public void setSpeakerId(String speakerId) {
		this.speakerId = speakerId;
	}

	public void setSpeakerName(String speakerName) {
		this.speakerName = speakerName;
	}

	public void setSpeakerRole(String speakerRole) {
		this.speakerRole = speakerRole;
	}

	public void setMainSpeaker(boolean isMainSpeaker) {
		this.mainSpeaker = isMainSpeaker;
	}

	public boolean isMainSpeaker() {
		return this.mainSpeaker;
	}
	
}
