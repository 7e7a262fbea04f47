// Stand-in for the callback of the CC Robust patch loader (com.bokecc.ccrobust.CCRobustCallBack),
// for compiling only (see CCRobust): the methods the interaction modules implement.
package com.bokecc.ccrobust;

import com.bokecc.robust.Patch;

import java.util.List;

public interface CCRobustCallBack {

    void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches);

    void onPatchFetched(boolean result, boolean isNet, Patch patch);

    void onPatchApplied(boolean result, Patch patch);

    void logNotify(String log, String logType);

    void exceptionNotify(Throwable throwable, String content);
}
