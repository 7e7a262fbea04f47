// Stand-in for the CC live SDK's play address answer (com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo):
// the stream type, the qualities, each quality's video sources and the audio sources, parsed from
// the play-url JSON; a source is picked by quality and index.
package com.bokecc.sdk.mobile.live.pojo;

import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LivePlayUrlInfo {
    private final String type;
    private final String upId;
    private final int viewingMode;
    private final int docDelayTime;
    private final List<LiveQualityInfo> qualities = new ArrayList<>();
    private final Map<Integer, List<String>> videos = new LinkedHashMap<>();
    private final List<String> audios = new ArrayList<>();

    public LivePlayUrlInfo(JSONObject json) {
        type = json.optString("type");
        upId = json.optString("upId");
        viewingMode = json.optInt("viewingMode");
        docDelayTime = json.optInt("docDelayTime");
        JSONArray q = json.optJSONArray("qualities");
        for (int i = 0; q != null && i < q.length(); i++) qualities.add(new LiveQualityInfo(q.optJSONObject(i)));
        JSONArray v = json.optJSONArray("videos");
        for (int i = 0; v != null && i < v.length(); i++) {
            JSONObject item = v.optJSONObject(i);
            videos.put(item.optInt("quality"), strings(item.optJSONArray("urls")));
        }
        audios.addAll(strings(json.optJSONArray("audios")));
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    private List<String> sources(DWBasePlayer.PlayMode playMode, int quality) {
        if (playMode == DWBasePlayer.PlayMode.SOUND) return audios;
        List<String> urls = videos.get(quality);
        return urls != null ? urls : new ArrayList<>();
    }

    public String getPlayUrl(DWBasePlayer.PlayMode playMode, int quality, int sourceIndex) {
        List<String> urls = sources(playMode, quality);
        return sourceIndex >= 0 && sourceIndex < urls.size() ? urls.get(sourceIndex) : null;
    }

    /** The index of the next source to try, wrapping to the first. */
    public int getNextPlayUrl(DWBasePlayer.PlayMode playMode, int quality, int sourceIndex) {
        int count = sources(playMode, quality).size();
        return count == 0 ? 0 : (sourceIndex + 1) % count;
    }

    public LiveQualityInfo getDefaultQuality() {
        return qualities.isEmpty() ? null : qualities.get(0);
    }

    /** The entry of the given quality in the list, or null when it has none. */
    public LiveQualityInfo getQualityInfo(List<LiveQualityInfo> list, int quality) {
        for (LiveQualityInfo info : list) {
            if (info.getQuality() == quality) return info;
        }
        return null;
    }

    public List<LiveQualityInfo> getQualityList() {
        return qualities;
    }

    public List<LiveLineInfo> getVideoLineList(int quality) {
        return lines(sources(DWBasePlayer.PlayMode.VIDEO, quality));
    }

    public List<LiveLineInfo> getAudioLineList() {
        return lines(audios);
    }

    private static List<LiveLineInfo> lines(List<String> urls) {
        List<LiveLineInfo> list = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) list.add(new LiveLineInfo(i, urls.get(i)));
        return list;
    }

    public Map<Integer, List<String>> getVideos() {
        return videos;
    }

    public List<String> getAudios() {
        return audios;
    }

    public String getType() {
        return type;
    }

    public String getUpId() {
        return upId;
    }

    public int getViewingMode() {
        return viewingMode;
    }

    public int getDocDelayTime() {
        return docDelayTime;
    }
}
