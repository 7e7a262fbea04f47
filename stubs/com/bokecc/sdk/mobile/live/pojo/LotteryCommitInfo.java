// Stand-in for the CC live SDK's LotteryCommitInfo (com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo): holds what its callers read.
package com.bokecc.sdk.mobile.live.pojo;

public class LotteryCommitInfo {
    private String index;
    private String value;

    public String getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }
}
