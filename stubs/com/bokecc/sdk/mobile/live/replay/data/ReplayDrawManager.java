// Stand-in for the CC live SDK's replay draw store (com.bokecc.sdk.mobile.live.replay.data.ReplayDrawManager):
// one shared store that keeps the draw entries a replay's draw request delivers.
package com.bokecc.sdk.mobile.live.replay.data;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ReplayDrawManager {

    private static final ReplayDrawManager INSTANCE = new ReplayDrawManager();
    private final List<Object> draws = new ArrayList<>();

    public static ReplayDrawManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addDrawData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) draws.add(array.opt(i));
    }
}
