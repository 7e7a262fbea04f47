// Stand-in for the CC interaction cloud (the vote, questionnaire, red-packet, invitation-card and
// commerce services behind InteractBaseRequest, and their IM socket), which can't be had. It
// answers from the data below, by path, and keeps what the app sends: a vote is stored, shows as
// chosen and counted in the vote's detail, and is listed in received(). A socket that connects to
// its IM host joins the room its address names: it is told "connect", then gets the events the
// data lists for that room (e.g. a vote starting). A path it does not know gets no answer (404).
package com.bokecc.interact.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class InteractCloud implements Socket.Server {

    private static final String DATA = """
            {
              "imHost": "interactive-im.example",
              "rooms": {
                "room-201": {
                  "afterJoin": [
                    {"event": "VoteStartEvent", "payload": {"data": "vote-201"}}
                  ]
                }
              },
              "votes": {
                "vote-201": {
                  "activityId": "vote-201", "roomId": "room-201", "title": "今天的课程对你有帮助吗？",
                  "createTime": "2024-05-01 19:40:00", "themeColor": 1, "showBanner": 0, "voteForm": 2,
                  "voteType": 1, "voteLimit": 0, "showResult": 1, "status": 1,
                  "voteOptions": [
                    {"id": 1, "optionDesc": "很有帮助", "count": 12},
                    {"id": 2, "optionDesc": "有一些帮助", "count": 5},
                    {"id": 3, "optionDesc": "没有帮助", "count": 1}
                  ]
                }
              }
            }
            """;

    private static InteractCloud instance;

    private final JSONObject data;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The room each interaction token joined, learnt when its socket connects. */
    private final Map<String, String> roomOfToken = new HashMap<>();
    /** The options each token chose, by vote. */
    private final Map<String, Map<String, List<Integer>>> choices = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private InteractCloud() {
        try {
            data = new JSONObject(DATA);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Socket.serve(data.optString("imHost"), this);
    }

    private static synchronized InteractCloud get() {
        if (instance == null) {
            instance = new InteractCloud();
        }
        return instance;
    }

    /** What the interaction modules sent, as "METHOD path params", oldest first. */
    public static List<String> received() {
        return new ArrayList<>(get().received);
    }

    static String answer(String method, String url, Map<String, Object> headers, Map params) {
        return get().serve(method, url, String.valueOf(headers.get("interactive-token")), params);
    }

    private synchronized String serve(String method, String url, String token, Map params) {
        String path = Uri.parse(url).getPath();
        received.add(method + " " + path + " " + params);
        try {
            if (path.equals(Uri.parse(ImServerRequest.IM_ADDRESS).getPath())) {
                return new JSONObject().put("host", data.optString("imHost")).put("backupHost", "")
                        .put("token", token).toString();
            }
            if (path.startsWith("/vote/api/view/detail/")) {
                JSONObject vote = vote(path.substring("/vote/api/view/detail/".length()), token);
                return vote != null ? vote.toString() : error("404", "没有这个投票");
            }
            if (path.equals("/vote/api/view/list")) {
                JSONArray list = new JSONArray();
                JSONObject votes = data.optJSONObject("votes");
                for (Iterator<String> it = votes.keys(); it.hasNext(); ) {
                    JSONObject vote = votes.getJSONObject(it.next());
                    if (vote.optString("roomId").equals(roomOfToken.get(token))) {
                        list.put(vote);
                    }
                }
                return list.toString();
            }
            if (path.equals("/vote/api/view/voting")) {
                JSONObject votes = data.optJSONObject("votes");
                for (Iterator<String> it = votes.keys(); it.hasNext(); ) {
                    JSONObject vote = votes.getJSONObject(it.next());
                    if (vote.optInt("status") == 1 && vote.optString("roomId").equals(roomOfToken.get(token))) {
                        return vote(vote.optString("activityId"), token).toString();
                    }
                }
                return error("404", "没有进行中的投票");
            }
            if (path.equals("/vote/api/view/doVote")) {
                String activityId = String.valueOf(params.get("activityId"));
                JSONObject vote = data.optJSONObject("votes").optJSONObject(activityId);
                if (vote == null || vote.optInt("status") != 1) {
                    return error("400", "投票已结束");
                }
                JSONArray ids = new JSONArray(String.valueOf(params.get("optionIds")));
                List<Integer> chosen = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    chosen.add(ids.getInt(i));
                }
                Map<String, List<Integer>> mine = choices.get(token);
                if (mine == null) {
                    mine = new HashMap<>();
                    choices.put(token, mine);
                }
                mine.put(activityId, chosen);
                return new JSONObject().put("success", true).toString();
            }
        } catch (JSONException e) {
            return error("500", e.getMessage());
        }
        return null;
    }

    /** The vote's detail as the token sees it: its own choices marked, every stored choice counted. */
    private JSONObject vote(String activityId, String token) throws JSONException {
        JSONObject stored = data.optJSONObject("votes").optJSONObject(activityId);
        if (stored == null) {
            return null;
        }
        JSONObject vote = new JSONObject(stored.toString());
        JSONArray options = vote.getJSONArray("voteOptions");
        Map<String, List<Integer>> mine = choices.get(token);
        List<Integer> own = mine != null ? mine.get(activityId) : null;
        int total = 0;
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            int id = option.getInt("id");
            int count = option.optInt("count");
            for (Map<String, List<Integer>> byVote : choices.values()) {
                List<Integer> chosen = byVote.get(activityId);
                if (chosen != null && chosen.contains(id)) {
                    count++;
                }
            }
            option.put("count", count);
            option.put("selected", own != null && own.contains(id));
            total += count;
        }
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            option.put("probability", total == 0 ? 0 : option.getInt("count") * 100 / total);
        }
        vote.put("voteCount", total);
        return vote;
    }

    private static String error(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onConnect(final Socket socket, URI uri) {
        Uri address = Uri.parse(uri.toString());
        String room = address.getQueryParameter("roomId");
        synchronized (this) {
            roomOfToken.put(address.getQueryParameter("token"), room);
        }
        JSONObject roomData = data.optJSONObject("rooms").optJSONObject(room);
        final JSONArray events = roomData != null ? roomData.optJSONArray("afterJoin") : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                socket.receive("connect");
                for (int i = 0; events != null && i < events.length(); i++) {
                    JSONObject event = events.optJSONObject(i);
                    socket.receive(event.optString("event"), event.optJSONObject("payload").toString());
                }
            }
        });
    }
}
