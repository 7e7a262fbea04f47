/*
 * Runs background tasks on one shared thread pool that execute creates on first use and destroy
 * shuts down; after destroy, the next execute builds a fresh pool. Each task is submitted and its
 * Future kept in a weakly keyed map, so cancel can find the queued Future by the task it wraps and
 * take it out of the pool's queue. Because every pool uses the same unbounded queue, the executor
 * adds threads only up to its core size.
 */
package com.bokecc.sdk.mobile.live.common.util;

import com.bokecc.sdk.mobile.live.common.log.ELog;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * IO线程池. <br>
 */
public class IOThreadPoolManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 2 processors the core size is min(3, 5) = 3. With 4 or 8 processors it is 5.
     */
    private static final int CORE_POOL_SIZE = Math.min(CPU_COUNT + 1, 5);
    private static final int MAX_POOL_SIZE = CPU_COUNT * 5;
    private static final int KEEP_ALIVE_MINUTES = 1;

    private ThreadPoolExecutor executor;
    private static final String LOG_TAG = "IOThreadPoolManager";
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "IOThreadPoolManager #" + this.threadNumber.getAndIncrement());
        }
    };
    /**
     * This queue is static, so every executor built by execute reads this same unbounded queue.
     * destroy empties it before shutting down.
     */
    private static final LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * The queue holds the future that submit wraps each task in, so cancel looks it up here; a
     * finished future lets go of its task, so the weak key then lets the entry go too.
     */
    private final Map<Runnable, Future<?>> futures = Collections.synchronizedMap(new WeakHashMap<Runnable, Future<?>>());

    private IOThreadPoolManager() {
    }

    /**
     * 获取实例. <br>
     */
    public static IOThreadPoolManager getInstance() {
        return IOThreadPoolManager.InstanceHolder.instance;
    }

    /**
     * 取消任务. <br>
     */
    public void cancel(Runnable r) {
        if (this.executor != null) {
            // An unknown task gives null, which LinkedBlockingQueue.remove ignores. A task already
            // running is not stopped, since only its queue entry is removed, but its map entry is
            // still dropped.
            this.executor.getQueue().remove(this.futures.remove(r));
        }
    }

    /**
     * 销毁线程池. <br>
     */
    public void destroy() {
        if (this.executor != null) {
            // Removing each queued task before shutdownNow means none of them run. shutdownNow
            // then interrupts the running workers.
            Iterator iterator = this.executor.getQueue().iterator();

            while (iterator.hasNext()) {
                Runnable r = (Runnable) iterator.next();
                this.executor.remove(r);
            }
            this.executor.shutdownNow();
            // Clearing the field makes the next execute build a new pool instead of submitting to
            // the shut-down one.
            this.executor = null;
            this.futures.clear();
        }
    }

    /**
     * 执行任务. <br>
     */
    public void execute(Runnable r) {
        if (this.executor == null) {
            this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.MINUTES, taskQueue, threadFactory, new ThreadPoolExecutor.CallerRunsPolicy()) {
            };
        }

        try {
            // Any exception thrown by submit, such as the NullPointerException for a null task, is
            // logged, and the task is then not tracked in futures.
            if (!this.executor.isShutdown()) {
                // Exceptions thrown by r are captured in its Future, which nothing reads, not logged
                // here.
                this.futures.put(r, this.executor.submit(r));
            }
        } catch (Exception e) {
            ELog.e("IOThreadPoolManager", e.toString());
        }

    }

    private static class InstanceHolder {
        public static IOThreadPoolManager instance = new IOThreadPoolManager();

        private InstanceHolder() {
        }
    }
}
