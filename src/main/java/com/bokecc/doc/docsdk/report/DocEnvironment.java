package com.bokecc.doc.docsdk.report;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DocEnvironment {

    /**
     * Checks whether we are on the main thread and throws an exception if we are not. Use this
     * for methods that are expected to be called from the Looper thread, such that we don't have
     * multiple threads using the object.
     */
    public static void assertMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    private static final ThreadChecker DOC_THREAD = new ThreadChecker();

    static {
        // Not bound to the thread that loads this class; the first init or check binds it.
        DOC_THREAD.release();
    }

    /**
     * The document web views are driven from one thread: init and check bind to it on first use
     * and reject any other; reset lets the next document session bind again.
     */
    public static void init() {
        DOC_THREAD.checkThread();
    }

    public static void check() {
        DOC_THREAD.checkThread();
    }

    public static void reset() {
        DOC_THREAD.release();
    }

    /**
     * Remembers the thread it is bound to and rejects calls from any other thread.
     */
    public static class ThreadChecker {
        /**
         * The checker is bound to the thread that constructs it.
         */
        private Thread ownerThread = Thread.currentThread();

        public void checkThread() {
            if (ownerThread == null) {
                ownerThread = Thread.currentThread();
            }
            if (Thread.currentThread() != ownerThread) {
                throw new IllegalStateException("Wrong thread");
            }
        }

        /**
         * After release, the next checkThread call binds the checker to whichever thread makes it.
         */
        public void release() {
            ownerThread = null;
        }
    }

    public interface InterruptibleRunnable {
        public void run() throws InterruptedException;
    }

    /**
     * Reruns the task until it returns without interruption. The interrupt flag is set again only
     * after the loop. Setting it inside the loop would make the next blocking call throw at once,
     * so the loop would spin.
     */
    public static void runUninterruptibly(InterruptibleRunnable runnable) {
        boolean wasInterrupted = false;
        while (true) {
            try {
                runnable.run();
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Join a thread, ignoring any InterruptedExceptions so the join is guaranteed to have finished
     * after this method returns. Upon return, the thread's interrupted state is restored.
     */
    public static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        long startTimeMs = SystemClock.elapsedRealtime();
        long timeRemainingMs = timeoutMs;
        boolean wasInterrupted = false;
        // If timeoutMs <= 0, no join happens and only isAlive is reported. This never calls
        // join(0), which would wait forever.
        while (timeRemainingMs > 0) {
            try {
                thread.join(timeRemainingMs);
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
                // The remaining time is measured from the first call. For example, timeout 1000
                // and an interrupt at 300 give join(700).
                timeRemainingMs = timeoutMs - (SystemClock.elapsedRealtime() - startTimeMs);
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }

    /**
     * 不断等待线程死亡,直到要求的线程死亡
     */
    public static void joinUninterruptibly(final Thread thread) {
        runUninterruptibly(new InterruptibleRunnable() {
            @Override
            public void run() throws InterruptedException {
                thread.join();
            }
        });
    }

    /**
     * 不断尝试同步,直到完成
     *
     * @param latch 计数器
     */
    public static void awaitUninterruptibly(final CountDownLatch latch) {
        runUninterruptibly(new InterruptibleRunnable() {
            @Override
            public void run() throws InterruptedException {
                latch.await();
            }
        });
    }

    /**
     * 尝试对计数器进行同步,直到完成或者超时
     *
     * @param timeoutMs 超时时间(单位ms)
     * @return true为完成,false为超时,需要进行响应的异常处理
     */
    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
        long startTimeMs = SystemClock.elapsedRealtime();
        long timeRemainingMs = timeoutMs;
        boolean wasInterrupted = false;
        boolean ret = false;
        // 循环进行尝试，直到完成或超时
        while (true) {
            try {
                // The latch is always awaited at least once, even when timeoutMs <= 0. In that
                // case await only checks whether the count is already zero.
                ret = latch.await(timeRemainingMs, TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
                timeRemainingMs = timeoutMs - (SystemClock.elapsedRealtime() - startTimeMs);
                // If the deadline passes during an interrupt, the method returns false without
                // checking the latch again.
                if (timeRemainingMs <= 0) {
                    break;
                }
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
        return ret;
    }

    /**
     * 执行任务,并得到执行结果
     *
     * @param message 任务
     * @param <V>     返回值
     * @return 返回值的信息
     */
    public static <V> V callOnHandler(Handler handler, final Callable<V> message) {
        // On the handler's own thread the task runs inline. Posting it and waiting would block the
        // looper that must run it. Any exception, checked or not, is wrapped in RuntimeException.
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            // 执行命令并拿到结果
            try {
                return message.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        final ResultHolder<V> result = new ResultHolder<>();
        final ExceptionHolder error = new ExceptionHolder();
        final CountDownLatch done = new CountDownLatch(1);
        // Only Runnable is allowed to post to a Handler.
        boolean posted = handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result.value = message.call();
                } catch (Exception e) {
                    error.e = e;
                }
                // countDown runs after both success and a caught exception, so the caller is
                // released either way. The writes made before it are visible once await returns.
                done.countDown();
            }
        });
        if (!posted) {
            throw new IllegalStateException("Handler looper has quit");
        }
        // The caller blocks until the posted task has run.
        awaitUninterruptibly(done);

        if (error.e != null) {
            RuntimeException runtime = new RuntimeException(error.e);
            // Merge StackTraces, Prepending the error.e's stack trace before the new stack trace
            // 框出异常的调用堆栈
            runtime.setStackTrace(concatStackTraces(error.e.getStackTrace(), runtime.getStackTrace()));
            throw runtime;
        }
        return result.value;
    }

    /**
     * 执行一个任务,一般都是在执行与一个线程绑定的,注意是同步执行
     * 该方法主要实现的是同步调用,需要对相关参数进行监听,实现异步转同步的效果
     */
    public static void runOnHandler(Handler handler, final Runnable runnable) {
        // Synchronous like callOnHandler. An exception from runnable comes back wrapped in
        // RuntimeException.
        callOnHandler(handler, new Callable<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null; // it doesn't matter;
            }
        });
    }

    /**
     * Holds a value of an objects.
     */
    private static class ResultHolder<V> {
        public V value;
    }

    /**
     * 包含异常信息
     */
    private static class ExceptionHolder {
        Exception e;
    }

    /**
     * Concatenates two arrays of StackTraceElements.
     */
    static StackTraceElement[] concatStackTraces(StackTraceElement[] inner, StackTraceElement[] outer) {
        // For example, 3 inner and 5 outer elements give 8. The inner elements take indices 0 to
        // 2.
        StackTraceElement[] combined = new StackTraceElement[inner.length + outer.length];
        System.arraycopy(inner, 0, combined, 0, inner.length);
        System.arraycopy(outer, 0, combined, inner.length, outer.length);
        return combined;
    }

}
