// Stand-in for the CC live SDK's PunchCommitRespone (com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone): holds what its callers read.
package com.bokecc.sdk.mobile.live.pojo;

public class PunchCommitRespone {
    private boolean success;
    private boolean repeat;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
