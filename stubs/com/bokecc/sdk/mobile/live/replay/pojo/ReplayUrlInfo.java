// Stand-in for the CC live SDK's replay media answer (com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo):
// the qualities, each quality's video sources, the audio sources and the DRM token, parsed from the
// media JSON; a source is picked by quality and index.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReplayUrlInfo {

    /** One quality's video sources. */
    public static class ReplayVideo {
        private final List<String> urls;

        ReplayVideo(List<String> urls) {
            this.urls = urls;
        }

        public List<String> getUrls() {
            return urls;
        }
    }

    public final Map<Integer, ReplayVideo> videoUrls = new LinkedHashMap<>();
    public final List<String> audioUrls = new ArrayList<>();
    private final ArrayList<ReplayQualityinfo> qualities = new ArrayList<>();
    private final String pcmToken;

    public ReplayUrlInfo(JSONObject json) {
        pcmToken = json.optString("pcmToken");
        JSONArray v = json.optJSONArray("videos");
        for (int i = 0; v != null && i < v.length(); i++) {
            JSONObject item = v.optJSONObject(i);
            videoUrls.put(item.optInt("quality"), new ReplayVideo(strings(item.optJSONArray("urls"))));
            qualities.add(new ReplayQualityinfo(item));
        }
        audioUrls.addAll(strings(json.optJSONArray("audios")));
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    private List<String> sources(DWBasePlayer.PlayMode playMode, int quality) {
        if (playMode == DWBasePlayer.PlayMode.SOUND) return audioUrls;
        ReplayVideo video = videoUrls.get(quality);
        return video != null ? video.getUrls() : new ArrayList<>();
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

    public ReplayQualityinfo getDefaultQuality() {
        return qualities.isEmpty() ? null : qualities.get(0);
    }

    private static List<ReplayLineInfo> lines(List<String> urls) {
        List<ReplayLineInfo> list = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) list.add(new ReplayLineInfo(i, urls.get(i)));
        return list;
    }

    public String getPcmToken() {
        return pcmToken;
    }
}
