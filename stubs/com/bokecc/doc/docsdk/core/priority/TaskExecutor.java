// Stand-in for the CC document SDK's executors (com.bokecc.doc.docsdk.core.priority.TaskExecutor):
// a shared worker pool for metadata jobs, disk work, SDK setup and image loading.
package com.bokecc.doc.docsdk.core.priority;

import com.bokecc.doc.docsdk.core.replaymeta.job.MetaDataJob;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static Executor getExecutor() {
        return WORKERS;
    }

    public static Executor diskExecutor() {
        return WORKERS;
    }

    public static Executor sdkInitExecutor() {
        return WORKERS;
    }

    public void execute(MetaDataJob job) {
        WORKERS.execute(job);
    }
}
