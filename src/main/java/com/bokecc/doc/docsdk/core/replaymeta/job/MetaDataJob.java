/*
 * Wraps a JobCallback as a Runnable that logs the current thread name before and after executing
 * the callback. compareTo treats every job as equal.
 */
package com.bokecc.doc.docsdk.core.replaymeta.job;

import com.bokecc.doc.docsdk.report.Logger2;

public class MetaDataJob implements Runnable, Comparable<MetaDataJob>  {
    private static final String TAG = "MetaDataJob";
    private JobCallback callback;

    public MetaDataJob(JobCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger2.logInfo(TAG, "[run]  [start]-" + Thread.currentThread().getName());
        // With a null callback, run only logs the start and end lines.
        if (callback != null) callback.execute();
        Logger2.logInfo(TAG, "[run]  [end]-" + Thread.currentThread().getName());
    }

    @Override
    public int compareTo(MetaDataJob o) {
        // 所有任务优先级相同
        return 0;
    }
}
