package com.dortatra.wcl.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread pools and a call with timeout.
 */
public final class ExecutorUtils {

    private static final long KEEP_ALIVE_SECONDS = 60;

    private ExecutorUtils() {
    }

    private static ThreadFactory namedFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * A single thread executor whose queue runs the tasks in their natural order (tasks that are
     * Comparable, e.g. by priority, run first in that order).
     */
    public static ThreadPoolExecutor createExecutor(String name) {
        return new ThreadPoolExecutor(1, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), namedFactory(name));
    }

    /** A pool of core to max threads; with no free thread the caller runs the task. */
    public static ExecutorService newThreadPoolExecutor(int core, int max, String name) {
        return new ThreadPoolExecutor(core, max, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), namedFactory(name), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    /**
     * Runs the callable on the executor and waits for it at most timeoutMillis; on failure or
     * timeout returns defaultValue.
     */
    public static <T> T call(ExecutorService executor, Callable<T> callable, T defaultValue, long timeoutMillis) {
        try {
            Future<T> future = executor.submit(callable);
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
