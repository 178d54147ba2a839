package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ThreadExecutors {

    /**
     * One thread with an unbounded FIFO queue, so tasks run one at a time in submission order.
     */
    static ThreadPoolExecutor newSingleThreadExecutor(String name) {
        return createThreadPool(name,1, new LinkedBlockingQueue<Runnable>());
    }

    static ScheduledThreadPoolExecutor newScheduledThreadPool(String name, int poolSize) {

        UiLog.debug("ThreadExecutorUtils", "Creating new ScheduledThreadPool with name=" + name + " with poolSize="+poolSize);

        // name appears only in the log. The threads come from the executor's default factory.
        final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(poolSize);

        // Keep-alive must be above zero before allowCoreThreadTimeOut(true), which throws
        // otherwise. Idle threads exit after 1 second.
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);

        return executor;
    }

    static ThreadPoolExecutor newThreadPool(String name, int poolSize) {
        return createThreadPool(name,poolSize, new LinkedBlockingQueue<Runnable>());
    }


    /**
     * Create new ThreadPool with {@link PriorityBlockingQueue}.
     * Maximum size for ThreadPool is {@code poolSize} as well as the core size.
     * <p>
     * This method configure the ThreadPool to dispose Idle threads after 1 second elapsed.
     * <p>
     * This method configure the ThreadPool to allow core threads time out.
     *
     * @param name     name for this executor threads
     * @param poolSize the poolSize for this ThreadPool
     * @return a new SafeStateExecutor with maximum size and core size equals to {@code poolSize}
     */
    public static SafeStateExecutor newPriorityThreadPool(String name, int poolSize) {

        UiLog.debug("ThreadExecutorUtils", "Creating new PriorityThreadPool with " + poolSize + " threads and name=" + name);

        // Core and maximum are equal and the queue is unbounded, so the pool never grows past
        // poolSize. Queued elements must be Comparable, because the queue has no comparator.
        PriorityThreadPoolExecutor executor = new PriorityThreadPoolExecutor(
                poolSize,
                poolSize,
                1L,
                TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(),
                new NamedThreadFactory(name, poolSize));
        executor.allowCoreThreadTimeOut(true);

        return executor;
    }

    private static ThreadPoolExecutor createThreadPool(String name, int poolSize, BlockingQueue<Runnable> queue) {

        UiLog.debug("ThreadExecutorUtils", "Creating new ThreadPool with " + poolSize + " threads and name=" + name);

        // Core equals maximum and the queue is unbounded, so extra tasks wait in the queue instead
        // of starting more threads. Idle threads, core threads included, exit after 1 second.
        final ThreadPoolExecutor executor = new SafeStateThreadPoolExecutor(poolSize, poolSize, 1, TimeUnit.SECONDS, queue, new NamedThreadFactory(name, poolSize));
        executor.allowCoreThreadTimeOut(true);

        return executor;
    }
}
