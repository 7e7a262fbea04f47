// Stand-in for the CC live SDK's play line entry (com.bokecc.sdk.mobile.live.pojo.LiveLineInfo): one
// source of a stream, by its index.
package com.bokecc.sdk.mobile.live.pojo;

public class LiveLineInfo {
    private final int index;

    public LiveLineInfo(int index, String url) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

}
