// Stand-in for the CC document SDK's load outcome (com.bokecc.doc.docsdk.core.impl.callback.LoadResult):
// which step (type), whether it worked, and on failure a code and message.
package com.bokecc.doc.docsdk.core.impl.callback;

public class LoadResult {
    public final int type;
    public final boolean success;
    public int code;
    public String message;

    public LoadResult(int type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public LoadResult(int type, boolean success, int code, String message) {
        this(type, success);
        this.code = code;
        this.message = message;
    }
}
