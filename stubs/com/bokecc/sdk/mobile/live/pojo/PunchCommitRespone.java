// Stand-in for the CC live SDK's sign-in answer (com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.sdk.mobile.live.pojo;

public class PunchCommitRespone {
    public void setSuccess(boolean success) {
    }

    public void setRepeat(boolean repeat) {
    }
}
